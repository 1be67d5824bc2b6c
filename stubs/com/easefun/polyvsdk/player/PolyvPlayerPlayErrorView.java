// Stand-in for the Polyv VOD SDK's play-error view: names the error code and offers retry and a route change,
// which it reports through the listeners the app sets.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPlayerPlayErrorView extends FrameLayout {

    public interface IRetryPlayListener {
        void onRetry();
    }

    public interface IShowRouteViewListener {
        void onShow();
    }

    private final TextView messageView;
    private IRetryPlayListener retryPlayListener;
    private IShowRouteViewListener showRouteViewListener;

    public PolyvPlayerPlayErrorView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(0xCC000000);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        column.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        buttons.addView(button(context, "重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                if (retryPlayListener != null) retryPlayListener.onRetry();
            }
        }));
        buttons.addView(button(context, "切换线路", new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showRouteViewListener != null) showRouteViewListener.onShow();
            }
        }));
        column.addView(buttons);
        addView(column, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    static TextView button(Context context, String text, OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0xFF2D7BE5);
        button.setPadding(28, 12, 28, 12);
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(12, 16, 12, 0);
        button.setLayoutParams(lp);
        return button;
    }

    public void setRetryPlayListener(IRetryPlayListener listener) {
        retryPlayListener = listener;
    }

    public void setShowRouteViewListener(IShowRouteViewListener listener) {
        showRouteViewListener = listener;
    }

    public void show(int errorReason, PolyvVideoView videoView) {
        messageView.setText("视频播放失败（" + errorReason + "）");
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
