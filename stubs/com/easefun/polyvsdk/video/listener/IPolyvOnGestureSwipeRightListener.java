// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureSwipeRightListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureSwipeRightListener {
    void callback(boolean start, int times, boolean end);
}
