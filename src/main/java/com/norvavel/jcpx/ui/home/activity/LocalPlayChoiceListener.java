package com.norvavel.jcpx.ui.home.activity;

import android.support.v4.app.DialogFragment;

import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.norvavel.downloadCourse.bean.LessonInfoBean;

import ui.dialog.DialogFragmentCallback;
import app.download.core.NetworkUtils;

/**
 * Choice dialog for a lesson already downloaded to this device. Cancel plays the local file, and
 * confirm plays online.
 */
public class LocalPlayChoiceListener implements DialogFragmentCallback {
    public final LessonInfoObserver observer;
    public final LessonInfoBean lessonInfoBean;

    public LocalPlayChoiceListener(LessonInfoObserver observer, LessonInfoBean lessonInfoBean) {
        this.observer = observer;
        this.lessonInfoBean = lessonInfoBean;
    }

    @Override
    public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
        dialogFragment.dismiss();
        // Set the flag before playback starts, so the activity treats this play as local.
        observer.callback.activity.isMustFromLocal = true;
        PlayVideoCallback callback = observer.callback;
        // The current screen orientation decides whether local playback starts landscape.
        callback.activity.startPlayLocalVideo(callback.videoPlayerType, callback.activity.mAllCourseLessonListBean, lessonInfoBean, PolyvScreenUtils.isLandscape(observer.callback.activity.getActivity()), observer.mLessonNetAuth);
    }

    @Override
    public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
        dialogFragment.dismiss();
        // Online playback only starts with a network connection. Otherwise a message is shown and
        // nothing plays.
        if (NetworkUtils.isConnected(observer.callback.activity.getActivity())) {
            observer.callback.activity.isMustFromLocal = false;
            PlayVideoCallback callback = observer.callback;
            callback.activity.playOnlineVideo(callback.videoPlayerType, callback.finalPolvyVID, observer.lessonId, callback.trytime, callback.lessonName, observer.mLessonNetAuth, callback.lesson_md5);
        } else {
            observer.callback.activity.showDefaultMsg("网络连接异常，请检查网络连接后再重试");
        }
    }
}
