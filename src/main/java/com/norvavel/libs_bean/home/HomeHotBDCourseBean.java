/*
 * Groups courses into named sections. The outer type holds the error fields and a list of DataBan
 * sections, and each section holds a name, an int type and its own list of
 * CategoryCourseListBean.DataBean courses. Sections are made in one step with the three-argument
 * constructor.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

public class HomeHotBDCourseBean {
    private  List<DataBan> courseList;

    private String errmsg;
    private int errcode;
    public List<DataBan> getCourseList() {
        return courseList;
    }
    public void setCourseList(List<DataBan> courseList) {
        this.courseList = courseList;
    }
    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }


    /**
     * The only constructor takes three arguments, so there is no no-argument constructor. Callers
     * must pass a name, a type and a list, though any of them may be null.
     */
    public static class DataBan{
        private String bangDanName;
        private int bangDanType;

        public DataBan(String bangDanName, int bangDanType, List<CategoryCourseListBean.DataBean> courseList) {
            this.bangDanName = bangDanName;
            this.bangDanType = bangDanType;
            this.courseList = courseList;
        }

        /**
         * Declared below the constructor but still set by it, because field order does not affect
         * assignment inside a constructor.
         */
        private List<CategoryCourseListBean.DataBean> courseList;

        public String getBangDanName() {
            return bangDanName;
        }

        public void setBangDanName(String bangDanName) {
            this.bangDanName = bangDanName;
        }

        public int getBangDanType() {
            return bangDanType;
        }

        public void setBangDanType(int bangDanType) {
            this.bangDanType = bangDanType;
        }

        public List<CategoryCourseListBean.DataBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CategoryCourseListBean.DataBean> courseList) {
            this.courseList = courseList;
        }

    }


}
