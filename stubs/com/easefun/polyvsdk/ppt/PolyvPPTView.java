// Stand-in for the Polyv VOD SDK's PPT (slides) view: the stand-in player has no slides; the view shows the PPT
// state it is told about.
package com.easefun.polyvsdk.ppt;

import android.content.Context;

import com.easefun.polyvsdk.player.PolyvHintLayout;
import com.easefun.polyvsdk.po.ppt.PolyvPptInfo;
import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPPTView extends PolyvHintLayout {

    public PolyvPPTView(Context context) {
        super(context, null, 0);
    }

    public void acceptPPTCallback(PolyvVideoView videoView, String vid, boolean isPPTVideo, PolyvPptInfo pptInfo) {
        if (isPPTVideo && pptInfo == null) {
            showHint("课件加载失败", false);
        } else {
            setVisibility(isPPTVideo ? VISIBLE : GONE);
        }
    }

    public void acceptProgress(int progress) {
        showHint("课件加载中 " + progress + "%", false);
    }
}
