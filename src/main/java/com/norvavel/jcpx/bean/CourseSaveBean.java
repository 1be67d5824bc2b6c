/*
 * Holds the basic record for one required-course lesson and carries it between Android components
 * as a Parcelable. Callers fill it through the no-argument constructor and the setters, and
 * Android rebuilds it through CREATOR, which calls the Parcel constructor. writeToParcel and the
 * Parcel constructor are a matched pair: both walk the same twenty-three fields in the same order
 * and with the same primitive types. That shared order is the parcel's only format. Every accessor
 * reads or writes exactly one field.
 */
package com.norvavel.jcpx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 必修课 课程基本信息的 保存类
 */

public class CourseSaveBean implements Parcelable {
    private String lessonid;//  保存的id  当 专题的时候 直接传
    private String courseId;//  大分类id
    private String lesson_md5;// 加密的id
    /**
     * The only long field, so it is parceled with writeLong and readLong; changing its type means
     * changing both methods together.
     */
    private long timelength;
    private String videolength;
    private String starttime;
    private String endtime;
    private String uid;
    private int source;
    private String fileSavePath;//下载文件的地址
    private int online;//标示是否在线阅读
    private String endseetime;//截止到什么时间点可以试听
    private int networkstatus;//2g3g4g网络下是否下载 默认0 不下载  1 下载
    private String course_name;
    private String course_img;
    private String lesson_name;
    private int auth;//可阅读权限0编辑权限
    private String polvyVID;
    private String downurl;
    private String videoduration;

    /**
     * Nothing in this class derives lastSeePositionDec from this value or the reverse, so callers
     * must set both themselves.
     */
    private int lastSeePosition;//上次退出时，看到的时间

    private String lastSeePositionDec;//上次退出时，保存的时间 格式化的字段

    private int duration;//选中时，总时长

    /**
     * Leaves every String null and every number 0; Parcel.writeString accepts null, so a partly
     * filled bean can still be parceled.
     */
    public CourseSaveBean() {
    }

    /**
     * Android finds this field by the name CREATOR, so it must stay public, static and final under
     * that name; createFromParcel simply delegates to the Parcel constructor.
     */
    public static final Creator<CourseSaveBean> CREATOR = new Creator<CourseSaveBean>() {
        @Override
        public CourseSaveBean createFromParcel(Parcel source) {
            return new CourseSaveBean(source);
        }

        @Override
        public CourseSaveBean[] newArray(int size) {
            // Returns an array of nulls of the requested size, which Android fills when it reads
            // an array of these beans.
            return new CourseSaveBean[size];
        }
    };

    /**
     * Returns the same shared instance as the CREATOR field; no new creator is made.
     */
    public static Creator<CourseSaveBean> getCREATOR() {
        return CREATOR;
    }

    public int getAuth() {
        return auth;
    }

    public String getCourseId() {
        return courseId;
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

    public String getEndseetime() {
        return endseetime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFileSavePath() {
        return fileSavePath;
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

    public String getLessonid() {
        return lessonid;
    }

    public int getNetworkstatus() {
        return networkstatus;
    }

    public int getOnline() {
        return online;
    }

    public String getPolvyVID() {
        return polvyVID;
    }

    public int getSource() {
        return source;
    }

    public String getStarttime() {
        return starttime;
    }

    public long getTimelength() {
        return timelength;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoduration() {
        return videoduration;
    }

    public String getVideolength() {
        return videolength;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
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

    public void setEndseetime(String endseetime) {
        this.endseetime = endseetime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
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

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public void setNetworkstatus(int networkstatus) {
        this.networkstatus = networkstatus;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public void setPolvyVID(String polvyVID) {
        this.polvyVID = polvyVID;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setTimelength(long timelength) {
        this.timelength = timelength;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVideoduration(String videoduration) {
        this.videoduration = videoduration;
    }

    public void setVideolength(String videolength) {
        this.videolength = videolength;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no special contents such as file descriptors.
        return 0;
    }

    /**
     * A Parcel stores no field names, so each read takes the next value in sequence. The order
     * here must match writeToParcel exactly. For example, if a String were written after uid but
     * not read here, readInt for source would consume that string's slot, and every later field
     * would shift by one.
     */
    public CourseSaveBean(Parcel in) {
        this.lessonid = in.readString();
        this.courseId = in.readString();
        this.lesson_md5 = in.readString();
        // Must stay readLong to match writeLong in writeToParcel; readInt here would consume only
        // part of the value and misalign all remaining reads.
        this.timelength = in.readLong();
        this.videolength = in.readString();
        this.starttime = in.readString();
        this.endtime = in.readString();
        this.uid = in.readString();
        this.source = in.readInt();
        this.fileSavePath=in.readString();
        this.online=in.readInt();
        this.endseetime=in.readString();
        this.networkstatus=in.readInt();
        this.course_name=in.readString();
        this.course_img=in.readString();
        this.lesson_name=in.readString();
        this.auth=in.readInt();
        this.polvyVID=in.readString();
        this.downurl=in.readString();
        this.videoduration=in.readString();
        // The three playback fields come last in both methods, so a new field is safest appended
        // after duration on both sides.
        this.lastSeePosition=in.readInt();
        this.lastSeePositionDec=in.readString();
        this.duration=in.readInt();
    }
    /**
     各方为该序列化和反序列化提供了一个映射，从而把该Parcelable实例序列化为Parcel。
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor one-for-one, including the long for
        // timelength and the ints for source, online, networkstatus, auth, lastSeePosition and
        // duration.
        dest.writeString(this.lessonid);
        dest.writeString(this.courseId);
        dest.writeString(this.lesson_md5);
        dest.writeLong(this.timelength);
        dest.writeString(this.videolength);
        dest.writeString(this.starttime);
        dest.writeString(this.endtime);
        dest.writeString(this.uid);
        dest.writeInt(this.source);
        dest.writeString(this.fileSavePath);
        dest.writeInt(this.online);
        dest.writeString(this.endseetime);
        dest.writeInt(this.networkstatus);
        dest.writeString(this.course_name);
        dest.writeString(this.course_img);
        dest.writeString(this.lesson_name);
        dest.writeInt(this.auth);
        dest.writeString(this.polvyVID);
        dest.writeString(this.downurl);
        dest.writeString(this.videoduration);
        dest.writeInt(this.lastSeePosition);
        dest.writeString(this.lastSeePositionDec);
        // Last value written, matching the constructor's final readInt.
        dest.writeInt(this.duration);
    }
}
