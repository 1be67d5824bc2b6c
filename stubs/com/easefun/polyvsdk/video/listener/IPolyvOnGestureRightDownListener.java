// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureRightDownListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean start, boolean end);
}
