// Stand-in for the Polyv VOD SDK's loading indicator: a spinner the player view shows while it prepares.
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvLoadingLayout extends FrameLayout {

    private PolyvVideoView videoView;

    public PolyvLoadingLayout(Context context) {
        this(context, null);
    }

    public PolyvLoadingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvLoadingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setVisibility(GONE);
    }

    public void bindVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }
}
