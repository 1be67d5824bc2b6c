// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureLeftDownListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean start, boolean end);
}
