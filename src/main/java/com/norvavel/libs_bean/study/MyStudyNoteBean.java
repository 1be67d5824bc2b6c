/*
 * Holds note groups: an error code, a message and DataBean items, each with a target_id, text
 * content, an image string and a noteCount.
 */
package com.norvavel.libs_bean.study;

import java.util.List;

/**
 * 我的笔记，按课程分组
 */
public class MyStudyNoteBean {

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int that reads 0 when absent.
         */
        private int target_id;
        private String content;
        private String image;
        /**
         * Supplied with the entry rather than counted here, so it is not tied to the length of any
         * list.
         */
        private int noteCount;

        public int getTarget_id() {
            return target_id;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }

        public int getNoteCount() {
            return noteCount;
        }
    }
}
