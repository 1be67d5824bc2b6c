/*
 * Fills each live-class row with its name, a start-time text relative to today, a status badge and
 * a cover image with rounded corners. Glide loads the cover image, and RxTimeTool works out the
 * day difference that picks the time text. convert runs once for each bound row. It sets the texts
 * and image and hands the status badge to bindStateView. bindStateView resets the views'
 * visibility first and then restyles them for the status, so a recycled row keeps no look from its
 * earlier item.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util2.DensityUtils;

public class HomeLiveAdapter extends BaseQuickAdapter<HomeLiveListBean.DataBean, BaseViewHolder> {

    /**
     * This format is passed with getOpendate() to RxTimeTool.getTimeSpanToNow for each row, so its pattern has to
     * match the date strings the beans carry.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public HomeLiveAdapter() {
        // The row layout is item_home_live_list, and the adapter starts with null data.
        super(R.layout.item_home_live_list,null);
    }

    /**
     * 绑定直播名称、开始时间、直播状态和封面图
     * @param helper
     * @param item
     */
    @Override
    public void convert(@NonNull BaseViewHolder helper, HomeLiveListBean.DataBean item) {
        // An empty start time blanks the whole time text, whatever the date. Otherwise, a result
        // of 0 from RxTimeTool.getTimeSpanToNow gives "今日" plus the start time, and 1 gives "明天" plus the start
        // time. Any other value gives the raw date, two tabs, then the start time.
        helper
                .setText(R.id.tv_home_live_name, TextUtils.isEmpty(item.getClassName()) ? "" : item.getClassName())
                .setText(R.id.tv_home_live_time, TextUtils.isEmpty(item.getOpentime_start())
                        ? "" :RxTimeTool.getTimeSpanToNow(item.getOpendate(), RxTimeTool.TimeUnit.DAY, dateFormat)==0 ?"今日\t"+item.getOpentime_start(): RxTimeTool.getTimeSpanToNow(item.getOpendate(), RxTimeTool.TimeUnit.DAY, dateFormat)==1 ?"明天\t"+item.getOpentime_start():item.getOpendate() + "\t\t" + item.getOpentime_start());
        // The status badge is bound after the texts, for the same row holder.
        bindStateView(item,helper);
        // A null or empty image URL is loaded as an empty string, and default_course_bg is the
        // error image. The 8dp corner radius is converted to pixels for the screen density, with
        // no margin, on all corners. DiskCacheStrategy.ALL caches both the source and the
        // transformed images on disk.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getClassImg()) ? "" : item.getClassImg())
                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.default_course_bg)
                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 8.0F), 0, RoundedCornersTransformation.CornerType.ALL))
                )
                .into((ImageView) helper.getView(R.id.iv_item_home_live));


    }
    /**
     * Rows are recycled, so this method sets every styled view on each bind. By the library's
     * setGone contract, true shows a view and false hides it.
     */
    private void bindStateView(HomeLiveListBean.DataBean item,BaseViewHolder helper){
        String stateName = "去预约";
        // Both views start visible, so a branch only needs to hide what it does not want.
        helper.setGone(R.id.line_home_live_start,true);
        helper.setGone(R.id.tv_home_live_state_name,true);
        switch (item.getBroadStatus()){
            //直播状态：0未开始可预约、1直播中、其他看回放
            case 0:
                //0：未预约、其他已预约
                stateName = item.getIsApply()==0 ?"去预约" : "已预约";
                // The state label is shown only when isApply is 0 ("去预约"). An applied row keeps
                // the text "已预约" but its label is gone.
                helper.setGone(R.id.tv_home_live_state_name,item.getIsApply()==0);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_notification);
                // setCompoundDrawables uses the drawable's own bounds, so without setBounds the
                // icon would have an empty size and not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                ((TextView) helper.getView(R.id.tv_home_live_state_name)).setCompoundDrawables(drawable, null, null, null);
                ((TextView) helper.getView(R.id.tv_home_live_state_name)).setBackground(mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_blue));
                ((ImageView) helper.getView(R.id.iv_home_live_state)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_home_live_circle1));
                helper.setGone(R.id.line_home_live_start,true);
                break;
            // Status 1 uses the red badge and the second circle shape, and it hides the start
            // line.
            case 1:
                stateName = "正在直播中";
                Drawable drawableLive = mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_left);
                drawableLive.setBounds(0, 0, drawableLive.getMinimumWidth(), drawableLive.getMinimumHeight());
                ((TextView) helper.getView(R.id.tv_home_live_state_name)).setCompoundDrawables(drawableLive, null, null, null);
                ((TextView) helper.getView(R.id.tv_home_live_state_name)).setBackground(mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_red));
                ((ImageView) helper.getView(R.id.iv_home_live_state)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_home_live_circle2));
                helper.setGone(R.id.line_home_live_start,false);

                break;
            // Any status other than 0 or 1, negative values included, is treated as replay.
            default:
                stateName = "看回放";
                helper.setGone(R.id.line_home_live_start,true);
                Drawable drawableBack = mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_circle);
                drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(), drawableBack.getMinimumHeight());
                ((TextView) helper.getView(R.id.tv_home_live_state_name)).setCompoundDrawables(drawableBack, null, null, null);
                ((TextView) helper.getView(R.id.tv_home_live_state_name)).setBackground(mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_yellow));
                ((ImageView) helper.getView(R.id.iv_home_live_state)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_home_live_circle1));
                break;

        }
        // The text is set after the switch, so the label always shows the string the branch chose.
        helper.setText(R.id.tv_home_live_state_name,stateName);
    }
}
