/*
 * Holds one login result in seven private fields, each with a getter and a setter. Nothing
 * validates the values, so unset fields stay null or 0.
 */
package com.jc.libs_login.bean;

/**
 * 登录返回结果
 */
public class CommonLoginBean {

    /**
     * error and invalid are ints, so 0 is both their default and a possible reported value.
     */
    private int error;
    private String msg;
    private String ep;
    private String euid;
    private String mobile;
    /**
     * timestamp is kept as a String and is not parsed into a number or date.
     */
    private String timestamp;
    private int invalid;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public String getEp() {
        return ep;
    }

    public String getEuid() {
        return euid;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public int getInvalid() {
        return invalid;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setEp(String ep) {
        this.ep = ep;
    }

    public void setEuid(String euid) {
        this.euid = euid;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setInvalid(int invalid) {
        this.invalid = invalid;
    }
}
