/*
 * Shows the answer options of one question in a list. getView inflates each row once and keeps an
 * AnswerOptionHolder in the row's tag. On recycling it hands that holder the new AnswerListBean,
 * so bind redraws the row. bind chooses how to show the option (image tag, markup or plain text),
 * then colours the row by comparing the option's letter with the chosen and correct answers, and
 * loads an optional picture with Glide. showResult is fixed at construction and decides whether
 * correct answers are revealed or only the user's picks are marked.
 */
package app.answer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.course_xiti.R;
import com.norvavel.course_xiti.bean.AnswerListBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.StringUtils;

public class AnswerOptionAdapter extends BaseAdapter {

    /**
     * Outer activity passed to Glide for option images, so those loads follow this activity's
     * lifecycle.
     */
    private FragmentActivity activity;

    private List<AnswerListBean> answerList;

    private LayoutInflater inflater;

    /**
     * Used for the Glide load of answerPicture and for reading the rounded background drawable
     * when results are hidden.
     */
    private Context context;

    //是否显示答案
    private boolean showResult = false;

    /**
     * A null list becomes an empty one, so getCount returns 0 and no rows are drawn.
     */
    public AnswerOptionAdapter(Context context, FragmentActivity mActivity, List<AnswerListBean> mlist, boolean isShowResult) {
        inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.activity = mActivity;
        if (mlist == null) {
            answerList = new ArrayList<>();
        } else {
            answerList = mlist;
        }
        showResult = isShowResult;
    }

    public List<AnswerListBean> getAnswerList() {
        return answerList;
    }

    /**
     * Swaps the list reference without notifying observers, so the list shows the new rows only
     * after notifyDataSetChanged is called.
     */
    public void setAnswerList(List<AnswerListBean> list) {
        this.answerList = list;
    }

    @Override
    public int getCount() {
        // Returns the list size; the guard only maps a non-positive size to 0.
        return answerList.size() <= 0 ? 0 : answerList.size();
    }

    @Override
    public Object getItem(int position) {
        return answerList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id, so ids follow list order rather than the beans.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row builds and binds its holder here. A recycled row takes the holder from its tag
        // and rebinds it to this position's bean, so findViewById runs once per row.
        if (convertView == null) {
            // Inflated without a parent, so the root layout params in the item layout are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.item_answer_options, null);
            AnswerOptionHolder holder = new AnswerOptionHolder(convertView, activity, answerList.get(position));
            holder.bind();
            convertView.setTag(holder);
        } else {
            final AnswerOptionHolder holder = (AnswerOptionHolder) convertView.getTag();
            holder.update(answerList.get(position));
        }
        return convertView;
    }


    /**
     * Caches one row's views and the bean it currently shows. Its own activity field is the one
     * passed in, while bind also reads the adapter's context and activity.
     */
    public class AnswerOptionHolder {
        //答案文字内容
        public TextView answerText;
        //答案图片内容
        public ImageView answerImage;
        private LinearLayout optionsLayout;
        //正确或是错误的标识图片
        public ImageView logoImage;
        //答案配图
        public ImageView answerPicture;
        public AnswerListBean answer;
        private FragmentActivity activity;

        public AnswerOptionHolder(View convertView, FragmentActivity context, AnswerListBean messageEntity) {
            this.answer = messageEntity;
            this.activity = context;
            answerText = (TextView) convertView.findViewById(R.id.tv_options);
            answerImage = (ImageView) convertView.findViewById(R.id.iv_options);
            logoImage = (ImageView) convertView.findViewById(R.id.iv_item_logo);
            answerPicture = (ImageView) convertView.findViewById(R.id.iv_img1);
            optionsLayout = (LinearLayout) convertView.findViewById(R.id.fl_options);
        }

