/*
 * Shows the calendar-permission explanation dialog when run; the fragment posts it to the UI
 * thread. It keeps the fragment and the tapped item's bean, adapter, position and view in
 * package-visible fields so that PermissionRationaleCallback can later pass them to
 * retryCalendarPermission. The dialog text lists the missing permissions that the fragment
 * collected.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;

class PermissionRationaleRunnable implements Runnable {
    final LivePlaybackFragment fragment;
    /**
     * Explanation lines for the permissions not yet granted, built by checkCalendarPermission.
     */
    private final StringBuffer permissionContent;
    final HomeLiveListBean.DataBean bean;
    final BaseQuickAdapter adapter;
    final int position;
    /**
     * The tapped view; requestCalendarPermission only proceeds when this is the alarm-clock view.
     */
    final View view;

    PermissionRationaleRunnable(LivePlaybackFragment fragment, StringBuffer permissionContent,
                                     HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int position, View view) {
        this.fragment = fragment;
        this.permissionContent = permissionContent;
        this.bean = bean;
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        // Reads all texts through the fragment's activity, so this needs the fragment to be
        // attached when it runs.
        new PermissionsDialogFragment.Builder()
                .setTitle(fragment.getActivity().getResources().getString(R.string.app_promission_title2))
                .setContentMsg(permissionContent.toString())
                .setLeftBtnTxt(fragment.getActivity().getResources().getString(R.string.app_promission_btn2))
                .setRightBtnTxt(fragment.getActivity().getResources().getString(R.string.app_promission_btn1))
                .setCancelable(true)
                .setListener(new PermissionRationaleCallback(this))
                .show(fragment.getActivity());
    }
}
