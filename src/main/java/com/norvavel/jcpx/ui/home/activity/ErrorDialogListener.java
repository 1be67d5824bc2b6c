/*
 * Handles the error dialog that PlayVideoCallback shows for codes 404, 405, 406 and 1. On cancel,
 * code 1 goes to the activity's login check, and any other code closes the course page if it is
 * still alive; confirm only closes the dialog.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.support.v4.app.DialogFragment;

import ui.dialog.DialogFragmentCallback;

public class ErrorDialogListener implements DialogFragmentCallback {
    public final int code;
    public final PlayVideoCallback callback;

    public ErrorDialogListener(PlayVideoCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void onFragmentCancel(DialogFragment mDialog, Object data) {
        mDialog.dismiss();
        if (code == 1) {
            callback.activity.isLogin();
        } else {
            // 页面还存活才能中
            if (null != callback.activity.getActivity()) if (!callback.activity.getActivity().isDestroyed()) callback.activity.finishActivity();
        }
    }

    @Override
    public void onFragmentConfirm(DialogFragment mDialog, Object data) {
        mDialog.dismiss();
    }
}
