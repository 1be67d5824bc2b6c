/*
 * Read-only order result: an int error field, an order number and an order name; error reads 0
 * when absent.
 */
package com.norvavel.libs_bean.my;

/**
 * 下单结果：error 为 0 时成功，no 为订单号
 */
public class OrderInfoBean {

    private int error;
    private String no;
    private String order_name;

    public int getError() {
        return error;
    }

    public String getNo() {
        return no;
    }

    public String getOrder_name() {
        return order_name;
    }
}
