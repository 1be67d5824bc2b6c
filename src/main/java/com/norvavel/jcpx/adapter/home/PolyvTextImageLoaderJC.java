/*
 * Edits the given builder in place in three passes. Each img tag becomes one object-replacement
 * character, carrying a placeholder ImageSpan when a src was found; all other tags are deleted;
 * then one Glide request per placeholder swaps in the loaded image. Each callback finds its
 * character through the span object rather than a saved index, since deletions move it. The text
 * view is set at once and again after each image arrives, and every drawable is bounded to the
 * same maximum width.
 */
package com.norvavel.jcpx.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norvavel.jcpx.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifTextView;

/**
 * 图文回复加载：把文字里的 &lt;img src="..."&gt; 换成图片（先占位图，Glide 取到后替换），
 * 其余 HTML 标签去掉，结果设到 GifTextView 上。返回第一张图片的地址（没有图片时为空串），
 * 调用方用它打开大图。
 */
public class PolyvTextImageLoaderJC {

    /**
     * Whole tag up to the first '>', in any letter case.
     */
    private static final Pattern IMG_TAG = Pattern.compile("<img[^>]*>", Pattern.CASE_INSENSITIVE);
    /**
     * The src value, quoted or not, ends at a quote, whitespace or '>': src="a.png" gives a.png.
     */
    private static final Pattern IMG_SRC = Pattern.compile("src\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern OTHER_TAG = Pattern.compile("<[^>]+>");

    private final Context context;

    public PolyvTextImageLoaderJC(Context context) {
        // The application context ties the Glide requests to the application lifecycle rather than
        // to a screen; the passed context is used if that returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public String loadTextImage(SpannableStringBuilder text, final GifTextView textView) {
        // Before layout the width is 0, so half the screen width is used instead, e.g. 540 on a
        // 1080 px screen.
        final int maxWidth = textView.getWidth() > 0 ? textView.getWidth()
                : context.getResources().getDisplayMetrics().widthPixels / 2;
        // 先在快照上找出所有 <img>，从后往前替换成占位符，位置互不影响
        String snapshot = text.toString();
        List<int[]> tags = new ArrayList<>();
        List<String> urls = new ArrayList<>();
        Matcher m = IMG_TAG.matcher(snapshot);
        while (m.find()) {
            Matcher src = IMG_SRC.matcher(m.group());
            tags.add(new int[]{m.start(), m.end()});
            // An empty url is still added so tags and urls stay index-aligned.
            urls.add(src.find() ? src.group(1) : "");
        }
        String firstUrl = "";
        List<ImageSpan> holders = new ArrayList<>();
        List<String> holderUrls = new ArrayList<>();
        for (int i = tags.size() - 1; i >= 0; i--) {
            int[] t = tags.get(i);
            // One U+FFFC character per tag gives the span a single position to cover.
            text.replace(t[0], t[1], "\uFFFC");
            String url = urls.get(i);
            if (url.length() > 0) {
                // Because the loop runs backward, the last assignment comes from the earliest tag,
                // so firstUrl is the first image in the text.
                firstUrl = url;
                Drawable placeholder = context.getResources().getDrawable(R.drawable.default_course_bg);
                setBounds(placeholder, maxWidth);
                ImageSpan holder = new ImageSpan(placeholder);
                text.setSpan(holder, t[0], t[0] + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holders.add(holder);
                holderUrls.add(url);
            } else {
                // Without a usable src the tag leaves nothing behind.
                text.delete(t[0], t[0] + 1);
            }
        }
        // 其余标签（<p>、<br> 等）只去掉，不渲染；占位图的 span 随文字移动
        Matcher other = OTHER_TAG.matcher(text.toString());
        List<int[]> ranges = new ArrayList<>();
        while (other.find()) {
            ranges.add(new int[]{other.start(), other.end()});
        }
        for (int i = ranges.size() - 1; i >= 0; i--) {
            text.delete(ranges.get(i)[0], ranges.get(i)[1]);
        }
        final SpannableStringBuilder target = text;
        for (int i = 0; i < holders.size(); i++) {
            final ImageSpan holder = holders.get(i);
            Glide.with(context).load(holderUrls.get(i)).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    // The span's current start, since tag deletions may have moved it; a negative
                    // value means the span is no longer in the builder, so nothing is changed.
                    int start = target.getSpanStart(holder);
                    if (start < 0) {
                        return;
                    }
                    target.removeSpan(holder);
                    setBounds(resource, maxWidth);
                    // The loaded image takes the same single character.
                    target.setSpan(new ImageSpan(resource), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The view is given the shared builder again so it picks up the new span.
                    textView.setText(target);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
        // Placeholders are shown right away.
        textView.setText(text);
        return firstUrl;
    }

    /**
     * Keeps the aspect ratio within maxWidth; a missing intrinsic width becomes maxWidth and a
     * missing height becomes maxWidth / 2. Example: 1200x800 with maxWidth 540 gives h = 800 * 540
     * / 1200 = 360 and w = 540; images narrower than maxWidth keep their own size.
     */
    private static void setBounds(Drawable drawable, int maxWidth) {
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : maxWidth;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : maxWidth / 2;
        if (w > maxWidth) {
            h = h * maxWidth / w;
            w = maxWidth;
        }
        drawable.setBounds(0, 0, w, h);
    }
}
