// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureSwipeLeftListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeLeftListener {
    void callback(boolean start, int times, boolean end);
}
