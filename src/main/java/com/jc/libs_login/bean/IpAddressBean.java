/*
 * Read-only holder for an IP lookup result: an integer error code plus a nested DataBean with the
 * IP and its province, city, district and full address as strings.
 */
package com.jc.libs_login.bean;

/**
 * IP 定位结果
 */
public class IpAddressBean {

    private int errcode;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * getData returns null until data is set, so check it before reading any of these fields.
     */
    public static class DataBean {

        private String ip;
        private String prov;
        private String city;
        private String district;
        private String address;

        public String getIp() {
            return ip;
        }

        public String getProv() {
            return prov;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }
    }
}
