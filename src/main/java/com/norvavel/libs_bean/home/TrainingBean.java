/*
 * Carries a training-camp list result: an int error code, a message string and a list of Data
 * entries, each holding path, title, name and cover strings. Only errcode has a setter.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 训练营列表
 */
public class TrainingBean {

    private int errcode;
    private String errmsg;
    /**
     * Stays null until assigned, so check it before iterating.
     */
    private List<Data> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String path;
        private String title;
        private String name;
        private String cover;

        public String getPath() {
            return path;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }
    }
}
