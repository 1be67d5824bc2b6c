/*
 * Holds a result with four parts: an integer error code, a message, a DataBean carrying a give
 * count and a list of courses, and a PageBean of paging numbers. Each part is a plain field read
 * and written only through its accessors. Any number left unset reads as 0, and any object left
 * unset reads as null.
 */
package com.norvavel.libs_bean.liveVideo;

import java.util.List;

public class CourseReceiveBean {

    private int errcode;
    private String errmsg;
    private DataBean data;
    private PageBean page;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public PageBean getPage() {
        return page;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

    public static class DataBean {

        private int giveCount;
        /**
         * The getter returns this exact list reference, so changes a caller makes to it show up in
         * later reads. It stays null until setCourseList is called.
         */
        private List<CourseListBean> courseList;

        public int getGiveCount() {
            return giveCount;
        }

        public void setGiveCount(int giveCount) {
            this.giveCount = giveCount;
        }

        public List<CourseListBean> getCourseList() {
            return courseList;
        }

        public void setCourseList(List<CourseListBean> courseList) {
            this.courseList = courseList;
        }

        public static class CourseListBean {

            private int course_id;
            private String cover;
            private String name;

            public int getCourse_id() {
                return course_id;
            }

            public void setCourse_id(int course_id) {
                this.course_id = course_id;
            }

            public String getCover() {
                return cover;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }

    /**
     * This is a separate nested type from the PageBean classes in the other beans of this package,
     * so instances can't be assigned across them even though the three int fields match. No method
     * derives a page count, so any caller that divides totalrows by pagesize must guard against
     * pagesize being 0, its default.
     */
    public static class PageBean {

        private int totalrows;
        private int page;
        private int pagesize;

        public int getTotalrows() {
            return totalrows;
        }

        public void setTotalrows(int totalrows) {
            this.totalrows = totalrows;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public int getPagesize() {
            return pagesize;
        }

        public void setPagesize(int pagesize) {
            this.pagesize = pagesize;
        }
    }
}
