// Stand-in for the Polyv VOD SDK's player listener IPolyvOnTeaserOutListener, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnTeaserOutListener {
    void onOut(String url);
}
