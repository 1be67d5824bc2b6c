// Stand-in for the Polyv VOD SDK's screencast device search panel: it shows that no device was found, and reports
// its visibility changes to the listener the app sets.
package com.easefun.polyvsdk.cast.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.easefun.polyvsdk.cast.PolyvScreencastManager;
import com.easefun.polyvsdk.player.PolyvHintLayout;

public class PolyvScreencastSearchLayout extends PolyvHintLayout {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(@NonNull View changedView, int visibility);
    }

    private OnVisibilityChangedListener visibilityChangedListener;
    private PolyvScreencastStatusLayout statusLayout;
    private PolyvScreencastManager manager;

    public PolyvScreencastSearchLayout(Context context) {
        this(context, null);
    }

    public PolyvScreencastSearchLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvScreencastSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView == this && visibilityChangedListener != null) {
            visibilityChangedListener.onVisibilityChanged(changedView, visibility);
        }
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityChangedListener = listener;
    }

    public void setScreencastStatusLayout(PolyvScreencastStatusLayout layout) {
        statusLayout = layout;
    }

    public void setScreencastManager(PolyvScreencastManager manager) {
        this.manager = manager;
    }

    public void show() {
        showHint("未发现可投屏的设备", false);
    }

    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    public void destroy() {
        setVisibility(GONE);
        manager = null;
    }
}
