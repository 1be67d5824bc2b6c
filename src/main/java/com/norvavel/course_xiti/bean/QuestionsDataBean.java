/*
 * Flat record of answer and uAnswer strings plus ints for ids, point, type, iscollect and isright.
 * Getters come first and setters after; each only reads or writes its own field, so nothing
 * derives isright from comparing answer with uAnswer.
 */
package com.norvavel.course_xiti.bean;

public class QuestionsDataBean {
    private String answer;
    /**
     * examId, examscoreId, id, nameId and questionId are separate ints; an unset one reads 0,
     * which cannot be told apart from a real id of 0.
     */
    private int examId;
    private int examscoreId;
    private int id;
    /**
     * iscollect and isright are ints, not booleans, so values other than 0 and 1 are stored as
     * given.
     */
    private int iscollect;
    private int isright;
    private int nameId;
    private int point;
    private int questionId;
    private int type;
    private String uAnswer;

    public String getAnswer() {
        return answer;
    }

    public int getExamId() {
        return examId;
    }

    public int getExamscoreId() {
        return examscoreId;
    }

    public int getId() {
        return id;
    }

    public int getIscollect() {
        return iscollect;
    }

    public int getIsright() {
        return isright;
    }

    public int getNameId() {
        return nameId;
    }

    public int getPoint() {
        return point;
    }

    public int getQuestionId() {
        return questionId;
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

    public void setExamId(int examId) {
        this.examId = examId;
    }

    public void setExamscoreId(int examscoreId) {
        this.examscoreId = examscoreId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIscollect(int iscollect) {
        this.iscollect = iscollect;
    }

    public void setIsright(int isright) {
        this.isright = isright;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setuAnswer(String uAnswer) {
        this.uAnswer = uAnswer;
    }
}
