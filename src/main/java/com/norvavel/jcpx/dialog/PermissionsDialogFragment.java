/*
 * Builds a confirmation-style dialog with an optional title, an optional scrollable message and up
 * to two buttons, each hidden when its text is empty or null. The texts and a cancelable flag
 * travel through the fragment arguments, set either by newInstance or by the nested Builder.
 * onInitData copies them into fields, and bindViews then applies those fields to the views. The
 * left button reports through onFragmentConfirm and the right through onFragmentCancel, both with
 * null data, and neither one closes the dialog.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;

import ui.dialog.DialogFragmentCallback;

public class PermissionsDialogFragment extends BaseDialogFragment<Integer> {

    public static String TAG = "CommonSystemDialog";
    /**
     * These argument keys are shared by both newInstance overloads and by Builder.build; although
     * private, Builder can reach them because it is nested.
     */
    private static String FIRST_TITLE_KEY = "firstTitle";
    private static String SECOND_TITLE_KEY = "secondTitle";
    private static String LEFT_BTN_KEY = "mBtnLeftStr";
    private static String RIGHT_BTN_KEY = "mBtnRightStr";
    private static String CANCELABLE_KEY = "mIsCancelableStr";

    private String firstTitle = "";
    private String secondTitle = "";
    private String leftBtnStr = "";
    private String rightBtnStr = "";
    /**
     * This initializer does not decide the outcome: onInitData overwrites the field, and a missing
     * flag reads as false there.
     */
    private boolean cancelable = true;

    private DialogFragmentCallback callback;
    private DialogFragment dialogFragment;

    /**
     * Stores no cancelable flag, so onInitData reads false and the dialog cannot be cancelled by
     * the back key or an outside touch; use the other overload or Builder to get a cancelable one.
     */
    public static PermissionsDialogFragment newInstance(String firstTitle, String secondTitle, String leftBtnStr, String rightBtnStr) {
        Bundle arguments = new Bundle();
        arguments.putString(FIRST_TITLE_KEY, firstTitle);
        arguments.putString(SECOND_TITLE_KEY, secondTitle);
        arguments.putString(LEFT_BTN_KEY, leftBtnStr);
        arguments.putString(RIGHT_BTN_KEY, rightBtnStr);
        return BaseDialogFragment.createFragment(PermissionsDialogFragment.class, arguments);
    }

    public static PermissionsDialogFragment newInstance(String firstTitle, String secondTitle, String leftBtnStr, String rightBtnStr,
                                                        boolean isCancelable) {
        Bundle arguments = new Bundle();
        arguments.putString(FIRST_TITLE_KEY, firstTitle);
        arguments.putString(SECOND_TITLE_KEY, secondTitle);
        arguments.putString(LEFT_BTN_KEY, leftBtnStr);
        arguments.putString(RIGHT_BTN_KEY, rightBtnStr);
        arguments.putBoolean(CANCELABLE_KEY, isCancelable);
        return BaseDialogFragment.createFragment(PermissionsDialogFragment.class, arguments);
    }

    /**
     * Returns this so it can be chained after newInstance; passing null leaves both buttons with
     * no effect.
     */
    public PermissionsDialogFragment setListener(DialogFragmentCallback listener) {
        this.callback = listener;
        return this;
    }

    @Override
    public Object getLayout2() {
        return R.layout.dialog_permission;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FragDialog_Common;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // The false default applies to fragments made by the four-argument newInstance. Builder
        // always writes the flag, which is true unless setCancelable(false) was called.
        cancelable = getArguments().getBoolean(CANCELABLE_KEY, false);
        firstTitle = getArguments().getString(FIRST_TITLE_KEY);
        secondTitle = getArguments().getString(SECOND_TITLE_KEY);
        leftBtnStr = getArguments().getString(LEFT_BTN_KEY);
        rightBtnStr = getArguments().getString(RIGHT_BTN_KEY);
    }

    @Override
    public void bindViews(Dialog dialog, View rootView) {
        dialogFragment = this;
        // The fields used here are the ones filled by onInitData. One flag drives dialog cancel,
        // outside-touch cancel and the base class's back-key handling, so all three always agree.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        setBackKeyCancelable(cancelable);


        TextView first_title = dialog.findViewById(R.id.tv_dialog_sing_out_first_title);
        TextView second_title = dialog.findViewById(R.id.tv_dialog_sing_out_second_title);
        // Lets the user scroll the message text by dragging inside its view when it is longer than
        // the view.
        second_title.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView left_btn = dialog.findViewById(R.id.dia_sign_out_no);
        TextView right_btn = dialog.findViewById(R.id.dia_sign_out_ok);

        // All four views follow one rule: empty or null text hides the view, any other text shows
        // it. Because Builder's defaults are "", an item that is never set stays hidden.
        if (TextUtils.isEmpty(firstTitle)) {
            first_title.setVisibility(View.GONE);
        } else {
            first_title.setVisibility(View.VISIBLE);
            first_title.setText(firstTitle);
        }

        if (TextUtils.isEmpty(secondTitle)) {
            second_title.setVisibility(View.GONE);
        } else {
            second_title.setVisibility(View.VISIBLE);
            second_title.setText(secondTitle);
        }

        if (TextUtils.isEmpty(leftBtnStr)) {
            left_btn.setVisibility(View.GONE);
        } else {
            left_btn.setVisibility(View.VISIBLE);
            left_btn.setText(leftBtnStr);

        }

        if (TextUtils.isEmpty(rightBtnStr)) {
            right_btn.setVisibility(View.GONE);
        } else {
            right_btn.setVisibility(View.VISIBLE);
            right_btn.setText(rightBtnStr);
        }

        // When no listener is set, a tap on either button has no effect.
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFragmentConfirm(dialogFragment, null);
                }
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onFragmentCancel(dialogFragment, null);
                }
            }
        });

    }

    /**
     * 对话框创建者，使用Builder模式
     */
    public static class Builder {
        /**
         * The defaults give a cancelable dialog with every text hidden until it is set.
         */
        private String title = "";
        private String contentMsg = "";
        private String leftBtnTxt = "";
        private String rightBtnTxt = "";
        private boolean cancelable = true;
        private DialogFragmentCallback listener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        public Builder setLeftBtnTxt(String leftBtnTxt) {
            this.leftBtnTxt = leftBtnTxt;
            return this;
        }

        public Builder setRightBtnTxt(String rightBtnTxt) {
            this.rightBtnTxt = rightBtnTxt;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setListener(DialogFragmentCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Writes all five arguments, including the cancelable flag, so Builder's default of true
         * takes effect, unlike with the four-argument newInstance; the listener is attached after
         * creation and may be null.
         */
        public PermissionsDialogFragment build() {
            Bundle arguments = new Bundle();
            arguments.putString(PermissionsDialogFragment.FIRST_TITLE_KEY, title);
            arguments.putString(PermissionsDialogFragment.SECOND_TITLE_KEY, contentMsg);
            arguments.putString(PermissionsDialogFragment.LEFT_BTN_KEY, leftBtnTxt);
            arguments.putString(PermissionsDialogFragment.RIGHT_BTN_KEY, rightBtnTxt);
            arguments.putBoolean(PermissionsDialogFragment.CANCELABLE_KEY, cancelable);
            PermissionsDialogFragment fragment = BaseDialogFragment.createFragment(PermissionsDialogFragment.class, arguments);
            fragment.setListener(listener);
            return fragment;
        }


        /**
         * Both show variants build a new fragment on each call, so calling show twice on one
         * Builder shows two separate fragments.
         */
        public PermissionsDialogFragment show(FragmentActivity fragmentActivity) {
            PermissionsDialogFragment fragment = build();
            fragment.showInActivity(fragmentActivity);
            return fragment;
        }

        public PermissionsDialogFragment show(FragmentManager manager, String tag) {
            PermissionsDialogFragment fragment = build();
            fragment.showWithTag(manager, tag);
            return fragment;
        }
    }
}
