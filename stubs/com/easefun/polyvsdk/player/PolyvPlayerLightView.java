// Stand-in for the Polyv VOD SDK's 亮度 hint view: shows the value (0..100) while the gesture lasts.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

public class PolyvPlayerLightView extends PolyvHintLayout {

    public PolyvPlayerLightView(Context context) {
        this(context, null);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setViewLightValue(int value, boolean done) {
        showHint("亮度 " + value + "%", done);
    }
}
