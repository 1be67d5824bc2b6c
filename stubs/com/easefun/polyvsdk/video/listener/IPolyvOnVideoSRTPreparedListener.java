// Stand-in for the Polyv VOD SDK's player listener IPolyvOnVideoSRTPreparedListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoSRTPreparedListener {
    void onVideoSRTPrepared();
}
