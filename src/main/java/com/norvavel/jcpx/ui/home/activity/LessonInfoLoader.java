package com.norvavel.jcpx.ui.home.activity;

import android.text.TextUtils;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import course.download.manager.DownloadCourseManager;

/**
 * Looks up the local download record for the lesson of the activity's current course on the IO
 * thread and fixes it up before the play choice is made.
 */
public class LessonInfoLoader implements ObservableOnSubscribe<LessonInfoBean> {
    public final LessonPlayRequest callback;
    public final int lessonId;
    public final int mLessonNetAuth;

    public LessonInfoLoader(LessonPlayRequest callback, int lessonId, int mLessonNetAuth) {
        this.callback = callback;
        this.lessonId = lessonId;
        this.mLessonNetAuth = mLessonNetAuth;
    }

    @Override
    public void subscribe(ObservableEmitter<LessonInfoBean> emitter) throws Exception {
        // Values pair with the column names by position: course id, then lesson id.
        List<LessonInfoBean> list = DownloadCourseManager.getDao().queryLessons(new
                String[]{"course_id"
                , "lesson_id"}, new String[]{callback.courseId() + "", lessonId + ""});

        // Only the first row is used. Its auth is overwritten with the approved value, and FileKey
        // is overwritten when one was passed, and the row is saved back before emitting.
        if (list.size() > 0) {
            list.get(0).setAuth(mLessonNetAuth); //修正数据权限问题
            if (callback.otherParams() != null && !TextUtils.isEmpty((String) callback.otherParams().get("FileKey")))
                list.get(0).setFile_key((String) callback.otherParams().get("FileKey"));
            DownloadCourseManager.getInstance().saveLesson(list.get(0));
            emitter.onNext(list.get(0));
        } else {
            // RxJava 2 does not accept null in onNext, so an empty bean stands for no row: the
            // observer always gets one onNext.
            emitter.onNext(new LessonInfoBean());
        }
    }
}
