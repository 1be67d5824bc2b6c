/*
 * Declares a player that an Activity drives by forwarding to it its lifecycle calls from onStart
 * through onDestroy, configuration changes, key, touch and back events, intents and saved-state
 * bundles. The Activity starts playback through one of three start methods. The key, touch and
 * back handlers return int rather than the boolean an Activity uses, so the forwarding Activity
 * must map the result itself.
 */
package app.player.callback;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MotionEvent;

public interface VideoActivityCallback {
    boolean isPlaying();

    long getPlayStartTime();


    void initState(Bundle savedInstanceState);


    /**
     * 初始化播放器
     */
    void initPlayer();

    void setVideoMode(final int Mode);

    void onPause();

    void onConfigurationChanged(Configuration newConfig);

    void onStop();

    int onKeyDown(int keyCode,KeyEvent event);

    void onScreenChanged(boolean isLand,Configuration newConfig);

    void pausePlayback();

    void reloadVideo();

    void onDestroy();

    void onStart();

    void onResume();

    void setVideoTitle(String title);

    /**
     * saveState and restoreState take the Bundles from the Activity's own state callbacks;
     * restoreState accepts null, as on a first launch.
     */
    void saveState(Bundle outState);

    int onBackPressed();

    void restoreState(@Nullable Bundle savedInstanceState);

    String getVideoTitleName();

    //直播
    void startLivePlayback(int roomId, boolean autoLand, boolean isPlayBack,
                           int nextSpeed, String roomName, int lessonId,
                           String ts, String sessionId,
                           int volume, int tMin, String title, String lessonMd5);

    /**
     * Starts on-demand playback of the video with id vid. Unlike the other two start methods, it
     * takes lesson and course names instead of room, session and lesson ids.
     */
    void startPlayback(String vid, boolean enableDownload, boolean landlock,
                       int videoPlayerMode, int playmode, String LessonName,
                       String CourseName,String lessonMd5,boolean autoLand);

    void startPolyvPlayback(int cid, boolean autoLand, boolean isPlayBack,
                            int nextSpeed, String ts, int lid,
                            String roomName, int volume, String sessionid,
                            int roomId, String lessonMd5);

    //设置视频模式
    void setPlayerMode(int mode);

    void setCollectState(int collectState);

    void setVolume2(int mIndexBri);

    void setSelectVideoShown(int shown);

    void setLandscape(boolean landscape);

    void setScreencastShown(final int shown);

    void showLoading();

    void restartFromBeginning();

    long getDuration();

    long getCurrentPosition();

    String takeScreenshot();

    int dispatchKeyEvent(KeyEvent event);

    int dispatchTouchEvent(MotionEvent event);

    void handleIntent(Intent intent);

}
