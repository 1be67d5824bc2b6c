/*
 * Binds one course question per row of item_course_question: the asker's name and HTML content, an
 * IP province label, the teacher's reply, an optional attachment picture, a circular avatar and a
 * membership grade icon. Replies that contain an img tag go through the PolyvTextImageLoaderJC
 * built in the constructor. It draws into a GifTextView and may return a string that replaces the
 * bean's reply, so binding can change the bean. The reply label and the attachment picture
 * register child clicks, which reach the listener set on the base adapter.
 */
package com.norvavel.jcpx.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.imageloader.glide.CircleBorderTransformation;
import app.util2.DensityUtils;
import app.text.StringUtils;

import pl.droidsonroids.gif.GifTextView;

/**
 * 课程详情-问答Adapter
 *
 */
public class CourseQuestionAdapter extends BaseQuickAdapter<CourseQuestionListBean.DataBean, BaseViewHolder> {

    /**
     * Created once per adapter from the constructor's Context and reused for every row.
     */
    private  PolyvTextImageLoaderJC imageLoader;

    public CourseQuestionAdapter(Context context ) {
        super(R.layout.item_course_question, null);
        imageLoader = new PolyvTextImageLoaderJC(context);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, CourseQuestionListBean.DataBean item) {
        helper.setText(R.id.tv_course_comment_name, TextUtils.isEmpty(item.getUser_name()) ? "" : item.getUser_name());
        // The content passes through StringUtils.removeHtmlComments before Html.fromHtml renders
        // it as styled text. Empty or null content gives empty text.
        helper.setText(R.id.tv_course_comment_content, TextUtils.isEmpty(item.getContent()) ? ""
                : Html.fromHtml( StringUtils.removeHtmlComments(item.getContent())));
        // The else branch hides the label because a recycled row may still show another question's
        // province.
        if(!TextUtils.isEmpty(item.getIp_provice())){
            helper.setGone(R.id.tv_course_comment_ip, true);
            helper.setText(R.id.tv_course_comment_ip, TextUtils.isEmpty(item.getIp_provice()) ? ""
                    : mContext.getResources().getString(R.string.course_comment_ip)
                    + item.getIp_provice());
        }else{
            helper.setGone(R.id.tv_course_comment_ip, false);
        }
        // A reply counts as holding an image only when it contains both "<img" and ">". Any other
        // non-empty reply takes the plain branch below.
        if(!TextUtils.isEmpty(item.getReplycontent()) && item.getReplycontent().contains("<img" ) && item.getReplycontent().contains(">") ){
            SpannableStringBuilder suo_title = new SpannableStringBuilder("星河老师：");

            SpannableStringBuilder suo_title1 = suo_title.append(item.getReplycontent());

            // The prefix "星河老师：" is five characters, so the span from 0 to 5 colours exactly the
            // prefix with color_txt11 and leaves the reply after it in the default colour.
            suo_title1.setSpan(
                    new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_txt11)),
                    0,5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // A non-empty return value overwrites the bean's reply, so the next bind of this item
            // tests that stored string instead of the server text. An empty return leaves the
            // reply unchanged.
            String re =  imageLoader.loadTextImage(suo_title1, (GifTextView) helper.getView(R.id.tv_course_comment_huifu));
            if(!TextUtils.isEmpty(re)){
                item.setReplycontent(re);
            }
        }else{
            // Concatenating with "+" turns the Spanned from Html.fromHtml into a plain String, so
            // the reply's text is shown without its HTML styling. An empty reply sets empty text.
            helper.setText(R.id.tv_course_comment_huifu,  !TextUtils.isEmpty(item.getReplycontent())?("星河老师：" + Html.fromHtml(StringUtils.removeHtmlComments(item.getReplycontent()))):"");
        }
        helper.addOnClickListener(R.id.tv_course_comment_huifu);
        // Visibility is decided after the possible overwrite above, from whatever reply string the
        // bean now holds.
        helper.setGone(R.id.tv_course_comment_huifu,   !TextUtils.isEmpty(item.getReplycontent()));


        // Only a non-empty URL containing "http" shows the picture, and the click listener is
        // registered only in that branch. The else branch hides the view so a recycled row does
        // not show another question's attachment.
        if (!TextUtils.isEmpty(item.getAttach_url()) && item.getAttach_url().contains("http")) {
            helper.setGone(R.id.iv_course_question_1, true);
            RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                    .load(TextUtils.isEmpty(item.getAttach_url()) ? R.drawable.default_course_bg : item.getAttach_url());

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.default_course_bg)
                    .error(R.drawable.default_course_bg)
                    .dontAnimate();
            requestBuilder
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(
                            mContext,
                            DensityUtils.dp2px(mContext, 4.0F), 0,
                            RoundedCornersTransformation.CornerType.ALL))).into((ImageView) helper.getView(R.id.iv_course_question_1));
            helper.addOnClickListener(R.id.iv_course_question_1);
        } else {
            helper.setGone(R.id.iv_course_question_1, false);
        }


        // Same avatar loading as the comment list: an empty URL loads the stroke drawable,
        // otherwise the image is cropped to a circle with a white 1.0 border and cross-faded in.
        Glide.with(mContext)
                .load(TextUtils.isEmpty(item.getUser_img()) ? R.drawable.ic_user_img_stroke : item.getUser_img())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_user_img_stroke)
                        .error(R.drawable.ic_user_img_stroke)
                        .transform(new CircleBorderTransformation(1.0F,Color.parseColor("#ffffff"))))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((ImageView) helper.getView(R.id.iv_course_comment_avatar));

        // Grade icon rules match CourseCommentAdapter but are keyed on getGradeStr. The view is
        // made visible for any non-empty grade and cleared first. A grade containing "体验", or a
        // series keyword together with "金钻", stays blank. Otherwise the first matching keyword, in
        // the order below, picks the icon.
        helper.setGone(R.id.iv_course_comment_grade,!TextUtils.isEmpty(item.getGradeStr()));
        helper.setImageDrawable(R.id.iv_course_comment_grade, null);
        // 体验会员及各系列金钻会员不设置等级图标
        if (!TextUtils.isEmpty(item.getGradeStr()) && !item.getGradeStr().contains("体验")
                && !(item.getGradeStr().contains("西门子") && item.getGradeStr().contains("金钻"))
                && !(item.getGradeStr().contains("三菱") && item.getGradeStr().contains("金钻"))
                && !(item.getGradeStr().contains("电工") && item.getGradeStr().contains("金钻"))
                && !(item.getGradeStr().contains("欧姆龙") && item.getGradeStr().contains("金钻"))
                && !(item.getGradeStr().contains("机器人") && item.getGradeStr().contains("金钻"))
                && !(item.getGradeStr().contains("机器视觉") && item.getGradeStr().contains("金钻"))) {
            if(item.getGradeStr().contains("金钻")){
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_jinzuan));

            }else if (item.getGradeStr().contains("白金")) {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_baijin));
            } else if (item.getGradeStr().contains("黄金")) {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_huangjin));
            } else if (item.getGradeStr().contains("西门子")){
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_xmz));
            } else if (item.getGradeStr().contains("三菱")){
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_sl));

            } else if (item.getGradeStr().contains("电工"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_dg));

            }  else if (item.getGradeStr().contains("欧姆龙"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_oml));

            }  else if (item.getGradeStr().contains("机器人"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_jqr));

            }  else if (item.getGradeStr().contains("机器视觉"))  {
                helper.setImageDrawable(R.id.iv_course_comment_grade, mContext.getResources().getDrawable(R.drawable.ic_vip_xl_jqsj));

            }

        }





    }

}
