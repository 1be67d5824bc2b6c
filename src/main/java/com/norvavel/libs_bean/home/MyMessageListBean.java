/*
 * Wraps a list of per-type message summaries with a status code and message.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 各类消息的未读数与最新一条
 */
public class MyMessageListBean {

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

    public static class DataBean {

        /**
         * type is an int code; msgCreateTime is kept as an unparsed String, the same type
         * MyMessageBean's setNewsTime takes.
         */
        private int type;
        private int count;
        private String msgContent;
        private String msgCreateTime;

        public int getType() {
            return type;
        }

        public int getCount() {
            return count;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getMsgCreateTime() {
            return msgCreateTime;
        }
    }
}
