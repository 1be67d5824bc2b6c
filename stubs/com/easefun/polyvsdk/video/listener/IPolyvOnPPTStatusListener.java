// Stand-in for the Polyv VOD SDK's player listener IPolyvOnPPTStatusListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

import com.easefun.polyvsdk.po.ppt.PolyvPptInfo;

public interface IPolyvOnPPTStatusListener {
    void onPPTCallback(String vid, boolean hasPPT, PolyvPptInfo pptInfo);
}
