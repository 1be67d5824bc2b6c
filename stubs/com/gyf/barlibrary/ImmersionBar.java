// Stand-in for the gyf ImmersionBar library (com.gyf.barlibrary.ImmersionBar): sets the status and
// navigation bar colours and the system-UI flags of an Activity's Window. Only what a chain sets is applied at init().
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersionBar {

    private final Activity activity;
    private Integer statusBarColor;
    private Integer navigationBarColor;
    private Boolean fitsSystemWindows;
    private Boolean darkFont;
    private float darkFontAlpha;
    private boolean fullScreen;
    private boolean transparentStatusBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Status bar colour from a colour resource. */
    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = activity != null ? ContextCompat.getColor(activity, colorRes) : null;
        return this;
    }

    /** Status bar colour from a colour string such as "#ffffff". */
    public ImmersionBar statusBarColor(String color) {
        statusBarColor = Color.parseColor(color);
        return this;
    }

    /** Navigation bar colour from a colour resource. */
    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = activity != null ? ContextCompat.getColor(activity, colorRes) : null;
        return this;
    }

    /** Lets the content's root view keep clear of the system bars. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean dark) {
        return statusBarDarkFont(dark, 0f);
    }

    /**
     * Dark status bar icons. Where the system cannot draw them dark (before API 23), the status bar
     * colour is darkened by {@code alpha} instead so light icons stay readable.
     */
    public ImmersionBar statusBarDarkFont(boolean dark, float alpha) {
        darkFont = dark;
        darkFontAlpha = alpha;
        return this;
    }

    /** Content drawn under the navigation bar as well. */
    public ImmersionBar fullScreen(boolean full) {
        fullScreen = full;
        return this;
    }

    /** Transparent status bar with the content drawn under it. */
    public ImmersionBar transparentStatusBar() {
        transparentStatusBar = true;
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public void init() {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int ui = decor.getSystemUiVisibility();
        if (transparentStatusBar || fullScreen) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (fullScreen) {
            ui |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        int color = statusBarColor != null ? statusBarColor : window.getStatusBarColor();
        if (darkFont != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ui = darkFont ? ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : ui & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if (darkFont && darkFontAlpha > 0) {
                color = blendBlack(color, darkFontAlpha);
            }
        }
        decor.setSystemUiVisibility(ui);
        if (statusBarColor != null || darkFont != null) {
            window.setStatusBarColor(color);
        }
        if (navigationBarColor != null && !fullScreen) {
            window.setNavigationBarColor(navigationBarColor);
        }
        if (fitsSystemWindows != null) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content != null && content.getChildCount() > 0) {
                View root = content.getChildAt(0);
                root.setFitsSystemWindows(fitsSystemWindows);
                root.requestApplyInsets();
            }
        }
    }

    private static int blendBlack(int color, float alpha) {
        float keep = 1f - Math.min(1f, alpha);
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
