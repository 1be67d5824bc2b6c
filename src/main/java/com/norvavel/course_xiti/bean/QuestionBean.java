/*
 * Holds question text, an int sort value and a list of image Strings; the list stays null until
 * setQ_image is called and is then returned as the same object.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

public class QuestionBean {


    private String question;

    private int sort;

    private List<String> q_image;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public List<String> getQ_image() {
        return q_image;
    }

    public void setQ_image(List<String> q_image) {
        this.q_image = q_image;
    }
}
