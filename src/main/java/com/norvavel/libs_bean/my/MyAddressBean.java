/*
 * Read-only address list: an error code, a message and DataBean entries holding isDefault plus
 * prov, city, area, address, consigneeName and mobile strings.
 */
package com.norvavel.libs_bean.my;

import java.util.List;

/**
 * 收货地址列表，isDefault 为 1 的是默认地址
 */
public class MyAddressBean {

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

    /**
     * Entries have no setters, so every field keeps the value it was given when filled.
     */
    public static class DataBean {

        /**
         * An int that is 0 when absent; with two entries carrying 1 and 0, the first is the
         * default address.
         */
        private int isDefault;
        private String prov;
        private String city;
        private String area;
        private String address;
        private String consigneeName;
        private String mobile;

        public int getIsDefault() {
            return isDefault;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getConsigneeName() {
            return consigneeName;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
