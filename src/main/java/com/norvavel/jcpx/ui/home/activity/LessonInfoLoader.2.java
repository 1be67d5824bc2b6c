package com.norvavel.jcpx.ui.home.activity;

import android.text.TextUtils;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import course.download.manager.DownloadCourseManager;

/**
 * Loads the download row for a lesson of the activity's current course and fixes it up before the
 * play choice is made.
 */
public class LessonInfoLoader implements ObservableOnSubscribe<LessonInfoBean> {
    private final PlayPrepareCallback playPrepareCallback;
    private final int lessonId;
    private final int lessonNetAuth;

    public LessonInfoLoader(PlayPrepareCallback playPrepareCallback, int lessonId, int lessonNetAuth) {
        this.playPrepareCallback = playPrepareCallback;
        this.lessonId = lessonId;
        this.lessonNetAuth = lessonNetAuth;
    }

    @Override
    public void subscribe(ObservableEmitter<LessonInfoBean> emitter) throws Exception {
        List<LessonInfoBean> list = DownloadCourseManager.getDao().queryLessons(new
                String[]{"course_id"
                , "lesson_id"}, new String[]{playPrepareCallback.activity.mCourseId + "", lessonId + ""});

        // Only the first row is used. Its auth is overwritten with the approved value, and FileKey
        // is overwritten when one was passed, and the row is saved back before emitting.
        if (list.size() > 0) {
            list.get(0).setAuth(lessonNetAuth); //修正数据权限问题
            if (playPrepareCallback.otherParamsMap != null && !TextUtils.isEmpty((String) playPrepareCallback.otherParamsMap.get("FileKey")))
                list.get(0).setFile_key((String) playPrepareCallback.otherParamsMap.get("FileKey"));
            DownloadCourseManager.getInstance().saveLesson(list.get(0));
            emitter.onNext(list.get(0));
        } else {
            // RxJava 2 does not accept null in onNext, so an empty bean stands for no row.
            emitter.onNext(new LessonInfoBean());
        }
    }
}
