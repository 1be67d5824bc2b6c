// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureLeftUpListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftUpListener {
    void callback(boolean start, boolean end);
}
