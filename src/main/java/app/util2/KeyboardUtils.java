/*
 * Guesses whether the soft keyboard is open from window geometry alone, by comparing the root
 * view's height with the bottom of the window's visible frame.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘状态.
 */
public class KeyboardUtils {

    private KeyboardUtils() {
    }

    /** 软键盘是否正在显示: 窗口可见区域比根视图矮出四分之一以上时视为显示 */
    public static boolean isSoftInputShown(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View rootView = activity.getWindow().getDecorView().getRootView();
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int rootHeight = rootView.getHeight();
        // Example: a root height of 2000 gives a threshold of 500, and a visible bottom of 1200
        // leaves 800, so the result is true. A root height of 0 gives false.
        return rootHeight > 0 && rootHeight - visible.bottom > rootHeight / 4;
    }
}
