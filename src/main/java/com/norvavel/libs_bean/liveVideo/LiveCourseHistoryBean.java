/*
 * Holds a page of watch-history rows: an error code and message, a PageBean of paging counts, and
 * a list of DataBean entries. Each entry links a course and one of its lessons with the lesson
 * length, the point last watched and a finish flag. Every member is a plain accessor pair with no
 * logic.
 */
package com.norvavel.libs_bean.liveVideo;

import java.util.List;

public class LiveCourseHistoryBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    /**
     * Null until setData runs. getData returns the same list object, so edits to it change this
     * bean's contents.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public PageBean getPage() {
        return page;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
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

    public static class DataBean {

        /**
         * Nothing here compares lastSeeDuration with duration. A caller computing progress from
         * them must guard against duration being 0, the int default, and must not assume
         * lastSeeDuration stays at or below duration.
         */
        private int lastSeeDuration;  // 上次看完时刻
        private String courseImg;     // 课程头像
        /**
         * courseId and lessonId are independent ints; the bean does not check that the lesson
         * belongs to the course.
         */
        private int courseId;         // 课程id
        private int lessonId;         // 课时id
        private int duration;         // 课时时长
        /**
         * isFinish has no listed meaning here and no check. It holds whatever setIsFinish stores
         * and reads 0 if never set.
         */
        private int isFinish;
        private String courseName;   // 课程名称
        private String lessonName;   // 课时名称

        public int getCourseId() {
            return courseId;
        }

        public String getCourseImg() {
            return courseImg;
        }

        public String getCourseName() {
            return courseName;
        }

        public int getDuration() {
            return duration;
        }

        public int getIsFinish() {
            return isFinish;
        }

        public int getLastSeeDuration() {
            return lastSeeDuration;
        }

        public int getLessonId() {
            return lessonId;
        }

        public String getLessonName() {
            return lessonName;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCourseImg(String courseImg) {
            this.courseImg = courseImg;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setIsFinish(int isFinish) {
            this.isFinish = isFinish;
        }

        public void setLastSeeDuration(int lastSeeDuration) {
            this.lastSeeDuration = lastSeeDuration;
        }

        public void setLessonId(int lessonId) {
            this.lessonId = lessonId;
        }

        public void setLessonName(String lessonName) {
            this.lessonName = lessonName;
        }
    }

    /**
     * Its own nested type, separate from the other PageBean classes in this package even though it
     * has the same three fields. Values must be copied field by field between them.
     */
    public static class PageBean {

        private int totalrows;
        private int page;
        private int pagesize;

        public int getPage() {
            return page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public int getTotalrows() {
            return totalrows;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }
    }
}
