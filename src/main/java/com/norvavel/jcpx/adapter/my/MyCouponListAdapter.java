/*
 * Renders coupons in item_my_coupon, with a status tag and colours chosen from the coupon's
 * validState and order id. pageType 0 is a plain list in which an unused coupon is always
 * highlighted; any other pageType is a picking list where the border follows the item's select
 * flag and an unused coupon is highlighted only when isCanUse is true. convert first resets every
 * view to the grey look, then overwrites only what the coupon's state needs, so recycled rows
 * never keep old colours or labels.
 */
package com.norvavel.jcpx.adapter.my;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.my.CouponInfoListBean;

public class MyCouponListAdapter extends BaseQuickAdapter<CouponInfoListBean.DataBean, BaseViewHolder> {
    /**
     * 0 selects the plain list look; any other value selects the picking look with selection
     * borders and the isCanUse check.
     */
    private int pageType = 0;

    private String courseId;
    private int orderType;
    private double orderPrice;
    private int userGrade;


    /**
     * This form leaves the order context at an empty course id, price -1, and zero grade and type.
     */
    public MyCouponListAdapter(int pageType) {
        super(R.layout.item_my_coupon, null);
        this.pageType = pageType;
        this.courseId = "";
        this.orderPrice = -1;
        this.userGrade = 0;
        this.orderType = 0;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CouponInfoListBean.DataBean itemBean) {
        // Prefixing "" turns numeric fields into text, so setText takes them as a string and not
        // as a string resource id; a null field shows as "null". setGone with true makes the state
        // tag visible, and the non-zero pageType background is blue-stroked when the item is
        // selected and gray-stroked otherwise.
        helper.setText(R.id.tv_item_coupon_name, "" + itemBean.getTitle())
                .setText(R.id.tv_item_coupon_content, "" + itemBean.getRemark())
                .setText(R.id.tv_item_coupon_time, "" + itemBean.getExpire_time())
                .setText(R.id.tv_item_coupon_price, "" + itemBean.getMoney())
                //背景
                .setBackgroundRes(R.id.lly_item_coupon_root, pageType != 0 ? (itemBean.isSelect() ? R.drawable.shape_stroke_blue_white_bg_8dp : R.drawable.shape_stroke_gray_white_bg_8dp) : R.drawable.shape_white_bg_radius_8dp)
                //标签
                .setGone(R.id.tv_item_coupon_state, true)
                //颜色
                .setTextColor(R.id.tv_item_coupon_name, mContext.getResources().getColor(R.color.color_txt11))
                .setTextColor(R.id.tv_item_coupon_content, mContext.getResources().getColor(R.color.color_txt11))
                .setTextColor(R.id.tv_item_coupon_time, mContext.getResources().getColor(R.color.color_txt11))
                .setTextColor(R.id.tv_item_coupon_price_unit, mContext.getResources().getColor(R.color.color_txt11))
                .setTextColor(R.id.tv_item_coupon_price, mContext.getResources().getColor(R.color.color_txt11))
                .setBackgroundRes(R.id.tv_item_coupon_state, R.drawable.shape_gray_bg_radius_180_cfd0d1)
        ;
        //0 未使用 1已使用 2未开始 3已过期
        if (itemBean.getValidState() == 0 && itemBean.getOrder_id() == 0) {
            // Unused and not attached to any order. Example: with pageType 1 and isCanUse false,
            // the label becomes "不可用" and the grey colours from the reset stay.
            helper.setText(R.id.tv_item_coupon_state, "未使用");

            // In the plain list every unused coupon gets the blue price and blue tag.
            if (pageType == 0) {
                helper.setTextColor(R.id.tv_item_coupon_name, mContext.getResources().getColor(R.color.color_txt2))
                        .setTextColor(R.id.tv_item_coupon_content, mContext.getResources().getColor(R.color.color_txt11))
                        .setTextColor(R.id.tv_item_coupon_time, mContext.getResources().getColor(R.color.color_txt11))
                        .setTextColor(R.id.tv_item_coupon_price_unit, mContext.getResources().getColor(R.color.color_blue_1))
                        .setTextColor(R.id.tv_item_coupon_price, mContext.getResources().getColor(R.color.color_blue_1))
                        .setBackgroundRes(R.id.tv_item_coupon_state, R.drawable.shape_blue_bg_radius_180dp_1a8cfe);
            } else {
                // In the picking list only coupons the item marks as usable get the blue look.
                if (itemBean.isCanUse()) {
                    helper.setTextColor(R.id.tv_item_coupon_name, mContext.getResources().getColor(R.color.color_txt2))
                            .setTextColor(R.id.tv_item_coupon_content, mContext.getResources().getColor(R.color.color_txt11))
                            .setTextColor(R.id.tv_item_coupon_time, mContext.getResources().getColor(R.color.color_txt11))
                            .setTextColor(R.id.tv_item_coupon_price_unit, mContext.getResources().getColor(R.color.color_blue_1))
                            .setTextColor(R.id.tv_item_coupon_price, mContext.getResources().getColor(R.color.color_blue_1))
                            .setBackgroundRes(R.id.tv_item_coupon_state, R.drawable.shape_blue_bg_radius_180dp_1a8cfe);
                } else {
                    helper.setText(R.id.tv_item_coupon_state, "不可用");
                }
            }
        } else if (itemBean.getValidState() == 0 && itemBean.getOrder_id() > 0) {
            // State 0 with a positive order id counts as in use; it keeps the grey reset colours.
            helper.setText(R.id.tv_item_coupon_state, "使用中");
        } else if (itemBean.getValidState() == 1) {
            helper.setText(R.id.tv_item_coupon_state, "已使用");
        } else if (itemBean.getValidState() == 2) {
            helper.setText(R.id.tv_item_coupon_state, "未开始");
        } else if (itemBean.getValidState() == 3) {
            helper.setText(R.id.tv_item_coupon_state, "已过期");
        } else {
            // Reached for any validState outside 0 to 3, and for state 0 with a negative order id,
            // since both earlier state-0 checks need order_id equal to 0 or above 0.
            helper.setText(R.id.tv_item_coupon_state, "不可用");
        }
    }

    /**
     * Also stores the course id, price, membership grade and order type as the order context.
     */
    public MyCouponListAdapter(int pageType, String courseID, double price, int memberShip, int type) {
        super(R.layout.item_my_coupon, null);
        this.pageType = pageType;
        this.courseId = courseID;
        this.orderPrice = price;
        this.userGrade = memberShip;
        this.orderType = type;
    }
}
