/*
 * Exam-centre screen that asks the presenter for the user's exam groups and shows them in an
 * always-expanded ExpandableListView. Tapping an exam opens it as an H5 page. initData and
 * pull-to-refresh both call requestXT, and the presenter answers through returnExameList. That
 * callback stops the spinner, creates the adapter once or refills it, and then expands every
 * group. Group taps are consumed so the groups cannot collapse.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActCertificateCenterPresenter;
import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.libs_bean.my.MyExameGroupListBean;

import java.util.LinkedHashMap;

import login.LoginManager;
import app.config2.ApiUrls;
import app.ui.exam.ExameGroupAdapter;
import app.my.api.ExameContract;

/**
 * 证书的活动详情
 */
public class CertificateCenterActivity extends BaseMvpJCActivity<ActCertificateCenterPresenter> implements ExameContract.View2 {

    private LinearLayout llyCommonActBg;
    private ExpandableListView rvFragCommonList;
    private SwipeRefreshLayout xtSwipeLayout;
    /**
     * Created on the first result and reused afterwards, so a refresh only swaps its data and
     * calls notifyDataSetChanged.
     */
    private ExameGroupAdapter mAdapter;

    @Override
    public void initBaseBar(boolean isMyStatusBar) {
        super.initBaseBar(isMyStatusBar);
        mBarBuilder
                .setTitle("考试中心")
                .build();
    }

    @Override
    public void initData() {
        showLoading();
        requestXT();
    }

    /**
     * Builds the request map and hands it to the presenter. The reply comes back asynchronously in
     * returnExameList.
     */
    private void requestXT() {
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
        linkedHashMap.put("uid", getUid());
        // The ids are sent as one comma-separated string under a single key, not as a list.
        linkedHashMap.put("id","3,4,5,6,9,8,65,66,482,483,491");
        mPresenter.loadExameList(linkedHashMap);
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {

        rvFragCommonList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The cast requires the adapter's children to be MyCertificateExameBean.DataBean.
                // Any other child type would throw ClassCastException here.
                MyCertificateExameBean.DataBean childrenDTO = (MyCertificateExameBean.DataBean) mAdapter.getChild(groupPosition, childPosition);

                Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                intent.putExtra(WebViewPublicActivity.WEB_TITLE, childrenDTO.getName());
                // Example: id 7, examid 12, name "A" gives roomInfoUrl +
                // "id=7&exid=12&Applet_type=3&examtype=0&title=A". The name is URL-encoded.
                String course = ApiUrls.roomInfoUrl + "id=" + childrenDTO.getId() + "&exid="+childrenDTO.getExamid()+"&Applet_type=3&examtype=0&title="+Uri.encode(childrenDTO.getName());
                // buildH5Url wraps the assembled exam address before the web view loads it. Title
                // bar type 1 is passed as an extra.
                intent.putExtra(WebViewPublicActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), course));
                intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                startActivity(intent);
                // Returning false reports the child click as not consumed by this listener, after
                // the page has already been started.
                return false;
            }
        });

        /**
         * 阻止二级列表折叠
         */
        rvFragCommonList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so the default collapse never runs and
                // the groups expanded in returnExameList stay open.
                return true;
            }
        });

        xtSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //开启下拉刷新
                xtSwipeLayout.setRefreshing(true);
                requestXT();
            }
        });

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_certificate_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        xtSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.my_xt_swipeLayout);
        rvFragCommonList = (ExpandableListView) findViewById(R.id.exl_frag_certificate);
        llyCommonActBg = (LinearLayout) findViewById(R.id.lly_common_act_bg);
        xtSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
    }

    @Override
    public void returnExameList(MyExameGroupListBean myExameGroupListBean) {
        // The spinner is stopped for both the first load and pull-to-refresh, since both arrive
        // through this callback.
        xtSwipeLayout.setRefreshing(false);
        if (mAdapter == null) {
            mAdapter = new ExameGroupAdapter(mContext, myExameGroupListBean);
            rvFragCommonList.setAdapter(mAdapter);
        } else {
            mAdapter.setExameGroups(myExameGroupListBean);
            mAdapter.notifyDataSetChanged();
        }
        // All groups are opened after every load. Because group clicks are blocked, this is the
        // only way the children become visible.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            rvFragCommonList.expandGroup(i);
        }
    }

    @Override
    public ActCertificateCenterPresenter createPresenter() {
        return new ActCertificateCenterPresenter();
    }
}
