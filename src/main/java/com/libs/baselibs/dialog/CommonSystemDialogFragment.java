/*
 * Two-button prompt dialog built on BaseDialogFragment, with a title, a scrollable message and
 * optional left and right buttons. The Builder and the static factories put the texts, layout id,
 * cancelable flag and message gravity into a Bundle under the KEY_ constants and create the
 * fragment reflectively. getLayout2 and onInitData read those arguments back while the dialog and
 * its view are created. bindViews then hides each title, message or button whose text is null or
 * empty, together with its divider, and wires the buttons to the DialogFragmentCallback, which is
 * held in a field rather than in the Bundle.
 */
package com.libs.baselibs.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.libs.baselibs.R;
import ui.dialog.DialogFragmentCallback;

/**
 * 提示dialog，只含有两个按钮，按钮文字自定义
 */
public class CommonSystemDialogFragment extends BaseDialogFragment<Integer> {

    public static String TAG = "CommonSystemDialog";

    /**
     * Layout resource from the arguments; 0 selects the bundled default layout.
     */
    private int layoutRes = 0;

    /**
     * Bundle keys shared by the Builder, the factories and onInitData; changing a key on only one
     * side loses that value.
     */
    private static String KEY_LAYOUT = "KEY_Dialog_Layout";
    private static String KEY_FIRST_TITLE = "firstTitle";
    private static String KEY_SECOND_TITLE = "secondTitle";
    private static String KEY_LEFT_BUTTON = "mBtnLeftStr";
    private static String KEY_RIGHT_BUTTON = "mBtnRightStr";
    private static String KEY_CANCELABLE = "mIsCancelableStr";
    private static String KEY_CONTENT_GRAVITY = "mContentGravity";

    private String firstTitle = "";
    private String secondTitle = "";
    private String mBtnLeftStr = "";
    private String mBtnRightStr = "";
    /**
     * Defaults to cancelable when the arguments leave the flag out.
     */
    private boolean mIsCancelableStr = true;
    /**
     * 0 keeps the gravity the message view has in the layout.
     */
    private int mContentGravity;

    /**
     * Collects the same options as the fragment fields; each build copies them into a new Bundle,
     * so one Builder can produce several fragments.
     */
    public static class Builder {
        private String firstTitle = "";
        private String secondTitle = "";
        private String mBtnLeftStr = "";
        private String mBtnRightStr = "";
        private boolean mIsCancelableStr = true;
        private int layoutRes;
        private DialogFragmentCallback listener;
        private int mContentGravity;

        public Builder setContent(String content) {
            // The content becomes the second title, shown in the scrollable message view.
            this.secondTitle = content;
            return this;
        }

        public CommonSystemDialogFragment build() {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_LAYOUT, layoutRes);
            bundle.putString(KEY_FIRST_TITLE, firstTitle);
            bundle.putString(KEY_SECOND_TITLE, secondTitle);
            bundle.putString(KEY_LEFT_BUTTON, mBtnLeftStr);
            bundle.putString(KEY_RIGHT_BUTTON, mBtnRightStr);
            bundle.putBoolean(KEY_CANCELABLE, mIsCancelableStr);
            bundle.putInt(KEY_CONTENT_GRAVITY, mContentGravity);
            // Goes through createFragment so the fragment has its arguments before it is shown;
            // the listener is set directly afterwards.
            CommonSystemDialogFragment fragment = createFragment(CommonSystemDialogFragment.class, bundle);
            fragment.setButtonListener(listener);
            return fragment;
        }

        public int getLayoutRes() {
            return layoutRes;
        }

        public Builder setLeftButtonText(String text) {
            mBtnLeftStr = text;
            return this;
        }

        public Builder setRightButtonText(String text) {
            mBtnRightStr = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mIsCancelableStr = cancelable;
            return this;
        }

        public Builder setGravity(int gravity) {
            mContentGravity = gravity;
            return this;
        }

        public Builder setListener(DialogFragmentCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        /**
         * Builds a new fragment on each call and adds it under the base class's fixed tag; nothing
         * is added when the activity is null or destroyed.
         */
        public CommonSystemDialogFragment show(FragmentActivity activity) {
            CommonSystemDialogFragment fragment = build();
            fragment.showInActivity(activity);
            return fragment;
        }

        public CommonSystemDialogFragment showWithTag(FragmentManager fragmentManager, String tag) {
            CommonSystemDialogFragment fragment = build();
            fragment.showWithTag(fragmentManager, tag);
            return fragment;
        }

        public Builder setFirstTitle(String firstTitle) {
            this.firstTitle = firstTitle;
            return this;
        }
    }

    /**
     * Receives the button clicks; while it is null, clicks are ignored.
     */
    private DialogFragmentCallback listener;

