/*
 * Binds each live-course row to its view holder, using one row layout for three page modes chosen
 * by pageType. convert first fills the shared fields: name, teacher, time text, cover image,
 * subscribe button look and the state badge. It then calls one of three binder methods, which show
 * or hide the action buttons by the item's broadStatus (0, 1 or any other value) and its isApply
 * flag. convert reads pageType on every bind, so setPageType must be called before rows are bound.
 */
package com.norvavel.jcpx.adapter.liveVideo;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util2.DensityUtils;

/**
 * Title:直播课列表 直播、预告、回放适配器
 **/

public class LiveDyAdapter extends BaseQuickAdapter<HomeLiveListBean.DataBean, BaseViewHolder> {

    /**
     * Chooses the binder that convert calls: 0 calls bindPlanStatusState, 1 calls
     * bindAlarmButtonState, and any other value calls bindReviewButtonState. As an int field it
     * starts at 0.
     */
    private int pageType;
    /**
     * Parses opendate as year-month-day for the day-span check in convert, using the device
     * default locale. One instance is reused for every bind.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Null initial data means the list starts with no rows; rows arrive later through the base
     * adapter's data methods.
     */
    public LiveDyAdapter() {
        super(R.layout.item_course_live, null);
    }

    private BaseMvpJCActivity getBaseActivity() {
        return (BaseMvpJCActivity) mContext;
    }

    /**
     * Button layout for pageType 1. setGone shows a view when its flag is true and sets it to GONE
     * otherwise. Status 0 shows only the alarm clock, status 1 shows only the go-to-room button,
     * and any other status shows neither. The subscribe button and the top state view are always
     * hidden here.
     */
    private void bindAlarmButtonState(HomeLiveListBean.DataBean item, BaseViewHolder help) {
        int typeRes = item.getBroadStatus();
        switch (typeRes) {
            case 0:
                help.setGone(R.id.tv_live_go_room, false);
                help.setGone(R.id.tv_item_live_alarm_clock, true);
                break;
            case 1:
                help.setGone(R.id.tv_live_go_room, true);
                help.setGone(R.id.tv_item_live_alarm_clock, false);
                break;
            default:
                help.setGone(R.id.tv_live_go_room, false);
                help.setGone(R.id.tv_item_live_alarm_clock, false);
                break;
        }
        help.setGone(R.id.tv_live_plan_subscribe, false);
        help.setGone(R.id.tv_item_live_top_state, false);
        // The delete icon shows only when isApply is non-zero, whatever the status.
        help.setGone(R.id.iv_live_right_del, item.getIsApply() != 0);

    }

    /**
     * Button layout for any pageType other than 0 or 1. Only status 1 shows the go-to-room button;
     * every other action view, including the delete icon, is hidden.
     */
    private void bindReviewButtonState(HomeLiveListBean.DataBean item, BaseViewHolder help) {
        int typeRes = item.getBroadStatus();
        switch (typeRes) {
            case 0:
                help.setGone(R.id.tv_live_go_room, false);
                break;
            case 1:
                help.setGone(R.id.tv_live_go_room, true);
                break;
            default:
                help.setGone(R.id.tv_live_go_room, false);
                break;
        }
        help.setGone(R.id.tv_item_live_alarm_clock, false);
        help.setGone(R.id.tv_live_plan_subscribe, false);
        help.setGone(R.id.tv_item_live_top_state, false);
        help.setGone(R.id.iv_live_right_del, false);

    }

