// Part of the Polyv VOD SDK stand-in (no SDK counterpart): a FrameLayout showing one line of hint text over the
// player; the stand-in's brightness, volume, progress, speed and error views build on it.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PolyvHintLayout extends FrameLayout {

    protected final TextView hintView;
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public PolyvHintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hintView = new TextView(context);
        hintView.setTextColor(Color.WHITE);
        hintView.setBackgroundColor(0x99000000);
        hintView.setPadding(24, 12, 24, 12);
        hintView.setGravity(Gravity.CENTER);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Shows the text; when done it hides again after a moment.
     */
    protected void showHint(CharSequence text, boolean done) {
        removeCallbacks(hideTask);
        hintView.setText(text);
        setVisibility(VISIBLE);
        if (done) {
            postDelayed(hideTask, 800);
        }
    }

    protected static String time(long ms) {
        long s = Math.max(0, ms) / 1000;
        return String.format(java.util.Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
