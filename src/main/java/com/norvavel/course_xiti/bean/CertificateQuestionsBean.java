/*
 * Response model for the question request: errcode and errmsg carry the status, and data holds the
 * m object and the question list. Every field is private with only a getter, so instances are
 * filled reflectively, for example by a JSON mapper. Any value absent from the input keeps its
 * Java default of 0 or null.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

/**
 * 证书考试题目：m 为试卷设置（时长、及格分、各题型数量与分值）
 */
public class CertificateQuestionsBean {

    private int errcode;
    private String errmsg;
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

    public static class DataBean {

        private MBean m;
        private List<QuestionsBean> questions;

        public MBean getM() {
            return m;
        }

        public List<QuestionsBean> getQuestions() {
            return questions;
        }

        /**
         * Each count number0 to number3 pairs with the point value of the same suffix. lentime and
         * passmark are plain ints; the code gives them no unit.
         */
        public static class MBean {

            private int lentime;
            private int passmark;
            private int number0;
            private int number1;
            private int number2;
            private int number3;
            private int point0;
            private int point1;
            private int point2;
            private int point3;

            public int getLentime() {
                return lentime;
            }

            public int getPassmark() {
                return passmark;
            }

            public int getNumber0() {
                return number0;
            }

            public int getNumber1() {
                return number1;
            }

            public int getNumber2() {
                return number2;
            }

            public int getNumber3() {
                return number3;
            }

            public int getPoint0() {
                return point0;
            }

            public int getPoint1() {
                return point1;
            }

            public int getPoint2() {
                return point2;
            }

            public int getPoint3() {
                return point3;
            }
        }

        /**
         * One question as delivered. options and answer stay raw strings, so any splitting or
         * comparing is left to the caller. point is this question's own value, separate from the
         * pointN settings in MBean.
         */
        public static class QuestionsBean {

            private int id;
            private int type;
            private String question;
            private String options;
            private String answer;
            private int point;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getQuestion() {
                return question;
            }

            public String getOptions() {
                return options;
            }

            public String getAnswer() {
                return answer;
            }

            public int getPoint() {
                return point;
            }
        }
    }
}
