/*
 * Models a lesson list response: course id and name, teacher info and chapters, each chapter
 * holding its lessons with video sources, prices, sizes and a locally changeable download state.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 课程章节列表：data 下按章节分组的课时
 */
public class MyCourseLessonListBean {

    private int errcode;
    private String errmsg;
    /**
     * data is a single object, not a list; the chapter list sits inside it.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    /**
     * Lets a caller overwrite the status code that was received.
     */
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

        private int course_id;
        private String course_name;
        private TeacherinfoBean teacherinfo;
        /**
         * getChapterlist returns the stored list itself, so changes made through it show up here;
         * setChapterlist swaps in a whole new list.
         */
        private List<ChapterlistBean> chapterlist;

        public int getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public TeacherinfoBean getTeacherinfo() {
            return teacherinfo;
        }

        public List<ChapterlistBean> getChapterlist() {
            return chapterlist;
        }

        public void setChapterlist(List<ChapterlistBean> chapterlist) {
            this.chapterlist = chapterlist;
        }

        /**
         * Teacher block: intro text, like count as an int and an image string.
         */
        public static class TeacherinfoBean {

            private String intro;
            private int likenum;
            private String img;

            public String getIntro() {
                return intro;
            }

            public int getLikenum() {
                return likenum;
            }

            public String getImg() {
                return img;
            }
        }

        public static class ChapterlistBean {

            /**
             * Chapters carry their own course_id field alongside the one on DataBean.
             */
            private int course_id;
            private String chaptername;
            private List<LessonListBean> lessonList;

            public int getCourse_id() {
                return course_id;
            }

            public String getChaptername() {
                return chaptername;
            }

            public List<LessonListBean> getLessonList() {
                return lessonList;
            }

            /**
             * Replaces a chapter's lessons, the same way setChapterlist does one level up.
             */
            public void setLessonList(List<LessonListBean> lessonList) {
                this.lessonList = lessonList;
            }

            /**
             * downloadState is the only field here with a setter, so it alone can change after the
             * object is filled.
             */
            public static class LessonListBean {

                private int lesson_id;
                /**
                 * index is a separate field from lesson_id; list order is whatever the list holds.
                 */
                private int index;
                private String name;
                private String key;
                private int videoType;
                private int publish;
                private String polvyVID;
                private String ccVID;
                private int auth;
                /**
                 * expiretime is a String and is not parsed here.
                 */
                private String expiretime;
                private float promotionsprice;
                private String m3u8MD5;
                /**
                 * duration is an int while videoduration is a String; the class does not keep the
                 * two in step.
                 */
                private int duration;
                private String videoduration;
                private String downurl;
                private String freevideoaddress;
                private String freevideoMp4;
                private String notSafem3u8;
                private String m3u8;
                private String m3u8key;
                /**
                 * A long, so sizes beyond the int range fit.
                 */
                private long m3u8fileSize;
                /**
                 * Stays 0 until it is filled in or setDownloadState is called.
                 */
                private int downloadState;

                public int getLesson_id() {
                    return lesson_id;
                }

                public int getIndex() {
                    return index;
                }

                public String getName() {
                    return name;
                }

                public String getKey() {
                    return key;
                }

                public int getVideoType() {
                    return videoType;
                }

                public int getPublish() {
                    return publish;
                }

                public String getPolvyVID() {
                    return polvyVID;
                }

                public String getCcVID() {
                    return ccVID;
                }

                public int getAuth() {
                    return auth;
                }

                public String getExpiretime() {
                    return expiretime;
                }

                public float getPromotionsprice() {
                    return promotionsprice;
                }

                public String getM3u8MD5() {
                    return m3u8MD5;
                }

                public int getDuration() {
                    return duration;
                }

                public String getVideoduration() {
                    return videoduration;
                }

                public String getDownurl() {
                    return downurl;
                }

                public String getFreevideoaddress() {
                    return freevideoaddress;
                }

                public String getFreevideoMp4() {
                    return freevideoMp4;
                }

                public String getNotSafem3u8() {
                    return notSafem3u8;
                }

                public String getM3u8() {
                    return m3u8;
                }

                public String getM3u8key() {
                    return m3u8key;
                }

                public long getM3u8fileSize() {
                    return m3u8fileSize;
                }

                public int getDownloadState() {
                    return downloadState;
                }

                public void setDownloadState(int downloadState) {
                    this.downloadState = downloadState;
                }
            }
        }
    }
}
