/*
 * Shows one order's details on a read-only screen: initDefultData takes the serialized order bean
 * from the launching Intent under KEY_OrderBean, initView binds the labels, rows and image, and
 * initData fills them through setData. setData needs both earlier steps, because it reads
 * orderBean and writes to the bound views. With no bean in the Intent it returns at once and the
 * layout keeps its defaults. Rows for payment type, payment time and creation time are hidden when
 * their value is empty, and the coupon row is hidden during view setup.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.libs_bean.my.OrderInfoListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseJCActivity {

    /**
     * Order passed in by the caller; it is null when the Intent lacks the extra, and then setData
     * draws nothing.
     */
    private OrderInfoListBean.DataBean orderBean;
    private ImageView mIvPayorderCourseBg;
    /**
     * Intent extra key under which callers must put a Serializable OrderInfoListBean.DataBean.
     */
    public static String KEY_OrderBean = "KEY_OrderBean";
    private LinearLayout llPayOrderInfo;
    private TextView tvPayOrderCourseName;
    private TextView tvPayOrderCourseTeacher;
    private TextView tvOrderTotal;
    private TextView tvOrderTotalCoupon;
    private TextView tvOrderTotalShiji;
    private TextView tvOrderState;
    private LinearLayout llPayOrderNo;
    private TextView tvPayOrderNo;
    private ImageView ivPayorderCourseBg;
    private TextView tvOrderPaytype;
    private TextView tvOrderPaytime;
    private TextView tvOrderCreateTime;
    private LinearLayout llyOrderCreateTime;
    private LinearLayout llyOrderPaytime;
    private LinearLayout llyOrderPaytype;
    private LinearLayout llyOrderDetailCoupon;

    @Override
    public void initDefultData() {
        // The cast throws ClassCastException if a caller stores a different Serializable type
        // under this key.
        orderBean = (OrderInfoListBean.DataBean) getIntent().getSerializableExtra(KEY_OrderBean);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mIvPayorderCourseBg = findViewById(R.id.iv_payorder_course_bg);
        llPayOrderInfo = findViewById(R.id.ll_pay_order_info);
        tvPayOrderCourseName = findViewById(R.id.tv_pay_order_course_name);
        tvPayOrderCourseTeacher = findViewById(R.id.tv_pay_order_course_teacher);
        tvOrderTotal = findViewById(R.id.tv_order_total);
        tvOrderTotalCoupon = findViewById(R.id.tv_order_total_coupon);
        tvOrderTotalShiji = findViewById(R.id.tv_order_total_shiji);
        tvOrderState = findViewById(R.id.tv_order_state);
        llPayOrderNo = findViewById(R.id.ll_pay_order_no);
        tvPayOrderNo = findViewById(R.id.tv_pay_order_no);
        tvOrderPaytype = findViewById(R.id.tv_order_paytype);
        tvOrderPaytime = findViewById(R.id.tv_order_paytime);
        tvOrderCreateTime = findViewById(R.id.tv_order_create_time);
        llyOrderCreateTime = findViewById(R.id.lly_order_create_time);
        llyOrderPaytime = findViewById(R.id.lly_order_paytime);
        llyOrderPaytype = findViewById(R.id.lly_order_paytype);
        llyOrderDetailCoupon = findViewById(R.id.lly_order_detail_coupon);

        // Nothing in this class shows this row again, so the coupon amount written in setData
        // stays invisible.
        llyOrderDetailCoupon.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void initData() {
        setData();
    }

    private void setData() {
        if (orderBean == null) return;
        // Maps paystate 2, 0 and 1 to their three status labels; any other code shows an empty
        // status.
        String state = (orderBean.getPaystate() == 2) ? "已完成" :
                ((orderBean.getPaystate() == 0) ? "待付款" :
                    ((orderBean.getPaystate() == 1) ? "已失效" : ""));
        tvOrderState.setText(state);
        tvPayOrderCourseName.setText(TextUtils.isEmpty(orderBean.getOrderName())?"":orderBean.getOrderName());
        // The order price fills two views: one with the yuan sign in front, and one as a bare
        // number.
        tvPayOrderCourseTeacher.setText("￥"+orderBean.getOrderPrice());
        tvOrderTotal.setText(""+orderBean.getOrderPrice());
        // The discount is the gap between the payable and paid amounts. For example, payPrice 100
        // and payedPrice 80 give 20.0, and a zero or negative gap prints "0".
        double couponTotal = (orderBean.getPayPrice() - orderBean.getPayedPrice());
        tvOrderTotalCoupon.setText((couponTotal > 0) ? (""+couponTotal): "0");
        // The paid amount falls back to the payable amount when no positive paid value was
        // recorded. For example, payedPrice 0 with payPrice 100 shows 100.0.
        double shijiTotal = (orderBean.getPayedPrice() > 0) ? orderBean.getPayedPrice() : orderBean.getPayPrice();
        tvOrderTotalShiji.setText(""+shijiTotal);

        tvPayOrderNo.setText((TextUtils.isEmpty(orderBean.getOrderNumber()))?"":orderBean.getOrderNumber());
        // When the payment type is empty, the row below is hidden, so the fallback text set here
        // is not seen.
        tvOrderPaytype.setText((TextUtils.isEmpty(orderBean.getPaytype()))?"无":orderBean.getPaytype());
        llyOrderPaytype.setVisibility((TextUtils.isEmpty(orderBean.getPaytype()))?View.GONE:View.VISIBLE);
        tvOrderPaytime.setText((TextUtils.isEmpty(orderBean.getPaytime()))?"":orderBean.getPaytime());
        llyOrderPaytime.setVisibility((TextUtils.isEmpty(orderBean.getPaytime()))?View.GONE:View.VISIBLE);
        tvOrderCreateTime.setText((TextUtils.isEmpty(orderBean.getCreatetime()))?"":orderBean.getCreatetime());
        llyOrderCreateTime.setVisibility((TextUtils.isEmpty(orderBean.getCreatetime()))?View.GONE:View.VISIBLE);

        // An empty image URL loads the default course drawable directly. The same drawable is used
        // while loading and on failure, and all four corners are rounded by 4dp converted to
        // pixels, with no animation.
        Glide.with(mContext).load(TextUtils.isEmpty(orderBean.getPimg())?R.drawable.default_course_bg:orderBean.getPimg())
                .apply(new RequestOptions().placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext,4), 0, RoundedCornersTransformation.CornerType.ALL))
                ).into(mIvPayorderCourseBg);
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        // The title is set after the base bar is initialized, so it uses the builder that the
        // superclass prepared.
        mBarBuilder.setTitle("订单详情").build();
    }
}
