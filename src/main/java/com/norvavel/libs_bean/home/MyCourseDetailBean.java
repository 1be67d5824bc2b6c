/*
 * Carries a course detail response whose data holds a course info block plus several text fields,
 * all read through getters.
 */
package com.norvavel.libs_bean.home;

import java.io.Serializable;

/**
 * 课程详情；整个对象作为 Serializable 传给其他页面
 */
public class MyCourseDetailBean implements Serializable {

    private int errcode;
    private String errmsg;
    /**
     * data and every nested type implement Serializable; a new field whose type does not would
     * make serializing the whole object throw NotSerializableException.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Must stay Serializable, since it is reachable from the outer object that is passed between
     * pages.
     */
    public static class DataBean implements Serializable {

        private CourseInfoBean courseInfo;
        /**
         * Kept as a raw String; nothing here splits or parses it.
         */
        private String courseAuthorityDic;
        private String target;
        private String objecter;
        private String studyway;
        private String content;

        public CourseInfoBean getCourseInfo() {
            return courseInfo;
        }

        public String getCourseAuthorityDic() {
            return courseAuthorityDic;
        }

        public String getTarget() {
            return target;
        }

        public String getObjecter() {
            return objecter;
        }

        public String getStudyway() {
            return studyway;
        }

        public String getContent() {
            return content;
        }

        /**
         * No class in this file has setters, so once filled the object cannot be changed through
         * its API and receiving pages get the values as they arrived.
         */
        public static class CourseInfoBean implements Serializable {

            private int course_id;
            private String name;
            private String cover;
            private int auth;
            private String authGrade;
            private String teacher_name;
            private int lector_id;
            private int teachercoursescount;
            /**
             * price, promotionsprice and score are float, so exact equality checks can be thrown
             * off by rounding.
             */
            private float price;
            private float promotionsprice;
            private float score;
            private String tag;
            private int see_num;
            private int click_num;
            private int like_num;
            private int lesson_num;
            /**
             * isCollect is an int flag, not a boolean; its allowed values are not defined in this
             * class.
             */
            private int isCollect;
            private String introduction;
            /**
             * lesson_id_last and lesson_name_last pair an id with its name and are read
             * separately.
             */
            private int lesson_id_last;
            private String lesson_name_last;

            public int getCourse_id() {
                return course_id;
            }

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public int getAuth() {
                return auth;
            }

            public String getAuthGrade() {
                return authGrade;
            }

            public String getTeacher_name() {
                return teacher_name;
            }

            public int getLector_id() {
                return lector_id;
            }

            public int getTeachercoursescount() {
                return teachercoursescount;
            }

            public float getPrice() {
                return price;
            }

            public float getPromotionsprice() {
                return promotionsprice;
            }

            public float getScore() {
                return score;
            }

            public String getTag() {
                return tag;
            }

            public int getSee_num() {
                return see_num;
            }

            public int getClick_num() {
                return click_num;
            }

            public int getLike_num() {
                return like_num;
            }

            public int getLesson_num() {
                return lesson_num;
            }

            public int getIsCollect() {
                return isCollect;
            }

            public String getIntroduction() {
                return introduction;
            }

            public int getLesson_id_last() {
                return lesson_id_last;
            }

            public String getLesson_name_last() {
                return lesson_name_last;
            }
        }
    }
}
