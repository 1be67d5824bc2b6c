// Stand-in for the Polyv VOD SDK's screen helper: orientation queries and requests on the platform Activity, and
// the 16:9 player height for the screen width.
package com.easefun.polyvsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

public class PolyvScreenUtils {

    private static int height16_9;

    /**
     * Works out the 16:9 height for the shorter screen side and keeps it for getHeight16_9.
     */
    public static int generateHeight16_9(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        height16_9 = width * 9 / 16;
        return height16_9;
    }

    public static int getHeight16_9() {
        return height16_9;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void setLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    public static void setPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * A page stopped while it was in picture-in-picture was closed from the small window, so its task is removed.
     */
    public static void removePIPSingleInstanceTask(Activity activity, String className, boolean inPictureInPicture) {
        if (inPictureInPicture && !activity.isFinishing() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        }
    }
}
