// Stand-in for the Polyv VOD SDK's seek hint view: shows the swipe's target time against the duration.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

public class PolyvPlayerProgressView extends PolyvHintLayout {

    private int maxValue;

    public PolyvPlayerProgressView(Context context) {
        this(context, null);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setViewMaxValue(int max) {
        maxValue = max;
    }

    public void resetMaxValue() {
        maxValue = 0;
    }

    public void setViewProgressValue(int position, int total, boolean done, boolean forward) {
        showHint((forward ? ">> " : "<< ") + time(position) + " / " + time(total > 0 ? total : maxValue), done);
    }
}
