/*
 * Binds the rows of a mixed search-result list, choosing what to fill from each item's type. Types
 * 1, 9 and 2 reuse the course-row layout with different data fields, and type 5 uses the
 * article-row layout with a row of tag chips. convert reads the item's data bean and writes text,
 * counts and a Glide-loaded cover image into the row's views. Searchable text goes through
 * AgreementSpanHelper.highlight with the keyword from setKeyword. The keyword is read only while a
 * row binds, so a new keyword reaches a row only when that row is bound again.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.widget.FlowLayoutView;
import com.norvavel.libs_bean.home.MultipleSearchDataBean;
import com.norvavel.libs_bean.home.MultipleSearchItemBean;
import com.libs.baselibs.imageloader.glide.RoundedCornersTransformation;

import app.profile.TextFormatUtils;
import app.text.AgreementSpanHelper;
import app.util2.DensityUtils;

/**
 * Each MultipleSearchItemBean supplies both its view type and the MultipleSearchDataBean whose
 * fields are shown.
 */
public class SearchAllAdapter extends BaseMultiItemQuickAdapter<MultipleSearchItemBean, BaseViewHolder> {
    /**
     * Search text to highlight; empty, and equally null since TextUtils.isEmpty treats both alike,
     * means every text field is shown plain.
     */
    private String keyword = "";

    /**
     * Starts with no data and maps type codes to layouts; because types 1, 9 and 2 share
     * item_course_search, some of those cases hide views they do not use.
     */
    public SearchAllAdapter() {
        super(null);
        addItemType(1, R.layout.item_course_search);
        addItemType(9, R.layout.item_course_search);
        addItemType(2, R.layout.item_course_search);
        addItemType(5, R.layout.item_history_article);
    }


    @Override
    public void convert(@NonNull BaseViewHolder helper, MultipleSearchItemBean item) {



                // Every case reads this bean, and several getters below sit outside any try block,
                // so convert expects the item to carry a non-null data bean.
                MultipleSearchDataBean bean=item.getDataItem();
                // Type codes other than 1, 9, 5 and 2 match no case, so nothing in the row is set.
                switch (item.getItemType())
                {
                    case 1:
                        // The name is empty text when missing, plain when there is no keyword, and
                        // otherwise the result of AgreementSpanHelper.highlight in color_blue_1;
                        // if that call throws, the exception is printed and the name view keeps
                        // whatever text it held before.
                        try {
                            helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(bean.getCourseName()) ? "" : TextUtils.isEmpty(keyword) ? bean.getCourseName() : AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), bean.getCourseName(), keyword));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        // A zero score is displayed as 5.0; any other score is converted by string
                        // concatenation.
                        helper.setText(R.id.tv_item_course_pf, bean.getScore()==0 ? "5.0" : bean.getScore()+"");
                        // The formatted learner count is followed by a suffix meaning people
                        // studying.
                        helper.setText(R.id.tv_item_course_see, TextFormatUtils.formatPeopleCount(bean.getSeeCount()) + "人学习");


                        // Loads the course image URL, or the default_course_bg drawable when the
                        // URL is empty; the same drawable is the placeholder and error image, and
                        // corners are rounded by 4dp converted to pixels with a margin of 0.
                        Glide.with(mContext)
                                .load(TextUtils.isEmpty(bean.getCourseImg()) ? R.drawable.default_course_bg : bean.getCourseImg())
                                .apply(new RequestOptions()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)

                                        .placeholder(R.drawable.default_course_bg)
                                        .error(R.drawable.default_course_bg)
                                        .dontAnimate()
                                        .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                                .into((ImageView) helper.getView(R.id.iv_item_course_img));
                        break;
                    // Type 9 fills the course layout from getName and getCoverImage, hides
                    // item_search_small_title, and sets neither the score nor the learner-count
                    // views.
                    case 9:

