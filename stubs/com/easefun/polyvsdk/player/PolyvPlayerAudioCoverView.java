// Stand-in for the Polyv VOD SDK's audio cover view: shown while an audio source plays, with a slow pulse while
// playing.
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPlayerAudioCoverView extends FrameLayout {

    public PolyvPlayerAudioCoverView(Context context) {
        this(context, null);
    }

    public PolyvPlayerAudioCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerAudioCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onlyShowCover(PolyvVideoView videoView) {
        setVisibility(VISIBLE);
    }

    public void hide() {
        stopAnimation();
        setVisibility(GONE);
    }

    /**
     * Shows the cover in audio mode and hides it otherwise.
     */
    public void changeModeFitCover(PolyvVideoView videoView, String mode) {
        if ("audio".equals(mode)) {
            setVisibility(VISIBLE);
            if (videoView != null && videoView.isPlaying()) startAnimation();
        } else {
            hide();
        }
    }

    public void startAnimation() {
        if (getVisibility() != VISIBLE) {
            return;
        }
        AlphaAnimation pulse = new AlphaAnimation(1f, 0.6f);
        pulse.setDuration(1200);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(Animation.INFINITE);
        startAnimation(pulse);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