        public void bind() {
            // Draws nothing once the activity is finishing, which keeps Glide loads from starting
            // for a closing screen.
            if (activity.isFinishing()) return;
            // Options holding an image tag show only their first two characters as the label, so
            // "A.[img]p.png[/img]" shows "A." beside the loaded picture.
            if (answer.getAnswer().contains("<img") || answer.getAnswer().contains("[img")) {
                answerText.setVisibility(View.VISIBLE);
                answerImage.setVisibility(View.VISIBLE);
                String imageUrl = extractImagePath(answer.getAnswer());
                // The path is taken out of the tag. For example, "A.[img]p.png[/img]" gives "p.png".
                // Relative paths are then put under the exam image folder.
                if (!imageUrl.contains("http")) {
                    imageUrl = "http://images.learnhub.example//exam/" + imageUrl;
                }
                // The placeholder and the error image are the same drawable, so a pending load and
                // a failed load look alike.
                RequestBuilder<Drawable> requestBuilder = Glide.with(AnswerOptionAdapter.this.activity)
                        .load(TextUtils.isEmpty(imageUrl) ? "" : imageUrl);
                requestBuilder.apply(new RequestOptions().placeholder(R.drawable.default_img_empty_xt).error
                        (R.drawable.default_img_empty_xt)).into(answerImage);
                answerText.setText(answer.getAnswer().substring(0, 2));
            } else if (answer.getAnswer().contains("</") || answer.getAnswer().contains("[/")) {
                answerText.setText(Html.fromHtml(StringUtils.removeHtmlComments(answer.getAnswer())));
                answerText.setVisibility(View.VISIBLE);
                answerImage.setVisibility(View.GONE);
            } else {
                answerText.setVisibility(View.VISIBLE);
                answerImage.setVisibility(View.GONE);
                answerText.setText(answer.getAnswer());
            }
            // The option letter is the answer's first character, looked up with contains in
            // getTrueAnswer and getResult. Take trueAnswer "AC" and result "AB". Option A turns
            // colorDEEEFF with a tick, B gets the cross on colorFCE4E4, C turns colorDEEEFF with
            // no mark, and D keeps the rounded border.
            if (showResult) {
                if (answer.getTrueAnswer().contains(answer.getAnswer().substring(0, 1))) {
                    optionsLayout.setBackgroundResource(R.color.colorDEEEFF);
                } else {
                    optionsLayout.setBackgroundResource(R.drawable.yuanjiao_radius_3_dddeee);
                }
                // Hiding the logo first means a recycled row shows a mark only when one of the two
                // checks below sets it.
                logoImage.setVisibility(View.GONE);
                if (answer.getResult().contains(answer.getAnswer().substring(0, 1)) && answer.getTrueAnswer().contains
                        (answer.getAnswer().substring(0, 1))) {
                    logoImage.setVisibility(View.VISIBLE);
                    logoImage.setImageResource(R.drawable.gou_dui);
                    optionsLayout.setBackgroundResource(R.color.colorDEEEFF);
                }
                if (answer.getResult().contains(answer.getAnswer().substring(0, 1)) && !answer.getTrueAnswer().contains
                        (answer.getAnswer().substring(0, 1))) {
                    logoImage.setVisibility(View.VISIBLE);
                    logoImage.setImageResource(R.drawable.cuo_cuo);
                    optionsLayout.setBackgroundResource(R.color.colorFCE4E4);
                }
            } else {
                // Without results, only options whose letter appears in getResult are highlighted,
                // and the logo view is left untouched.
                if (answer.getResult().contains(answer.getAnswer().substring(0, 1))) {
                    optionsLayout.setBackgroundResource(R.color.colorDEEEFF);
                } else {
                    optionsLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable
                            .yuanjiao_radius_3_dddeee));
                }
            }
            // An empty or null answerImg hides the extra picture. Otherwise the value is loaded as
            // given, without the exam folder prefix used for option images.
            if (TextUtils.isEmpty(answer.getAnswerImg())) {
                answerPicture.setVisibility(View.GONE);
            } else {
                Glide.with(context).load(answer.getAnswerImg()).into(answerPicture);
                answerPicture.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Must run for recycled rows so the holder's bean matches the new position before bind
         * reads it.
         */
        public void update(AnswerListBean messageEntity) {
            this.answer = messageEntity;
            bind();
        }
    }

    /**
     * Bracket tags are checked first; 5 is the length of "[img]", and a missing "[/img]" returns
     * the rest of the text. Otherwise the first src value of an img tag is taken, quoted or not,
     * so "<img src='q/1.png'>" gives "q/1.png". With no match the whole text is returned.
     */
    private static String extractImagePath(String text) {
        int start = text.indexOf("[img]");
        if (start >= 0) {
            int end = text.indexOf("[/img]", start);
            return end >= 0 ? text.substring(start + 5, end) : text.substring(start + 5);
        }
        Matcher m = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE)
                .matcher(text);
        return m.find() ? m.group(1) : text;
    }
}