    /**
     * Button layout for pageType 0, the only binder that also writes text and colour into the top
     * state view. Status 0 shows subscribe and alarm clock and hides the top state. Status 1 shows
     * go-to-room and the top state in color_blue_1. Any other status shows subscribe and the top
     * state in color_txt11.
     */
    private void bindPlanStatusState(HomeLiveListBean.DataBean item, BaseViewHolder help) {
        int typeRes = item.getBroadStatus();
        switch (typeRes) {
            case 0:
                help.setGone(R.id.tv_live_plan_subscribe, true);
                help.setGone(R.id.tv_live_go_room, false);
                help.setGone(R.id.tv_item_live_top_state, false);
                help.setGone(R.id.tv_item_live_alarm_clock, true);
                // Same rule as in bindAlarmButtonState: the delete icon shows only when isApply is
                // non-zero.
                help.setGone(R.id.iv_live_right_del, item.getIsApply() == 0 ? false : true);

                break;
            case 1:
                help.setGone(R.id.tv_live_plan_subscribe, false);
                help.setGone(R.id.tv_live_go_room, true);
                help.setText(R.id.tv_item_live_top_state, "正在直播");
                help.setTextColor(R.id.tv_item_live_top_state, mContext.getResources().getColor(R.color.color_blue_1));
                help.setGone(R.id.tv_item_live_top_state, true);
                help.setGone(R.id.tv_item_live_alarm_clock, false);
                help.setGone(R.id.iv_live_right_del, false);
                break;
            default:
                help.setGone(R.id.tv_live_plan_subscribe, true);
                help.setGone(R.id.tv_live_go_room, false);
                help.setText(R.id.tv_item_live_top_state, "直播已结束");
                help.setTextColor(R.id.tv_item_live_top_state, mContext.getResources().getColor(R.color.color_txt11));
                help.setGone(R.id.tv_item_live_top_state, true);
                help.setGone(R.id.tv_item_live_alarm_clock, false);
                help.setGone(R.id.iv_live_right_del, false);
                break;
        }
    }


    /**
     * Sets the state badge TextView iv_item_live_state, choosing a label, a left icon and a
     * background drawable per status. The badge is made visible first, so only status 0 with a
     * non-zero isApply ends up hiding it.
     */
    private void bindLiveStateLabel(HomeLiveListBean.DataBean item, BaseViewHolder help) {
        help.setGone(R.id.iv_item_live_state, true);
        String label;
        int typeRes = item.getBroadStatus();
        switch (typeRes) {
            case 0:
                label = "去预约";
                Drawable draw = mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_notification);
                // setCompoundDrawables draws with the drawable's own bounds, so each branch sets
                // them to the minimum size first. With empty bounds the icon would not appear.
                draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                ((TextView) help.getView(R.id.iv_item_live_state)).setCompoundDrawables(draw, null, null, null);
                ((TextView) help.getView(R.id.iv_item_live_state)).setBackground(mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_blue));
                if (item.getIsApply() != 0) {
                    help.setGone(R.id.iv_item_live_state, false);
                } else {
                    help.setGone(R.id.iv_item_live_state, true);
                }
                break;
            case 1:

