/*
 * Abstract activity base that fetches a cache handle, styles the title and system bars, maps
 * progress calls onto the parent's loading view and runs GET requests whose results come back
 * through a Handler. On success the handler gets a message with the caller's what code and the
 * body as a String; on failure it gets an empty message with what plus ERROR_CODE.
 */
package com.norvavel.course_xiti.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Window;

import com.norvavel.course_xiti.R;
import com.libs.base_mvp.base.BaseActivity;
import com.libs.baselibs.utils.TitleBarHelper;

import app.manager.log.LogUtils;
import app.login.settings.LoginAppConfig;
import app.login.user.CacheManager;
import app.login.user.UserPrefs;
import app.util2.RequestParams;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

public abstract class BaseActivityXT extends BaseActivity {
    /**
     * Offset for failure messages: a request with what 5 reports success as 5 and failure as 1006,
     * so callers must pick codes whose failure sums don't collide with other codes.
     */
    public static final int ERROR_CODE = 1001;
    public CacheManager mACache;

    public void connectionGet_In_Base(String url, final int what, final Handler handler, final Context context) {
        // Empty URLs, or ones without http, are skipped silently and no message reaches the
        // handler.
        if (!TextUtils.isEmpty(url) && url.contains("http")) {
            // Only URLs containing ? pass through ParamEncoder, so ones without a query string go
            // out as given. An existing timestamp parameter is removed first and the rest is
            // encoded.
            if (url.contains("?")) {
                if (!url.contains("timestamp")) {
                    url = ParamEncoder.encode(url);
                } else {
                    String url1 = RequestParams.removeUrlParams(url, "timestamp");
                    url = ParamEncoder.encode(url1);
                }
            }
            LogUtils.debug("", "params=UrlXiTi="+ url);

            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            stopProgressDialog();
                            // Empty message, so obj is null and the exception is not passed on.
                            handler.sendEmptyMessage(what + ERROR_CODE);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideLoading();
                            Message message = Message.obtain();
                            message.what = what;
                            message.obj = response;
                            handler.sendMessage(message);
                        }

                    });
        }
    }

    public String getUid() {
        // The uid lives in a static field, so once it is non-empty every later call, from any
        // instance, returns it without reading UserPrefs again.
        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
            UserPrefs.getInstance(this);
            LoginAppConfig.lastPageJumpTarget = UserPrefs.getUserUid();
        }
        return LoginAppConfig.lastPageJumpTarget;
    }

    @Override
    public void initBaseBar(boolean isShowTitleBar) {
        super.initBaseBar(isShowTitleBar);
        if (mBarBuilder != null) {
            mBarBuilder.setLeftIcon(R.drawable.ic_top_left_x)
                    .setToolbarBgColor(R.color.public_color_white1)
                    .setTitleColor(R.color.public_color_black0)
                    .build();
        }
        if (isShowTitleBar) {
            if (immersionBar != null) {
                immersionBar.fitsSystemWindows(true).statusBarColor(R.color.public_color_white1)
                        .navigationBarColor(R.color.public_color_white1).statusBarDarkFont(true, 0.2f).init();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate because Android only accepts window features before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mACache = CacheManager.get(this);

        super.onCreate(savedInstanceState);
    }

    /**
     * context and tip are ignored; this only shows the parent's loading view.
     */
    public void startProgressDialog(Context context, String tip) {
        showLoading();
    }

    public void stopProgressDialog() {
        hideLoading();
    }
}
