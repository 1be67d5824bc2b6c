/*
 * Shows short messages as toasts or a snackbar, holding toasts in static fields so a new message
 * replaces the shown one instead of queueing behind it. showToast reuses one Toast and swaps its
 * text, while showCenteredToast reuses one inflated custom view but cancels and recreates its
 * toast each call. getInstance lazily creates a singleton and shows a toast on every call.
 */
package app.avatar;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.course_xiti.R;

public class ToastHelper {

    /**
     * Shared by showToast and cancelToast; after cancelToast clears it, the next showToast builds
     * a new one.
     */
    public static Toast toast;

    private static View toastView;
    public static ImageView toastImage;
    public static TextView toastText;
    private static int lastImgId;

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ToastHelper instance;
    public static Toast toast2;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * 단일 객체
     */
    public static ToastHelper getInstance(Context context, String msg) {
        if (instance == null) {
            synchronized (ToastHelper.class) {
                if (instance == null) {
                    instance = new ToastHelper();//创建一个对象
                }
            }
        }
        // Runs on every call, not just the first.
        showToast(context, msg);
        return instance;
    }

    public static void showSnackbar(Activity activity, String msg) {
        // Anchors to the activity's content root; the action has empty text and a listener that
        // does nothing.
        Snackbar.make(activity.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT)
                .setAction("", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    public static void showCenteredToast(Context context, String ms, int id) {
        LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
        // The view is inflated once with the application context and reused, so later calls change the
        // same text and image views.
        if (toastView == null) {
            toastView = inflater.inflate(R.layout.toast_layout_two, null);
        }
        // Passing -1 keeps whatever image the reused view showed last.
        if (-1 != id) {
            toastImage = (ImageView) toastView.findViewById(R.id.toast_img);
            toastImage.setBackgroundResource(id);
        }
        toastText = (TextView) toastView.findViewById(R.id.toast_text);
        toastText.setText(ms);
        if (toast2 == null) {
            toast2 = Toast.makeText(context.getApplicationContext(), ms, Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.setView(toastView);
        } else {
            // Cancelling before recreating makes the previous centered toast disappear immediately
            // rather than waiting its full duration.
            toast2.cancel();
            toast2 = Toast.makeText(context.getApplicationContext(), ms, Toast.LENGTH_SHORT);
            toast2.setGravity(Gravity.CENTER, 0, 0);
            toast2.setView(toastView);
        }
        toast2.show();
    }

    // Toast
    public static void showToast(Context context, String sequence) {
        if (toast == null) {
            // The application context keeps the cached toast from holding on to an activity.
            toast = Toast.makeText(context.getApplicationContext(), sequence, Toast.LENGTH_SHORT);
        } else {
            toast.setText(sequence);
        }
        toast.show();
    }
}
