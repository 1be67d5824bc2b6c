/*
 * Holds a newcomer free-course response: a status plus one data object with the expiry value, a
 * study-state int and the list of offered courses.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 新人免费领课：expireTime 为剩余天数（小于 0 为已过期），isWatch 为学习状态
 */
public class NewcomerFreeeCourseBean {

    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * A plain int; the class comment covers the negative case, and nothing here treats zero
         * specially.
         */
        private int expireTime;
        /**
         * An int, not a boolean; its values are not enumerated in this class.
         */
        private int isWatch;
        /**
         * Null unless filled; getNewcourseList returns the field as is, with no empty-list
         * default.
         */
        private List<NewcourseListBean> newcourseList;

        public int getExpireTime() {
            return expireTime;
        }

        public int getIsWatch() {
            return isWatch;
        }

        public List<NewcourseListBean> getNewcourseList() {
            return newcourseList;
        }

        public static class NewcourseListBean {

            private int course_id;
            private String name;
            private String cover;
            private String tag;
            private int see_num;
            /**
             * score is float and see_num int, the same types as the like-named fields in
             * MyCourseDetailBean's course info.
             */
            private float score;

            public int getCourse_id() {
                return course_id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getTag() {
                return tag;
            }

            public int getSee_num() {
                return see_num;
            }

            public float getScore() {
                return score;
            }
        }
    }
}
