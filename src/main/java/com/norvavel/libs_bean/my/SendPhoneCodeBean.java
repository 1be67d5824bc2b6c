/*
 * error is a String, so a success check must compare text; "0".equals(getError()) also copes with
 * a null error. uid is read-only.
 */
package com.norvavel.libs_bean.my;

/**
 * 发送验证码 / 重置密码结果：error 为 "0" 时成功，msg 为提示
 */
public class SendPhoneCodeBean {

    private String error;
    private String msg;
    private String uid;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }
}
