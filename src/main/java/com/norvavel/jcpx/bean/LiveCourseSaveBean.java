/*
 * Holds the basic record for one live-course lesson and carries it between Android components as a
 * Parcelable. Unlike CourseSaveBean it has a classId and lacks fields such as courseId, starttime,
 * endtime, source and fileSavePath. It therefore has its own parcel layout: sixteen values written
 * by writeToParcel and read back in the same order by the Parcel constructor, which CREATOR calls.
 * Because the two layouts differ, a parcel written by one class does not line up with the other's
 * reads.
 */
package com.norvavel.jcpx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播课程基本信息的 保存类
 */

public class LiveCourseSaveBean implements Parcelable {


    private String lessonId;// 课程id

    private String lesson_md5;// 加密的id

    private String classId;// 班级的id

    /**
     * The only long field, so it is written with writeLong and read with readLong, as the fourth
     * value in both methods.
     */
    private long timeLength; //  课程总时长 , 转换后的


    private String uid;

    private String endSeetime;//截止到什么时间点可以试听

    private String course_name;
    private String course_img;
    private String lesson_name;
    private int auth;//可阅读权限0编辑权限
    private String polvyVID;
    private String downurl;
    private String videoduration;

    private int lastSeePosition;//上次退出时，看到的时间

    private String lastSeePositionDec;//上次退出时，保存的时间 格式化的字段

    private int duration;//选中时，总时长

    /**
     * Leaves Strings null and numbers 0; writeString accepts null, so an unfilled bean can still
     * be parceled.
     */
    public LiveCourseSaveBean() {
    }

    /**
     * Android looks up this public static final field named CREATOR; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<LiveCourseSaveBean> CREATOR = new Creator<LiveCourseSaveBean>() {
        @Override
        public LiveCourseSaveBean createFromParcel(Parcel source) {
            return new LiveCourseSaveBean(source);
        }

        @Override
        public LiveCourseSaveBean[] newArray(int size) {
            return new LiveCourseSaveBean[size];
        }
    };

    /**
     * Returns the same shared CREATOR instance.
     */
    public static Creator<LiveCourseSaveBean> getCREATOR() {
        return CREATOR;
    }

    public int getAuth() {
        return auth;
    }

    public String getClassId() {
        return classId;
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

    public String getEndSeetime() {
        return endSeetime;
    }



    public int getLastSeePosition() {
        return lastSeePosition;
    }

    public String getLastSeePositionDec() {
        return lastSeePositionDec;
    }

    public String getLesson_md5() {
        return lesson_md5;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public String getLessonId() {
        return lessonId;
    }



    public String getPolvyVID() {
        return polvyVID;
    }


    public long getTimeLength() {
        return timeLength;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoduration() {
        return videoduration;
    }



    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setClassId(String classId) {
        this.classId = classId;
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

    public void setEndSeetime(String endSeetime) {
        this.endSeetime = endSeetime;
    }



    public void setLastSeePosition(int lastSeePosition) {
        this.lastSeePosition = lastSeePosition;
    }

    public void setLastSeePositionDec(String lastSeePositionDec) {
        this.lastSeePositionDec = lastSeePositionDec;
    }

    public void setLesson_md5(String lesson_md5) {
        this.lesson_md5 = lesson_md5;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }



    public void setPolvyVID(String polvyVID) {
        this.polvyVID = polvyVID;
    }


    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoduration(String videoduration) {
        this.videoduration = videoduration;
    }



    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors.
        return 0;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Order mistakes can be silent:
     * swapping only the lesson_md5 and classId reads would raise no error, since both are Strings,
     * but the two values would land in each other's fields.
     */
    public LiveCourseSaveBean(Parcel in) {
        this.lessonId = in.readString();
        this.lesson_md5 = in.readString();
        this.classId=in.readString();
        // Must remain readLong to match writeLong; any type mismatch shifts every later field.
        this.timeLength = in.readLong();

        this.uid = in.readString();
        this.endSeetime=in.readString();
        this.course_name=in.readString();
        this.course_img=in.readString();
        this.lesson_name=in.readString();
        this.auth=in.readInt();
        this.polvyVID=in.readString();
        this.downurl=in.readString();
        this.videoduration=in.readString();
        // Playback fields are last on both sides; append new fields after duration in both methods
        // together.
        this.lastSeePosition=in.readInt();
        this.lastSeePositionDec=in.readString();
        this.duration=in.readInt();
    }
    /**
     各方为该序列化和反序列化提供了一个映射，从而把该Parcelable实例序列化为Parcel。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirror of the Parcel constructor; keep both sequences and their types identical.
        dest.writeString(this.lessonId);
        dest.writeString(this.lesson_md5);
        dest.writeString(this.classId);
        dest.writeLong(this.timeLength);
        dest.writeString(this.uid);
        dest.writeString(this.endSeetime);
        dest.writeString(this.course_name);
        dest.writeString(this.course_img);
        dest.writeString(this.lesson_name);
        dest.writeInt(this.auth);
        dest.writeString(this.polvyVID);
        dest.writeString(this.downurl);
        dest.writeString(this.videoduration);
        dest.writeInt(this.lastSeePosition);
        dest.writeString(this.lastSeePositionDec);
        dest.writeInt(this.duration);
    }
}
