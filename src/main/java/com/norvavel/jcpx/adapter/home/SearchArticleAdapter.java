/*
 * Binds article search results into item_history_article rows. convert writes the title and intro
 * highlighted against the current keyword, the publish time, click and like counts, and rebuilds a
 * row of tag chips from the tag string. The keyword is read only during binding, so a value set
 * through setKeyword shows on rows bound after it.
 */
package com.norvavel.jcpx.adapter.home;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.widget.FlowLayoutView;
import com.norvavel.libs_bean.home.SearchArticleBean;

import app.profile.TextFormatUtils;
import app.text.AgreementSpanHelper;
import app.util2.DensityUtils;

public class SearchArticleAdapter extends BaseQuickAdapter<SearchArticleBean.DataBean, BaseViewHolder> {
    /**
     * Empty or null means titles, intros and tags are shown without highlighting.
     */
    private String keyword="";
    /**
     * Uses item_history_article for every row and starts with no data.
     */
    public SearchArticleAdapter() {
        super(R.layout.item_history_article, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchArticleBean.DataBean item) {
        helper.getLayoutPosition();
        // Each text is empty when missing, plain without a keyword, or highlighted in
        // color_blue_1; if highlighting the title throws, the intro is skipped too and both keep
        // their earlier text.
        try {
            helper.setText(R.id.tv_search_article_title,TextUtils.isEmpty(item.getTitle())?"":TextUtils.isEmpty(keyword)?item.getTitle():AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),item.getTitle(),keyword));
            helper.setText(R.id.tv_search_article_content,TextUtils.isEmpty(item.getIntro())?"":TextUtils.isEmpty(keyword)?item.getIntro():AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),item.getIntro(),keyword));
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        helper.setText(R.id.tv_search_article_time,TextUtils.isEmpty(item.getPubTime())?"":item.getPubTime());
        // Counts become text by concatenation with an empty string.
        helper.setText(R.id.tv_search_article_see,item.getClickCount()+"");
        helper.setText(R.id.tv_search_article_star,item.getLikeCount()+"");


        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        FlowLayoutView flowLayoutView=helper.getView(R.id.lly_search_article_tag);
        // Clears chips left from the article this recycled row showed before; without this they
        // would accumulate.
        flowLayoutView.removeAllViews();

        flowLayoutView.setSpacing(DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 2.0F));
        // A chip is added for each non-empty piece of the split tag string; the title's top margin
        // is 10dp when the tag string is non-empty and 12dp otherwise, even if every piece was
        // empty.
        if(!TextUtils.isEmpty(item.getTagName())){
            String[] strings= TextFormatUtils.splitListString(item.getTagName());
            for (int i=0;i<strings.length;i++){
                if(!TextUtils.isEmpty(strings[i])){

                    LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    TextView textView=new TextView(mContext);
                    textView.setIncludeFontPadding(false);
                    textView.setLayoutParams(linearParams1);
                    // Chips are padded 6dp horizontally and 3dp vertically, drawn on a gray
                    // rounded background, with 10sp text.
                    textView.setPadding(DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F), DensityUtils.dp2px(mContext, 6.0F), DensityUtils.dp2px(mContext, 3.0F));
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.shape_gray_bg_radius_4dp));
                    textView.setTextSize(10);
                    textView.setTextColor(mContext.getResources().getColor(R.color.color_txt11));
                    try {
                        // If highlighting a tag throws, the chip is still added, blank.
                        textView.setText(TextUtils.isEmpty(strings[i]) ?"":  TextUtils.isEmpty(keyword)?strings[i]:AgreementSpanHelper.highlight(mContext.getResources().getColor(R.color.color_blue_1),strings[i],keyword));

                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    flowLayoutView.addView(textView);

                }
            }
            linearParams.topMargin=DensityUtils.dp2px(mContext,10.0F);
            helper.getView(R.id.tv_search_article_title).setLayoutParams(linearParams);
        }else{
            linearParams.topMargin=DensityUtils.dp2px(mContext,12.0F);
            helper.getView(R.id.tv_search_article_title).setLayoutParams(linearParams);
        }
    }

    /**
     * Only stores the keyword; bound rows are not refreshed by this call.
     */
    public void setKeyword(String Content)
    {
        this.keyword =Content;
    }
}
