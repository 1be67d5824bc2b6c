/*
 * Shows the calendar-permission explanation dialog on the UI thread. It carries the fragment and
 * the clicked row's bean, adapter, position and view so the dialog's callback can resume the
 * reminder request afterwards. The content text is the list of missing permissions built in
 * checkCalendarPermission. The dialog is cancelable, and its left and right buttons use the app's
 * permission button strings.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;

public class PermissionDialogRunnable implements Runnable {
    /**
     * The caller's buffer is kept as it is and turned into text only when run executes.
     */
    public final StringBuffer permissionContent;
    public final HomeLiveListBean.DataBean bean;
    public final LiveRLFragment fragment;
    public final BaseQuickAdapter adapter;
    public final int position;
    public final View view;

    public PermissionDialogRunnable(LiveRLFragment fragment, StringBuffer permissionSb, HomeLiveListBean.DataBean dataBean, BaseQuickAdapter adapter, int position, View view) {
        this.fragment = fragment;
        this.permissionContent = permissionSb;
        this.bean = dataBean;
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        PermissionsDialogFragment.Builder builder = new PermissionsDialogFragment.Builder();
        // Every string is read through the fragment's activity, so run needs the fragment to still
        // be attached when it executes.
        builder.setTitle(fragment.getActivity().getResources().getString(R.string.app_promission_title2))
                .setContentMsg(permissionContent.toString())
                .setLeftBtnTxt(fragment.getActivity().getResources().getString(R.string.app_promission_btn2))
                .setRightBtnTxt(fragment.getActivity().getResources().getString(R.string.app_promission_btn1))
                .setCancelable(true)
                .setListener(new PermissionDialogCallback(this))
                .show(fragment.getActivity());
    }
}
