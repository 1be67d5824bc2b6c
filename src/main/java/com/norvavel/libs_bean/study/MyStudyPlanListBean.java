/*
 * Holds a page of study plans: errcode and errmsg, a PageBean with the paging counters and a list
 * of DataBean plan entries. Accessors read or write single fields with no checks, and the list and
 * page objects are kept by reference. The only field with a non-zero starting value is
 * my_plan_state, which reads 1 on any DataBean until something sets it.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 学习计划列表
 */
public class MyStudyPlanListBean {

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

        private String describe;
        /**
         * No range is enforced on this float. Any value the setter receives, negative or very
         * large, comes back unchanged from the getter.
         */
        private float learning_rate;
        private String cover;
        private int lesson_count;
        private int people_count;
        /**
         * plan_category and plan_category_desc are separate fields, and nothing keeps the
         * description in step with the number. Setting one leaves the other as it was.
         */
        private String plan_category_desc;
        private int plan_category;
        /**
         * Initialised to 1, so an entry whose state is never set reports 1 instead of the int
         * default 0. A check for 0 therefore cannot detect that the state was never set.
         */
        private int my_plan_state = 1;

        public String getDescribe() {
            return describe;
        }

        public float getLearning_rate() {
            return learning_rate;
        }

        public String getCover() {
            return cover;
        }

        public int getLesson_count() {
            return lesson_count;
        }

        public int getPeople_count() {
            return people_count;
        }

        public String getPlan_category_desc() {
            return plan_category_desc;
        }

        public int getPlan_category() {
            return plan_category;
        }

        public int getMy_plan_state() {
            return my_plan_state;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public void setLearning_rate(float learning_rate) {
            this.learning_rate = learning_rate;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setLesson_count(int lesson_count) {
            this.lesson_count = lesson_count;
        }

        public void setPeople_count(int people_count) {
            this.people_count = people_count;
        }

        public void setPlan_category_desc(String plan_category_desc) {
            this.plan_category_desc = plan_category_desc;
        }

        public void setPlan_category(int plan_category) {
            this.plan_category = plan_category;
        }

        public void setMy_plan_state(int my_plan_state) {
            this.my_plan_state = my_plan_state;
        }
    }
}
