// Stand-in for the Polyv VOD SDK's PPT chapter list panel. The stand-in has no slide chapters; it carries the PPT
// error panel (its own, unless one is bound) and tells it the PPT state.
package com.easefun.polyvsdk.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.po.ppt.PolyvPptInfo;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPPTDirLayout extends FrameLayout {

    private PolyvPPTErrorLayout errorLayout;

    public PolyvPPTDirLayout(Context context) {
        this(context, null);
    }

    public PolyvPPTDirLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPPTDirLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindLandPptErrorLayout(PolyvPPTErrorLayout layout) {
        errorLayout = layout;
    }

    public PolyvPPTErrorLayout getPptErrorLayout() {
        if (errorLayout == null) {
            errorLayout = new PolyvPPTErrorLayout(getContext());
            addView(errorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return errorLayout;
    }

    public void acceptPPTCallback(PolyvVideoView videoView, String vid, boolean isPPTVideo, PolyvPptInfo pptInfo) {
        if (!isPPTVideo) {
            setVisibility(GONE);
        }
        if (errorLayout != null && errorLayout.getParent() == this) {
            errorLayout.acceptPPTCallback(videoView, vid, isPPTVideo, pptInfo);
        }
    }
}
