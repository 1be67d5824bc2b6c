/*
 * Response model for the exam-record list: a status code and message plus a list of records, each
 * with ids, a name, a score, a time value, a creation time and nested question entries. Fields are
 * private with getters only, so they are filled reflectively and default to 0 or null when absent.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

/**
 * 考试记录
 */
public class ExameAnswerBean {

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private int nameId;
        private String name;
        private int point;
        private int time;
        private String createtime;
        private List<QuestionsBean> questions;

        public int getId() {
            return id;
        }

        public int getNameId() {
            return nameId;
        }

        public String getName() {
            return name;
        }

        public int getPoint() {
            return point;
        }

        public int getTime() {
            return time;
        }

        public String getCreatetime() {
            return createtime;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * Each nested entry carries only the exam id.
         */
        public static class QuestionsBean {

            private int examId;

            public int getExamId() {
                return examId;
            }
        }
    }
}
