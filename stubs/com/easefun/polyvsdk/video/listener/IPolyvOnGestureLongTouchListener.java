// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGestureLongTouchListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLongTouchListener {
    void callback(boolean isLeft, boolean start, boolean end);
}
