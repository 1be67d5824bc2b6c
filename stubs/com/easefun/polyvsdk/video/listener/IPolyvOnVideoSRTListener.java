// Stand-in for the Polyv VOD SDK's player listener IPolyvOnVideoSRTListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.srt.PolyvSRTItemVO;

import java.util.List;

public interface IPolyvOnVideoSRTListener {
    void onVideoSRT(List<PolyvSRTItemVO> subTitleItems);
}
