/*
 * Handles the calendar permission explanation dialog: confirming only closes it, and cancelling
 * closes it and resumes the calendar request in LiveDYListFragment, using the context saved in the
 * PermissionDialogTask it holds.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.support.v4.app.DialogFragment;

import ui.dialog.DialogFragmentCallback;

public class PermissionDialogListener implements DialogFragmentCallback {
    private final PermissionDialogTask task;

    public PermissionDialogListener(PermissionDialogTask task) {
        this.task = task;
    }

    @Override
    public void onFragmentConfirm(DialogFragment mDialog, Object result) {
        mDialog.dismiss();
    }

    @Override
    public void onFragmentCancel(DialogFragment mDialog, Object result) {
        mDialog.dismiss();
        // The bean, adapter, position and view are the ones captured when the alarm clock button
        // was tapped.
        PermissionDialogTask permissionDialogTask = this.task;
        permissionDialogTask.fragment.requestCalendarPermissionAndSubscribe(permissionDialogTask.bean, permissionDialogTask.adapter, permissionDialogTask.position, permissionDialogTask.view);
    }
}
