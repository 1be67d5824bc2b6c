/*
 * Receives LocalVideoPlayerHelper's events for the local decrypt started by PolyvPlayTask and
 * drives the activity's loading indicator and messages. Once decryption completes, it starts
 * playback in the activity's Polyv layout, using the decrypted lesson's id, name, vid, auth,
 * checksum and saved file path.
 */
package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import app.course.play.LocalVideoPlayerHelper;

public class PolyvPlayCallback implements LocalVideoPlayerHelper.VideoAuthListener {
    public final PolyvPlayTask task;

    public PolyvPlayCallback(PolyvPlayTask task) {
        this.task = task;
    }

    @Override
    public void onPrepare() {
        task.activity.getActivity().showLoading();
    }

    @Override
    public void onDone() {
        task.activity.getActivity().hideLoading();
    }

    @Override
    public void onAuthDenied(String errorMsg, int code) {
        // Denial and errors only show a message; nothing is retried and the page stays open.
        task.activity.getActivity().showDefaultMsg(errorMsg);
    }

    @Override
    public void onError2(String errorMsg, int code) {
        task.activity.getActivity().showDefaultMsg(errorMsg);
    }

    @Override
    public void onPlayReady(int courseId, int lessonId, String vid, int tryWatchTime) {
        task.activity.getActivity().hideLoading();
    }

    @Override
    public void onDecryptComplete(LessonInfoBean lessonInfoBean) {
        task.activity.getActivity().hideLoading();
        // If the player type is no longer Polyv, the Polyv layout is paused instead, when it
        // exists.
        if (task.activity.isPolyvPlayerType()) {
            // mStartNow and screeWH were set by PolyvPlayTask before decrypting; the vid and the
            // path are trimmed of surrounding spaces.
            task.activity.playPolyvLayoutManager.startLivePlayback(task.activity.isHaveAuthState, task.activity.mStartNow, task.screeWH, task.activity.mCourseId, task.activity.mTvCourseName.getText().toString(), (int) lessonInfoBean.getLesson_id(), lessonInfoBean.getName(), lessonInfoBean.getPolvyVID().trim(), -1, lessonInfoBean.getAuth(), lessonInfoBean.getM3u8MD5(), lessonInfoBean.getFileSavePath().trim());
        } else {
            if (null != task.activity.playPolyvLayoutManager) task.activity.playPolyvLayoutManager.pausePlayback();
        }
    }
}
