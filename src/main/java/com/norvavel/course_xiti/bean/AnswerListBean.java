/*
 * Four String values with getters and setters. The fields are also public, so callers can read or
 * write them directly without the accessors, and each starts as null.
 */
package com.norvavel.course_xiti.bean;

public class AnswerListBean {
    public String answer;
    public String answerImg;
    /**
     * result and trueAnswer are just Strings; any check of answer against trueAnswer is left to
     * callers.
     */
    public String result;
    public String trueAnswer;

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswerImg() {
        return answerImg;
    }

    public void setAnswerImg(String answerImg) {
        this.answerImg = answerImg;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTrueAnswer() {
        return trueAnswer;
    }

    public void setTrueAnswer(String trueAnswer) {
        this.trueAnswer = trueAnswer;
    }
}
