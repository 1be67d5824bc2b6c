/*
 * Wraps the coupon response so it can cross a Parcel. The outer class writes errcode, errmsg and
 * the typed list. Each DataBean writes its thirteen fields, with the two client-set booleans as
 * bytes on either side of canNotUseMsg. Reads mirror writes field by field, so a new field must be
 * added to both the Parcel constructor and writeToParcel at the same position.
 */
package com.norvavel.libs_bean.my;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 优惠券列表。validState：0 可用，1/2/3 为各类不可用状态；order_id 大于 0 表示已被订单占用。
 * canUse / canNotUseMsg / select 由客户端按当前订单计算后写入。整个列表作为 Parcelable 传给选券弹窗。
 */
public class CouponInfoListBean implements Parcelable {

    private int errcode;
    private String errmsg;
    private List<DataBean> data;

    public CouponInfoListBean() {
    }

    protected CouponInfoListBean(Parcel in) {
        errcode = in.readInt();
        errmsg = in.readString();
        // Pairs with writeTypedList: a null list written there comes back as null here, and an
        // empty list comes back empty.
        data = in.createTypedArrayList(DataBean.CREATOR);
    }

    /**
     * Rebuilds the whole response, list included, from a Parcel or a Bundle extra.
     */
    public static final Creator<CouponInfoListBean> CREATOR = new Creator<CouponInfoListBean>() {
        @Override
        public CouponInfoListBean createFromParcel(Parcel in) {
            return new CouponInfoListBean(in);
        }

        @Override
        public CouponInfoListBean[] newArray(int size) {
            return new CouponInfoListBean[size];
        }
    };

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errcode);
        dest.writeString(errmsg);
        dest.writeTypedList(data);
    }

    public static class DataBean implements Parcelable {

        private int id;
        private String title;
        private String remark;
        /**
         * writeDouble and readDouble keep all 64 bits, so money and threshold survive parceling
         * exactly. Comparing them with computed totals is still subject to floating-point
         * rounding; for example, 0.1 + 0.2 does not equal 0.3.
         */
        private double money;
        private double threshold;
        private String expire_time;
        private int validState;
        private int order_id;
        /**
         * category_id and course_id are strings, not ints, so matching them against numeric ids
         * needs a conversion or a string comparison.
         */
        private String category_id;
        private String course_id;
        /**
         * canUse, canNotUseMsg and select are the only DataBean fields with setters, so they are
         * the only state that changes on an instance after it is built.
         */
        private boolean canUse;
        private String canNotUseMsg;
        private boolean select;

        public DataBean() {
        }

        /**
         * Reads the thirteen fields in writeToParcel order; each boolean comes from a byte, and
         * any nonzero byte is true.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            remark = in.readString();
            money = in.readDouble();
            threshold = in.readDouble();
            expire_time = in.readString();
            validState = in.readInt();
            order_id = in.readInt();
            category_id = in.readString();
            course_id = in.readString();
            canUse = in.readByte() != 0;
            canNotUseMsg = in.readString();
            select = in.readByte() != 0;
        }

        /**
         * Lets createTypedArrayList in the outer class rebuild each DataBean.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public double getMoney() {
            return money;
        }

        public double getThreshold() {
            return threshold;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public int getValidState() {
            return validState;
        }

        public int getOrder_id() {
            return order_id;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public boolean isCanUse() {
            return canUse;
        }

        public void setCanUse(boolean canUse) {
            this.canUse = canUse;
        }

        public String getCanNotUseMsg() {
            return canNotUseMsg;
        }

        public void setCanNotUseMsg(String canNotUseMsg) {
            this.canNotUseMsg = canNotUseMsg;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Booleans go out as 1 or 0 bytes; for example, a usable, selected coupon writes 1 for
         * canUse and 1 for select.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(remark);
            dest.writeDouble(money);
            dest.writeDouble(threshold);
            dest.writeString(expire_time);
            dest.writeInt(validState);
            dest.writeInt(order_id);
            dest.writeString(category_id);
            dest.writeString(course_id);
            dest.writeByte((byte) (canUse ? 1 : 0));
            dest.writeString(canNotUseMsg);
            dest.writeByte((byte) (select ? 1 : 0));
        }
    }
}
