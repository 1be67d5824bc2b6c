/*
 * Converts dp and sp to whole pixels and reads the screen size in pixels, all from the given
 * context's current DisplayMetrics; dp conversion is handed to ResourceUtils.dpToPx.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * dp/sp 与像素换算, 屏幕宽高.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return ResourceUtils.dpToPx(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results: 14sp at scaledDensity 2.75 is
        // 38.5, plus 0.5 gives 39.
        return (int) (sp * scaledDensity + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
