// Stand-in for the Polyv VOD SDK's player listener IPolyvOnChangeModeListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnChangeModeListener {
    void onChangeMode(String changedMode);
}
