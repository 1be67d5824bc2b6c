// Stand-in for the Polyv VOD SDK's player listener IPolyvOnVideoTimeoutListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoTimeoutListener {
    void onBufferTimeout(int timeoutSecond, int times);
}
