/*
 * Connects LocalVideoPlayerHelper's auth events and the download-record check to
 * CourseDetailActivity for one lesson, holding the online-play values given at construction.
 * onPlayReady runs LessonInfoLoader on the IO thread and LessonInfoObserver on the main thread.
 * The observer then calls back into playLocal or playOnline here.
 */
package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import app.course.play.LocalVideoPlayerHelper;
import com.norvavel.jcpx.base.BaseMvpJCActivity;

public class PlayVideoCallback implements LocalVideoPlayerHelper.VideoAuthListener, LessonPlayRequest {
    public final String finalPolvyVID;
    public final int trytime;
    public final String lessonName;
    public final int videoPlayerType;
    public final HashMap videoPasswordParams;
    public final String lesson_md5;

    public final CourseDetailActivity activity;

    public PlayVideoCallback(CourseDetailActivity activity, HashMap videoPasswordParams, int videoPlayerType, String finalPolvyVID, int trytime, String lessonName, String lesson_md5) {
        this.activity = activity;
        this.videoPasswordParams = videoPasswordParams;
        this.videoPlayerType = videoPlayerType;
        this.finalPolvyVID = finalPolvyVID;
        this.trytime = trytime;
        this.lessonName = lessonName;
        this.lesson_md5 = lesson_md5;
    }

    @Override
    public void onPrepare() {
        activity.showLoading();
    }

    @Override
    public void onDone() {
        activity.hideLoading();
    }

    @Override
    public void onAuthDenied(String errorMsg, int code) {
        activity.showErrorMsg(errorMsg);
    }

    @Override
    public void onError2(String errorMsg, int code) {
        // Only these four codes get a dialog, whose cancel action ErrorDialogListener handles by
        // code; all other codes show the message alone.
        if (code == 404 || code == 405 || code == 406 || code == 1) {
            activity.showErrorMsg(errorMsg, new ErrorDialogListener(this, code));
        } else {
            activity.showErrorMsg(errorMsg);
        }
    }

    @Override
    public void onPlayReady(int courseId, int lessonId, String vid, int tryWatchTime) {
        // The courseId, vid and tryWatchTime arguments are not used: the course id comes from the
        // activity and the online-play values from the fields. Both stages get auth 1.
        Observable.create(new LessonInfoLoader(this, lessonId, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LessonInfoObserver(this, lessonId, 1));
    }

    @Override
    public void onDecryptComplete(LessonInfoBean lessonBean) {
    }

    @Override
    public BaseMvpJCActivity host() {
        return activity;
    }

    @Override
    public int courseId() {
        return activity.mCourseId;
    }

    @Override
    public HashMap otherParams() {
        return videoPasswordParams;
    }

    @Override
    public boolean askBeforeLocal() {
        // Always true, so a finished download whose file is on disk always prompts before local
        // play.
        return true;
    }

    @Override
    public void playLocal(LessonInfoBean lesson, boolean landscape, int auth) {
        // Both play methods set this flag before starting playback, recording which source was
        // chosen.
        activity.isMustFromLocal = true;
        activity.startPlayLocalVideo(videoPlayerType, activity.mAllCourseLessonListBean, lesson, landscape, auth);
    }

    @Override
    public void playOnline(int lessonId, int auth) {
        activity.isMustFromLocal = false;
        activity.playOnlineVideo(videoPlayerType, finalPolvyVID, lessonId, trytime, lessonName, auth, lesson_md5);
    }
}
