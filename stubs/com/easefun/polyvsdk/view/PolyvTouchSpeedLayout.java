// Stand-in for the Polyv VOD SDK's long-press speed hint: shows "2x" playback, or that it is loading.
package com.easefun.polyvsdk.view;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.player.PolyvHintLayout;

public class PolyvTouchSpeedLayout extends PolyvHintLayout {

    private boolean buffering;

    public PolyvTouchSpeedLayout(Context context) {
        this(context, null);
    }

    public PolyvTouchSpeedLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvTouchSpeedLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void show() {
        showHint(buffering ? "加载中..." : "2x 快进中", false);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void updateStatus(boolean isBuffering) {
        buffering = isBuffering;
        if (getVisibility() == VISIBLE) {
            show();
        }
    }
}
