/*
 * state is a String, so compare it with equals, not ==.
 */
package com.norvavel.libs_bean.my;

/**
 * 订单支付状态查询：state 为 "2" 表示已支付
 */
public class OrderCheckBean {

    private String state;

    public String getState() {
        return state;
    }
}
