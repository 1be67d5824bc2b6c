/*
 * Handles the buttons of a play-error dialog raised by PlayPrepareCallback. Confirm only
 * dismisses. Cancel dismisses and then, for code 1, calls the activity's isLogin; for any other
 * code it finishes the activity.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.support.v4.app.DialogFragment;

import ui.dialog.DialogFragmentCallback;

public class AuthDialogCallback implements DialogFragmentCallback {
    private final PlayPrepareCallback playPrepareCallback;
    private final int code;

    public AuthDialogCallback(PlayPrepareCallback playPrepareCallback, int code) {
        this.playPrepareCallback = playPrepareCallback;
        this.code = code;
    }

    @Override
    public void onFragmentConfirm(DialogFragment mDialog, Object data) {
        mDialog.dismiss();
    }

    @Override
    public void onFragmentCancel(DialogFragment mDialog, Object data) {
        mDialog.dismiss();
        switch (code) {
            case 1:
                playPrepareCallback.activity.isLogin();
                break;
            default:
                // Skips finishing when the activity is null or already destroyed.
                if (playPrepareCallback.activity.getActivity() == null || playPrepareCallback.activity.getActivity().isDestroyed()) {
                    return;
                }
                playPrepareCallback.activity.finishActivity();
                break;
        }
    }
}
