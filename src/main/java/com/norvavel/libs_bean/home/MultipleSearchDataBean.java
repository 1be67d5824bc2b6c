/*
 * Holds one search result row, with course, class, teacher, article-style and count fields side by
 * side, shared by search items of several types. Gson maps each field from a JSON key. Fields with
 * SerializedName read the capitalised key named in the annotation into a lower-camel field. The
 * rest have no annotation, so Gson matches the key to the field name exactly as written, which is
 * why several fields start with a capital letter. Any key missing from the input leaves its field
 * at null, 0 or 0.0.
 */
package com.norvavel.libs_bean.home;

import com.google.gson.annotations.SerializedName;

public class MultipleSearchDataBean {

    /**
     * Gson reads the key ClassImg into classImg; without the annotation it would look only for
     * classImg and miss the capitalised key.
     */
    @SerializedName("ClassImg")
    private String classImg;
    @SerializedName("ClassName")
    private String className;
    /**
     * No annotation, so Gson reads only a key spelled ClickCount, with matching case. It is kept
     * as a String, while SeeCount and likeCount are ints.
     */
    private String ClickCount;
    @SerializedName("CourseId")
    private int courseId;
    private String CourseImg;
    private String CourseName;
    @SerializedName("CoverImage")
    private String coverImage;
    @SerializedName("Id")
    private int id;
    private String Intro;
    /**
     * likeCount and score have no annotation and no capital, so only the keys likeCount and score,
     * spelled exactly that way, fill them.
     */
    private int likeCount;
    @SerializedName("Name")
    private String name;
    private String PubTime;
    private float score;
    private int SeeCount;
    private String TagName;
    @SerializedName("TeacherName")
    private String teacherName;
    private String Title;

    public String getClassImg() {
        return classImg;
    }

    public void setClassImg(String classImg) {
        this.classImg = classImg;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClickCount() {
        return ClickCount;
    }

    /**
     * Assigns without this because the capitalised field name differs from the lower-case
     * parameter, so there is no shadowing.
     */
    public void setClickCount(String clickCount) {
        ClickCount = clickCount;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseImg() {
        return CourseImg;
    }

    public void setCourseImg(String courseImg) {
        CourseImg = courseImg;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPubTime() {
        return PubTime;
    }

    public void setPubTime(String pubTime) {
        PubTime = pubTime;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getSeeCount() {
        return SeeCount;
    }

    public void setSeeCount(int seeCount) {
        SeeCount = seeCount;
    }

    public String getTagName() {
        return TagName;
    }

    public void setTagName(String tagName) {
        TagName = tagName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
