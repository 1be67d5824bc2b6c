/*
 * A Dialog that shows a tip card stretched to the full window width, with two builders that fill
 * its content container. Builder sets the shared tip layout, finds its contentWrap group, and adds
 * an optional icon followed by optional text. The icon is either a spinning loading view or one of
 * three images. CustomBuilder inflates a caller-supplied layout into that same container instead.
 * Touches outside never dismiss the dialog, while back-key cancelling depends on the builder.
 */
package com.libs.baselibs.dialog.Loading;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.libs.baselibs.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class QMUITipDialog extends Dialog {

    public QMUITipDialog(Context context) {
        this(context, R.style.QMUI_Tip_Dialog);
    }

    public QMUITipDialog(Context context, int theme) {
        super(context, theme);
        // Outside touches stay disabled even when setCancelable(true) is called later; that call
        // only affects the back key.
        QMUITipDialog.this.setCanceledOnTouchOutside(false);
    }

    /**
     * Rounds to the nearest pixel, for example 12dp at density 2.625 gives 31.5 + 0.5, truncated
     * to 32.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Runs from onCreate, once the window exists, so the MATCH_PARENT width overrides whatever the
     * theme set.
     */
    private void setFullWidth() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFullWidth();
    }

    public static class Builder {

        private Context context;
        private CharSequence tipWord;
        /**
         * Defaults to no icon, so the dialog shows only text unless an icon type is set.
         */
        @IconType
        private int iconType = ICON_NONE;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Shorthand for a dialog that the back key can cancel.
         */
        public QMUITipDialog create() {
            return build(true);
        }
        public QMUITipDialog build(boolean cancelable) {
            final QMUITipDialog dialog = new QMUITipDialog(context);
            dialog.setCancelable(cancelable);
            // The content view must be set before findViewById, and the layout must contain
            // contentWrap, or the addView calls below fail on null.
            dialog.setContentView(R.layout.dialog_qmui_tip_layout);
            ViewGroup contentWrapper = (ViewGroup) dialog.findViewById(R.id.contentWrap);
            // At most one icon is added; type values outside 1 to 4 add none.
            if (iconType == ICON_LOADING) {
                QMUILoadingView loadingView = new QMUILoadingView(context);
                // Overrides the theme-derived color and size with white and 32dp.
                loadingView.setColor(0xffffffff);
                loadingView.setSize(QMUITipDialog.dpToPx(context, 32));
                loadingView.setLayoutParams(new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
                loadingView.setBackgroundColor(Color.parseColor("#00000000"));
                contentWrapper.addView(loadingView);
            } else if (iconType == ICON_SUCCESS || iconType == ICON_ERROR || iconType == ICON_INFO) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(ivLayoutParams);
                if (iconType == ICON_SUCCESS) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qmui_icon_notify_done));
                } else if (iconType == ICON_ERROR) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qmui_icon_notify_error));
                } else {
                    imageView.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.qmui_icon_notify_info));
                }
                contentWrapper.addView(imageView);
            }
            // Null or empty text adds no TextView, so ICON_NONE with no text leaves the container
            // empty.
            if (tipWord != null && tipWord.length() > 0) {
                TextView textView = new TextView(context);
                LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                // The 12dp gap separates text from an icon above it; it is applied for any type
                // other than ICON_NONE.
                if (this.iconType != ICON_NONE) {
                    tvLayoutParams.topMargin = QMUITipDialog.dpToPx(context, 12);
                }
                textView.setLayoutParams(tvLayoutParams);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setGravity(Gravity.CENTER);
                // Long tips wrap to two lines and are then cut with an ellipsis at the end.
                textView.setMaxLines(2);
                textView.setBackgroundColor(Color.parseColor("#00000000"));
                textView.setTextColor(0xffffffff);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setText(tipWord);
                contentWrapper.addView(textView);
            }
            return dialog;
        }


        public Builder setIconType(@IconType int iconType) {
            this.iconType = iconType;
            return this;
        }

        public Builder setTipWord(CharSequence tipWord) {
            this.tipWord = tipWord;
            return this;
        }

        public final static int ICON_NONE = 0;
        public final static int ICON_LOADING = 1;
        public final static int ICON_SUCCESS = 2;
        public final static int ICON_ERROR = 3;
        public final static int ICON_INFO = 4;

        /**
         * Source-retained marker used on the iconType field and parameter for lint checks.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface IconType {}
    }

    public static class CustomBuilder {
        private Context context;
        /**
         * Stays 0 until setLayoutId is called, and create inflates whatever id it holds, so it
         * must be set first.
         */
        private
        @LayoutRes
        int layoutId;
        public CustomBuilder(Context context) {
            this.context = context;
        }

        public QMUITipDialog create() {
            // No setCancelable call here, so the dialog keeps the Dialog default for the back key.
            QMUITipDialog dialog = new QMUITipDialog(context);
            dialog.setContentView(R.layout.dialog_qmui_tip_layout);
            ViewGroup contentWrapper = (ViewGroup) dialog.findViewById(R.id.contentWrap);
            // Attaching to root places the inflated views directly inside contentWrap.
            LayoutInflater.from(context).inflate(layoutId, contentWrapper, true);
            return dialog;
        }

        public CustomBuilder setLayoutId(@LayoutRes int layoutId) {
            this.layoutId = layoutId;
            return this;
        }
    }
}
