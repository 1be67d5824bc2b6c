/*
 * A WebView subclass that adds no behaviour; its three constructors pass straight to WebView's,
 * and the two-argument one serves inflation from XML.
 */
package com.jc.libs_login.ui.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 测试页(WebViewTestActivity)使用的WebView，在布局中声明
 */
public class AdvancedWebView extends WebView {

    public AdvancedWebView(Context context) {
        super(context);
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
