/*
 * Callbacks a live-course screen answers: lesson list loaded, live start and end, status and
 * start-time updates for one lesson, and starting a chosen lesson.
 */
package app.player.callback;

import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;

public interface LivePlaybackCallback {
    void onLessonLoaded();

    void onLiveStart();

    void onLiveEnd();

    void updateLiveStatus(String liveStatus, int lessonId);

    void setLiveStatus(String startLiveTime, int lessonId);

    void startLiveLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean lesson, String md5_leanerid, int courseId, int lesson_id,
                         String source, int lessonIndex);
}
