/*
 * Read-only exam list: an error code, a message and entries, each with a name, an id and a
 * separate examid.
 */
package com.norvavel.libs_bean.my;

import java.util.List;

/**
 * 证书考试列表
 */
public class MyCertificateExameBean {

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * id and examid are distinct ints, and both default to 0 when missing.
         */
        private String name;
        private int id;
        private int examid;

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }

        public int getExamid() {
            return examid;
        }
    }
}
