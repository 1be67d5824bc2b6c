/*
 * Contract for storing lesson download records and course details: existence checks by URL and
 * name, queries by key and value arrays or a raw selection with arguments, inserts and updates of
 * LessonInfoBean rows, deletes, full clears and saving one course detail.
 */
package app.download.db;

import com.norvavel.downloadCourse.bean.CourseDetailInfoBeanDB;
import com.norvavel.downloadCourse.bean.LessonInfoBean;

import java.util.List;

public interface DownloadDao {
    boolean isLessonExists(String lessonUrl, String lessonName);

    List<LessonInfoBean> queryLessons(String[] key, String[] value);

    List<LessonInfoBean> queryAllLessons();

    void deleteLessons(String[] key, String[] values);

    void clearAllLessons();

    void clearAllCourseDetails();

    void insertLesson(LessonInfoBean fileDownloadBeanInfo);

    void updateLesson(LessonInfoBean fileInfoBean);

    void saveCourseDetail(CourseDetailInfoBeanDB courseDetailInfoBeanDB);

    List<LessonInfoBean> queryLessonsWhere(String sql, String[] selectionArgs);

    void updateLessonFields(String[] useKey, String[] useValue, String[] whereKey, String[] whereValue);
}
