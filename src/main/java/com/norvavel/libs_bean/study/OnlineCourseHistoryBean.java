/*
 * Holds a page of online course viewing records: errcode and errmsg, a PageBean with the paging
 * counters and a list of DataBean records. Each record names a lesson and a course and carries a
 * last position and a progress value. Each accessor reads or writes one field with no validation
 * or conversion. Until they are set, the ints read 0 and the Strings, the list and the page read
 * null.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 在线课程观看记录
 */
public class OnlineCourseHistoryBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class PageBean {

        private int pagesize;
        private int totalrows;
        private int page;

        public int getPagesize() {
            return pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public int getPage() {
            return page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    public static class DataBean {

        /**
         * LessonName and CourseName begin with a capital letter, unlike the other fields. Their
         * accessors are still named getLessonName, getCourseName, setLessonName and setCourseName.
         */
        private String LessonName;
        private String CourseName;
        /**
         * Kept as a String, so no numeric parsing happens here. A caller that needs a number must
         * parse it and handle null or non-numeric text.
         */
        private String lastSeePosition;
        /**
         * learner_id, course_id and lesson_id are independent ints. Nothing checks that the lesson
         * belongs to the course.
         */
        private int learner_id;
        /**
         * An int stored as given with no bound check, so any value, including a negative one,
         * passes through.
         */
        private int ratio;
        /**
         * Also a String, stored and returned without parsing or format checks.
         */
        private String timelength2;
        private String cover;
        /**
         * A String that is returned exactly as set, with no format check.
         */
        private String polvyVID;
        private int course_id;
        private int lesson_id;

        public String getLessonName() {
            return LessonName;
        }

        public String getCourseName() {
            return CourseName;
        }

        public String getLastSeePosition() {
            return lastSeePosition;
        }

        public int getLearner_id() {
            return learner_id;
        }

        public int getRatio() {
            return ratio;
        }

        public String getTimelength2() {
            return timelength2;
        }

        public String getCover() {
            return cover;
        }

        public String getPolvyVID() {
            return polvyVID;
        }

        public int getCourse_id() {
            return course_id;
        }

        public int getLesson_id() {
            return lesson_id;
        }

        public void setLessonName(String LessonName) {
            this.LessonName = LessonName;
        }

        public void setCourseName(String CourseName) {
            this.CourseName = CourseName;
        }

        public void setLastSeePosition(String lastSeePosition) {
            this.lastSeePosition = lastSeePosition;
        }

        public void setLearner_id(int learner_id) {
            this.learner_id = learner_id;
        }

        public void setRatio(int ratio) {
            this.ratio = ratio;
        }

        public void setTimelength2(String timelength2) {
            this.timelength2 = timelength2;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPolvyVID(String polvyVID) {
            this.polvyVID = polvyVID;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public void setLesson_id(int lesson_id) {
            this.lesson_id = lesson_id;
        }
    }
}
