/*
 * Holds a lesson search page: status, a total row count and lesson entries, each tied to a course
 * through courseId.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 搜索结果：课时
 */
public class SearchLessonBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    /**
     * Elements use the nested class Data, not DataBean as in the article and course beans.
     */
    private List<Data> data;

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

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class PageBean {

        private int totalrows;

        public int getTotalrows() {
            return totalrows;
        }
    }

    public static class Data {

        private int id;
        /**
         * The owning course's id, kept apart from the lesson's own id.
         */
        private int courseId;
        private String name;
        private String coverImage;

        public int getId() {
            return id;
        }

        public int getCourseId() {
            return courseId;
        }

        public String getName() {
            return name;
        }

        public String getCoverImage() {
            return coverImage;
        }
    }
}
