package com.norvavel.jcpx.ui.home.activity;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.download.core.StorageUtils;
import course.download.manager.DownloadCourseManager;

/**
 * Picks local or online playback for a lesson that has passed the play check, from its download
 * row.
 */
public class LessonInfoObserver implements Observer<LessonInfoBean> {
    private final PlayPrepareCallback playPrepareCallback;
    private final int lessonNetAuth;
    private final int lessonId;

    public LessonInfoObserver(PlayPrepareCallback playPrepareCallback, int lessonNetAuth, int lessonId) {
        this.playPrepareCallback = playPrepareCallback;
        this.lessonNetAuth = lessonNetAuth;
        this.lessonId = lessonId;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(LessonInfoBean dbLessonInfo) {
        // State 5 with the file present plays locally. isMustFromLocal is set first because
        // playback and history read it.
        if (dbLessonInfo != null && dbLessonInfo.getDownloadState() == 5 && StorageUtils.filePathExists(dbLessonInfo.getFileSavePath())) { //已下载且缓存文件存在，本地播放

            playPrepareCallback.activity.isMustFromLocal = true;
            playPrepareCallback.activity.startPlayLocalVideo(playPrepareCallback.videoPlayerType, playPrepareCallback.activity.mAllCourseLessonListBean, dbLessonInfo, true, lessonNetAuth);
        } else if (dbLessonInfo != null && dbLessonInfo.getDownloadState() == 5 && !StorageUtils.filePathExists(dbLessonInfo.getFileSavePath())) {
            playPrepareCallback.activity.showDefaultMsg(playPrepareCallback.activity.getResources().getString(R.string.download_content_16));
            playPrepareCallback.activity.isMustFromLocal = false;
            DownloadCourseManager.getInstance().deleteFromDb(dbLessonInfo.getCourse_id() + "", dbLessonInfo.getLesson_id() + ""); //删除数据库记录
            playPrepareCallback.activity.playOnlineVideo(playPrepareCallback.videoPlayerType, playPrepareCallback.polvyVID, lessonId, //播放在线，消耗流量
                    playPrepareCallback.trytime, playPrepareCallback.lessonName, lessonNetAuth, playPrepareCallback.lessonMd5);
        } else {
            playPrepareCallback.activity.isMustFromLocal = false;
            playPrepareCallback.activity.playOnlineVideo(playPrepareCallback.videoPlayerType, playPrepareCallback.polvyVID, lessonId, //播放在线，消耗流量
                    playPrepareCallback.trytime, playPrepareCallback.lessonName, lessonNetAuth, playPrepareCallback.lessonMd5);
        }

    }

    @Override
    public void onError(Throwable e) {
        playPrepareCallback.activity.showDefaultMsg(playPrepareCallback.activity.getResources().getString(R.string.download_content_17) + e.getMessage());
    }

    @Override
    public void onComplete() {

    }
}
