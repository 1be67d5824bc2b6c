/*
 * Answers the play-mode dialog that LessonInfoObserver shows when a lesson's download is finished
 * and its file exists. Cancel plays the local file; confirm plays online if the network is up.
 */
package com.norvavel.jcpx.ui.home.activity;

import android.support.v4.app.DialogFragment;

import com.easefun.polyvsdk.util.PolyvScreenUtils;
import com.norvavel.downloadCourse.bean.LessonInfoBean;

import ui.dialog.DialogFragmentCallback;
import app.download.core.NetworkUtils;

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
        // Orientation comes from the current screen, while the observer's path without the dialog
        // always passes landscape true.
        observer.callback.playLocal(lessonInfoBean, PolyvScreenUtils.isLandscape(observer.callback.host().getActivity()), observer.mLessonNetAuth);
    }

    @Override
    public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
        dialogFragment.dismiss();
        // When offline, nothing plays: only a message is shown, and the dialog is already closed.
        if (NetworkUtils.isConnected(observer.callback.host().getActivity())) {
            observer.callback.playOnline(observer.lessonId, observer.mLessonNetAuth);
        } else {
            observer.callback.host().showDefaultMsg("网络连接异常，请检查网络连接后再重试");
        }
    }
}
