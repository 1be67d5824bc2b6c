/*
 * Binds orders into item_my_order: order number, name, pay price, a rounded cover image and a
 * status label, with the close, re-pay and go-pay views picked by paystate. convert first makes
 * all three action views visible and registers them for clicks, so taps arrive through the
 * adapter's item-child-click listener, and then one paystate block hides or relabels them. An
 * empty image URL loads the default course drawable directly, and the same drawable serves as
 * placeholder and error image, with 4dp rounded corners.
 */
package com.norvavel.jcpx.adapter.my;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.my.OrderInfoListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.util2.DensityUtils;

/**
 * 我的订单
 */
public class MyOrderListAdapter extends BaseQuickAdapter<OrderInfoListBean.DataBean, BaseViewHolder> {

    public MyOrderListAdapter() {
        super(R.layout.item_my_order, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, OrderInfoListBean.DataBean item) {
        helper.addOnClickListener(R.id.tv_orderitem_go_pay
                , R.id.tv_orderitem_anew_pay
        );

        // In this adapter library setGone with true makes a view visible, so every row starts with
        // all three actions shown before the paystate checks trim them.
        helper.setGone(R.id.ty_item_order_close,true)
                .setGone(R.id.tv_orderitem_anew_pay,true)
                .setGone(R.id.tv_orderitem_go_pay,true)
                .setText(R.id.tv_item_order_no, "" + item.getOrderNumber())
                .setText(R.id.tv_item_order_name, "" + item.getOrderName())
                .setText(R.id.tv_item_order_price, "" + item.getPayPrice())

                .addOnClickListener(R.id.ty_item_order_close, R.id.tv_orderitem_anew_pay, R.id.tv_orderitem_go_pay)
        ;

        //img
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getPimg()) ? (Object) R.drawable.default_course_bg : (Object) item.getPimg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg)
                        .dontAnimate()
                        .transform(new RoundedCornersTransformation(mContext,
                                DensityUtils.dp2px(mContext, 4.0F),
                                0,
                                RoundedCornersTransformation.CornerType.ALL))
                ).into((ImageView) helper.getView(R.id.iv_item_order_img));

        //支付状态(0待支付，1已失效，2已完成)
        if (item.getPaystate() == 2) {
            // Completed orders get a grey label and have all three actions hidden.
            helper.setText(R.id.tv_item_order_state, "已完成")
                    .setTextColor(R.id.tv_item_order_state, Color.parseColor("#909399"))

                    .setGone(R.id.ty_item_order_close,false)
                    .setGone(R.id.tv_orderitem_anew_pay,false)
                    .setGone(R.id.tv_orderitem_go_pay,false)
            ;
        }

        // Paystate 0 (awaiting payment) shows the close view as cancel, and hides re-pay.
        if (item.getPaystate() ==  0) {
            // The three checks are separate ifs, but a single paystate value can match at most one
            // of them; the red colour marks orders still awaiting payment.
            helper.setText(R.id.tv_item_order_state, "待付款")
                    .setTextColor(R.id.tv_item_order_state, Color.parseColor("#FA5555"))
                    .setGone(R.id.ty_item_order_close,true)
                    .setText(R.id.ty_item_order_close,"取消订单")
                    .setGone(R.id.tv_orderitem_anew_pay,false);
            helper.setGone(R.id.tv_orderitem_go_pay,true);
        }

        // Paystate 1 (expired) shows the close view as delete and re-pay, and hides go-pay.
        if (item.getPaystate() ==  1) {
            helper.setText(R.id.tv_item_order_state, "已失效")
                    .setTextColor(R.id.tv_item_order_state, Color.parseColor("#909399"))
                    .setGone(R.id.ty_item_order_close,true)
                    .setText(R.id.ty_item_order_close,"删除订单")
                    .setGone(R.id.tv_orderitem_anew_pay,true)
                    .setGone(R.id.tv_orderitem_go_pay,false)
            ;
        }
    }
}
