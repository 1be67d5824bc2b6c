/*
 * LiveDYListFragment posts this Runnable to the UI thread to show the calendar permission
 * explanation dialog. Its fields keep the tapped row's bean, adapter, position and view so that
 * PermissionDialogListener can pass them back to requestCalendarPermissionAndSubscribe after the
 * dialog. run() reads the title and button texts from the fragment's activity resources, so the
 * fragment must still be attached when it runs.
 */
package com.norvavel.jcpx.ui.liveVideo.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;

public class PermissionDialogTask implements Runnable {
    public final BaseQuickAdapter adapter;
    public final HomeLiveListBean.DataBean bean;
    public final LiveDYListFragment fragment;
    /**
     * Filled by checkCalendarPermissionAndRemind with one explanation string per missing
     * permission; the dialog shows its text as read when run() executes.
     */
    public final StringBuffer permissionContent;
    public final int position;
    public final View view;

    public PermissionDialogTask(LiveDYListFragment fragment, StringBuffer permissionContent, HomeLiveListBean.DataBean bean, BaseQuickAdapter adapter, int position, View view) {
        this.fragment = fragment;
        this.permissionContent = permissionContent;
        this.bean = bean;
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        // The dialog can be cancelled, and its listener wraps this task so the saved click context
        // reaches the fragment again.
        new PermissionsDialogFragment.Builder().setTitle(this.fragment.getActivity().getResources().getString(R.string.app_promission_title2)).setContentMsg(this.permissionContent.toString()).setLeftBtnTxt(this.fragment.getActivity().getResources().getString(R.string.app_promission_btn2)).setRightBtnTxt(this.fragment.getActivity().getResources().getString(R.string.app_promission_btn1)).setCancelable(true).setListener(new PermissionDialogListener(this)).show(this.fragment.getActivity());
    }
}
