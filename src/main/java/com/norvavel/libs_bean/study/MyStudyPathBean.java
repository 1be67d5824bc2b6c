/*
 * Holds a page of study path entries: a PageBean with the paging counters, errcode and errmsg for
 * status, and a list of DataBean items. Each DataBean item carries an image, a plan_id and a plan
 * name. DataBean also nests SeriesCatesBean and ListBean, two further plain field holders. Every
 * accessor reads or writes a single field without checks or copying.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 学习岗位信息
 */
public class MyStudyPathBean {

    private PageBean page;
    private int errcode;
    private String errmsg;
    /**
     * The list is held by reference and reads null until setData is called.
     */
    private List<DataBean> data;

    public PageBean getPage() {
        return page;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setPage(PageBean page) {
        this.page = page;
    }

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

        private String img;
        /**
         * An int stored as given. SeriesCatesBean below carries a plan_id of the same type next to
         * its own id, and nothing here checks that the two values match.
         */
        private int plan_id;
        private String planName;

        public String getImg() {
            return img;
        }

        public int getPlan_id() {
            return plan_id;
        }

        public String getPlanName() {
            return planName;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setPlan_id(int plan_id) {
            this.plan_id = plan_id;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        /**
         * Holds courseCount, id, plan_id and title, each stored exactly as set. courseCount is a
         * plain number and is not derived from any list, so it can differ from the number of
         * courses a caller actually holds.
         */
        public static class SeriesCatesBean {

            private int courseCount;
            private int id;
            private int plan_id;
            private String title;

            public int getCourseCount() {
                return courseCount;
            }

            public int getId() {
                return id;
            }

            public int getPlan_id() {
                return plan_id;
            }

            public String getTitle() {
                return title;
            }

            public void setCourseCount(int courseCount) {
                this.courseCount = courseCount;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setPlan_id(int plan_id) {
                this.plan_id = plan_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * Pairs a cover String with a category_id int. Like the other holders in this file, it
         * does no checking or conversion.
         */
        public static class ListBean {

            private String cover;
            private int category_id;

            public String getCover() {
                return cover;
            }

            public int getCategory_id() {
                return category_id;
            }

            public void setCover(String cover) {
                this.cover = cover;
            }

            public void setCategory_id(int category_id) {
                this.category_id = category_id;
            }
        }
    }
}
