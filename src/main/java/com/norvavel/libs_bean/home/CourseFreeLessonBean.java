/*
 * Holds one lesson record: course and lesson ids and names, several video source strings, two
 * forms of duration, the last watched position and time, an expiry string, and flags for history
 * and publish state. Nothing is computed here: each accessor stores or returns its field directly,
 * and toString builds a text line from some of the fields.
 */
package com.norvavel.libs_bean.home;

public class CourseFreeLessonBean {
    /**
     * A boxed Long, unlike the other ids, so it starts as null. Unboxing the result of getId into
     * a long throws if it was never set.
     */
    private Long id;
    private int course_id;
    private int lesson_id;
    private String course_name;
    private String lesson_name;
    private String lesson_md5;
    private int auth;
    private String polvyVID;
    private String ccVID;
    private String downurl;
    private int videoType;//视频类型
    /**
     * Two duration fields side by side: videoduration is kept as a string and duration as an int.
     * Neither is derived from the other, so setting one leaves the other unchanged.
     */
    private String videoduration;
    private int duration;
    /**
     * lastSeePosition and lastSeePositionDec are separate fields that the setters do not keep in
     * step. A caller that moves the position must also set the text form if the two should agree.
     */
    private int lastSeePosition;
    private String lastSeePositionDec;
    private String lastSeeTime;
    private String userid;
    private String expiretime;
    private int lessonIndex;
    /**
     * Starts false. Its accessors are named isHistoryLesson and setHistoryLesson, so
     * JavaBeans-style tools see the property as historyLesson, not isHistoryLesson.
     */
    private boolean isHistoryLesson = false;
    private int publish;
    private String course_img;
    private int playerType;//播放器类型，默认为0

    public int getAuth() {
        return auth;
    }

    public String getCcVID() {
        return ccVID;
    }

    public int getCourse_id() {
        return course_id;
    }

    public String getCourse_img() {
        return course_img;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getDownurl() {
        return downurl;
    }

    public int getDuration() {
        return duration;
    }

    public String getExpiretime() {
        return expiretime;
    }

    public Long getId() {
        return id;
    }

    public int getLastSeePosition() {
        return lastSeePosition;
    }

    public String getLastSeePositionDec() {
        return lastSeePositionDec;
    }

    public String getLastSeeTime() {
        return lastSeeTime;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public int getLesson_id() {
        return lesson_id;
    }

    public String getLesson_md5() {
        return lesson_md5;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public int getPlayerType() {
        return playerType;
    }

    public String getPolvyVID() {
        return polvyVID;
    }

    public int getPublish() {
        return publish;
    }

    public String getUserid() {
        return userid;
    }

    public int getVideoType() {
        return videoType;
    }

    public String getVideoduration() {
        return videoduration;
    }

    public boolean isHistoryLesson() {
        return isHistoryLesson;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setCcVID(String ccVID) {
        this.ccVID = ccVID;
    }

    public void setCourse_id(int course_id) {
        this.course_id = course_id;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExpiretime(String expiretime) {
        this.expiretime = expiretime;
    }

    public void setHistoryLesson(boolean historyLesson) {
        isHistoryLesson = historyLesson;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLastSeePosition(int lastSeePosition) {
        this.lastSeePosition = lastSeePosition;
    }

    public void setLastSeePositionDec(String lastSeePositionDec) {
        this.lastSeePositionDec = lastSeePositionDec;
    }

    public void setLastSeeTime(String lastSeeTime) {
        this.lastSeeTime = lastSeeTime;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public void setLesson_id(int lesson_id) {
        this.lesson_id = lesson_id;
    }

    public void setLesson_md5(String lesson_md5) {
        this.lesson_md5 = lesson_md5;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public void setPolvyVID(String polvyVID) {
        this.polvyVID = polvyVID;
    }

    public void setPublish(int publish) {
        this.publish = publish;
    }

    public void setUserid(String urserid) {
        this.userid = urserid;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setVideoduration(String videoduration) {
        this.videoduration = videoduration;
    }

    @Override
    public String toString() {
        // Covers only these fields. ccVID, videoType, lastSeePositionDec, userid, expiretime,
        // lessonIndex, publish, course_img and playerType are left out, so two records that differ
        // only in those print the same. Null strings print as the word null through string
        // concatenation.
        return "CourseFreeLessonBean{" +
                "id=" + id +
                ", course_id=" + course_id +
                ", lesson_id=" + lesson_id +
                ", course_name='" + course_name + '\'' +
                ", lesson_name='" + lesson_name + '\'' +
                ", lesson_md5='" + lesson_md5 + '\'' +
                ", auth=" + auth +
                ", polvyVID='" + polvyVID + '\'' +
                ", downurl='" + downurl + '\'' +
                ", videoduration='" + videoduration + '\'' +
                ", lastSeePosition='" + lastSeePosition + '\'' +
                ", lastSeeTime='" + lastSeeTime + '\'' +
                ", duration=" + duration +
                ", isHistoryLesson=" + isHistoryLesson +
                '}';
    }
}
