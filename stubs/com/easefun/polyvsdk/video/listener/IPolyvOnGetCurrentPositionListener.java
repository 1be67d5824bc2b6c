// Stand-in for the Polyv VOD SDK's player listener IPolyvOnGetCurrentPositionListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGetCurrentPositionListener {
    void onGet(String vid, int time);
}
