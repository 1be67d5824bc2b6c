// Stand-in for the Polyv VOD SDK's advert / teaser view: shows the advert's address or the teaser image URL it is
// given (the stand-in player itself sends none).
package com.easefun.polyvsdk.player;

import android.content.Context;
import android.util.AttributeSet;

import com.easefun.polyvsdk.fragment.PolyvPlayerDanmuFragment;
import com.easefun.polyvsdk.video.PolyvVideoView;
import com.easefun.polyvsdk.vo.PolyvADMatterVO;

public class PolyvPlayerAuxiliaryView extends PolyvHintLayout {

    private PolyvVideoView videoView;
    private PolyvPlayerDanmuFragment danmuFragment;

    public PolyvPlayerAuxiliaryView(Context context) {
        this(context, null);
    }

    public PolyvPlayerAuxiliaryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyvPlayerAuxiliaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
    }

    public void setPolyvVideoView(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    public void setDanmakuFragment(PolyvPlayerDanmuFragment fragment) {
        danmuFragment = fragment;
    }

    public void show(PolyvADMatterVO adMatter) {
        showHint(adMatter == null || adMatter.getAddrUrl() == null ? "" : adMatter.getAddrUrl(), false);
    }

    public void show(String url) {
        showHint(url == null ? "" : url, false);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The stand-in shows no pause advert.
     */
    public boolean isPauseAdvert() {
        return false;
    }
}
