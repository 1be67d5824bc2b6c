/*
 * Holds one shipping address as plain strings: consignee name, mobile number, province, city, area
 * and street address. Each field has a getter and a setter with no checks. The no-argument
 * constructor leaves every field null until it is set, so an address can be created empty and
 * filled field by field.
 */
package app.profile.model;

public class ShippingAddress {
    private String address;
    private String area;
    private String city;
    private String consigneeName;
    private String mobile;
    private String province;

    public ShippingAddress() {
    }

    public String getAddress() {
        return this.address;
    }

    public String getArea() {
        return this.area;
    }

    public String getCity() {
        return this.city;
    }

    public String getConsigneeName() {
        return this.consigneeName;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getProvince() {
        return this.province;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setConsigneeName(String consigneeName) {
        this.consigneeName = consigneeName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