                label = "正在直播中";
                Drawable drawLine = mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_left);
                drawLine.setBounds(0, 0, drawLine.getMinimumWidth(), drawLine.getMinimumHeight());
                ((TextView) help.getView(R.id.iv_item_live_state)).setCompoundDrawables(drawLine, null, null, null);
                ((TextView) help.getView(R.id.iv_item_live_state)).setBackground(mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_red));

                break;
            default:
                label = "看回放";
                Drawable draw_line = mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_circle);
                draw_line.setBounds(0, 0, draw_line.getMinimumWidth(), draw_line.getMinimumHeight());
                ((TextView) help.getView(R.id.iv_item_live_state)).setCompoundDrawables(draw_line, null, null, null);
                ((TextView) help.getView(R.id.iv_item_live_state)).setBackground(mContext.getResources().getDrawable(R.drawable.ic_live_rectangle_yellow));
                break;

        }
        help.setText(R.id.iv_item_live_state, label);
    }

    /**
     * Runs each time a row is bound or rebound. Shared fields are written first because the page
     * binder afterwards overrides visibility of the subscribe, room, alarm, top-state and delete
     * views. The unconditional setText and setGone calls also overwrite what a recycled holder
     * showed for an earlier item.
     */
    @Override
    public void convert(@NonNull final BaseViewHolder help, HomeLiveListBean.DataBean item) {

        help.setText(R.id.tv_item_live_course_name, TextUtils.isEmpty(item.getClassName()) ? "" : item.getClassName());
        help.setText(R.id.tv_live_teacher_txt2, TextUtils.isEmpty(item.getTeacherName()) ? "" : item.getTeacherName());
        String times = "";
        // With no start time, times stays empty, so the time view is cleared rather than keeping a
        // recycled row's text.
        if (!TextUtils.isEmpty(item.getOpentime_start())) {

            // Day span between opendate and now, parsed with dateFormat. A span of 0 puts the
            // today word before the start time and a span of 1 the tomorrow word, each part joined
            // by tabs. The span is parsed again for the second check.
            if (RxTimeTool.getTimeSpanToNow(item.getOpendate(), RxTimeTool.TimeUnit.DAY, dateFormat) == 0) {
                times = "直播时间" + "\t" + "今日" + "\t" + item.getOpentime_start();
            } else if (RxTimeTool.getTimeSpanToNow(item.getOpendate(), RxTimeTool.TimeUnit.DAY, dateFormat) == 1) {
                times = "直播时间" + "\t" + "明天" + "\t" + item.getOpentime_start();

            } else {
                // Any other span shows the raw opendate, then two tabs, then the start time, with
                // no leading label.
                times = item.getOpendate() + "\t" + "\t" + item.getOpentime_start();

            }
        }

        // The delete confirmation view starts hidden on every bind, so a toggle left open on a
        // recycled holder does not carry over to the next item.
        help.setGone(R.id.tv_live_right_del, false);
        help.setText(R.id.tv_item_live_top_time, times);

        // Taps on these four child views go to the base adapter's item-child click listener, which
        // the host sets.
        help.addOnClickListener(R.id.tv_live_plan_subscribe)
                .addOnClickListener(R.id.tv_live_right_del)
                .addOnClickListener(R.id.tv_live_go_room)
                .addOnClickListener(R.id.tv_item_live_alarm_clock);


        // An empty classImg loads the bundled default drawable instead of a URL. The same drawable
        // serves as placeholder and error image, and all corners are rounded by 8dp converted to
        // pixels.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getClassImg()) ? R.drawable.default_course_bg : item.getClassImg())
                .apply(new RequestOptions().placeholder(R.drawable.default_course_bg)
                        .error(R.drawable.default_course_bg).dontAnimate().transform(new RoundedCornersTransformation(
                                mContext,DensityUtils.dp2px(mContext, 8.0F), 0, RoundedCornersTransformation.CornerType.ALL))).into((ImageView) help.getView(R.id.iv_item_live_bg));
        //右上角的删除键
        help.setOnClickListener(R.id.iv_live_right_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the delete confirmation view: a tap on the icon shows it when hidden and
                // hides it when shown. A new listener is set on each bind and holds this holder,
                // not the item.
                if (help.getView(R.id.tv_live_right_del).getVisibility() != View.VISIBLE) {
                    help.setGone(R.id.tv_live_right_del, true);

                } else {
                    help.setGone(R.id.tv_live_right_del, false);

                }
            }
        });

        //判断是否预约
        if (item.getIsApply() != 0) {
            // Text, background and text colour of the subscribe button follow isApply, with
            // non-zero giving the subscribed look. Whether the button is visible is left to the
            // page binder below.
            help.setText(R.id.tv_live_plan_subscribe, "已订阅");
            ((TextView) help.getView(R.id.tv_live_plan_subscribe)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_bg_radius_180dp_d9ecff));
            help.setTextColor(R.id.tv_live_plan_subscribe, mContext.getResources().getColor(R.color.color_blue_1));
        } else {
            help.setText(R.id.tv_live_plan_subscribe, "订阅");
            ((TextView) help.getView(R.id.tv_live_plan_subscribe)).setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_bg_radius_180dp_1a8cfe));
            help.setTextColor(R.id.tv_live_plan_subscribe, mContext.getResources().getColor(R.color.color_while));
        }

        // The badge and the page binders touch different views, so running this first does not
        // change what the binder sets.
        bindLiveStateLabel(item, help);


        switch (pageType) {
            case 0:
                bindPlanStatusState(item, help);
                break;
            case 1:
                bindAlarmButtonState(item, help);
                break;
            default:
                bindReviewButtonState(item, help);
                break;
        }


    }

    /**
     * Only stores the mode. Rows already bound keep their layout until the adapter rebinds them,
     * for example after a data change is notified.
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }
}
