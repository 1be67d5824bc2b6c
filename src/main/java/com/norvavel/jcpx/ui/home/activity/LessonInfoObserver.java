package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import course.download.manager.DownloadCourseManager;
import app.download.core.StorageUtils;

/**
 * Receives the download record from LessonInfoLoader on the main thread and decides between local
 * and online playback.
 */
public class LessonInfoObserver implements Observer<LessonInfoBean> {
    public final PlayVideoCallback callback;
    public final int lessonId;
    public final int mLessonNetAuth;

    public LessonInfoObserver(PlayVideoCallback callback, int lessonId, int mLessonNetAuth) {
        this.callback = callback;
        this.lessonId = lessonId;
        this.mLessonNetAuth = mLessonNetAuth;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(LessonInfoBean dbLessonInfoBean) {
        // The user is only asked when the record says downloaded and the file is really on disk.
        if (dbLessonInfoBean != null && dbLessonInfoBean.getDownloadState() == 5 && StorageUtils.filePathExists(dbLessonInfoBean.getFileSavePath())) {//课件已下载并且本地文件存在，弹框提示用户选择播放方式
            callback.activity.showErrorMsg("", callback.activity.getResources().getString(R.string.download_content_18), callback.activity.getResources().getString(R.string.download_content_19), callback.activity.getResources().getString(R.string.download_content_20), new LocalPlayChoiceListener(this, dbLessonInfoBean));
        } else if (dbLessonInfoBean != null && dbLessonInfoBean.getDownloadState() == 5 && !StorageUtils.filePathExists(dbLessonInfoBean.getFileSavePath())) {//课件已下载但本地文件不存在，转为在线播放方式
            callback.activity.showDefaultMsg(callback.activity.getResources().getString(R.string.download_content_16));
            callback.activity.isMustFromLocal = false;
            // Drop the stale record so this lesson is no longer treated as downloaded. The ids are
            // turned into strings by prefixing "".
            DownloadCourseManager.getInstance().deleteFromDb("" + dbLessonInfoBean.getCourse_id(), "" + dbLessonInfoBean.getLesson_id());
            callback.activity.playOnlineVideo(callback.videoPlayerType, callback.finalPolvyVID, lessonId, callback.trytime, callback.lessonName, mLessonNetAuth, callback.lesson_md5);
        } else {//课件未下载或下载未完成，播放在线视频
            callback.activity.isMustFromLocal = false;
            callback.activity.playOnlineVideo(callback.videoPlayerType, callback.finalPolvyVID, lessonId, callback.trytime, callback.lessonName, mLessonNetAuth, callback.lesson_md5);
        }
    }

    @Override
    public void onError(Throwable e) {
        // The exception message is appended to the fixed error text.
        callback.activity.showDefaultMsg(callback.activity.getResources().getString(R.string.download_content_17) + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
