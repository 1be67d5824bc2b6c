// Stand-in for the Polyv VOD SDK's floating second-screen (PPT beside the video) layout: a frame added to the
// activity's content below the player, shown only for a PPT video with slides.
package com.easefun.polyvsdk.ppt;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.po.ppt.PolyvPptInfo;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvViceScreenLayout extends FrameLayout {

    private PolyvVideoView videoView;
    private PolyvPPTView pptView;

    public PolyvViceScreenLayout(Context context) {
        super(context);
        setVisibility(GONE);
    }

    /**
     * Adds a small frame to the activity's content, its top at the given y.
     */
    public static PolyvViceScreenLayout addViceLayoutInWindow(Activity activity, int top) {
        PolyvViceScreenLayout layout = new PolyvViceScreenLayout(activity);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        int width = activity.getResources().getDisplayMetrics().widthPixels / 3;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, width * 9 / 16);
        lp.topMargin = Math.max(0, top);
        if (content != null) {
            content.addView(layout, lp);
        }
        return layout;
    }

    public void bindView(PolyvVideoView videoView, PolyvPPTView pptView) {
        this.videoView = videoView;
        this.pptView = pptView;
    }

    public void acceptPPTCallback(String vid, boolean isPPTVideo, PolyvPptInfo pptInfo) {
        if (pptView != null) {
            pptView.acceptPPTCallback(videoView, vid, isPPTVideo, pptInfo);
        }
        setVisibility(isPPTVideo && pptInfo != null ? VISIBLE : GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
