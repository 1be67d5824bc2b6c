// Stand-in for the Polyv VOD SDK's player listener IPolyvOnVideoStatusListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoStatusListener {
    void onStatus(int status);
}
