// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureDoubleClickListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureDoubleClickListener {
    void callback();
}
