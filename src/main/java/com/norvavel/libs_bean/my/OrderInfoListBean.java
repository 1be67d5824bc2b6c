/*
 * Holds the order list. The outer class is not Serializable, so only single DataBean entries, not
 * the whole response, can go into Serializable extras. Each entry carries its order number, name,
 * image, pay type and two times as strings, three prices as doubles, and its ids and states as
 * ints, except course_id, which is a string.
 */
package com.norvavel.libs_bean.my;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单列表；条目作为 Serializable 传给订单详情页
 */
public class OrderInfoListBean {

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

    /**
     * Every field is a String, double or int, so default Java serialization covers the whole
     * entry. No serialVersionUID is declared, so adding or removing a field changes the computed
     * one and prevents reading copies serialized before the change.
     */
    public static class DataBean implements Serializable {

        private String orderNumber;
        private String orderName;
        private String pimg;
        private String paytype;
        private String paytime;
        private String createtime;
        /**
         * payPrice, orderPrice and payedPrice are three separate doubles; none is derived from the
         * others here.
         */
        private double payPrice;
        private double orderPrice;
        private double payedPrice;
        private int paystate;
        private int order_id;
        private int ordertype;
        private int product_id;
        private String course_id;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getPimg() {
            return pimg;
        }

        public String getPaytype() {
            return paytype;
        }

        public String getPaytime() {
            return paytime;
        }

        public String getCreatetime() {
            return createtime;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public double getOrderPrice() {
            return orderPrice;
        }

        public double getPayedPrice() {
            return payedPrice;
        }

        public int getPaystate() {
            return paystate;
        }

        public int getOrder_id() {
            return order_id;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public int getProduct_id() {
            return product_id;
        }

        public String getCourse_id() {
            return course_id;
        }
    }
}
