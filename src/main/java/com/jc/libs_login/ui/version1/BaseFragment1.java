/*
 * Base class for the pages shown inside the first-version login activity. Subclasses inflate their
 * layout in createContentView and must pass the result to onViewInflated, because onViewReady uses
 * rootView to close the keyboard. Progress dialog calls go to the host BaseActivity1 and are
 * skipped when the host has another type or the fragment is detached.
 */
package com.jc.libs_login.ui.version1;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

/**
 * desc : 第一版登录页(ViewPager 内各页)的基类; 进度框由所在的 BaseActivity1 显示
 */
public abstract class BaseFragment1 extends Fragment implements View.OnClickListener {

    public View rootView;

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container);
    }

    /**
     * 记下页面的根布局
     */
    public void onViewInflated(View view) {
        rootView = view;
    }

    /**
     * 收起软键盘
     */
    public void onViewReady() {
        // Does nothing while detached or before onViewInflated has set rootView.
        if (getActivity() == null || rootView == null) return;
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }

    public void startProgressDialog(Context context, String msg) {
        if (getActivity() instanceof BaseActivity1) {
            ((BaseActivity1) getActivity()).startProgressDialog(context, msg);
        }
    }

    public void stopProgressDialog() {
        if (getActivity() instanceof BaseActivity1) {
            ((BaseActivity1) getActivity()).stopProgressDialog();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
