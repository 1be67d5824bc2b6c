/*
 * Holds one purchasable VIP item: id, name, image, several int price fields, buy grade, payment
 * method, product type and coupon grade type id. All fields have plain getters and setters, and
 * none of them is checked. The prices are plain ints with no unit or currency attached here.
 */
package app.profile.model;

@SuppressWarnings("unused")
public class VipInfo {

    /**
     * buy_grade
     */
    private int buyGrade;

    /**
     * discount_price
     */
    private int discountPrice;

    private int id;

    private String img;

    private String name;

    private int price;

    /**
     * sell_price
     */
    private int sellPrice;

    /**
     * special_price
     */
    private int specialPrice;

    private int paymentMethod;

    /**
     * Two fields share this declaration, and both stay 0 until they are set.
     */
    private int productType,couponGradeTypeId;

    public int getBuyGrade() {
        return buyGrade;
    }

    public int getCouponGradeTypeId() {
        return couponGradeTypeId;
    }

    public int getDiscountPrice() {
        return discountPrice;
    }

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public int getPrice() {
        return price;
    }

    public int getProductType() {
        return productType;
    }

    public int getSellPrice() {
        return sellPrice;
    }

    public int getSpecialPrice() {
        return specialPrice;
    }

    public void setBuyGrade(int buyGrade) {
        this.buyGrade = buyGrade;
    }

    public void setCouponGradeTypeId(int couponGradeTypeId) {
        this.couponGradeTypeId = couponGradeTypeId;
    }

    public void setDiscountPrice(int discountPrice) {
        this.discountPrice = discountPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    /**
     * Builds a debug string labelled VipInfoBean that uses snake_case names for the discount,
     * special and sell prices and leaves out paymentMethod and couponGradeTypeId. For id 3 and
     * name Gold it begins VipInfoBean{id=3, name='Gold'.
     */
    @Override
    public String toString() {
        return "VipInfoBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", img='" + img + '\'' +
                ", price=" + price +
                ", discount_price=" + discountPrice +
                ", special_price=" + specialPrice +
                ", sell_price=" + sellPrice +
                ", buyGrade=" + buyGrade +
                ", productType=" + productType +
                '}';
    }

    public void setSellPrice(int sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSpecialPrice(int specialPrice) {
        this.specialPrice = specialPrice;
    }
}
