// Stand-in for the Polyv VOD SDK's casting status panel; with no device ever connected it stays hidden.
package com.easefun.polyvsdk.cast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.player.PolyvPlayerMediaController;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvScreencastStatusLayout extends FrameLayout {

    private PolyvScreencastSearchLayout searchLayout;
    private PolyvScreencastSearchLayout landSearchLayout;
    private PolyvVideoView videoView;
    private PolyvPlayerMediaController mediaController;

    public PolyvScreencastStatusLayout(Context context) {
        this(context, null);
    }

    public PolyvScreencastStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvScreencastStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setScreencastSearchLayout(PolyvScreencastSearchLayout layout) {
        searchLayout = layout;
    }

    public void setLandScreencastSearchLayout(PolyvScreencastSearchLayout layout) {
        landSearchLayout = layout;
    }

    public void setVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void setMediaController(PolyvPlayerMediaController controller) {
        mediaController = controller;
    }

    public void hide(boolean stopCasting) {
        setVisibility(GONE);
    }
}
