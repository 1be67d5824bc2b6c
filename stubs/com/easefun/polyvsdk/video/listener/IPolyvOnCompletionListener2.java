// Stand-in for the Polyv VOD SDK's player listener IPolyvOnCompletionListener2, called by the stand-in PolyvVideoView.
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnCompletionListener2 {
    void onCompletion();
}
