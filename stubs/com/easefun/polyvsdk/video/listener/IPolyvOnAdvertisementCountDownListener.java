// Stand-in for the Polyv VOD SDK's player listener IPolyvOnAdvertisementCountDownListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnAdvertisementCountDownListener {
    void onCountDown(int num);

    void onEnd();
}
