/*
 * Binds ranking-list cards. Each DataBan has a name, a type from 1 to 3 that selects its
 * background, title and colour set, and a course list whose first five names fill five fixed
 * slots. Tapping the title opens BangDanActivity with the card's type. Tapping a slot calls
 * openCourseDetail, which opens CourseDetailActivity for that course in portrait mode at the
 * automatic bit rate.
 */
package com.norvavel.jcpx.adapter.home;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.home.activity.BangDanActivity;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.libs_bean.home.HomeHotBDCourseBean;

public class HomeBangDanAdapter extends BaseQuickAdapter<HomeHotBDCourseBean.DataBan, BaseViewHolder> {

    public HomeBangDanAdapter() {
        super(R.layout.item_home_bangdan, null);
    }

    /**
     * The bounds check makes a tap on a slot past the end of the course list, or with a null list,
     * open nothing. Example: with two courses, pos 2 fails the size check.
     */
    private void openCourseDetail(HomeHotBDCourseBean.DataBan dataBan, int pos) {
        if (dataBan != null && dataBan.getCourseList() != null && dataBan.getCourseList().size() > pos) {
            CourseDetailActivity.intentTo(mContext
                    , PlayMode.portrait
                    , ""
                    , PolyvBitRate.ziDong.getNum()
                    , false
                    , false
                    , dataBan.getCourseList().get(pos).getCourse_id()
                    , dataBan.getCourseList().get(pos).getCover()
            );
        }
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HomeHotBDCourseBean.DataBan item) {
        int addPos = helper.getLayoutPosition();
        // These register the slots for the adapter's child click callback. When the course list is
        // non-null, the per-slot listeners set below replace them on the same views.
        helper.addOnClickListener(R.id.lly_item_bangdan_1, R.id.lly_item_bangdan_2, R.id.lly_item_bangdan_3, R.id.lly_item_bangdan_4, R.id.lly_item_bangdan_5);
        // With a null item or a null course list nothing else is rebound, so a recycled row
        // keeps its previous title, style and slot visibility.
        if (null != item && null != item.getCourseList()) {
            helper.setText(R.id.tv_item_bangdan_title, TextUtils.isEmpty(item.getBangDanName()) ? "" : item.getBangDanName());


            // Types other than 1, 2 and 3 change no styling, so a recycled row keeps the style of
            // the card it showed before.
            switch (item.getBangDanType()){
                case 1:
                    helper.setBackgroundRes(R.id.lly_home_bd_bg, R.drawable.shape_bangdan_bg1);
                    helper.setBackgroundRes(R.id.fl_bangdan_title, R.drawable.shape_bangdan_title_bg1);
                    helper.setBackgroundRes(R.id.iv_bangdan_title_ic, R.drawable.ic_bangdan_right1);
                    helper.setTextColor(R.id.tv_item_bangdan_title,mContext.getResources().getColor(R.color.color_txt8));
                    break;
                case 2:
                    helper.setBackgroundRes(R.id.lly_home_bd_bg, R.drawable.shape_bangdan_bg2);
                    helper.setBackgroundRes(R.id.fl_bangdan_title, R.drawable.shape_bangdan_title_bg2);
                    helper.setBackgroundRes(R.id.iv_bangdan_title_ic, R.drawable.ic_bangdan_right2);
                    helper.setTextColor(R.id.tv_item_bangdan_title,mContext.getResources().getColor(R.color.color_txt12));
                    break;
                case 3:
                    helper.setBackgroundRes(R.id.lly_home_bd_bg, R.drawable.shape_bangdan_bg3);
                    helper.setBackgroundRes(R.id.fl_bangdan_title, R.drawable.shape_bangdan_title_bg3);
                    helper.setBackgroundRes(R.id.iv_bangdan_title_ic, R.drawable.ic_bangdan_right3);
                    helper.setTextColor(R.id.tv_item_bangdan_title,mContext.getResources().getColor(R.color.color_txt13));
                    break;
            }

            //一个榜单最多显示5个课程
            helper.setText(R.id.tv_item_bangdan_1, (item.getCourseList().size() > 0 && !TextUtils.isEmpty(item.getCourseList().get(0).getName())) ? item.getCourseList().get(0).getName() : "");
            helper.setText(R.id.tv_item_bangdan_2, (item.getCourseList().size() > 1 && !TextUtils.isEmpty(item.getCourseList().get(1).getName())) ? item.getCourseList().get(1).getName() : "");
            helper.setText(R.id.tv_item_bangdan_3, (item.getCourseList().size() > 2 && !TextUtils.isEmpty(item.getCourseList().get(2).getName())) ? item.getCourseList().get(2).getName() : "");
            helper.setText(R.id.tv_item_bangdan_4, (item.getCourseList().size() > 3 && !TextUtils.isEmpty(item.getCourseList().get(3).getName())) ? item.getCourseList().get(3).getName() : "");
            helper.setText(R.id.tv_item_bangdan_5, (item.getCourseList().size() > 4 && !TextUtils.isEmpty(item.getCourseList().get(4).getName())) ? item.getCourseList().get(4).getName() : "");
            // setGone's flag means visible. Example: with three courses, slots 1 to 3 show and
            // slots 4 and 5 are gone. Courses past the fifth are never shown, and an empty name
            // shows as "".
            helper.setGone(R.id.tv_item_bangdan_1, item.getCourseList().size() > 0);
            helper.setGone(R.id.tv_item_bangdan_2, item.getCourseList().size() > 1);
            helper.setGone(R.id.tv_item_bangdan_3, item.getCourseList().size() > 2);
            helper.setGone(R.id.tv_item_bangdan_4, item.getCourseList().size() > 3);
            helper.setGone(R.id.tv_item_bangdan_5, item.getCourseList().size() > 4);

            helper.setOnClickListener(R.id.fl_bangdan_title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BangDanActivity.class);
                    // The card's bangDanType is passed as an int extra under key_select_bd_type.
                    intent.putExtra("key_select_bd_type", item.getBangDanType());
                    mContext.startActivity(intent);
                }
            });

            // Each slot listener captures the item bound in this call with a fixed index, so a tap
            // opens the course from the data shown on the row at that moment.
            helper.setOnClickListener(R.id.lly_item_bangdan_1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourseDetail(item, 0);
                }
            });
            helper.setOnClickListener(R.id.lly_item_bangdan_2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourseDetail(item, 1);
                }
            });
            helper.setOnClickListener(R.id.lly_item_bangdan_3, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourseDetail(item, 2);
                }
            });
            helper.setOnClickListener(R.id.lly_item_bangdan_4, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourseDetail(item, 3);
                }
            });
            helper.setOnClickListener(R.id.lly_item_bangdan_5, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourseDetail(item, 4);
                }
            });
        }
    }

}
