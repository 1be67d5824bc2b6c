package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.libs_download.bean.DownState;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import course.download.manager.DownloadCourseManager;
import app.download.core.StorageUtils;

/**
 * Receives the download record from LessonInfoLoader on the main thread and picks local or online
 * playback for a lesson that has passed the play check.
 */
public class LessonInfoObserver implements Observer<LessonInfoBean> {
    public final LessonPlayRequest callback;
    public final int lessonId;
    public final int mLessonNetAuth;

    public LessonInfoObserver(LessonPlayRequest callback, int lessonId, int mLessonNetAuth) {
        this.callback = callback;
        this.lessonId = lessonId;
        this.mLessonNetAuth = mLessonNetAuth;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(LessonInfoBean dbLessonInfo) {
        // State 5 with the file really on disk: the course page asks the user, the local player
        // plays the file at once.
        if (dbLessonInfo != null && dbLessonInfo.getDownloadState() == DownState.FINISH && StorageUtils.filePathExists(dbLessonInfo.getFileSavePath())) { //已下载且缓存文件存在
            if (callback.askBeforeLocal()) { //弹框提示用户选择播放方式
                callback.host().showErrorMsg("", callback.host().getResources().getString(R.string.download_content_18), callback.host().getResources().getString(R.string.download_content_19), callback.host().getResources().getString(R.string.download_content_20), new LocalPlayChoiceListener(this, dbLessonInfo));
            } else { //本地播放
                callback.playLocal(dbLessonInfo, true, mLessonNetAuth);
            }
        } else if (dbLessonInfo != null && dbLessonInfo.getDownloadState() == DownState.FINISH && !StorageUtils.filePathExists(dbLessonInfo.getFileSavePath())) { //课件已下载但本地文件不存在，转为在线播放方式
            callback.host().showDefaultMsg(callback.host().getResources().getString(R.string.download_content_16));
            // Drop the stale record so this lesson is no longer treated as downloaded.
            DownloadCourseManager.getInstance().deleteFromDb(dbLessonInfo.getCourse_id() + "", dbLessonInfo.getLesson_id() + ""); //删除数据库记录
            callback.playOnline(lessonId, mLessonNetAuth); //播放在线，消耗流量
        } else { //课件未下载或下载未完成，播放在线视频
            callback.playOnline(lessonId, mLessonNetAuth); //播放在线，消耗流量
        }
    }

    @Override
    public void onError(Throwable e) {
        // The exception message is appended to the fixed error text.
        callback.host().showDefaultMsg(callback.host().getResources().getString(R.string.download_content_17) + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
