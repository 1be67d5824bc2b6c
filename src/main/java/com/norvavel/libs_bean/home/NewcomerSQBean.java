/*
 * Wraps a status and a list of community groups, each with a link, name, cover image, money text
 * and count.
 */
package com.norvavel.libs_bean.home;

import java.util.List;

/**
 * 新人福利社群列表
 */
public class NewcomerSQBean {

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

        private String url;
        private String name;
        private String cover;
        /**
         * A String, so any arithmetic needs parsing first.
         */
        private String money;
        private int count;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getCover() {
            return cover;
        }

        public String getMoney() {
            return money;
        }

        public int getCount() {
            return count;
        }
    }
}
