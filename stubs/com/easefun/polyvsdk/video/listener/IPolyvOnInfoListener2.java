// Stand-in for the Polyv VOD SDK's player listener IPolyvOnInfoListener2, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnInfoListener2 {
    boolean onInfo(int what, int extra);
}
