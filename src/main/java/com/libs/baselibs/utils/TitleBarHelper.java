/*
 * Sets up a title bar from a layout whose views carry fixed ids. Builder gathers the options, and
 * build() passes them to the constructor, which binds the views either under a given view or
 * across the whole activity. The constructor then makes the toolbar the support action bar and
 * wires the back and right-title clicks to the two listener interfaces. It also applies icons,
 * tints, colours and background, and styles the title last. Title text and margins are applied in
 * a Runnable posted to the toolbar, once the side views have measured widths, and the bound views
 * stay in public fields for later use.
 */
package com.libs.baselibs.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.baselibs.R;

import com.gyf.barlibrary.ImmersionBar;
import app.util2.DebugLogger;

/**
 * 调用系统Toolbar实现自定义标题栏
 */
public class TitleBarHelper {
    /**
     * The bind methods fill these fields from fixed ids in the title-bar layout. An id missing
     * from the searched hierarchy leaves its field null, and every setup step checks for that.
     */
    public Toolbar toolbar;
    public ImageButton backButton;
    public TextView titleView;
    public View bottomLine;
    public TextView rightTitleView;
    /**
     * Root of the title-bar layout, found by id. In the constructor, the rootView parameter is
     * only the place to search, and it shadows this field there.
     */
    public LinearLayout rootView;
    public ConstraintLayout titleContent;

