/*
 * A WebView that draws a 3-pixel-high horizontal progress bar across its top and keeps the latest
 * page title. The constructor adds the bar as a child and installs ProgressChromeClient, which
 * drives the bar from load progress and stores each received title. onScrollChanged keeps the bar
 * at the visible top while the content scrolls.
 */
package com.norvavel.course_xiti.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import app.manager.log.LogUtils;

public class ProgressWebView extends WebView {
    private ProgressBar progressBar;
    public String title;
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 3, 0, 0));
        addView(progressBar);

        setWebChromeClient(new ProgressChromeClient());
    }

    /**
     * Returns "" rather than null when no title has been received yet.
     */
    public String getTitles() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        } else {
            return "";
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Children of a WebView scroll with its content, so the bar is moved to the new scroll
        // offsets to stay at the visible top. The cast relies on the AbsoluteLayout params set in
        // the constructor.
        LayoutParams lp = (LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtils.debug("EEE", "newProgress=" + newProgress);
            // At 100 the bar is hidden. Any lower value shows it again, so the next page load
            // brings it back.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            ProgressWebView.this.title = title;
            LogUtils.debug("", "titletitletitle=" + ProgressWebView.this.title);
        }
    }
}
