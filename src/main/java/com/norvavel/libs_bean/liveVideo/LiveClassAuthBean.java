/*
 * Holds an authorisation answer with three parts: an error code and message, a DataBean with an
 * int allow flag and a text msg, and a page value typed as Object. Because page is only an Object,
 * callers must check its runtime type before using it.
 */
package com.norvavel.libs_bean.liveVideo;

public class LiveClassAuthBean {

    private DataBean data;
    private int errcode;
    private String errmsg;
    private Object page;

    public DataBean getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public Object getPage() {
        return page;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public static class DataBean {

        private String msg;
        /**
         * No method interprets allow. It starts at 0 and holds whatever setAllow stores.
         */
        private int allow;

        public String getMsg() {
            return msg;
        }

        public int getAllow() {
            return allow;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setAllow(int allow) {
            this.allow = allow;
        }
    }
}
