/*
 * Shows a two-button alert dialog fragment whose title, message, button labels, colours and
 * cancelability travel in its arguments bundle. create or Builder.build fill the bundle,
 * onInitData reads it back into fields, and bindViews applies those fields to the layout's four
 * text views, hiding any view whose text is empty. Button clicks go to a DialogFragmentCallback
 * that is held only as a field and set through withListener or the Builder.
 */
package com.libs.baselibs.dialog;

import android.app.Dialog;
import android.graphics.Color;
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
 * Description : BASE 层的AlertDialog(两个按钮)
 */
public class AlertDialogFrag extends BaseDialogFragment<Integer> {
    public static String TAG = "AlertDialogFrag";
    /**
     * Bundle keys shared by create, Builder.build and onInitData. A value written under one key
     * and read under another would silently fall back to the default.
     */
    private static String KEY_FIRST_TITLE = "mFirstTitleStr";
    private static String KEY_CONTENT_MSG = "mContentMsgStr";
    private static String KEY_BTN_LEFT = "mBtnLeftStr";
    private static String KEY_BTN_RIGHT = "mBtnRightStr";
    private static String KEY_IS_CANCELABLE = "mIsCancelableStr";
    private static String KEY_BOTTOM_TXT_COLOR = "mBottomTxtColor";
    private static String KEY_TITLE_TXT_COLOR = "mTitleTxtColor";
    private static String KEY_CONTENT_MSG_COLOR = "mContentMsgColor";
    private String firstTitle, contentMsg, leftBtnTxt, rightBtnTxt;
    private int bottomTxtColor;
    /**
     * Initial values only; onInitData overwrites both from the arguments.
     */
    private int contentMsgColor = Color.parseColor("#333444"), titleTxtColor = Color.parseColor("#333444");
    private boolean isCancelable = true;
    private DialogFragmentCallback listener;
    private DialogFragment dialogFrag;

    public static AlertDialogFrag newInstance(String firstTitle, String contentMsg, String leftBtnTxt, String rightBtnTxt) {
        // Cancelable, with #1A8CFE buttons and #333444 title and message.
        return AlertDialogFrag.create(firstTitle, contentMsg, leftBtnTxt, rightBtnTxt, true, Color.parseColor("#1A8CFE"), Color.parseColor("#333444"), Color.parseColor("#333444"));
    }

    public static AlertDialogFrag newInstanceWithColor(String firstTitle, String contentMsg, String leftBtnTxt, String rightBtnTxt, int bottomTxtColor) {
        return AlertDialogFrag.create(firstTitle, contentMsg, leftBtnTxt, rightBtnTxt, true, bottomTxtColor, Color.parseColor("#333444"), Color.parseColor("#333444"));
    }

