/*
 * Holds purchased-course entries: an error code, a message and DataBean items with course and
 * lesson names, an image, and two ints, ratio and lesson_num.
 */
package com.norvavel.libs_bean.my;

import java.util.List;

/**
 * 已购课程（订单）列表；course_id 可能是逗号分隔的多门课
 */
public class PurchasedCourseBean {

    private int errcode;
    private String errmsg;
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

    public static class DataBean {

        /**
         * Kept as a raw string. Splitting it on commas yields the ids: "12,34" gives two courses,
         * and a single id gives one.
         */
        private String course_id;
        private String orderName;
        private String pimg;
        private String coursename;
        private String lessonName;
        /**
         * ratio and lesson_num are ints with no range enforced here, and both read 0 when missing.
         */
        private int ratio;
        private int lesson_num;

        public String getCourse_id() {
            return course_id;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getPimg() {
            return pimg;
        }

        public String getCoursename() {
            return coursename;
        }

        public String getLessonName() {
            return lessonName;
        }

        public int getRatio() {
            return ratio;
        }

        public int getLesson_num() {
            return lesson_num;
        }
    }
}
