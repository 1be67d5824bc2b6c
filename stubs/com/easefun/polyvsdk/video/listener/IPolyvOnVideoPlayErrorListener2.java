// Stand-in for the Polyv VOD SDK's player listener IPolyvOnVideoPlayErrorListener2, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnVideoPlayErrorListener2 {
    boolean onVideoPlayError(int playErrorReason);
}
