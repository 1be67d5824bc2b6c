/*
 * Small helpers that read resources through the application context, convert dp to pixels, read a
 * process name from /proc, show a short toast and cast without a check.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class ResourceUtils {


    /**
     * Every resource getter below goes through the application context's Resources rather than the
     * passed context's own.
     */
    public static Resources getResources2(Context context) {
        return context.getApplicationContext().getResources();
    }


    public static String getString2(Context context, int id) {
        return getResources2(context).getString(id);
    }


    public static String[] getStringArray2(Context context, int id) {
        return getResources2(context).getStringArray(id);
    }

    public static int getColor2(Context context, int id) {
        return getResources2(context).getColor(id);
    }


    public static Drawable getDrawable2(Context context, int id) {
        return getResources2(context).getDrawable(id);
    }


    public static float getDimension2(Context context, int id) {
        return getResources2(context).getDimension(id);
    }


    public static int dpToPx(Context context, float dp) {
        float density = context.getApplicationContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * density + 0.5F);
    }


    public static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // cmdline holds the command line with arguments separated by NUL characters and no
            // newline, so readLine returns the whole content.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips trailing NUL characters, because it removes every character up
                // to the space code point; for a process started without arguments, this leaves
                // just the name.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            // Any failure, such as a pid with no /proc entry, returns null after the stack trace
            // is printed.
            throwable.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        }
        return null;
    }


    public static void showShortToast(Activity context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }


    @SuppressWarnings("unchecked")
    public static <T> T castTo(Object object) {
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) object;
    }
}
