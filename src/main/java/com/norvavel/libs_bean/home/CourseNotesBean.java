/*
 * Holds a notes response: a status code and message plus a list of groups, each naming its course
 * and lesson and listing notes by target_id.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 课程笔记，按课时分组
 */
public class CourseNotesBean {

    /**
     * errcode has a setter but errmsg does not, so callers can override the code while the message
     * stays as received.
     */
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

        private String courseName;
        private String lessonName;
        private String conve;
        private List<NoteListBean> noteList;

        public String getCourseName() {
            return courseName;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getConve() {
            return conve;
        }

        public List<NoteListBean> getNoteList() {
            return noteList;
        }

        public static class NoteListBean {

            /**
             * The only field a note exposes; no other note data is kept in this class.
             */
            private int target_id;

            public int getTarget_id() {
                return target_id;
            }
        }
    }
}
