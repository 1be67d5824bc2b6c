// Stand-in for the Polyv VOD SDK's player listener IPolyvOnTeaserCountDownListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnTeaserCountDownListener {
    void onEnd();
}
