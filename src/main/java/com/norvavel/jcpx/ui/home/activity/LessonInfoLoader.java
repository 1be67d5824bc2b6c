package com.norvavel.jcpx.ui.home.activity;

import android.text.TextUtils;

import com.norvavel.downloadCourse.bean.LessonInfoBean;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import course.download.manager.DownloadCourseManager;

/**
 * Looks up the local download record for the lesson on the IO thread.
 */
public class LessonInfoLoader implements ObservableOnSubscribe<LessonInfoBean> {
    public final PlayVideoCallback callback;
    public final int lessonId;
    public final int mLessonNetAuth;

    public LessonInfoLoader(PlayVideoCallback callback, int lessonId, int mLessonNetAuth) {
        this.callback = callback;
        this.lessonId = lessonId;
        this.mLessonNetAuth = mLessonNetAuth;
    }

    @Override
    public void subscribe(ObservableEmitter<LessonInfoBean> e) throws Exception {
        // Values pair with the column names below by position: course id, then lesson id.
        String[] conditions = {"" + callback.activity.mCourseId, "" + lessonId};
        String[] args = {"course_id", "lesson_id"};
        List<LessonInfoBean> dbLessonInfoBeanList = DownloadCourseManager.getDao().query(args, conditions);
        if (dbLessonInfoBeanList.size() > 0) {
            // Only the first match is used. Its auth and, when present, file key are refreshed and
            // saved back before it is emitted.
            dbLessonInfoBeanList.get(0).setAuth(mLessonNetAuth);
            if (callback.videoPasswordParams != null && !TextUtils.isEmpty((String) callback.videoPasswordParams.get("FileKey"))) {
                dbLessonInfoBeanList.get(0).setFile_key((String) callback.videoPasswordParams.get("FileKey"));
            }
            DownloadCourseManager.getInstance().saveLesson(dbLessonInfoBeanList.get(0));
            e.onNext(dbLessonInfoBeanList.get(0));
        } else {
            // Emit a blank bean instead of nothing, so the observer always gets one onNext.
            e.onNext(new LessonInfoBean());
        }
    }
}
