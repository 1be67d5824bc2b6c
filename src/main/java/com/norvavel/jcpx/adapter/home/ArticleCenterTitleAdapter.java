/*
 * Shows each article title in item_article_title and registers the title view as a child click
 * target, so taps on it reach the adapter's item child click listener.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.ArticleTitleBean;

public class ArticleCenterTitleAdapter extends BaseQuickAdapter<ArticleTitleBean, BaseViewHolder> {

    public ArticleCenterTitleAdapter() {
        super(R.layout.item_article_title, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ArticleTitleBean item) {
        helper.setText(R.id.tv_article_title, item.getTitleName());
        //点击事件
        helper.addOnClickListener(R.id.tv_article_title);
    }
}
