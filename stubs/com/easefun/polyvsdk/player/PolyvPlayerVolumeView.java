// Stand-in for the Polyv VOD SDK's 音量 hint view: shows the value (0..100) while the gesture lasts.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

public class PolyvPlayerVolumeView extends PolyvHintLayout {

    public PolyvPlayerVolumeView(Context context) {
        this(context, null);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setViewVolumeValue(int value, boolean done) {
        showHint("音量 " + value + "%", done);
    }
}
