/*
 * Holds a series tag response with errcode, errmsg and an untyped page, whose data is a single
 * DataBean rather than a list. DataBean splits its content into two lists: userApplyStudy with
 * UserApplyStudyBean entries and remainSeries with RemainSeriesBean entries. Each of these is a
 * plain field holder. Every accessor reads or writes one field without checks, and the lists are
 * kept by reference, so either list reads null until it is set.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 特定课程系列标签信息
 */
public class SeriesCourseTypeBean {

    private int errcode;
    private String errmsg;
    /**
     * A single object, not a list. Callers call getData() once and then read one of its two lists,
     * and both steps can yield null.
     */
    private DataBean data;
    /**
     * Typed as Object, so callers must check and cast whatever was stored before using it. With
     * nothing set, it reads null.
     */
    private Object page;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public Object getPage() {
        return page;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public static class DataBean {
        /**
         * Both lists are independent. Nothing prevents the same plan id from appearing in
         * userApplyStudy and in remainSeries.
         */
        private List<UserApplyStudyBean> userApplyStudy;
        private List<RemainSeriesBean> remainSeries;

        public List<UserApplyStudyBean> getUserApplyStudy() {
            return userApplyStudy;
        }

        public List<RemainSeriesBean> getRemainSeries() {
            return remainSeries;
        }

        public void setUserApplyStudy(List<UserApplyStudyBean> userApplyStudy) {
            this.userApplyStudy = userApplyStudy;
        }

        public void setRemainSeries(List<RemainSeriesBean> remainSeries) {
            this.remainSeries = remainSeries;
        }

        /**
         * One entry of userApplyStudy. studyRate and planTotalCourse are plain ints: no relation
         * between them is enforced and no percentage is computed here.
         */
        public static class UserApplyStudyBean {

            private int id;
            private String img;
            private int lessonId;
            private int courseId;
            private String planName;
            private String courseName;
            private String lessonName;
            private int studyRate;
            private int planTotalCourse;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public int getLessonId() {
                return lessonId;
            }

            public int getCourseId() {
                return courseId;
            }

            public String getPlanName() {
                return planName;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getLessonName() {
                return lessonName;
            }

            public int getStudyRate() {
                return studyRate;
            }

            public int getPlanTotalCourse() {
                return planTotalCourse;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setLessonId(int lessonId) {
                this.lessonId = lessonId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setLessonName(String lessonName) {
                this.lessonName = lessonName;
            }

            public void setStudyRate(int studyRate) {
                this.studyRate = studyRate;
            }

            public void setPlanTotalCourse(int planTotalCourse) {
                this.planTotalCourse = planTotalCourse;
            }
        }

        /**
         * One entry of remainSeries. count is stored as given and is not derived from course_id or
         * any list.
         */
        public static class RemainSeriesBean {

            private int id;
            private String img;
            private String planName;
            private int count;
            /**
             * This course id is a String, unlike the int course ids elsewhere in these files.
             * Comparing it with an int id needs an explicit conversion such as Integer.parseInt,
             * which throws NumberFormatException for null or non-numeric text.
             */
            private String course_id;

            public int getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getPlanName() {
                return planName;
            }

            public int getCount() {
                return count;
            }

            public String getCourse_id() {
                return course_id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setPlanName(String planName) {
                this.planName = planName;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public void setCourse_id(String course_id) {
                this.course_id = course_id;
            }
        }
    }
}
