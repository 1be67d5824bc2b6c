/*
 * Shows four fixed message categories, each filled with the latest content, time and count from
 * the server, and opens a web page for a tapped category. onStart checks whether system
 * notifications are enabled and reloads the list, so both are refreshed each time the screen
 * returns to view. returnMessageList matches server entries onto the fixed rows by type and counts
 * them in messageCount. The title bar's mark-all-read button uses that count, and after a
 * successful mark it requests the list again.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.MyNewsAdapter;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.home.ActMyNewsPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.MyMessageBean;
import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.NotificationHelper;
import com.libs.baselibs.utils.TitleBarHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import login.LoginManager;
import app.api.contract.MessageContract;

/**
 * Description:我的消息
 */
public class MyMessageActivity extends BaseMvpJCActivity<ActMyNewsPresenter> implements MessageContract.View2 {
    public static final String KEY_News_Bean = "My_News_Bean";//传递对象

    private MyNewsAdapter newsAdapter;
    private RecyclerView rvMyNewsList;
    private SwipeRefreshLayout swipeLayoutMyNews;
    private List<MyMessageBean> newsListBeans = new ArrayList<>();
    /**
     * Number of matched server entries with non-null content in the last answer; the mark-all-read
     * button does nothing while it is 0.
     */
    private int messageCount = 0;
    private LinearLayout llyMySystemPush;
    private TextView tv_goto_notification;


    @Override
    public int attachLayoutRes() {
        return R.layout.activity_my_news;
    }

    @Override
    public ActMyNewsPresenter createPresenter() {
        return new ActMyNewsPresenter();
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        mBarBuilder.setTitle("我的消息").setRightText("一键已读").setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
            @Override
            public void onRightTitleClick(View view) {
                // Sends nothing for a logged-out user or when the last list held no matched
                // content, so a failed or empty load disables the button.
                if(isLogin() && messageCount > 0){
                    LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                    map.put("uid", getUid());
                    map.put("func", "all");
                    mPresenter.submitAllReadMessage(map);
                }
            }
        }).build();
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        swipeLayoutMyNews = (SwipeRefreshLayout) findViewById(R.id.swipeLayout_my_news);
        swipeLayoutMyNews.setColorSchemeColors(getResources().getColor(R.color.color_blue_1));
        rvMyNewsList = (RecyclerView) findViewById(R.id.rv_my_news_list);
        rvMyNewsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        llyMySystemPush = (LinearLayout) findViewById(R.id.lly_my_system_push);//是否开启了系统推送
        tv_goto_notification = (TextView) findViewById(R.id.tv_goto_notification);//前往设置开启推送
    }

    @Override
    public void initData() {
        // Four fixed rows with ids 1, 0, 3 and 4, shown in this order; server entries are matched
        // to them by type, and "暂无消息~" stays until content arrives.
        newsListBeans.add(new MyMessageBean(1, "活动公告", "暂无消息~", "", false, R.drawable.ic_my_news1, 0));
        newsListBeans.add(new MyMessageBean(0, "系统通知", "暂无消息~", "", false, R.drawable.ic_my_news2, 0));
        newsListBeans.add(new MyMessageBean(3, "课程提醒", "暂无消息~", "", false, R.drawable.ic_my_news3, 0));
        newsListBeans.add(new MyMessageBean(4, "学习助手", "暂无消息~", "", false, R.drawable.ic_my_news4, 0));

        newsAdapter = new MyNewsAdapter();
        rvMyNewsList.setAdapter(newsAdapter);
        newsAdapter.setNewData(newsListBeans);
        newsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyMessageBean newsBean = (MyMessageBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, newsBean.getNewsTitle());
                // The row's idType goes into the s query parameter, and LoginManager.buildH5Url
                // builds the final URL from it.
                intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training-host.example/message/messagecenter_list.aspx?s=" + newsBean.getIdType()));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListener() {
        tv_goto_notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only opens the settings screen; the banner is rechecked in onStart when the user
                // comes back.
                NotificationHelper.openNotificationSettings(getActivity());
            }
        });

        swipeLayoutMyNews.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestMyNews();
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        //获取通知栏是否开启状态。
        boolean noifications = NotificationManagerCompat.from(MyMessageActivity.this).areNotificationsEnabled();
        if (!noifications) {
            llyMySystemPush.setVisibility(View.VISIBLE);
        } else {
            llyMySystemPush.setVisibility(View.GONE);
        }
        requestMyNews();
    }

    public void requestMyNews() {
        swipeLayoutMyNews.setRefreshing(true);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("uid", getUid());
        // Each request sends the uid with read set to 1.
        map.put("read", 1);
        mPresenter.getMessageList(map);
    }

    @Override
    public void returnMessageList(MyMessageListBean messageListBeanList) {
        // The spinner stops whatever errcode comes back.
        swipeLayoutMyNews.setRefreshing(false);
        // Reset before parsing, so a failed answer leaves 0 and the mark-all-read button stays
        // inactive.
        messageCount = 0;
        if (messageListBeanList.getErrcode() == 0) {
            for (int i = 0; i < messageListBeanList.getData().size(); i++) {
                for (int j = 0; j < newsListBeans.size(); j++) {
                    // Each server entry is compared with all four rows; entries whose type matches
                    // no row are skipped, and a second entry of the same type overwrites the first
                    // and is counted again.
                    if (messageListBeanList.getData().get(i).getType() == newsListBeans.get(j).getIdType()) {
                        // Content is replaced only when non-null, so the placeholder or earlier
                        // text remains otherwise; e.g. three matched entries with content give
                        // messageCount 3.
                        if (messageListBeanList.getData().get(i).getMsgContent() != null){
                            messageCount++;
                            newsListBeans.get(j).setNewsContent(messageListBeanList.getData().get(i).getMsgContent());
                        }
                        if (messageListBeanList.getData().get(i).getMsgCreateTime() != null){
                            newsListBeans.get(j).setNewsTime(messageListBeanList.getData().get(i).getMsgCreateTime());
                        }
                        // The count is always overwritten, even when content and time were null.
                        newsListBeans.get(j).setNewsCount(messageListBeanList.getData().get(i).getCount());
                    }
                }
            }
            // The row objects were changed in place above, so a full notify is used to redraw
            // them.
            if (newsAdapter != null) newsAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void returnAllReadMessage(DoSuccessBean returnBean) {
        // A successful mark reloads the list, which recounts messageCount and the per-row counts.
        if (returnBean.getErrcode() == 0){
            requestMyNews();
        }
    }
}
