/*
 * Holds a course search page: status, a total row count and course entries with id, name, image,
 * score and view count.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 搜索结果：课程（与综合搜索同一接口，字段名同 MultipleSearchDataBean）
 */
public class SearchCourseBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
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

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class PageBean {

        /**
         * Separate from the PageBean of the other search beans, even though the shape matches.
         */
        private int totalrows;

        public int getTotalrows() {
            return totalrows;
        }
    }

    public static class DataBean {

        private int id;
        /**
         * CourseName, CourseImg and SeeCount keep capitalised names as written, unlike id and
         * score.
         */
        private String CourseName;
        private String CourseImg;
        /**
         * score is float and SeeCount an int.
         */
        private float score;
        private int SeeCount;

        public int getId() {
            return id;
        }

        public String getCourseName() {
            return CourseName;
        }

        public String getCourseImg() {
            return CourseImg;
        }

        public float getScore() {
            return score;
        }

        public int getSeeCount() {
            return SeeCount;
        }
    }
}
