/*
 * Shows the user's certificates in a pull-to-refresh list and opens a web detail page for the
 * tapped one. initView finds the views, and initData builds the adapter with loading, error and
 * empty placeholders, then fires the first refresh. initListener wires the swipe gesture and the
 * button that opens the certificate center. Every refresh resets the page to 1, turns off
 * load-more and asks the presenter for the list by user id. The answer returns through
 * returnMyCertificate, which hands the result, the adapter and both placeholders to
 * ListDataHelper. initData uses rvFragCommonList and, through requestDataRefresh, mSwipeLayout, so
 * both must already be set by initView.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.MyCertificateAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActMyCertificatePresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.my.CertificateInfoBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;

import java.util.LinkedHashMap;

import login.LoginManager;
import app.my.api.CertificateContract;
import app.profile.ListDataHelper;
import app.util2.DensityUtils;

public class MyCertificateActivity extends BaseMvpJCActivity<ActMyCertificatePresenter> implements CertificateContract.View2 {

    private SwipeRefreshLayout mSwipeLayout;

    private RecyclerView rvFragCommonList;
    private Button btnCertificateCenter;
    public MyCertificateAdapter myCertificateAdapter;

    /**
     * Page the helper will use next; set back to 1 by each refresh and replaced by the first value
     * ListDataHelper reports through onPageChanged.
     */
    private int mNextRequestPage = 1;//加载更多页码
    /**
     * Placeholder views the adapter shows instead of rows; ListDataHelper receives the error and
     * empty ones, and a tap on any of the three starts a full refresh.
     */
    private View emptyDataView, emptyErrorView, emptyloadingView;//空状态界面

    private LinearLayout llyMyCertifiacteRoot;
    private TextView tvItemCertificateTitle;

    /**
     * true shows the title text and uses the activity background color; false hides the title and
     * switches to the other color. initView calls it only with true.
     */
    private void changLayoutColor(boolean isVISIBLE) {
        tvItemCertificateTitle.setVisibility(isVISIBLE ? View.VISIBLE : View.GONE);
        llyMyCertifiacteRoot.setBackgroundColor(isVISIBLE ? getResources().getColor(R.color.color_activity_bg1)
                : getResources().getColor(R.color.color_while));
    }

    /**
     * 初始化标题栏
     */
    @Override
    public void initBaseBar(boolean b) {
        super.initBaseBar(b);
        mBarBuilder.setTitle("我的证书").build();
    }

    @Override
    public void initData() {
        myCertificateAdapter = new MyCertificateAdapter();
        //如果适配器中没有数据,则显示空状态界面
        emptyErrorView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, rvFragCommonList, false);
        emptyDataView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_data, rvFragCommonList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, rvFragCommonList, false);
        // The loading placeholder is shown from the start, so the list shows it until the first
        // answer is handed to ListDataHelper along with the other two placeholders.
        myCertificateAdapter.setEmptyView(emptyloadingView);

        TextView emptyDataX_TV = emptyDataView.findViewById(R.id.tv_data_empty_content);
        emptyDataX_TV.setText("暂无证书");

        // Each placeholder acts as a retry button, so the user can reload after an error or an
        // empty result without pulling the list down.
        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataRefresh();
            }
        });
        emptyErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataRefresh();
            }
        });
        emptyDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDataRefresh();
            }
        });
        // Binds the adapter to the list found in initView; if initView has not run,
        // rvFragCommonList is still null here.
        myCertificateAdapter.bindToRecyclerView(rvFragCommonList);
        myCertificateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's bean is read from the adapter data at the tapped position; its c_id is
                // appended to the fixed detail page address, which LoginManager.buildH5Url turns
                // into the page the web screen opens.
                MyCertificateListBean.DataBean bean = (MyCertificateListBean.DataBean) adapter.getData().get(position);
                Intent detialIntent = new Intent(mContext, WebViewX5JCActivity.class);
                detialIntent.putExtra(WebViewX5JCActivity.WEB_TITLE, "证书详情");
                detialIntent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.certificates.example/exam/certificatelook.aspx?c_id=" + bean.getC_id()));
                startActivity(detialIntent);
            }
        });
        // Loads the first page as soon as the adapter is ready, so the loading placeholder is
        // replaced without user action.
        requestDataRefresh();
    }

    @Override
    public ActMyCertificatePresenter createPresenter() {
        return new ActMyCertificatePresenter();
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        btnCertificateCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, CertificateCenterActivity.class));
            }
        });
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestDataRefresh();
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {

        //下拉刷新
        mSwipeLayout = this.findViewById(R.id.srl_frag_common);
        //主要内容列表
        rvFragCommonList = this.findViewById(R.id.rv_frag_common_list);
        btnCertificateCenter = this.findViewById(R.id.btn_certificate_center);

        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        rvFragCommonList.setLayoutManager(new LinearLayoutManager(mContext));
        // Adds 12 dp of bottom padding under the last list item, converted to pixels for the
        // current screen density.
        rvFragCommonList.setPadding(0, 0, 0, DensityUtils.dp2px(this, 12.0F));

        llyMyCertifiacteRoot = this.findViewById(R.id.lly_my_certifiacte_root);
        tvItemCertificateTitle = this.findViewById(R.id.tv_item_certificate_title);

        changLayoutColor(true);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_certificate;
    }

    /**
     * Order matters: the spinner is shown and the page reset before the request, so the answer is
     * handled as page 1 of a fresh list.
     */
    public void requestDataRefresh() {
        mSwipeLayout.setRefreshing(true);
        mNextRequestPage = 1;
        myCertificateAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        requestMyCertificate();
    }


    /**
     * Builds the request map with only the user id and passes it to the presenter; the result
     * arrives in returnMyCertificate.
     */
    public void requestMyCertificate() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        mPresenter.loadCertificateList(map);
    }

    @Override
    public void returnMyCertificate(MyCertificateListBean MyCertificateListBean) {
        // An errcode of 0 counts as success and passes the data list; any other code passes false
        // and null. The helper also gets the current page, a page size of 15, a callback and the
        // two placeholders; its callback shows the exception message on error and stores
        // pageinfo[0] as the next page.
        ListDataHelper.handleListResult(MyCertificateListBean.getErrcode() == 0,
                MyCertificateListBean.getErrcode() == 0 ? MyCertificateListBean.getData() : null,
                myCertificateAdapter,
                mSwipeLayout,
                mNextRequestPage, 15, new ListDataHelper.ListCallback() {
                    @Override
                    public void onError(int code, Exception e) {
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onPageChanged(int... pageinfo) {
                        mNextRequestPage = pageinfo[0];
                    }
                }, emptyErrorView, emptyDataView);

    }

    /**
     * Unused here; this screen takes only the list answer from the shared View2 contract.
     */
    @Override
    public void returnMyCertificateDetail(String certificateParameter) {

    }

    /**
     * Unused here, like returnMyCertificateDetail.
     */
    @Override
    public void returnMyCertificateParameter(CertificateInfoBean certificateInfoBean) {

    }


}