                            try {
                                helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(bean.getName()) ? "" : TextUtils.isEmpty(keyword) ? bean.getName() : AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), bean.getName(), keyword));
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // setGone with false makes the view GONE, so it takes no space in the
                            // row.
                            helper.setGone(R.id.item_search_small_title, false);


                            Glide.with(mContext)
                                    .load(TextUtils.isEmpty(bean.getCoverImage())?R.drawable.default_course_bg:bean.getCoverImage())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                                            .placeholder(R.drawable.default_course_bg)
                                            .error(R.drawable.default_course_bg)
                                            .dontAnimate()
                                            .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                                    .into((ImageView) helper.getView(R.id.iv_item_course_img));

                        break;
                    case 5:

                            // Title and intro share one try block, so an exception while
                            // highlighting the title also leaves the intro with its earlier text.
                            try {
                                helper.setText(R.id.tv_search_article_title,TextUtils.isEmpty(bean.getTitle())?"": TextUtils.isEmpty(keyword)?bean.getTitle():AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),bean.getTitle(),keyword));
                                helper.setText(R.id.tv_search_article_content,TextUtils.isEmpty(bean.getIntro())?"":TextUtils.isEmpty(keyword)?bean.getIntro():AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),bean.getIntro(),keyword));
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            helper.setText(R.id.tv_search_article_time,TextUtils.isEmpty(bean.getPubTime())?"":bean.getPubTime());
                            helper.setText(R.id.tv_search_article_see,bean.getClickCount()+"");
                            helper.setText(R.id.tv_search_article_star,bean.getLikeCount()+"");


                        // Width-matching params for the title; only the top margin set below
                        // differs between the tagged and untagged cases.
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        FlowLayoutView flowLayoutView=helper.getView(R.id.lly_search_article_tag);
                        // Rows are recycled, so chips from the previously bound article must be
                        // removed before new ones are added, or they would pile up.
                        flowLayoutView.removeAllViews();

                        flowLayoutView.setSpacing(DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 2.0F));
                        if(!TextUtils.isEmpty(bean.getTagName())){
                            // Empty pieces from splitListString are skipped, so a tag string that
                            // yields only empty pieces adds no chips but still gets the 10dp title
                            // margin below.
                            String[] strings= TextFormatUtils.splitListString(bean.getTagName());
                            for (int i=0;i<strings.length;i++){
                                if(!TextUtils.isEmpty(strings[i])){

                                    // Each chip is a new TextView without font padding, padded 6dp
                                    // left and right and 3dp top and bottom, on a gray rounded
                                    // background, with 10sp text in color_txt11.
                                    LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    TextView textView=new TextView(mContext);
                                    textView.setIncludeFontPadding(false);
                                    textView.setLayoutParams(linearParams1);
                                    textView.setPadding(DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F), DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F));
                                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_radius_4dp));
                                    textView.setTextSize(10);
                                    textView.setTextColor(mContext.getResources().getColor(R.color.color_txt11));
                                    try {
                                        // Chip text follows the same highlight rule as the title;
                                        // if highlighting throws, the chip is still added, blank.
                                        textView.setText(TextUtils.isEmpty(strings[i]) ?"":  TextUtils.isEmpty(keyword)?strings[i]:AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),strings[i],keyword));

                                    }catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    flowLayoutView.addView(textView);

                                }
                            }

                            // With a non-empty tag string the title's top margin is 10dp; without
                            // one it is 12dp.
                            linearParams.topMargin=DensityUtils.dp2px(mContext,10.0F);
                            helper.getView(R.id.tv_search_article_title).setLayoutParams(linearParams);
                        }else{
                            linearParams.topMargin=DensityUtils.dp2px(mContext,12.0F);
                            helper.getView(R.id.tv_search_article_title).setLayoutParams(linearParams);
                        }
                        break;
                    // Type 2 fills the course layout from the class fields and shows the lecturer
                    // in the count view.
                    case 2:

                            try {
                                helper.setText(R.id.tv_item_course_name, TextUtils.isEmpty(bean.getClassName()) ? "" : TextUtils.isEmpty(keyword) ? bean.getClassName() : AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1), bean.getClassName(), keyword));
                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                            // The prefix means lecturer; a null teacher name is concatenated as
                            // the text null.
                            helper.setText(R.id.tv_item_course_see, "讲师："+bean.getTeacherName());
                            // tv_item_course_danwei and tv_item_course_pf are hidden because this
                            // shared layout carries them for course rows.
                            helper.setGone(R.id.tv_item_course_danwei,false);
                            helper.setGone(R.id.tv_item_course_pf,false);


                            Glide.with(mContext)
                                    .load(TextUtils.isEmpty(bean.getClassImg()) ? R.drawable.default_course_bg : bean.getClassImg())
                                    .apply(new RequestOptions()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)

                                            .placeholder(R.drawable.default_course_bg)
                                            .error(R.drawable.default_course_bg)
                                            .dontAnimate()
                                            .transform(new RoundedCornersTransformation(mContext, DensityUtils.dp2px(mContext, 4.0F), 0, RoundedCornersTransformation.CornerType.ALL)))
                                    .into((ImageView) helper.getView(R.id.iv_item_course_img));

                        break;
                }


    }




    /**
     * Only stores the keyword; rows already bound are not redrawn here and show the new
     * highlighting after they are bound again.
     */
    public void setKeyword(String Content)
    {
        this.keyword =Content;
    }
}
