/*
 * Carries one lesson switch from LocalPlayerPolyvActivity.lessonItemClickPlayer through
 * LocalVideoPlayerHelper's play check. Loading callbacks go straight to the activity. onError2
 * gives codes 404, 405, 406 and 1 an error dialog handled by AuthDialogCallback, and any other
 * code a plain message. onPlayReady hands the lesson id to LessonInfoLoader and LessonInfoObserver
 * along with this object. Its LessonPlayRequest methods expose the activity, its course id and
 * extra map, and start playback through playLocal or playOnline with the values captured at
 * construction.
 */
package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import app.course.play.LocalVideoPlayerHelper;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class PlayPrepareCallback implements LocalVideoPlayerHelper.VideoAuthListener, LessonPlayRequest {
    /**
     * Values of the clicked lesson: playOnline uses the vid, try time, name and md5, while
     * playLocal uses only the player type.
     */
    final LocalPlayerPolyvActivity activity;
    /**
     * Null from selectVideo and the auto-play paths; playerNextVideo fills FileKey.
     */
    final HashMap otherParamsMap;
    final int videoPlayerType;
    final String polvyVID;
    final int trytime;
    final String lessonName;
    final String lessonMd5;

    public PlayPrepareCallback(LocalPlayerPolyvActivity activity, HashMap otherParamsMap, int videoPlayerType, String polvyVID, int trytime, String lessonName, String lessonMd5) {
        this.activity = activity;
        this.otherParamsMap = otherParamsMap;
        this.videoPlayerType = videoPlayerType;
        this.polvyVID = polvyVID;
        this.trytime = trytime;
        this.lessonName = lessonName;
        this.lessonMd5 = lessonMd5;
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
    public void onAuthDenied(String errorMessage, int errorCode) {
        activity.showErrorMsg(errorMessage);
    }

    @Override
    public void onError2(final String errorMessage, int errorCode) {
        switch (errorCode) {
            case 404:
            case 405:
            case 406:
                activity.showErrorMsg(errorMessage, new AuthDialogCallback(this, errorCode));
                break;
            case 1:
                activity.showErrorMsg(errorMessage, new AuthDialogCallback(this, errorCode));
                break;
            default:
                activity.showErrorMsg(errorMessage);
                break;
        }
    }

    @Override
    public void onDecryptComplete(LessonInfoBean dbInfo) {
    }

    @Override
    public void onPlayReady(int courseId, int mLessonId, String polyvVID, int trytime) {
        // Once play is allowed, the lesson's download row is looked up on the io thread and the
        // choice is made on the main thread. Auth is passed as 1 here; both take the lesson id
        // before auth.
        Observable.create(new LessonInfoLoader(this, mLessonId, 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LessonInfoObserver(this, mLessonId, 1));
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
        return otherParamsMap;
    }

    @Override
    public boolean askBeforeLocal() {
        return false;
    }

    @Override
    public void playLocal(LessonInfoBean lesson, boolean landscape, int auth) {
        // isMustFromLocal is set first because playback and history read it.
        activity.isMustFromLocal = true;
        activity.startPlayLocalVideo(videoPlayerType, activity.mAllCourseLessonListBean, lesson, landscape, auth);
    }

    @Override
    public void playOnline(int lessonId, int auth) {
        // Set before playOnlineVideo runs, so the history record it saves for the outgoing lesson,
        // and later ones until the flag changes, are flagged as online.
        activity.isMustFromLocal = false;
        activity.playOnlineVideo(videoPlayerType, polvyVID, lessonId, trytime, lessonName, auth, lessonMd5);
    }
}
