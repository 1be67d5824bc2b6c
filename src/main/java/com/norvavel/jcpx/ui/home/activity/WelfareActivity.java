/*
 * Shows a paged list of free courses with pull-to-refresh, load-more and a per-item button that
 * claims a course. A refresh resets mNextRequestPage to 1 and calls requestCourseData, which sends
 * uid, type_id, page and a page size of 15 to ActWelfarePresenter. The presenter answers through
 * returnWelfareFreeList, where ListDataHelper fills the adapter and writes the next page back into
 * mNextRequestPage for the following load-more. Claiming sends uid, type_id and course_id; on
 * success it posts an EventBus message and closes the screen. A sticky EventBus message "1"
 * reloads the list.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.WelfareAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.home.ActWelfarePresenter;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;

import java.util.LinkedHashMap;

import app.message.MessageHolder;
import app.api.contract.WelfareFreeCourseContract;
import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.event.EventMessage;
import app.profile.ListDataHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelfareActivity extends BaseMvpJCActivity<ActWelfarePresenter> implements WelfareFreeCourseContract.View2 {

    /**
     * Sent as "type_id" with both the list request and the claim request.
     */
    public static final int type_id = 684345;

    private ImageView ivWelfareRule;
    private RecyclerView rvWelfareList;
    private SwipeRefreshLayout swipeLayoutWelfare;
    private WelfareAdapter mWelfareAdapter;

    private View emptyView;
    private View emptyloadingView;
    /**
     * Page number that the next request asks for. It is 1 after a refresh, then set by the page
     * callback in returnWelfareFreeList, and load-more reads it unchanged.
     */
    private int mNextRequestPage = 1;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_home_welfare;
    }

    @Override
    public void initBaseBar(boolean StatusBarColordark) {
        super.initBaseBar(StatusBarColordark);
        mBarBuilder.setTitleColor(Color.parseColor("#ffffff"))
                .setStatusBarTint("#EB5050")
                .setToolbarBgColor(R.color.transparent)
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ivWelfareRule = findViewById(R.id.iv_welfare_rule);
        rvWelfareList = findViewById(R.id.rv_welfare);
        rvWelfareList.setLayoutManager(new LinearLayoutManager(getActivity()));

        swipeLayoutWelfare = findViewById(R.id.swipeLayout_welfare);
        swipeLayoutWelfare.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));

        // Inflated against the RecyclerView with attachToRoot false, so the views get its layout
        // params without being added to it; emptyView is what returnWelfareFreeList passes to
        // ListDataHelper.
        emptyView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_error_data, rvWelfareList, false);
        emptyloadingView = LayoutInflater.from(mContext).inflate(R.layout.layout_empty_loading, rvWelfareList, false);

        mWelfareAdapter = new WelfareAdapter();
        mWelfareAdapter.bindToRecyclerView(rvWelfareList);
        mWelfareAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

    }

    @Override
    public void initData() {
        requestWelfareCourseData();
    }

    @Override
    public void initListener() {
        // Tapping either placeholder view, or pulling to refresh, restarts the list from page 1.
        emptyloadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestWelfareCourseData();
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestWelfareCourseData();
            }
        });

        swipeLayoutWelfare.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestWelfareCourseData();
            }
        });

        ivWelfareRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the rules text in a dialog whose confirm and cancel callbacks both
                        // just dismiss it.
                        new CommonSystemDialogFragment.Builder()
                                .setLayoutRes(0)
                                .setFirstTitle(getResources().getString(R.string.course_welfare_rule_title))
                                .setContent(getResources().getString(R.string.course_welfare_rule))
                                .setLeftButtonText("")
                                .setRightButtonText("确定")
                                .setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT)
                                .setCancelable(true)
                                .setListener(new DialogFragmentCallback() {
                                    @Override
                                    public void onFragmentConfirm(DialogFragment mDialog, Object obj) {
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onFragmentCancel(DialogFragment mDialog, Object obj) {
                                        mDialog.dismiss();
                                    }
                                }).show(getActivity());
                    }
                });

            }
        });

        mWelfareAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more calls requestCourseData without resetting the page, so it asks for
                // whatever mNextRequestPage the last response left.
                requestDataLoadMore();
            }
        });

        mWelfareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        mWelfareAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Claiming needs both a click on the claim button and a logged-in user; the
                // clicked row's bean supplies course_id.
                if (view.getId() == R.id.tv_item_course_get && isLogin()) {
                    NewcomerFreeeCourseBean.DataBean.NewcourseListBean bean = (NewcomerFreeeCourseBean.DataBean.NewcourseListBean) adapter.getData().get(position);

                    LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                    params.put("uid", getUid());
                    params.put("type_id", type_id);
                    params.put("course_id", bean.getCourse_id());
                    mPresenter.receiveFreeCourse(params);
                }
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventBusRefreshUserInfo(MessageHolder event) {
        if (event == null) return;
        // Only message "1" has an effect, reloading the list from page 1; "2" and "3" are matched
        // but do nothing.
        if ("1".equals(event.getMessage())) {
            requestWelfareCourseData();
        } else if ("2".equals(event.getMessage())) {

        } else if ("3".equals(event.getMessage())) {

        }
    }


    // 基于 @Subscribe(sticky = true)   后面新注册的观察者依然能够受到订阅事件
    @Override
    public boolean useEventBus() {
        return true;
    }

    public void requestCourseData() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // uid is sent only when present, so the list can still be requested without a logged-in
        // user.
        if (!TextUtils.isEmpty(getUid())) {
            params.put("uid", getUid());
        }
        params.put("type_id", type_id);
        params.put("page", mNextRequestPage);
        // This is the same page size passed to ListDataHelper.handleListResult in
        // returnWelfareFreeList; change both together.
        params.put("pageSize", 15);

        mPresenter.loadWelfareFreeList(params);
    }

    public void requestDataLoadMore() {
        DebugLogger.info("---load:", mNextRequestPage + "---" + "requestDataLoadMore");
        requestCourseData();
    }

    /**
     * 刷新数据  注意 刷新后要启动loading
     */
    public void requestWelfareCourseData() {
        swipeLayoutWelfare.setRefreshing(true);
        // Load-more is switched off while page 1 is requested; the adapter and swipe layout then
        // go to ListDataHelper with the response.
        mWelfareAdapter.setEnableLoadMore(false);
        mNextRequestPage = 1;
        this.requestCourseData();
    }


    @Override
    public ActWelfarePresenter createPresenter() {
        return new ActWelfarePresenter();
    }

    @Override
    public void returnWelfareFreeList(NewcomerFreeeCourseBean bean) {
        // getData() is read only when errcode is 0; on any other code, a false success flag and a
        // null list go to the helper, along with the current page, the page size of 15 and
        // emptyView.
        ListDataHelper.handleListResult(bean.getErrcode() == 0,
                bean.getErrcode() == 0 ? bean.getData().getNewcourseList() : null,
                mWelfareAdapter,
                swipeLayoutWelfare,
                mNextRequestPage,
                15,
                new ListDataHelper.ListCallback() {
                    @Override
                    public void onPageChanged(int... page) {
                        // Only the first value passed back is used, as the page for the next
                        // request.
                        mNextRequestPage = page[0];
                    }

                    @Override
                    public void onError(int errCode, Exception err) {
                        showDefaultMsg(err.getMessage());
                    }
                },
                emptyView);
    }

    @Override
    public void returnReceiveFreeCourse(DoSuccessBean returnData) {
        // On success, after the notification, the screen closes through finishActivity; otherwise
        // the server's errmsg is shown and the screen stays open.
        if (returnData.getErrcode() == 0) {
            EventBus.getDefault().post(new EventMessage(4));//课程领用成功，发送通知
            finishActivity();
        } else {
            showErrorMsg(returnData.getErrmsg());
        }
    }

    @Override
    public void initDefultData() {

    }
}
