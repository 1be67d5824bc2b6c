/*
 * Lists the signed-in user's study notes page by page in a pull-to-refresh RecyclerView and opens
 * a tapped note in WebViewX5JCActivity. requestInitNoteData restarts from page 1, and
 * requestNoteData sends the current page to ActMyNotesPresenter. The answer comes back through
 * returnNoteBookList, which passes the rows, the adapter, the refresh layout, the page number and
 * emptyView to ListDataHelper; the helper reports the next page back through onPageChanged.
 * mNextRequestPage is the state these steps share: the swipe gesture and taps on either empty view
 * reset it, while the adapter's load-more callback reuses it.
 */
package com.norvavel.jcpx.ui.study.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.study.MyNotesAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.study.ActMyNotesPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.study.MyStudyNoteBean;

import java.util.LinkedHashMap;

import login.LoginManager;
import app.course.ui.mvp.contract.study.MyNotesContract;
import app.profile.ListDataHelper;

public class MyNotesActivity extends BaseMvpJCActivity<ActMyNotesPresenter> implements MyNotesContract.View {

    private SwipeRefreshLayout srlFragCommon;
    private RecyclerView rvFragCommonList;

    private MyNotesAdapter mNoteBookAdapter;
    /**
     * 1-based page number sent with the next request; requestInitNoteData resets it to 1, and
     * otherwise only ListDataHelper's onPageChanged changes it.
     */
    private int mNextRequestPage = 1;

    /**
     * Both views are inflated in initData and are null before it runs; emptyloadingView becomes
     * the adapter's empty view, and emptyView is passed to ListDataHelper with every result.
     */
    private View emptyView, emptyloadingView;

    @Override
    public void initBaseBar(boolean visible) {
        super.initBaseBar(visible);
        mBarBuilder.setTitle("我的笔记").build();
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        srlFragCommon.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at page 1 rather than fetching the next page.
                requestInitNoteData();
            }
        });
    }

    @Override
    public void initData() {

        mNoteBookAdapter = new MyNotesAdapter();
        rvFragCommonList.setAdapter(mNoteBookAdapter);
        // Inflated against srlFragCommon with attachToRoot false, so it takes its layout params
        // from that parent while the adapter decides where the view is added.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, srlFragCommon, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, srlFragCommon, false);
        mNoteBookAdapter.setEmptyView(emptyloadingView);

        ImageView ivDataEmptyBg = emptyView.findViewById(R.id.iv_data_empty_bg);
        // Only emptyView's image is replaced with the notes picture; emptyloadingView is left as
        // inflated.
        ivDataEmptyBg.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_notes));

        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInitNoteData();
            }
        });
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestInitNoteData();
            }
        });
        // The first page is requested before the load-more listener is attached, and
        // requestInitNoteData also turns load-more off for this refresh.
        requestInitNoteData();
        mNoteBookAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestNoteData();
            }
        }, rvFragCommonList);

        mNoteBookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked row is read from the adapter's data by position, so the cast holds
                // only while the adapter holds MyStudyNoteBean.DataBean items.
                MyStudyNoteBean.DataBean bean = (MyStudyNoteBean.DataBean) adapter.getData().get(position);

                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, bean.getContent());
                intent.putExtra(WebViewX5JCActivity.WEB_IMG_OPEN_LISTENER, false);
                // The note's content becomes the page title and its target id becomes the courseid
                // query value, and LoginManager.buildH5Url builds the final address from that URL.
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.learning.example/myStudy/note.aspx?courseid=" + bean.getTarget_id()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        srlFragCommon = findViewById(R.id.srl_frag_common);
        rvFragCommonList = findViewById(R.id.rv_frag_common_list);
        srlFragCommon.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.common_activity_refresh_list;
    }

    @Override
    public ActMyNotesPresenter createPresenter() {
        return new ActMyNotesPresenter();
    }

    public void requestInitNoteData() {
        srlFragCommon.setRefreshing(true);
        mNextRequestPage = 1;
        // Turning load-more off stops a scroll-triggered requestNoteData from sending a second
        // request for the just-reset page 1 while the refresh is in flight.
        mNoteBookAdapter.setEnableLoadMore(false);
        requestNoteData();
    }

    public void requestNoteData() {
        // With no uid nothing is sent, so returnNoteBookList is not called for this attempt.
        if (!TextUtils.isEmpty(getUid())) {

            LinkedHashMap<String, Object> map = new LinkedHashMap<>();
            map.put("uid", getUid());
            map.put("page", mNextRequestPage);
            // Must stay equal to the 15 passed to ListDataHelper in returnNoteBookList, since both
            // describe the same page size.
            map.put("pageSize", 15);

            mPresenter.getNoteBookList(map);
        }
    }

    @Override
    public void returnNoteBookList(MyStudyNoteBean myStudyNoteBean) {
        // A non-zero errcode counts as failure and passes null rows, so getData is read only for a
        // successful answer.
        ListDataHelper.handleListResult(myStudyNoteBean.getErrcode() == 0,
                myStudyNoteBean.getErrcode() == 0 ? myStudyNoteBean.getData() : null, mNoteBookAdapter,
                srlFragCommon, mNextRequestPage, 15, new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int errorCode, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... pageParams) {
                        // The first value the helper reports becomes the page used by the next
                        // load-more request.
                        mNextRequestPage = pageParams[0];
                    }
                }, emptyView);
    }
}
