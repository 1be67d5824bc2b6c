/*
 * Decides whether a coupon can be applied to an order, and opens the payment order screen for a
 * VIP purchase. evaluateCoupon first screens the coupon's state, whether it is already bound to an
 * order, and the order amount, then hands off to validateCoupon. validateCoupon calls its listener
 * synchronously, so the result is written back into the same bean before evaluateCoupon returns.
 * goPayVip parses a JSON string into a VipInfo and passes it to startPayOrderActivity, which turns
 * the purchase type or grade into an order coupon type and starts PayOrderActivity. All of this
 * runs on one shared instance that keeps the first Context it was given and the callback set
 * through setCallback.
 */
package com.norvavel.jcpx.utils.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.my.activity.PayOrderActivity;
import com.norvavel.libs_bean.my.CouponInfoListBean;

import java.util.Arrays;

import app.manager.log.LogUtils;
import app.profile.TextFormatUtils;
import app.profile.model.ShippingAddress;
import app.profile.model.VipInfo;
import app.util2.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP 支付及优惠券校验的封装
 */
public class PayVipHelper {
    /**
     * Created lazily by getInstance. The field is public and not volatile, so code can also read
     * or replace it directly.
     */
    public static PayVipHelper instance;

    //data
    private int buyGrade = 0;
    private VipInfo vipInfo = null;
    private ShippingAddress payInfo = null;

    private Context getContext() {
        return context;
    }

    /**
     * Keeps the Context from whichever call created the instance; contexts passed to later
     * getInstance calls are ignored. It supplies the resource strings and is the context passed to
     * startActivity.
     */
    public Context context;

