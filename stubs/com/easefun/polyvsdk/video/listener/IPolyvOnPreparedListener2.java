// Stand-in for the Polyv VOD SDK's player listener IPolyvOnPreparedListener2, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
