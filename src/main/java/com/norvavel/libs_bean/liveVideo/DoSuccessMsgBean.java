/*
 * Carries two integers, data and coin, next to an error code and message. All three ints start at
 * 0, so an unset value can't be told apart from a real 0.
 */
package com.norvavel.libs_bean.liveVideo;

/**
 * Description: 免费领课时成功
 */
public class DoSuccessMsgBean {

    private int data;
    private int coin;
    private int errcode;
    private String errmsg;

    public int getCoin() {
        return coin;
    }

    public int getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setData(int data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }
}