    /**
     * Uses double-checked locking, so only the first caller's context is stored. Later calls
     * return that same instance.
     */
    public static PayVipHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (PayVipHelper.class) {
                if (null == instance) {
                    instance = new PayVipHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor is public, so other code can create its own instance with a different
     * context outside the singleton.
     */
    public PayVipHelper(Context mContext) {
        this.context = mContext;
    }

    /**
     * 评估优惠券是否可以使用
     *
     * @param mCourseID       课程ID
     * @param mOrderPrice     订单金额
     * @param userGard        用户等级
     * @param mOrderCouponTyp 订单类型
     * @param dataBean        当前优惠券
     * @param mSelectCouponID 当前选择优惠券ID
     * @return :
     */
    public CouponInfoListBean.DataBean evaluateCoupon(String mCourseID, double mOrderPrice, int mSelectCouponID,
                                                      int userGard, int mOrderCouponTyp, CouponInfoListBean.DataBean dataBean) {
        // The server-side remark is the preferred reason shown to the user. A null remark becomes
        // "", so the later isEmpty checks fall back to the built-in warning strings.
        String mNotUseMsg = dataBean.getRemark();
        if (TextUtils.isEmpty(mNotUseMsg)) {
            mNotUseMsg = "";
        }
        // A coupon with id 0, or with any validState other than 0, is marked unusable and shows
        // only its remark, which may be "".
        if (dataBean.getId() == 0 || dataBean.getValidState() != 0) {
            //0可以使用 1没用 2已使用
            dataBean.setCanUse(false);
            dataBean.setCanNotUseMsg(mNotUseMsg);
            return dataBean;
        }
        //优惠券已使用
        if (dataBean.getOrder_id() > 0) {
            // A positive order_id means the coupon is already tied to an order. Without a remark,
            // the generic warn0 text is used.
            if (TextUtils.isEmpty(mNotUseMsg)) {
                mNotUseMsg = getContext().getResources().getString(R.string.pay_order_warn0);
            }
            dataBean.setCanUse(false);
            dataBean.setCanNotUseMsg(mNotUseMsg);
            return dataBean;
        }
        // Only order_id == 0 enters this block. A negative order_id skips it and ends at the final
        // unusable return.
        if (dataBean.getOrder_id() == 0) {
            //未使用, 判断是否能使用
            if (mSelectCouponID != dataBean.getId()) {
                //只有当前未使用的优惠券才需要判断，已使用的优惠券是按照服务端返回的标识显示
                if (mOrderPrice < dataBean.getThreshold() || mOrderPrice < dataBean.getMoney()) {
                    // Example: price 50 with threshold 100 gives the remark or warn6. Price 100
                    // with threshold 80 and money 120 gives warn7, whatever the remark says.
                    dataBean.setCanUse(false);
                    if (mOrderPrice < dataBean.getThreshold()) {
                        if (!TextUtils.isEmpty(mNotUseMsg)) {
                            dataBean.setCanNotUseMsg(mNotUseMsg);
                        } else {
                            dataBean.setCanNotUseMsg(getContext().getResources().getString(R.string.pay_order_warn6));
                        }
                    } else if (mOrderPrice < dataBean.getMoney()) {
                        dataBean.setCanNotUseMsg(getContext().getResources().getString(R.string.pay_order_warn7));
                    } else {
                        dataBean.setCanNotUseMsg(mNotUseMsg);
                    }
                    return dataBean;
                }
                //判断优惠券是否合法
                validateCoupon(mCourseID, mOrderPrice, userGard, mOrderCouponTyp, dataBean, (canUse, errorMsg) -> {
                    // validateCoupon calls the listener before it returns, so canUse and the
                    // message are already set when dataBean is returned on the next line.
                    dataBean.setCanUse(canUse);
                    dataBean.setCanNotUseMsg(errorMsg);
                });
                return dataBean;
            } else {
                // A coupon whose id equals mSelectCouponID is not checked again. It is returned
                // with canUse false and an empty message.
                dataBean.setCanUse(false);
                dataBean.setCanNotUseMsg("");
                return dataBean;
            }
        }
        // Reached only when order_id is negative.
        dataBean.setCanUse(false);
        dataBean.setCanNotUseMsg(mNotUseMsg);
        return dataBean;
    }

    /**
     * 判断当前优惠券是否可用
     *
     * @param mCourseID       :
     * @param mOrderPrice     :
     * @param mOrderCouponTyp :
     */
    public void validateCoupon(String mCourseID, double mOrderPrice, int userGard, int mOrderCouponTyp,
                               CouponInfoListBean.DataBean dataBean, CouponCheckListener couponCheckListener) {
        // Same remark normalisation as evaluateCoupon. Each message below prefers the remark and
        // uses a resource string only when the remark is empty.
        String mNotUseMsg = dataBean.getRemark();
        if (TextUtils.isEmpty(mNotUseMsg)) {
            mNotUseMsg = "";
        }
        // A negative price reports the coupon as usable straight away and skips the amount,
        // category and grade checks.
        if (mOrderPrice < 0) {
            if (null != couponCheckListener) {
                couponCheckListener.onResult(true, mNotUseMsg);
            }
            return;
        }
        //优惠券可以使用
        //优惠券条件
        if (mOrderPrice < dataBean.getThreshold() || mOrderPrice < dataBean.getMoney()) {
            // Repeats the amount checks so that callers reaching validateCoupon directly get the
            // same threshold and coupon-value rules. With a null listener, every path here just
            // returns.
            if (null != couponCheckListener) {
                if (mOrderPrice < dataBean.getThreshold()) {
                    //未达到优惠券使用金额
                    couponCheckListener.onResult(false,
                            TextUtils.isEmpty(mNotUseMsg) ? getContext().getResources()
                                    .getString(R.string.pay_order_warn6) : mNotUseMsg);
                } else if (mOrderPrice < dataBean.getMoney()) {
                    //优惠券大于订单金额
                    couponCheckListener.onResult(false, getContext().getResources()
                            .getString(R.string.pay_order_warn7));
                } else {
                    couponCheckListener.onResult(false, mNotUseMsg);
                }
            }
            return;
        }
        // A coupon with no category configured is rejected with the remark or warn0.
        if (TextUtils.isEmpty(dataBean.getCategory_id())) {
            //没有后台配置的类型
            if (null != couponCheckListener) {
                couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                        .getResources().getString(R.string.pay_order_warn0) : mNotUseMsg);
            }
            return;
        }
        String[] categoryArr = TextFormatUtils.splitListString(dataBean.getCategory_id());
        // A category of exactly "0", or a split list containing a "0" element, makes the coupon
        // unrestricted. For example, "279,0" passes even for a 283 order.
        if (dataBean.getCategory_id().equals("0")
                || (null != categoryArr && Arrays.asList(categoryArr).contains("0"))) {
            //优惠券无限制
            if (null != couponCheckListener) {
                couponCheckListener.onResult(true, mNotUseMsg);
            }
            return;
        }
        // Category checks match substrings of the raw category string, while the order type must
        // equal the number exactly. A string such as "279,281" therefore enters whichever branch
        // equals mOrderCouponTyp.
        if (dataBean.getCategory_id().contains("279") && mOrderCouponTyp == 279) {
            //1、课程购买类型
            if (TextUtils.isEmpty(mCourseID) || TextUtils.isEmpty(dataBean.getCourse_id())) {
                //课程ID异常
                if (null != couponCheckListener) {
                    couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                            .getResources().getString(R.string.pay_order_warn0) : mNotUseMsg);
                }
                return;
            }
            //1、判断优惠券的适用课程ID
            String[] courseArr = TextFormatUtils.splitListString(dataBean.getCourse_id());
            // If splitting gives no elements, the raw course_id is tested by substring. Otherwise
            // mCourseID must equal a split element. For example, "12,34" accepts course "34", and
            // a course_id of "0" accepts any course.
            if (null == courseArr || courseArr.length == 0) {
                if (!dataBean.getCourse_id().contains(mCourseID) && !dataBean.getCourse_id().equals("0")) {
                    //课程ID异常
                    if (null != couponCheckListener) {
                        couponCheckListener.onResult(false,
                                TextUtils.isEmpty(mNotUseMsg) ? getContext().getResources()
                                        .getString(R.string.pay_order_warn1) : mNotUseMsg);
                    }
                    return;
                }
            } else if (!Arrays.asList(courseArr).contains(mCourseID) && !dataBean.getCourse_id()
                    .equals("0")) {
                //课程ID异常
                if (null != couponCheckListener) {
                    couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                            .getResources().getString(R.string.pay_order_warn1) : mNotUseMsg);
                }
                return;
            }
            // The course matched, so a course purchase coupon is reported usable without any grade
            // check.
            if (null != couponCheckListener) {
                couponCheckListener.onResult(true, mNotUseMsg);
            }
            return;
        }
        // Grade 0 is accepted. Any other grade must fall in 11 to 16, the range
        // startPayOrderActivity maps to order type 280.
        if (dataBean.getCategory_id().contains("280") && mOrderCouponTyp == 280) {
            //2、升学课程VIP购买类型
            if (userGard != 0) {
                if (!(11 <= userGard && userGard <= 16)) {
                    //要求升学VIP用户，实际不是
                    if (null != couponCheckListener) {
                        couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                                .getResources().getString(R.string.pay_order_warn2) : mNotUseMsg);
                    }
                    return;
                }
            }
            if (null != couponCheckListener) {
                couponCheckListener.onResult(true, mNotUseMsg);
            }
            return;
        }
        // The allowed grades widen step by step along the chain. 281 accepts 0, 27 and 11–16. 282
        // adds 29. 283 adds 30 and 31–36.
        if (dataBean.getCategory_id().contains("281") && mOrderCouponTyp == 281) {
            //3、金考卷题库VIP购买类型
            if (!(userGard == 0 || userGard == 27 || 11 <= userGard && userGard <= 16)) {
                //要求金考卷VIP用户，实际不是
                if (null != couponCheckListener) {
                    couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                            .getResources().getString(R.string.pay_order_warn3) : mNotUseMsg);
                }
                return;
            }
        } else if (dataBean.getCategory_id().contains("282") && mOrderCouponTyp == 282) {
            //4、全能版题库VIP购买类型
            if (!(userGard == 0 || userGard == 29 || userGard == 27 || 11 <= userGard && userGard <= 16)) {
                //要求全能版VIP用户，实际不是
                if (null != couponCheckListener) {
                    couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                            .getResources().getString(R.string.pay_order_warn4) : mNotUseMsg);
                }
                return;
            }
        } else if (dataBean.getCategory_id().contains("283") && mOrderCouponTyp == 283) {
            //5、全能版升级类型
            if (!(userGard == 0 || userGard == 30 || userGard == 29 || userGard == 27
                    || 11 <= userGard && userGard <= 16 || 31 <= userGard && userGard <= 36)) {
                //要求全能版升级VIP用户，实际不是
                if (null != couponCheckListener) {
                    couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                            .getResources().getString(R.string.pay_order_warn5) : mNotUseMsg);
                }
                return;
            }
        } else {
            // Reached when no category substring pairs with the given order type, for example
            // category "280" on a 281 order.
            if (null != couponCheckListener) {
                couponCheckListener.onResult(false, TextUtils.isEmpty(mNotUseMsg) ? getContext()
                        .getResources().getString(R.string.pay_order_warn0) : mNotUseMsg);
            }
            return;
        }
        // Order types 281, 282 and 283 whose grade check passed fall through to here and are
        // reported usable with the remark.
        if (null != couponCheckListener) {
            couponCheckListener.onResult(true, mNotUseMsg);
        }
    }

    /**
     * 优惠券可用判断
     */
    public interface CouponCheckListener {
        /**
         * Every path in validateCoupon calls this at most once, synchronously, and only when a
         * listener is supplied.
         */
        void onResult(boolean canUse, String errorMsg);
    }

    /**
     * A null vipInfoBean, caused by empty or unparsable JSON, sends an error to the callback
     * instead of opening the screen.
     */
    private void startPayOrderActivity(VipInfo vipInfoBean, int wantBuyType) {
        if (null != vipInfoBean) {
            Intent intent = new Intent(getContext(), PayOrderActivity.class);
            intent.putExtra(PayOrderActivity.KEY_Pay_Type, vipInfoBean.getPaymentMethod());
            // Discount price is sent as a string. Order id 0, an empty order number and the
            // create-order flag together pass the order as not yet created.
            intent.putExtra(PayOrderActivity.KEY_mPayOrderPrice, vipInfoBean.getDiscountPrice() + "");
            intent.putExtra(PayOrderActivity.KEY_mOrderId, 0);
            intent.putExtra(PayOrderActivity.KEY_mOrderNO, "");
            intent.putExtra(PayOrderActivity.KEY_mOrderDescription, vipInfoBean.getName());
            intent.putExtra(PayOrderActivity.KEY_isCreaterOrder, true);

            //课程包ID
            intent.putExtra(PayOrderActivity.KEY_Product_ID, vipInfoBean.getId());
            intent.putExtra(PayOrderActivity.KEY_Course_IMG_URL, vipInfoBean.getImg());
            //订单类型：279课程购买，280升学课程VIP购买，281金考卷题库VIP购买，282全能版题库VIP购买，283全能版升级
            if (wantBuyType >= 12) {
                if (wantBuyType == 12) {
                    //金考卷题库
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 279);
                } else {
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, vipInfoBean.getCouponGradeTypeId());
                }
            } else {
                if (vipInfoBean.getBuyGrade() >= 11 && vipInfoBean.getBuyGrade() <= 16) {
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 280);
                } else if (vipInfoBean.getBuyGrade() == 27) {
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 281);
                } else if (vipInfoBean.getBuyGrade() == 29) {
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 282);
                } else if (vipInfoBean.getBuyGrade() == 30) {
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 283);
                } else {
                    intent.putExtra(PayOrderActivity.KEY_Order_Coupon_Type, 0);
                }
            }
            //是否有收货信息，vip购买本身没有
            intent.putExtra("KEY_Have_Address", false);
            // The stored context may not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            DebugLogger.info("---payvip:", "handle--h5===:");
        } else {
            // If no callback was set, a null vipInfo ends here with nothing reported.
            if (null != callback) {
                callback.onError("获取的数据异常");
            }
        }
    }

    /**
     * In this class the callback is only used to report invalid VIP data. onStart and onFinish are
     * never called here.
     */
    private PayCallback callback;

    public interface PayCallback {
        void onStart();

        void onFinish();

        void onError(String message);
    }

    /**
     * A null argument is logged and ignored, so any callback set earlier stays in place.
     */
    public void setCallback(PayCallback payCallback) {
        if (null == payCallback) {
            LogUtils.info("---error：", "解压初始化异常");
            return;
        }
        this.callback = payCallback;
    }


    /**
     * 入口：支付
     *
     * @param wantBuyVipType 0:vip 12：金考卷题库
     * @param vipInfo        VIP 信息 JSON
     */
    public void goPayVip(int payType, int wantBuyVipType, String userId, String vipInfo) {
        DebugLogger.info("---goPayVip--:", "调用了支付==" + vipInfo + "==");
        // Clearing vipInfo first means empty or bad input leads to the error path and never reuses
        // data from an earlier purchase.
        this.vipInfo = null;
        if (!TextUtils.isEmpty(vipInfo)) {
            //1、数据转换
            try {
                // Any missing key or non-integer value throws JSONException, and vipInfo becomes
                // null. buyGrade is assigned partway through, so a failure after that point leaves
                // the new buyGrade value in the field.
                JSONObject jsonObject = new JSONObject(vipInfo);
                this.vipInfo = new VipInfo();
                this.vipInfo.setId(jsonObject.getInt("id"));
                this.vipInfo.setPaymentMethod(payType);
                this.vipInfo.setName(jsonObject.getString("name"));
                this.vipInfo.setImg(jsonObject.getString("img"));
                this.vipInfo.setPrice(jsonObject.getInt("price"));
                this.vipInfo.setDiscountPrice(jsonObject.getInt("discount_price"));
                this.vipInfo.setSpecialPrice(jsonObject.getInt("special_price"));
                this.vipInfo.setSellPrice(jsonObject.getInt("sell_price"));
                this.buyGrade = jsonObject.getInt("buyGrade");
                this.vipInfo.setBuyGrade(buyGrade);
                this.vipInfo.setProductType(jsonObject.getInt("productType"));
                this.vipInfo.setCouponGradeTypeId(jsonObject.getInt("couponGradeType"));
            } catch (JSONException e) {
                e.printStackTrace();
                this.vipInfo = null;
            }
            // Runs whether or not parsing succeeded. The screen opens or the error callback fires
            // after this block in either case.
            DebugLogger.info("---goPayVip--:", "支付=" + this.vipInfo);
        }
        //唯一入口
        //支付信息页面
        startPayOrderActivity(this.vipInfo, wantBuyVipType);
    }

}
