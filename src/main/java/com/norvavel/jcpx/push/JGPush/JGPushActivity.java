/*
 * Shows one pushed message. The private initView is reached through the base class's
 * initView(Bundle) hook; it reads a title and a content string from the launching intent's extras
 * under KEY_push_title and KEY_push_content, puts them into two text views, then shows the bar
 * title. The layout comes from attachLayoutRes, and the data, listener and default-data hooks do
 * nothing.
 */
package com.norvavel.jcpx.push.JGPush;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.libs.base_mvp.base.BaseActivity;

public class JGPushActivity extends BaseActivity {
    /**
     * Extra keys a sender must use when putting the message into the launching intent.
     */
    public static String KEY_push_title = "push_title";
    public static String KEY_push_content = "push_content";

    public String title;

    private TextView mTvPushTitle;
    private TextView mTvPushContent;
    public String content;

    @Override
    public void initView(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mTvPushTitle = findViewById(R.id.tv_push_title);
        mTvPushContent = findViewById(R.id.tv_push_content);
        TextView barTitle = findViewById(R.id.bar_tv_title);

        title = getIntent().getStringExtra(KEY_push_title);
        content = getIntent().getStringExtra(KEY_push_content);

        // A missing or empty extra is shown as an empty string.
        mTvPushTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        mTvPushContent.setText(TextUtils.isEmpty(content) ? "" : content);

        barTitle.setVisibility(View.VISIBLE);
        barTitle.setText("消息");
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_news_push;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDefultData() {

    }
}
