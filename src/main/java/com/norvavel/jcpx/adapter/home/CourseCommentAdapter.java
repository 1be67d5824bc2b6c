/*
 * Binds one course comment per row of a BaseQuickAdapter list built from item_course_comment.
 * convert fills in the name and content text, an optional official reply and IP label, one star
 * image per score step, a flow of tag chips, a circular avatar through Glide, and a membership
 * grade icon. Rows are recycled, so each step resets what an earlier bind drew: it clears the star
 * and tag containers and sets both visible and gone states. The tag step also picks the top margin
 * that is then applied to the content text, so it has to run before that margin is set.
 */
package com.norvavel.jcpx.adapter.home;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.widget.FlowLayoutView;
import com.norvavel.libs_bean.home.CourseCommentListBean;

import app.profile.TextFormatUtils;
import app.imageloader.glide.CircleBorderTransformation;
import app.util2.DensityUtils;

/**
 * 课程详情-评论Adapter
 *
 */
public class CourseCommentAdapter extends BaseQuickAdapter<CourseCommentListBean.DataBean, BaseViewHolder> {
    /**
     * Passes a null data list, so rows appear only after data is supplied through the base
     * adapter.
     */
    public CourseCommentAdapter() {
        super(R.layout.item_course_comment, null);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseCommentListBean.DataBean item) {
        // Empty or null names and content become an empty string, so a recycled row never keeps
        // the previous comment's text.
        helper.setText(R.id.tv_course_comment_name, TextUtils.isEmpty(item.getUsername()) ? "" : item.getUsername());
        helper.setText(R.id.tv_course_comment_content, TextUtils.isEmpty(item.getContent()) ? "" : item.getContent());

        // Only the first entry of the comments list is used as the reply. With content "abc" the
        // label shows "官方回复：abc", and an empty first entry hides the label just as an empty list
        // does.
        if (item.getComments().size() > 0) {//回复
            helper.setText(R.id.tv_course_comment_huifu, TextUtils.isEmpty(item.getComments().get(0).getContent()) ? "" : "官方回复：" + item.getComments().get(0).getContent());
            helper.setGone(R.id.tv_course_comment_huifu, (!TextUtils.isEmpty(item.getComments().get(0).getContent())));
        } else {
            helper.setGone(R.id.tv_course_comment_huifu, false);
        }
        // The province label is prefixed with the course_comment_ip string resource. The else
        // branch has to hide it because a recycled row may still show an earlier province.
        if(!TextUtils.isEmpty(item.getIp_province())){
            helper.setGone(R.id.tv_course_comment_ip, true);
            helper.setText(R.id.tv_course_comment_ip, !TextUtils.isEmpty(item.getIp_province()) ? mContext.getResources().getString(R.string.course_comment_ip)
                    + item.getIp_province():"");
        }else{
            helper.setGone(R.id.tv_course_comment_ip, false);
        }
        LinearLayout linearLayout0 = ((LinearLayout)helper.getView(R.id.lly_course_star0));

        // Cleared first so stars from the previously bound comment are not kept. The loop then
        // adds one image per step while the index is below the score, so a score of 3 gives three
        // stars, and zero or a negative score gives none.
        linearLayout0.removeAllViews();
        for (int i0 = 0; i0 <item.getScore(); i0++){

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ImageView iv_bottom_tag = new ImageView(mContext);

            // The first star has no left margin and each later one gets 2dp, so stars sit 2dp
            // apart with no offset before the first.
            if(i0>0){layoutParams.leftMargin = DensityUtils.dp2px(mContext, 2.0F);}
            iv_bottom_tag.setLayoutParams(layoutParams);
            iv_bottom_tag.setBackground(mContext.getResources().getDrawable(R.drawable.ic_detail_l_star_b));
            linearLayout0.addView(iv_bottom_tag);
        }


        //标签
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layoutParams built just above belong to the content text. Their top margin becomes
        // 10dp when the mark splits into a non-empty array and 12dp otherwise, and they are
        // applied after this block.
        FlowLayoutView flowLayoutView_tag = (FlowLayoutView) helper.getView(R.id.lly_item_comment_tag);
        flowLayoutView_tag.removeAllViews();
        flowLayoutView_tag.setSpacing(DensityUtils.dp2px(mContext, 4.0F), DensityUtils.dp2px(mContext, 2.0F));

        if(!TextUtils.isEmpty(item.getMark())){
            String[] tag_list = TextFormatUtils.splitListString(item.getMark());
            for (int i = 0; i < tag_list.length; i++){

                // Empty pieces of the split mark string are skipped and produce no chip.
                if(!TextUtils.isEmpty(tag_list[i])){
                    TextView tv_flowlayout_tag = new TextView(mContext);
                    tv_flowlayout_tag.setIncludeFontPadding(false);
                    tv_flowlayout_tag.setPadding(DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F), DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F));

                    tv_flowlayout_tag.setBackground( mContext.getResources().getDrawable(R.drawable.shape_stroke_gray_bg_180dp));
                    tv_flowlayout_tag.setText(tag_list[i]);
                    tv_flowlayout_tag.setTextSize(10);
                    tv_flowlayout_tag.setTextColor(mContext.getResources().getColor(R.color.color_txt11));
                    LinearLayout.LayoutParams tag_layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    tv_flowlayout_tag.setLayoutParams(tag_layoutParams);
                    flowLayoutView_tag.addView(tv_flowlayout_tag);
                }

            }
            // Visibility and margin follow the length of the split array, not how many chips were
            // added. A mark whose pieces are all empty therefore still shows the container, with
            // only the blank TextView appended here as a child.
            if(tag_list.length>0){
                flowLayoutView_tag.addView(new TextView(mContext));

                layoutParams.topMargin = DensityUtils.dp2px(mContext, 10.0F);
                flowLayoutView_tag.setVisibility(View.VISIBLE);
            }else{
                layoutParams.topMargin = DensityUtils.dp2px(mContext, 12.0F);
                flowLayoutView_tag.setVisibility(View.GONE);
            }
        }else{
            flowLayoutView_tag.setVisibility(View.GONE);
            layoutParams.topMargin = DensityUtils.dp2px(mContext, 12.0F);
        }

        TextView textView = (TextView)helper.getView(R.id.tv_course_comment_content);
        textView.setLayoutParams(layoutParams);


        // An empty avatar URL loads the stroke drawable directly. Otherwise the URL is loaded with
        // that drawable as placeholder and error image, cropped by CircleBorderTransformation with
        // width 1.0 and a white border, and cross-faded in.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getUimg()) ? R.drawable.ic_user_img_stroke : item.getUimg())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_user_img_stroke)
                        .error(R.drawable.ic_user_img_stroke)
                        .transform(new CircleBorderTransformation(1.0F,Color.parseColor("#ffffff"))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.iv_course_comment_avatar));

        // Visibility depends only on whether the grade is non-empty, and the drawable is cleared
        // next. An excluded grade therefore leaves a visible but empty icon view instead of the
        // icon from the row's previous bind.
        helper.setGone(R.id.iv_course_comment_grade,!TextUtils.isEmpty(item.getUserGrade()));
        helper.setImageDrawable(R.id.iv_course_comment_grade, null);
        // 体验会员及各系列金钻会员不设置等级图标
        if (!TextUtils.isEmpty(item.getUserGrade()) && !item.getUserGrade().contains("体验")
                && !(item.getUserGrade().contains("西门子") && item.getUserGrade().contains("金钻"))
                && !(item.getUserGrade().contains("三菱") && item.getUserGrade().contains("金钻"))
                && !(item.getUserGrade().contains("电工") && item.getUserGrade().contains("金钻"))
                && !(item.getUserGrade().contains("欧姆龙") && item.getUserGrade().contains("金钻"))
                && !(item.getUserGrade().contains("机器人") && item.getUserGrade().contains("金钻"))
                && !(item.getUserGrade().contains("机器视觉") && item.getUserGrade().contains("金钻"))) {
            // Keywords are tested in this order and the first match wins. A grade containing "金钻"
            // with no series keyword gets that icon, "白金" is checked before "黄金", and a grade
            // naming both a tier and a series gets the tier icon. A series keyword combined with
            // "金钻" never reaches this point because the condition above excludes it.
            if(item.getUserGrade().contains("金钻")){
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_jinzuan));

            } else if (item.getUserGrade().contains("白金")) {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_baijin));
            } else if (item.getUserGrade().contains("黄金")) {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_huangjin));
            } else if (item.getUserGrade().contains("西门子")){
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_xmz));
            } else if (item.getUserGrade().contains("三菱")){
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_sl));

            } else if (item.getUserGrade().contains("电工"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_dg));

            }  else if (item.getUserGrade().contains("欧姆龙"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_oml));

            }  else if (item.getUserGrade().contains("机器人"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_jqr));

            }  else if (item.getUserGrade().contains("机器视觉"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_jqsj));

            }



        }
    }

}