    /**
     * Leaves out the content gravity key, so it reads as 0 and the layout's gravity stays.
     */
    public static CommonSystemDialogFragment newInstanceWithLayout(int layoutRes, String firstTitle, String secondTitle, String mBtnLeftStr, String mBtnRightStr, boolean mIsCancelableStr) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_LAYOUT, layoutRes);
        bundle.putString(KEY_FIRST_TITLE, firstTitle);
        bundle.putString(KEY_SECOND_TITLE, secondTitle);
        bundle.putString(KEY_LEFT_BUTTON, mBtnLeftStr);
        bundle.putString(KEY_RIGHT_BUTTON, mBtnRightStr);
        bundle.putBoolean(KEY_CANCELABLE, mIsCancelableStr);
        return createFragment(CommonSystemDialogFragment.class, bundle);
    }

    /**
     * With no layout or cancelable entry the defaults apply: the bundled layout and a cancelable
     * dialog.
     */
    public static CommonSystemDialogFragment newInstance(String firstTitle, String secondTitle, String mBtnLeftStr, String mBtnRightStr) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FIRST_TITLE, firstTitle);
        bundle.putString(KEY_SECOND_TITLE, secondTitle);
        bundle.putString(KEY_LEFT_BUTTON, mBtnLeftStr);
        bundle.putString(KEY_RIGHT_BUTTON, mBtnRightStr);
        return createFragment(CommonSystemDialogFragment.class, bundle);
    }

    public static CommonSystemDialogFragment newInstanceWithCancelable(String firstTitle, String secondTitle, String mBtnLeftStr, String mBtnRightStr, boolean mIsCancelableStr) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FIRST_TITLE, firstTitle);
        bundle.putString(KEY_SECOND_TITLE, secondTitle);
        bundle.putString(KEY_LEFT_BUTTON, mBtnLeftStr);
        bundle.putString(KEY_RIGHT_BUTTON, mBtnRightStr);
        bundle.putBoolean(KEY_CANCELABLE, mIsCancelableStr);
        return createFragment(CommonSystemDialogFragment.class, bundle);
    }


    /**
     * Returns this so it can be chained after a factory call.
     */
    public CommonSystemDialogFragment setButtonListener(DialogFragmentCallback listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public int getDialogStyle() {
        return R.style.FragDialog_Common;
    }

    @Override
    public Object getLayout2() {
        // Called from onCreateDialog, before onInitData reads the same value again. Example: a
        // stored 0 gives R.layout.dialog_common_system, and any other id is used as given.
        this.layoutRes = getArguments().getInt(KEY_LAYOUT, 0);
        return this.layoutRes == 0 ? R.layout.dialog_common_system : this.layoutRes;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        layoutRes = getArguments().getInt(KEY_LAYOUT, 0);
        // A missing key means true, matching the field default.
        mIsCancelableStr = getArguments().getBoolean(KEY_CANCELABLE, true);
        // getString returns null for a missing key; bindViews treats null like empty and hides the
        // view.
        firstTitle = getArguments().getString(KEY_FIRST_TITLE);
        secondTitle = getArguments().getString(KEY_SECOND_TITLE);
        mBtnLeftStr = getArguments().getString(KEY_LEFT_BUTTON);
        mBtnRightStr = getArguments().getString(KEY_RIGHT_BUTTON);
        mContentGravity = getArguments().getInt(KEY_CONTENT_GRAVITY);
    }

    private DialogFragment dialogFragment;

    @Override
    public void bindViews(final Dialog dialog, View view) {
        // Captured so the click listeners can pass this fragment to the callback.
        dialogFragment = this;
        // The same flag drives cancel, outside touch and, through setBackKeyCancelable, whether
        // the back key is consumed.
        dialog.setCancelable(mIsCancelableStr);
        dialog.setCanceledOnTouchOutside(mIsCancelableStr);
        setBackKeyCancelable(mIsCancelableStr);

        // Views are looked up by fixed ids with no null checks, so a custom layout given through
        // setLayoutRes must contain every id used below.
        View line0 = dialog.findViewById(R.id.dialog_common_system_line0);
        View line1 = dialog.findViewById(R.id.dialog_common_system_line1);
        View line2 = dialog.findViewById(R.id.dialog_common_system_line2);
        TextView firstTitleTView = (TextView) dialog.findViewById(R.id.tv_dialog_sing_out_first_title);
        TextView sing_out_tv = (TextView) dialog.findViewById(R.id.tv_dialog_sing_out_second_title);
        // Lets a long message scroll inside its TextView instead of growing the dialog.
        sing_out_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView leftButtonTView = (TextView) dialog.findViewById(R.id.dia_sign_out_no);
        TextView rightButtonTView = (TextView) dialog.findViewById(R.id.dia_sign_out_ok);

        // Example: a firstTitle of "" hides both the title and line0; any non-empty text shows
        // both.
        if (TextUtils.isEmpty(firstTitle)) {
            firstTitleTView.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
        } else {
            firstTitleTView.setVisibility(View.VISIBLE);
            firstTitleTView.setText(firstTitle);
            line0.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(secondTitle)) {
            sing_out_tv.setVisibility(View.GONE);
        } else {
            sing_out_tv.setVisibility(View.VISIBLE);
            sing_out_tv.setText(secondTitle);
        }
        // Applied only when a gravity was passed, for example Gravity.LEFT.
        if (mContentGravity != 0) {
            sing_out_tv.setGravity(mContentGravity);
        }
        // Hiding the left button also hides line2, so a lone right button shows no divider.
        if (TextUtils.isEmpty(mBtnLeftStr)) {
            leftButtonTView.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
        } else {
            leftButtonTView.setVisibility(View.VISIBLE);
            leftButtonTView.setText(mBtnLeftStr);
            line2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mBtnRightStr)) {
            rightButtonTView.setVisibility(View.GONE);
        } else {
            rightButtonTView.setVisibility(View.VISIBLE);
            rightButtonTView.setText(mBtnRightStr);
        }

        leftButtonTView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only reports to the callback; dismissing is left to it.
                if (listener != null) {
                    listener.onFragmentConfirm(dialogFragment, null);
                }
            }
        });

        rightButtonTView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFragmentCancel(dialogFragment, null);
                }
            }
        });
    }
}
