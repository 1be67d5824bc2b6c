/*
 * Mutable holder for one lesson's video record: course and lesson ids and names, the lesson vid,
 * integer auth, type, publish, duration and download-state values, an md5 string and a file key.
 * The constructor fills all twelve fields in one call, and each field has a plain getter and
 * setter. Nothing is checked, defaulted or converted, so null strings and any int values are
 * stored exactly as given.
 */
package app.course.play;

public class LessonVideoInfo {
    private String courseId; //课程ID
    private String courseName;//课程名称
    private String lessonId;//课时ID
    private String lessonName;//课时名称
    private String lessonVid;//课时VID

    private int videoAuth;//课程权限

    private int videoType;//视频类型

    private int videoPublish;//发布状态

    private int videoDuration; //时长
    private String lessonMd5;
    private int videoDownloadState;
    private String fileKey;



    /**
     * Arguments are assigned strictly by position. Because several String and int parameters sit
     * next to each other, a swapped pair such as videoType and videoPublish still compiles and is
     * stored without any error.
     */
    public LessonVideoInfo(String courseId, String courseName, String lessonId, String lessonName, String lessonVid, int videoAuth, int videoType, int videoPublish, int videoDuration, String lessonMd5, int videoDownloadState,String fileKey) {
        this.courseId = courseId;

        this.courseName = courseName;

        this.lessonId = lessonId;

        this.lessonName = lessonName;

        this.lessonVid = lessonVid;

        this.videoAuth = videoAuth;

        this.videoType = videoType;

        this.videoPublish = videoPublish;

        this.videoDuration = videoDuration;

        this.lessonMd5 = lessonMd5;

        this.videoDownloadState = videoDownloadState;

        this.fileKey = fileKey;

    }
    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonMd5() {
        return lessonMd5;
    }

    public String getLessonName() {
        return lessonName;
    }

    public String getLessonVid() {
        return lessonVid;
    }

    public int getVideoAuth() {
        return videoAuth;
    }

    public int getVideoDownloadState() {
        return videoDownloadState;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getVideoPublish() {
        return videoPublish;
    }

    public int getVideoType() {
        return videoType;
    }


    /**
     * Setters only replace the field, so an instance can be updated after construction. Nothing
     * here tells other code that a value changed.
     */
    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonMd5(String lessonMd5) {
        this.lessonMd5 = lessonMd5;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public void setLessonVid(String lessonVid) {
        this.lessonVid = lessonVid;
    }

    public void setVideoAuth(int videoAuth) {
        this.videoAuth = videoAuth;
    }

    public void setVideoDownloadState(int videoDownloadState) {
        this.videoDownloadState = videoDownloadState;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    /**
     * The argument is named videoFileKey, but it is the same value the constructor stores as
     * fileKey and getFileKey returns.
     */
    public void setFileKey(String videoFileKey) {
        this.fileKey = videoFileKey;
    }

    public void setVideoPublish(int videoPublish) {
        this.videoPublish = videoPublish;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

}
