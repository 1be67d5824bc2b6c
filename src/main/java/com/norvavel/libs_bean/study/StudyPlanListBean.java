/*
 * Models the answer of the user's study plan list: an error code and message beside a list of
 * DataBean rows, each row carrying two ids, a name, an image string and two counts. Every field is
 * private and is read only through its getter.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 我的学习计划
 */
public class StudyPlanListBean {

    /**
     * Outcome code of the answer; it sits beside errmsg and data, so a caller can check it before
     * reading the list.
     */
    private int errcode;
    private String errmsg;
    /**
     * Rows of the answer; null until setData is called, so a caller should check for null before
     * iterating.
     */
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One study plan row; it has getters only, so its fields can be filled only by reflection, for
     * example by a JSON mapper, and not by code that uses setters.
     */
    public static class DataBean {

        private int id;
        private int target_id;
        private String name;
        private String img;
        private int lessoncount;
        private int count;

        public int getId() {
            return id;
        }

        public int getTarget_id() {
            return target_id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public int getLessoncount() {
            return lessoncount;
        }

        public int getCount() {
            return count;
        }
    }
}
