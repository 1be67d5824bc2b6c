/*
 * Holds one response as an integer error code, an error message and a payload of type T, each
 * readable and settable through plain accessors with no checks. It implements Serializable, so
 * serializing an instance succeeds only when the object in data is itself serializable.
 */
package com.libs.base_bean.base;

import java.io.Serializable;

public class BaseBean<T> implements Serializable {

    private int errcode;
    private String errmsg;
    private T data;

    public BaseBean() {
    }

    public BaseBean(int errorCode, String errorMsg, T data) {
        this.errcode = errorCode;
        this.errmsg = errorMsg;
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    @Override
    public String toString() {
        // Prints errcode under the label errorCode and errmsg under errorMsg, with data through
        // its own toString.
        return "BaseBean{" +
                "errorCode=" + errcode +
                ", errorMsg='" + errmsg + '\'' +
                ", data=" + data +
                '}';
    }
}
