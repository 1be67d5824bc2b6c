/*
 * Lets a player view call back into its host screen. Methods ending in _Call ask the host to act,
 * for example next video, share, finish, collect or notes, while the getters report the playing
 * course, lesson, video, user and last saved position. Playback progress flows out through
 * savePlayHistory, and videoTryWatchEndListener passes the course, lesson, video id and duration.
 */
package app.player.callback;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;

import java.util.List;

public interface PlayerViewCallback {
    void playerNextVideo_Call();

    int getPlayerViewVisibility();

    void onClickSelectVideoList();


    void showDialogShare_Call();

    boolean isPolyvPlayerType();

    void finishActivity_Call();

    void setLessonAdapterSelect_Call(int position);

    void updatePlayingVideoInfo(int courseId, String videoId, String source, int lessonId, boolean result);


    void startPlayLocalVideo(int courseId, List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> lessonList, LessonInfoBean lesson, boolean result, int lessonId);

    void setCollectOrCancel_Call();

    void addLessonEndComment_Call();

    void setPlayFirstView_Call(int courseId, String result);

    String getPlayingVideoId();

    String getPlayingLessonMd5();

    String getPlayingCourseName();

    int getPlayingCourseId();

    int getPlayingLessonID();

    void savePlayHistory(String lesson_md5);

    String getUserID();

    long getVideoLastHistoryPosition();

    void videoTryWatchEndListener(int courseId, int lessonId, String videoId, int duration);

    void setCollectState_Call(int courseId);

    void addNotesPermissions_Call();


}
