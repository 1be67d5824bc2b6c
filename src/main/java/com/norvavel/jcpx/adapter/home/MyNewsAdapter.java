/*
 * Binds one message-category item to each row of item_my_news. BaseQuickAdapter calls convert for
 * every bound row, and null or empty strings are shown as blank text.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.MyMessageBean;

/**
 * 我的消息-消息分类列表Adapter：图标、分类名、最新一条内容与时间、未读数角标
 */
public class MyNewsAdapter extends BaseQuickAdapter<MyMessageBean, BaseViewHolder> {

    public MyNewsAdapter() {
        // Starts with null data; items are supplied later through the adapter's data methods.
        super(R.layout.item_my_news, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, MyMessageBean item) {
        helper.setImageResource(R.id.iv_my_news_icon, item.getNewsIcon());
        helper.setText(R.id.tv_my_news_title, TextUtils.isEmpty(item.getNewsTitle()) ? "" : item.getNewsTitle());
        helper.setText(R.id.tv_my_news_content, TextUtils.isEmpty(item.getNewsContent()) ? "" : item.getNewsContent());
        helper.setText(R.id.tv_my_news_time, TextUtils.isEmpty(item.getNewsTime()) ? "" : item.getNewsTime());
        // 未读数大于 0 才显示角标
        helper.setGone(R.id.tv_my_news_count, item.getNewsCount() > 0);
        helper.setText(R.id.tv_my_news_count, String.valueOf(item.getNewsCount()));
        // setGone's second argument means visible. The dot shows only when there is no badge:
        // showDot with count 3 shows the badge, and with count 0 shows the dot.
        helper.setGone(R.id.view_my_news_dot, item.isShowDot() && item.getNewsCount() <= 0);
    }
}
