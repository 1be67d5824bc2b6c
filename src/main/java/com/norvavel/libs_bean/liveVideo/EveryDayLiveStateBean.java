/*
 * Holds a live calendar as a list of DataBean entries, each pairing a date string with an int
 * state. The list can be replaced through setData, but the entries are read-only.
 */
package com.norvavel.libs_bean.liveVideo;

import java.util.List;

/**
 * 直播日历：每天是否有直播（state 大于 0 为有）
 */
public class EveryDayLiveStateBean {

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

        private String date;
        /**
         * Defaults to 0 when absent, which falls on the no-live side of the greater-than-zero
         * rule.
         */
        private int state;

        public String getDate() {
            return date;
        }

        public int getState() {
            return state;
        }
    }
}
