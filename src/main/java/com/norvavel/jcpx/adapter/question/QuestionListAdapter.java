/*
 * Fills one row of a question list for each question item, in either an answered or an unanswered
 * form. convert first picks a title and a body that fall back on each other, and shows the title
 * as HTML with HTML comments removed. It then uses whether reply content is present to decide
 * which sub-layouts are shown, which texts and counters are set, and which of two avatar views
 * gets a circular, white-bordered image. A linked-course block is shown only when the item has
 * both a course id and a course name. Every visibility flag is set in both branches, so a recycled
 * row never keeps the previous item's layout.
 */
package com.norvavel.jcpx.adapter.question;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.libs_bean.question.HomeQuestionListBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.imageloader.glide.CircleBorderTransformation;
import app.text.StringUtils;
import app.util2.DensityUtils;

public class QuestionListAdapter extends BaseQuickAdapter<HomeQuestionListBean.DataBean, BaseViewHolder> {

    /**
     * The row layout is fixed, and no initial data list is passed here.
     */
    public QuestionListAdapter() {
        super(R.layout.item_question_course_answer2, null);
    }

    //item显示  题目 和 回答
    @Override
    public void convert(@NonNull BaseViewHolder helper, HomeQuestionListBean.DataBean itemBean) {
        // A reply counts as present when its content is neither null nor zero-length, so content
        // made only of spaces still selects the answered layout.
        boolean isYes = !TextUtils.isEmpty(itemBean.getReplycontent());
        // The title falls back to the content when it is null or empty. For example, title "" and
        // content "<p>Why?</p>" show "Why?" as the title.
        String tempTitle;
        if (TextUtils.isEmpty(itemBean.getTitle())) {
            tempTitle = itemBean.getContent();
        } else {
            tempTitle = itemBean.getTitle();
        }

        // The body falls back to the title in the same way, so an item with only one of the two
        // fields shows the same text in both views.
        String tempContent;
        if (TextUtils.isEmpty(itemBean.getContent())) {
            tempContent = itemBean.getTitle();
        } else {
            tempContent = itemBean.getContent();
        }

        // Comments are stripped before Html.fromHtml parses the text, and an empty string is shown
        // when both title and content are empty.
        helper.setText(R.id.item_tv_question_title, TextUtils.isEmpty(tempTitle) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(tempTitle)));

        // Answered form: the reply block is shown and the asker header and question body are
        // hidden. The reply line joins user and lecturer names with "@", and a null name prints as
        // "null" through string concatenation. Likes and favorites are shown as the counter. An
        // empty avatar URL loads the default drawable, which also serves as placeholder and error
        // image, into the second avatar view.
        if (isYes) {
            helper.setGone(R.id.item_lly_reply_bg, true);
            helper.setGone(R.id.item_lly_question_user_bg, false);
            helper.setGone(R.id.item_tv_question_content, false);
            //回答用户 与 提问老师
            helper.setText(R.id.item_tv_question_replyuser, itemBean.getUser_name() + "@" + itemBean.getLecturer_name());
            //回答时间
            helper.setText(R.id.item_tv_question_answertime, itemBean.getCreatetime() + "");
            //回答内容
            helper.setText(R.id.item_tv_question_replycontent, TextUtils.isEmpty(itemBean.getReplycontent()) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(itemBean.getReplycontent())));
            //回答的时候，显示  N 赞 N 收藏
            helper.setText(R.id.item_tv_question_see_num, TextFormatUtils.formatPeopleCount(itemBean.getLike_num()) + " 赞 · " + TextFormatUtils.formatPeopleCount(itemBean.getFavorite_num()) + " 收藏");

            //用户头像
            Glide.with(mContext).load(TextUtils.isEmpty(itemBean.getUser_img()) ? R.drawable.ic_user_img_stroke : itemBean.getUser_img())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_img_stroke)
                            .error(R.drawable.ic_user_img_stroke)
                            .transform(new CircleBorderTransformation(1.0F, Color.parseColor("#ffffff"))))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into((ImageView) helper.getView(R.id.item_quesetion_iv_user2));


        } else {
            // Unanswered form: the visibility of the three blocks is the reverse of the answered
            // form. The counter shows the view count as followers, and the avatar goes into the
            // first avatar view.
            helper.setGone(R.id.item_lly_reply_bg, false);
            helper.setGone(R.id.item_lly_question_user_bg, true);
            helper.setGone(R.id.item_tv_question_content, true);
            //问题布局
            //提问用户  创建时间  所在地区
            helper.setText(R.id.item_tv_question_user, itemBean.getUser_name() + "");
            // Adding "" turns the value into text whatever its type, and a null value shows as
            // "null".
            helper.setText(R.id.item_tv_question_createtime, itemBean.getCreatetime() + "");
            helper.setText(R.id.item_tv_question_userlocation, itemBean.getIp_provice() + "");

            // This body text is visible only in the unanswered form. The answered form hides it.
            helper.setText(R.id.item_tv_question_content, TextUtils.isEmpty(tempContent) ? "" : Html.fromHtml(StringUtils.removeHtmlComments(tempContent)));

            //问题内容：   暂未回答 · N 人关注
            helper.setText(R.id.item_tv_question_see_num, "暂未回答 · " + TextFormatUtils.formatPeopleCount(itemBean.getView_num()) + " 人关注");


            //用户头像
            Glide.with(mContext).load(TextUtils.isEmpty(itemBean.getUser_img()) ? R.drawable.ic_user_img_stroke : itemBean.getUser_img())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_user_img_stroke)
                            .error(R.drawable.ic_user_img_stroke)
                            .transform(new CircleBorderTransformation(1.0F, Color.parseColor("#ffffff"))))
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into((ImageView) helper.getView(R.id.item_quesetion_iv_user1));
        }


        //有关联课程时显示课程
        if (itemBean.getCourse_id() != 0 && !TextUtils.isEmpty(itemBean.getCourse_name())) {
            // Both a non-zero course id and a non-empty name are required. The cover falls back to
            // the default course drawable, and only its left corners are rounded by 4dp, converted
            // to pixels for the screen density.
            helper.setGone(R.id.item_rl_question_course_bg, true);
            //课程名称  和课程背景图
            helper.setText(R.id.item_tv_question_coursename, itemBean.getCourse_name() + "");
            // 占位图、错误图、dontAnimate 与左侧圆角变换同时生效
            Glide.with(mContext)
                    .load(TextUtils.isEmpty(itemBean.getCover()) ? R.drawable.default_course_bg : itemBean.getCover())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_course_bg)
                            .error(R.drawable.default_course_bg)
                            .dontAnimate()
                            .transform(new RoundedCornersTransformation(mContext,
                                    DensityUtils.dp2px(mContext, 4.0F), 0,
                                    RoundedCornersTransformation.CornerType.LEFT)))

                    .into((ImageView) helper.getView(R.id.item_quesetion_iv_course));
        } else {
            // This explicit hide is needed because a recycled row may still show a course from its
            // previous item.
            helper.setGone(R.id.item_rl_question_course_bg, false);
        }

    }


}
