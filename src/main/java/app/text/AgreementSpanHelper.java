/*
 * Turns plain strings into SpannableStrings for a TextView. highlight colors every
 * case-insensitive match of the given keywords. buildTopicText makes every exact occurrence of
 * each Topic's title a colored, non-underlined link that reports its Topic when tapped. Neither
 * method sets text on a view, so the caller passes the returned spannable to setText; null text
 * gives an empty spannable.
 */
package app.text;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

/**
 * 文字着色与可点击的协议链接.
 */
public class AgreementSpanHelper {

    /** 点击某段链接文字时回调, data 为对应的 Topic */
    public interface SpanClickListener {
        void onSpanClick(Object data);
    }

    private AgreementSpanHelper() {
    }

    /**
     * 把 text 中出现的每个关键字(不区分大小写, 所有出现处)设为 color 色
     */
    public static SpannableString highlight(int color, String text, String... keywords) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || keywords == null) {
            return spannable;
        }
        for (String keyword : keywords) {
            // Empty keywords are skipped because with length 0 the search would restart at the
            // same index and never end.
            if (TextUtils.isEmpty(keyword)) {
                continue;
            }
            int start = indexOfIgnoreCase(text, keyword, 0);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Searching resumes after each match, so matches never overlap: "abAB" with
                // keyword "ab" colors 0..2 and 2..4.
                start = indexOfIgnoreCase(text, keyword, start + keyword.length());
            }
        }
        return spannable;
    }

    /**
     * 把 text 中每个 Topic 的显示文字 getTitle()(所有出现处)设为可点击的链接, 颜色依次取 colors;
     * 点击时把该 Topic 交给 listener. 同时让 textView 响应链接点击.
     */
    public static SpannableString buildTopicText(TextView textView, int[] colors, String text, Topic[] topics, final SpanClickListener listener) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || topics == null) {
            return spannable;
        }
        for (int i = 0; i < topics.length; i++) {
            final Topic topic = topics[i];
            String title = topic == null ? null : topic.getTitle();
            if (TextUtils.isEmpty(title)) {
                continue;
            }
            // Colors follow each topic's index, skipped topics included: with two colors, topics
            // 0, 1 and 2 get colors[0], colors[1] and colors[0]. With no colors, Color.BLUE is
            // used.
            final int color = colors == null || colors.length == 0 ? Color.BLUE : colors[i % colors.length];
            // Unlike highlight, this match is case-sensitive.
            int start = text.indexOf(title);
            while (start >= 0) {
                spannable.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        if (listener != null) {
                            listener.onSpanClick(topic);
                        }
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(color);
                        // Replaces the link's default color and underline with the topic's color
                        // and no underline.
                        ds.setUnderlineText(false);
                    }
                }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(title, start + title.length());
            }
        }
        if (textView != null) {
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpans; the
            // transparent highlight hides the selection tint shown on tap.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setHighlightColor(Color.TRANSPARENT);
        }
        return spannable;
    }

    private static int indexOfIgnoreCase(String text, String keyword, int from) {
        // Tries every start index where the keyword still fits and returns -1 if none matches.
        for (int i = from; i <= text.length() - keyword.length(); i++) {
            if (text.regionMatches(true, i, keyword, 0, keyword.length())) {
                return i;
            }
        }
        return -1;
    }
}
