/*
 * Wraps a list of AnswerBean2 entries, each holding answer and uAnswer strings plus point,
 * questionId, sort and type ints. Both classes only store and return values; nothing compares
 * answer with uAnswer or totals the points.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

public class AnswerBean  {

    /**
     * Null until setAnswer is called; getAnswer returns this same list object, so edits made
     * through it change the bean.
     */
    private List<AnswerBean2> answer;



    public List<AnswerBean2> getAnswer() {
        return answer;
    }

    public void setAnswer(List<AnswerBean2> answer) {
        this.answer = answer;
    }

    /**
     * Unset ints read 0 and unset Strings read null; the u in getuAnswer and setuAnswer stays
     * lower case.
     */
    public static class AnswerBean2 {
        private String answer;
        private int point;
        private int questionId;
        private int sort;
        private int type;
        private String uAnswer;

        public String getAnswer() {
            return answer;
        }

        public int getPoint() {
            return point;
        }

        public int getQuestionId() {
            return questionId;

        }

        public int getSort() {
            return sort;
        }

        public int getType() {
            return type;
        }

        public String getuAnswer() {
            return uAnswer;

        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setQuestionId(int questionId) {
            this.questionId = questionId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setuAnswer(String uAnswer) {
            this.uAnswer = uAnswer;
        }
    }
}
