/*
 * Holds a live search page: status, a total row count and entries with id, class name, class image
 * and teacher name.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 搜索结果：直播
 */
public class SearchLiveBean {

    private int errcode;
    private String errmsg;
    private PageBean page;
    /**
     * Like SearchLessonBean, elements use a nested Data class.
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
         * className is a plain field of the entry, unrelated to the Java class name of any object.
         */
        private String className;
        private String classImg;
        private String teacherName;

        public int getId() {
            return id;
        }

        public String getClassName() {
            return className;
        }

        public String getClassImg() {
            return classImg;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}
