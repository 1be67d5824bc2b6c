/*
 * Dialog callback for the calendar explanation dialog: the confirm callback only dismisses, while
 * the cancel callback dismisses and repeats the fragment's calendar permission request with the
 * item data the runnable holds.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.support.v4.app.DialogFragment;

import ui.dialog.DialogFragmentCallback;

class PermissionRationaleCallback implements DialogFragmentCallback {
    private final PermissionRationaleRunnable runnable;

    PermissionRationaleCallback(PermissionRationaleRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFragmentConfirm(DialogFragment mDialog, Object tag) {
        mDialog.dismiss();
    }

    @Override
    public void onFragmentCancel(DialogFragment mDialog, Object tag) {
        mDialog.dismiss();
        LivePlaybackFragment.retryCalendarPermission(runnable.fragment, runnable.bean, runnable.adapter, runnable.position, runnable.view);
    }
}
