// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureRightUpListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    void callback(boolean start, boolean end);
}