    /**
     * Every value goes into the arguments. The listener must be attached afterwards with
     * withListener.
     */
    public static AlertDialogFrag create(String firstTitle, String contentMsg, String leftBtnTxt, String rightBtnTxt, boolean isCancelable, int bottomTxtColor, int titleColor, int contentMsgColor) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FIRST_TITLE, firstTitle);
        bundle.putString(KEY_CONTENT_MSG, contentMsg);
        bundle.putString(KEY_BTN_LEFT, leftBtnTxt);
        bundle.putString(KEY_BTN_RIGHT, rightBtnTxt);
        bundle.putBoolean(KEY_IS_CANCELABLE, isCancelable);
        bundle.putInt(KEY_BOTTOM_TXT_COLOR, bottomTxtColor);
        bundle.putInt(KEY_CONTENT_MSG_COLOR, contentMsgColor);
        bundle.putInt(KEY_TITLE_TXT_COLOR, titleColor);

        return createFragment(AlertDialogFrag.class, bundle);
    }

    /**
     * Returns this so the call can be chained after create or newInstance.
     */
    public AlertDialogFrag withListener(DialogFragmentCallback listener) {
        this.listener = listener;
        return this;
    }


    @Override
    public int getDialogStyle() {
        return R.style.FragDialog_Common;
    }

    @Override
    public Object getLayout2() {
        return R.layout.dialog_common_alert;
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        super.onInitData(savedInstanceState);
        // Defaults apply when a key is absent: cancelable true, button colour #1A8CFE, and #333444
        // for title and message. Missing strings become null, and bindViews then hides their
        // views.
        isCancelable = getArguments().getBoolean(KEY_IS_CANCELABLE, true);
        firstTitle = getArguments().getString(KEY_FIRST_TITLE);
        contentMsg = getArguments().getString(KEY_CONTENT_MSG);
        leftBtnTxt = getArguments().getString(KEY_BTN_LEFT);
        rightBtnTxt = getArguments().getString(KEY_BTN_RIGHT);
        bottomTxtColor = getArguments().getInt(KEY_BOTTOM_TXT_COLOR, Color.parseColor("#1A8CFE"));
        contentMsgColor = getArguments().getInt(KEY_CONTENT_MSG_COLOR, Color.parseColor("#333444"));
        titleTxtColor = getArguments().getInt(KEY_TITLE_TXT_COLOR, Color.parseColor("#333444"));

    }


    @Override
    public void bindViews(Dialog dialog, View view) {
        // Kept so the click listeners below can pass this fragment to the callback.
        dialogFrag = this;
        // One flag controls the back key together with cancel and outside-touch dismissal.
        dialog.setCancelable(isCancelable);
        dialog.setCanceledOnTouchOutside(isCancelable);
        setBackKeyCancelable(isCancelable);
        TextView tv_common_dialog_title = (TextView) dialog.findViewById(R.id.tv_common_dialog_title);
        TextView tv_common_dialog_content = (TextView) dialog.findViewById(R.id.tv_common_dialog_content);
        // Lets a long message scroll inside its text view.
        tv_common_dialog_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextView tv_common_dialog_no = (TextView) dialog.findViewById(R.id.tv_common_dialog_no);
        TextView tv_common_dialog_ok = (TextView) dialog.findViewById(R.id.tv_common_dialog_ok);

        tv_common_dialog_title.setTextColor(titleTxtColor);
        tv_common_dialog_content.setTextColor(contentMsgColor);
        tv_common_dialog_no.setTextColor(bottomTxtColor);
        tv_common_dialog_ok.setTextColor(bottomTxtColor);

        // TextUtils.isEmpty treats null and "" alike, so a missing title removes the view instead
        // of leaving blank space.
        if (!TextUtils.isEmpty(firstTitle)) {
            tv_common_dialog_title.setVisibility(View.VISIBLE);
            tv_common_dialog_title.setText(firstTitle);
        } else {
            tv_common_dialog_title.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(contentMsg)) {
            tv_common_dialog_content.setVisibility(View.VISIBLE);
            tv_common_dialog_content.setText(contentMsg);
        } else {
            tv_common_dialog_content.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(leftBtnTxt)) {
            tv_common_dialog_no.setVisibility(View.VISIBLE);
            tv_common_dialog_no.setText(leftBtnTxt);
        } else {
            tv_common_dialog_no.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightBtnTxt)) {
            tv_common_dialog_ok.setVisibility(View.VISIBLE);
            tv_common_dialog_ok.setText(rightBtnTxt);
        } else {
            tv_common_dialog_ok.setVisibility(View.GONE);
        }


        // The left button reports through onFragmentConfirm and the right button through
        // onFragmentCancel, each with null data. Nothing in these handlers dismisses the dialog.
        tv_common_dialog_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFragmentConfirm(dialogFrag, null);
                }
            }
        });

        tv_common_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFragmentCancel(dialogFrag, null);
                }
            }
        });

    }

    /**
     * Collects the same values as create through chainable setters. build then writes them into a
     * bundle and also attaches the listener. All strings start as "", so any part left unset is
     * hidden.
     */
    public static class Builder {
        private DialogFragmentCallback listener;
        private String title = "", contentMsg = "", leftBtnTxt = "", rightBtnTxt = "";
        /**
         * Starts as #333444, unlike newInstance; the blue #1A8CFE is used only if 0 is passed to
         * setBottomTxtColor.
         */
        private int bottomTxtColor = Color.parseColor("#333444");
        private int titleTxtColor = Color.parseColor("#333444"), contentMsgColor = Color.parseColor("#333444");
        private boolean isCancelable = true;

        public Builder setContentMsg(String contentMsg) {
            this.contentMsg = contentMsg;
            return this;
        }

        public AlertDialogFrag build() {
            Bundle bundle = new Bundle();
            bundle.putString(KEY_FIRST_TITLE, title);
            bundle.putString(KEY_CONTENT_MSG, contentMsg);
            bundle.putString(KEY_BTN_LEFT, leftBtnTxt);
            bundle.putString(AlertDialogFrag.KEY_BTN_RIGHT, rightBtnTxt);
            bundle.putBoolean(KEY_IS_CANCELABLE, isCancelable);
            bundle.putInt(KEY_BOTTOM_TXT_COLOR, bottomTxtColor);
            bundle.putInt(KEY_CONTENT_MSG_COLOR, contentMsgColor);
            bundle.putInt(KEY_TITLE_TXT_COLOR, titleTxtColor);

            AlertDialogFrag builderFragment = createFragment(AlertDialogFrag.class, bundle);
            // The listener is a field rather than an argument, so it is attached directly to the
            // new instance.
            builderFragment.listener = listener;
            return builderFragment;
        }


        public Builder setLeftBtnTxt(String leftBtnTxt) {
            this.leftBtnTxt = leftBtnTxt;
            return this;
        }

        public Builder setRightBtnTxt(String rightBtnTxt) {
            this.rightBtnTxt = rightBtnTxt;
            return this;
        }

        public Builder setBottomTxtColor(int bottomTxtColor) {
            // 0 counts as no colour chosen: here 0 becomes #1A8CFE, while the other colour setters
            // map 0 to #333444.
            this.bottomTxtColor = bottomTxtColor == 0 ? Color.parseColor("#1A8CFE") : bottomTxtColor;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            isCancelable = cancelable;
            return this;
        }

        public Builder setContentMsgColor(int contentMsgColor) {
            this.contentMsgColor = contentMsgColor == 0 ? Color.parseColor("#333444") : contentMsgColor;
            return this;
        }

        public Builder setListener(DialogFragmentCallback listener) {
            this.listener = listener;
            return this;
        }


        public Builder setTitleTxtColor(int titleTxtColor) {
            this.titleTxtColor = titleTxtColor == 0 ? Color.parseColor("#333444") : titleTxtColor;
            return this;
        }


        public AlertDialogFrag show(FragmentActivity fragmentActivity) {
            // Creates a new fragment on every call.
            AlertDialogFrag fragment = build();
            fragment.showInActivity(fragmentActivity);
            return fragment;
        }

        public AlertDialogFrag show(final FragmentManager fm, String tag) {
            AlertDialogFrag fragment = build();
            fragment.showWithTag(fm, tag);
            return fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

}
