/*
 * Handles the buttons of the calendar-permission explanation dialog. Either button dismisses it,
 * and only the cancel callback continues, passing the row data held in the runnable to
 * LiveRLFragment.requestAlarmAfterDialog, which starts the system permission request.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.support.v4.app.DialogFragment;

import ui.dialog.DialogFragmentCallback;

public class PermissionDialogCallback implements DialogFragmentCallback {
    public final PermissionDialogRunnable runnable;

    public PermissionDialogCallback(PermissionDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
        dialogFragment.dismiss();
    }

    @Override
    public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
        dialogFragment.dismiss();
        LiveRLFragment.requestAlarmAfterDialog(runnable.fragment, runnable.bean, runnable.adapter, runnable.position, runnable.view);//请求权限
    }
}
