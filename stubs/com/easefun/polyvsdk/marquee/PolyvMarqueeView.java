// Stand-in for the Polyv VOD SDK's marquee view: shows the item's text, at its size, colour and opacity, sliding
// across the view once per item duration while the player plays.
package com.easefun.polyvsdk.marquee;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PolyvMarqueeView extends FrameLayout {

    private final TextView textView;
    private PolyvMarqueeItem item;
    private boolean running;

    public PolyvMarqueeView(Context context) {
        this(context, null);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvMarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textView = new TextView(context);
        textView.setSingleLine(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        textView.setVisibility(GONE);
    }

    /**
     * Called by the stand-in PolyvVideoView.setMarqueeView.
     */
    public void setMarqueeItem(PolyvMarqueeItem item) {
        this.item = item;
        if (item == null) {
            return;
        }
        textView.setText(item.getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getSize());
        int alpha = Math.max(0, Math.min(100, item.getTextAlpha())) * 255 / 100;
        textView.setTextColor(Color.argb(alpha, Color.red(item.getColor()), Color.green(item.getColor()), Color.blue(item.getColor())));
    }

    /**
     * Called by the stand-in PolyvVideoView: the text slides while it plays.
     */
    public void setRunning(boolean run) {
        if (run == running) {
            return;
        }
        running = run;
        if (!run || item == null) {
            textView.clearAnimation();
            textView.setVisibility(GONE);
            return;
        }
        textView.setVisibility(VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, -0.5f,
                Animation.RELATIVE_TO_PARENT, 0.1f, Animation.RELATIVE_TO_PARENT, 0.1f);
        slide.setDuration(Math.max(1000, item.getDuration()));
        slide.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(slide);
    }
}
