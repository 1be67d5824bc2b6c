/*
 * Pairs an explanation String with a list of image Strings. Both stay null until set, and the list
 * is stored and returned as the same object, not a copy.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

public class ExplainBean {

    private String answer_explain;
    private List<String> exp_images;

    public String getAnswer_explain() {
        return answer_explain;
    }

    public void setAnswer_explain(String answer_explain) {
        this.answer_explain = answer_explain;
    }

    public List<String> getExp_images() {
        return exp_images;
    }

    public void setExp_images(List<String> exp_images) {
        this.exp_images = exp_images;
    }
}
