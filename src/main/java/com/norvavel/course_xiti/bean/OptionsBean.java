/*
 * Holds three separate string lists, and nothing ties their lengths together. A caller indexing
 * one list by a position taken from another must check that list's size, and all three start as
 * null.
 */
package com.norvavel.course_xiti.bean;

import java.util.List;

public class OptionsBean {

    private List<String> opt_desc;
    private List<String> options;
    private List<String> opt_images;

    public List<String> getOpt_desc() {
        return opt_desc;
    }

    public void setOpt_desc(List<String> opt_desc) {
        this.opt_desc = opt_desc;
    }

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public List<String> getOpt_images() {
        return opt_images;
    }

    public void setOpt_images(List<String> opt_images) {
        this.opt_images = opt_images;
    }
}
