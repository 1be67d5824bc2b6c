// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureClickListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean start, boolean end);
}
