/*
 * Carries a timestamp and a date as raw Strings beside an error code and message; nothing here
 * parses them or checks that the two agree.
 */
package com.norvavel.course_xiti.bean;

/**
 * @describe 时间获取
 */

public class GetTimesTemp {

    /**
     * A String, so any comparison or arithmetic on it needs parsing first.
     */
    private String timestamp;
    private String date;
    private int errcode;
    private String errmsg;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
