// Stand-in for the Polyv VOD SDK's bullet-comment (danmu) fragment. The app declares it but never creates one; the
// stand-in keeps only its running state.
package com.easefun.polyvsdk.fragment;

import android.support.v4.app.Fragment;

import com.easefun.polyvsdk.video.PolyvVideoView;

public class PolyvPlayerDanmuFragment extends Fragment {

    private boolean running;
    private String vid;

    public void setVid(String vid, PolyvVideoView videoView) {
        this.vid = vid;
    }

    public void start() {
        running = true;
    }

    public void pause() {
        pause(true);
    }

    public void pause(boolean fromUser) {
        running = false;
    }

    public void resume() {
        resume(true);
    }

    public void resume(boolean fromUser) {
        running = true;
    }

    public void seekTo() {
    }
}