    /**
     * Builder.build() is the usual caller. For the colour and icon arguments, an int of 0 means
     * "not set". If mContext is null or no toolbar is found, the constructor returns early and the
     * remaining fields keep whatever the bind step found.
     */
    public TitleBarHelper(final Activity mContext, final LeftBarBackClickListener leftBackListener, final RightTitleClickListener rightTitleListener,
                          View rootView, String titleStr, Builder.BarTextStyle titleTextStyle, int titleColor, int toolbarBgColor, Builder.BarTitlePosition titlePosition, int iconLeft, int drawableLeftChangeColor, int drawableRightChangeColor, boolean isVisibilityLeftBack, int iconRight, String fontTypeStr, String rightText, int rightTextColor, boolean isVisibilityBottomLine, boolean isVisibilityPressBg, boolean isVisibilityTitleBar) {

        if (mContext == null) {
            return;
        }
        // With a view given, ids are searched only under that view, so a title bar inside an
        // inflated sub-layout can be bound. Otherwise the whole activity content is searched.
        if (rootView != null) {
            bindViewsFromView(rootView);
        } else {
            bindViewsFromActivity(mContext);
        }
        if (toolbar == null) {
            return;
        }
        setTitleBarVisible(isVisibilityTitleBar);
        // The toolbar's own title is emptied and the action bar title is turned off, so the only
        // visible title is titleView.
        toolbar.setTitle("");
        if (mContext instanceof AppCompatActivity) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) mContext;
            // getSupportActionBar is non-null right after setSupportActionBar, so the chained call
            // needs no check.
            appCompatActivity.setSupportActionBar(toolbar);
            appCompatActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // This handles the toolbar's navigation icon and passes the toolbar itself as the clicked
        // view. backButton gets its own listener in setupLeftButton.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftBackListener != null) {
                    leftBackListener.onLeftBarBackClick(toolbar);
                }
            }
        });
        setupLeftButton(mContext, leftBackListener, iconLeft, drawableLeftChangeColor, isVisibilityLeftBack, isVisibilityPressBg);
        setupRightTitle(mContext, rightTitleListener, drawableRightChangeColor, iconRight, rightText, rightTextColor, isVisibilityPressBg);
        // Here this.rootView is the bound layout root, not the parameter. The background goes on
        // that root if it was found, and on the toolbar otherwise.
        ViewGroup viewContent = this.rootView != null ? this.rootView : toolbar;
        // Zero means transparent. Any other value is passed to setBackgroundResource, so it must
        // be a drawable or colour resource id, not an ARGB int.
        if (toolbarBgColor == 0) {
            viewContent.setBackgroundColor(Color.TRANSPARENT);
        } else {
            viewContent.setBackgroundResource(toolbarBgColor);
        }
        if (bottomLine != null) {
            bottomLine.setVisibility(isVisibilityBottomLine ? View.VISIBLE : View.GONE);
        }
        // Runs last because it reads the visibility that the two setup calls just gave the back
        // button and the right title.
        setupTitleText(mContext, titleColor, titleTextStyle, titlePosition, titleStr, fontTypeStr);
    }

    /**
     * Collects options through chained setters and hands them all to the constructor in build().
     * The defaults are a bold title, back button shown, bottom line hidden, press background shown
     * and bar shown. Int fields left at 0 fall back to the constructor's defaults, and a null
     * titlePosition centres the title.
     */
    public static class Builder {
        public Activity activity;
        public LeftBarBackClickListener leftBackListener;
        public RightTitleClickListener rightTitleListener;
        public View rootView;
        public String title;
        public BarTextStyle titleTextStyle = BarTextStyle.bold;
        public int titleColor;
        public BarTitlePosition titlePosition;
        /**
         * Tint colours as ARGB ints, passed on to tintDrawable. They can be set only through their
         * setters.
         */
        private int leftIconColor;
        private int rightIconColor;
        public int leftIcon;
        public int rightIcon;
        public String rightText;
        public int rightTextColor;
        public int toolbarBgColor;
        public boolean leftBackVisible = true;
        public boolean bottomLineVisible = false;
        public String fontType;
        public boolean pressBgVisible = true;
        public boolean titleBarVisible = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public enum BarTextStyle {
            bold, normal, italic
        }

        public TitleBarHelper build() {
            return new TitleBarHelper(activity, leftBackListener, rightTitleListener, rootView, title, titleTextStyle, titleColor, toolbarBgColor, titlePosition, leftIcon, leftIconColor, rightIconColor, leftBackVisible, rightIcon, fontType, rightText, rightTextColor, bottomLineVisible, pressBgVisible, titleBarVisible);
        }

        public Builder setToolbarBgColor(int toolbarColor) {
            this.toolbarBgColor = toolbarColor;
            return this;
        }

        public Builder setBottomLineVisible(boolean bottomLineShow) {
            this.bottomLineVisible = bottomLineShow;
            return this;
        }

        public Builder setFontType(String fontTypeStr) {
            this.fontType = fontTypeStr;
            return this;
        }

        public Builder setLeftIcon(int iconLeft) {
            this.leftIcon = iconLeft;
            return this;
        }

        public Builder setLeftIconColor(int iconLeftChangeColor) {
            this.leftIconColor = iconLeftChangeColor;
            return this;
        }

        public Builder setRightIcon(int iconRight) {
            this.rightIcon = iconRight;
            return this;
        }

        public Builder setRightIconColor(int iconRightChangeColor) {
            this.rightIconColor = iconRightChangeColor;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setRightTextColor(int rightTextColor) {
            this.rightTextColor = rightTextColor;
            return this;
        }

        public Builder setRightTitleListener(RightTitleClickListener onNextListener) {
            this.rightTitleListener = onNextListener;
            return this;
        }

        public Builder setLeftBackListener(LeftBarBackClickListener onBackListener) {
            this.leftBackListener = onBackListener;
            return this;
        }

        /**
         * Unlike the other setters, this acts at once through ImmersionBar on activity and stores
         * nothing. activity must therefore be non-null, and the colour is applied before build().
         */
        public Builder setStatusBarTintRes(int statusBarTintResource) {
            ImmersionBar.with(activity).statusBarColor(statusBarTintResource).fitsSystemWindows(true)
                    .init();
            return this;
        }

        public Builder setStatusBarTint(String statusBarTintResource) {
            ImmersionBar.with(activity).statusBarColor(statusBarTintResource).fitsSystemWindows(true)
                    .init();
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitlePosition(BarTitlePosition titlePosition) {
            this.titlePosition = titlePosition;
            return this;
        }

        public Builder setTitleTextStyle(BarTextStyle titleTextStyle) {
            this.titleTextStyle = titleTextStyle;
            return this;
        }

        public enum BarTitlePosition {
            Left, Right, Center
        }

        public Builder setRootView(View view) {
            this.rootView = view;
            return this;
        }

        public Builder setLeftBackVisible(boolean back) {
            this.leftBackVisible = back;
            return this;
        }

        /**
         * The Boolean is unboxed into a boolean field, so passing null throws
         * NullPointerException.
         */
        public Builder setPressBgVisible(Boolean isVisibility) {
            this.pressBgVisible = isVisibility;
            return this;
        }

        public Builder setTitleBarVisible(boolean isVisibility) {
            this.titleBarVisible = isVisibility;
            return this;
        }
    }

    /**
     * mutate() gives this drawable its own state, so the tint does not spread to other drawables
     * loaded from the same resource. The colour is an ARGB int, and 0 is replaced by white. The
     * resource must exist, because the drawable it returns is used without a null check.
     */
    public static Drawable tintDrawable(Context mAct, int imgResources, int colorStr) {
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(mAct, imgResources).mutate());
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(colorStr == 0 ? Color.parseColor("#ffffff") : colorStr));
        return drawable;
    }

    /**
     * findViewById returns null for any id absent from the activity's content, and the setup
     * methods rely on that null to skip the view.
     */
    private void bindViewsFromActivity(Activity activity) {
        toolbar = activity.findViewById(R.id.bar_toolbar_id);
        backButton = activity.findViewById(R.id.bar_iv_toobarBack);
        titleView = activity.findViewById(R.id.bar_tv_title);
        bottomLine = activity.findViewById(R.id.bar_title_view_line);
        rightTitleView = activity.findViewById(R.id.bar_tv_right_title);
        rootView = activity.findViewById(R.id.bar_ly_base_rootview);
        titleContent = activity.findViewById(R.id.bar_rl_title_content);
    }

    private void bindViewsFromView(View view) {
        toolbar = view.findViewById(R.id.bar_toolbar_id);
        backButton = view.findViewById(R.id.bar_iv_toobarBack);
        titleView = view.findViewById(R.id.bar_tv_title);
        bottomLine = view.findViewById(R.id.bar_title_view_line);
        rightTitleView = view.findViewById(R.id.bar_tv_right_title);
        rootView = view.findViewById(R.id.bar_ly_base_rootview);
        titleContent = view.findViewById(R.id.bar_rl_title_content);
    }

    /**
     * The click listener is set even when the button is hidden. It passes backButton, not the
     * toolbar, to the listener.
     */
    private void setupLeftButton(Activity mContext, final LeftBarBackClickListener leftBackListener, int iconLeft, int drawableLeftChangeColor, boolean isVisibilityLeftBack, boolean isVisibilityPressBg) {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (leftBackListener != null) {
                        leftBackListener.onLeftBarBackClick(backButton);
                    }
                }
            });
            if (isVisibilityLeftBack) {
                backButton.setVisibility(View.VISIBLE);
                // A zero iconLeft uses the library's default return arrow. A zero colour keeps the
                // drawable's own colours; any other colour tints it through tintDrawable.
                if (iconLeft != 0) {
                    if (drawableLeftChangeColor == 0) {
                        backButton.setImageDrawable(AppCompatResources.getDrawable(mContext, iconLeft));
                    } else {
                        backButton.setImageDrawable(tintDrawable(mContext, iconLeft, drawableLeftChangeColor));
                    }
                } else {
                    if (drawableLeftChangeColor == 0) {
                        backButton.setImageDrawable(AppCompatResources.getDrawable(mContext, R.drawable.img_public_top_left_return));
                    } else {
                        backButton.setImageDrawable(tintDrawable(mContext, R.drawable.img_public_top_left_return, drawableLeftChangeColor));
                    }
                }
            } else {
                // INVISIBLE, not GONE, so the button keeps its space and setupTitleText still
                // measures it when placing the title.
                backButton.setVisibility(View.INVISIBLE);
            }
            if (isVisibilityPressBg) {
                backButton.setBackgroundResource(R.drawable.selector_view_press_bg_0dp);
            } else {
                // Resource 0 removes any background, including one set in the layout.
                backButton.setBackgroundResource(0);
            }
        }
    }

    private void setupRightTitle(Activity mContext, final RightTitleClickListener rightTitleListener, int drawableRightChangeColor, int iconRight, String rightText, int rightTextColor, boolean isVisibilityPressBg) {
        if (rightTitleView != null) {
            rightTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rightTitleListener != null) {
                        rightTitleListener.onRightTitleClick(rightTitleView);
                    }
                }
            });
            if (isVisibilityPressBg) {
                rightTitleView.setBackgroundResource(R.drawable.selector_view_press_bg_0dp);
            } else {
                rightTitleView.setBackgroundResource(0);
            }
            // A non-zero iconRight is drawn to the right of the text. setCompoundDrawables uses
            // the drawable's bounds as given, so they are first set to its minimum size; otherwise
            // it would be drawn with empty bounds.
            if (iconRight != 0) {
                rightTitleView.setVisibility(View.VISIBLE);
                if (drawableRightChangeColor == 0) {
                    Drawable drawable = mContext.getResources().getDrawable(iconRight);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rightTitleView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    Drawable drawable = tintDrawable(mContext, iconRight, drawableRightChangeColor);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    rightTitleView.setCompoundDrawables(null, null, drawable, null);
                }
            }
            // An empty string still shows the view. Only null leaves the text and colour alone.
            if (rightText != null) {
                this.rightTitleView.setText(rightText);
                this.rightTitleView.setVisibility(View.VISIBLE);
                if (rightTextColor != 0) {
                    // The value is first tried as a colour resource id, and if that lookup throws,
                    // it is used as an ARGB int. For example, Color.RED is not a resource id, so
                    // the catch applies it directly. Zero gives black.
                    try {
                        rightTitleView.setTextColor(ContextCompat.getColor(mContext, rightTextColor));
                    } catch (Exception e2) {
                        rightTitleView.setTextColor(rightTextColor);
                    }
                } else {
                    rightTitleView.setTextColor(Color.rgb(0, 0, 0));
                }
            }
            // With neither text nor icon, the view is removed from layout, so setupTitleText keeps
            // the 120 preset width for it.
            if (rightText == null && iconRight == 0) {
                rightTitleView.setVisibility(View.GONE);
            }
        }
    }

    private void setupTitleText(final Activity activity, int titleColor, Builder.BarTextStyle titleTextStyle, final Builder.BarTitlePosition titlePosition, final String title, final String fontTypeStr) {
        if (titleView != null) {
            // Uses the same resource-or-ARGB fallback as the right text colour. A value of 0 uses
            // the library's default title colour.
            if (titleColor != 0) {
                try {
                    titleView.setTextColor(ContextCompat.getColor(activity, titleColor));
                } catch (Exception e1) {
                    titleView.setTextColor(titleColor);
                }
            } else {
                titleView.setTextColor(ContextCompat.getColor(activity, R.color.public_txt_color3));
            }
            // Any style other than normal or italic, including null, gives bold. A font set
            // through fontTypeStr later replaces this typeface.
            if (titleTextStyle == Builder.BarTextStyle.normal) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else if (titleTextStyle == Builder.BarTextStyle.italic) {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
            } else {
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            // The cast requires titleView to sit directly in a ConstraintLayout; otherwise it
            // throws ClassCastException.
            final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleView.getLayoutParams();
            // Single-element arrays let the posted Runnable write these values, since captured
            // locals must be effectively final.
            final int[] maxWidth = {0};
            final int[] backWidth = {120};
            final int[] rightWidth = {120};
            if (rightTitleView != null && rightTitleView.getVisibility() != View.GONE) {
                rightWidth[0] = 160;//预设 rightTitleview宽度
            }
            if (backButton != null && backButton.getVisibility() != View.GONE) {
                backWidth[0] = 120;//预设 backButton 宽度
            }
            // Posting defers the work until the toolbar's message queue runs it, after the views
            // have been laid out; measured widths read earlier would be 0. The title text itself
            // is set only then.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    // Views that are not GONE, including the INVISIBLE back button, contribute
                    // their measured width. GONE views keep the 120 preset.
                    if (rightTitleView != null && rightTitleView.getVisibility() != View.GONE) {
                        rightWidth[0] = rightTitleView.getMeasuredWidth();
                    }
                    if (backButton != null && backButton.getVisibility() != View.GONE) {
                        backWidth[0] = backButton.getMeasuredWidth();
                    }
                    // For a centred title, both margins take the larger width so the text stays
                    // centred on the whole bar. For example, a 120 back button and a 200 right
                    // title give margins of 200 on each side.
                    maxWidth[0] = Math.max(backWidth[0], rightWidth[0]);
                    if (titlePosition == Builder.BarTitlePosition.Left) {
                        titleView.setGravity(Gravity.CENTER_VERTICAL);
                        // The second call replaces the gravity set by the first.
                        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        // Left and right placement each reserve that side's own width, and gravity
                        // then pushes the text to that side of the remaining space.
                        layoutParams.setMargins(backWidth[0], 0, rightWidth[0], 0);
                    } else if (titlePosition == Builder.BarTitlePosition.Right) {
                        titleView.setGravity(Gravity.CENTER_VERTICAL);
                        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                        layoutParams.setMargins(backWidth[0], 0, rightWidth[0], 0);
                    } else {
                        titleView.setGravity(Gravity.CENTER_VERTICAL);
                        titleView.setGravity(Gravity.CENTER);
                        layoutParams.setMargins(maxWidth[0], 0, maxWidth[0], 0);
                    }
                    titleView.setLayoutParams(layoutParams);
                    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
                    titleView.setVisibility(View.VISIBLE);
                    if (fontTypeStr != null) {
                        // fontTypeStr is an asset path, and Typeface.createFromAsset throws if the
                        // asset cannot be loaded.
                        Typeface mFontType = Typeface.createFromAsset(activity.getAssets(), fontTypeStr);
                        titleView.setTypeface(mFontType);
                    }
                }
            });
        } else {
            // Without titleView, nothing is posted and no title appears; the requested title is
            // only logged.
            DebugLogger.info("----title:", "null:" + title);
        }
    }

    /**
     * Hides the whole layout root when it was found, and only the toolbar otherwise; GONE frees
     * the space. At least one of them must be bound, or this throws NullPointerException.
     */
    public void setTitleBarVisible(boolean isVisibility) {
        ((rootView != null ? rootView : toolbar)).setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * actionView is the toolbar for a navigation-icon click, and backButton for a click on the
     * back button.
     */
    public interface LeftBarBackClickListener {
        void onLeftBarBackClick(View actionView);
    }

    /**
     * actionView is always rightTitleView.
     */
    public interface RightTitleClickListener {
        void onRightTitleClick(View actionView);
    }
}
