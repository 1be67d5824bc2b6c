/*
 * Holds the past-review list: an error code, a message and Data entries, each with a class id, a
 * name and an image string.
 */
package com.norvavel.libs_bean.liveVideo;

import java.util.List;

/**
 * 往期回顾列表
 */
public class LivePreviousReviewBean {

    private int errcode;
    private String errmsg;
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

    public void setData(List<Data> data) {
        this.data = data;
    }

    /**
     * Entries are read-only. class_id defaults to 0 and the strings default to null when not
     * filled.
     */
    public static class Data {

        private int class_id;
        private String class_name;
        private String class_img;

        public int getClass_id() {
            return class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public String getClass_img() {
            return class_img;
        }
    }
}
