// Stand-in for the Polyv VOD SDK's player listener IPolyvOnPreloadPlayListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreloadPlayListener {
    void onPlay();
}
