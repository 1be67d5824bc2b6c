/*
 * Shows toasts from any thread through one shared instance, either with the library's custom
 * layout or in the system style. Each show call checks its arguments and then posts work to a
 * main-looper Handler. That work cancels the previous toast of the same kind, held in a static
 * field, and builds and shows a new one, so a new toast replaces the last one of its kind. The
 * duration given to the duration and gravity variants is remembered and reused by the plain
 * showToast and showText calls, and cancelToasts clears both fields.
 */
package app.util2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.libs.baselibs.R;

public class ToastUtils2 {

    /**
     * Sentinel meaning no gravity was requested, so the toast keeps its default position; any
     * other value is passed to setGravity with zero offsets.
     */
    public static final int gravityUnset = -66;

    /**
     * Static, so all callers share the last custom toast and the last text toast. The posted
     * runnables write these fields on the main thread, while cancelToasts writes them on the
     * caller's thread.
     */
    private static Toast customToast, textToast;


    private static volatile ToastUtils2 instance;

    /**
     * Double-checked locking on the volatile field creates a single instance on first use.
     */
    public static ToastUtils2 getInstance() {
        if (instance == null) {
            synchronized (ToastUtils2.class) {
                if (instance == null) {
                    instance = new ToastUtils2();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main Looper, so toasts are built on the UI thread whichever thread calls the
     * show methods.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void showCustomToast(final Context mContext, final String message, final int duration1, final int gravity) {
        // An empty or null message, or a null context, posts nothing.
        if (TextUtils.isEmpty(message) || mContext == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cancelling first keeps successive messages from queueing behind the previous
                    // toast.
                    if (customToast != null) {
                        customToast.cancel();
                    }
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.toast_custom, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_prompt);
                    tv.setText(message);
                    // The toast uses the application context, while the inflater comes from the
                    // passed context; mContext stays referenced by the runnable until it runs.
                    customToast = new Toast(mContext.getApplicationContext());
                    if (gravity != gravityUnset) {
                        customToast.setGravity(gravity, 0, 0);
                    }
                    customToast.setView(view);
                    // A zero duration maps to LENGTH_SHORT; other values, such as LENGTH_LONG,
                    // pass through unchanged.
                    customToast.setDuration(duration1 == 0 ? Toast.LENGTH_SHORT : duration1);
                    customToast.show();
                } catch (Exception e) {
                    // On any exception the toast is rebuilt and shown once more, and an exception
                    // in this second attempt is not caught.
                    if (customToast != null) {
                        customToast.cancel();
                    }
                    LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.toast_custom, null);
                    TextView tv = (TextView) view.findViewById(R.id.tv_prompt);
                    tv.setText(message);
                    customToast = new Toast(mContext.getApplicationContext());
                    if (gravity != gravityUnset) {
                        customToast.setGravity(gravity, 0, 0);
                    }
                    customToast.setView(view);
                    customToast.setDuration(duration1 == 0 ? Toast.LENGTH_SHORT : duration1);
                    customToast.show();
                }
            }
        });
    }

    private void showTextToast(final Context mContext, final String message, final int duration1, final int gravity) {
        if (TextUtils.isEmpty(message) || mContext == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (textToast != null) {
                        textToast.cancel();
                    }
                    // makeText is given a fixed LENGTH_SHORT, and the requested duration is
                    // applied afterwards through setDuration.
                    textToast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
                    textToast.setText(message);
                    if (gravity != gravityUnset) {
                        textToast.setGravity(gravity, 0, 0);
                    }
                    textToast.setDuration(duration1 == 0 ? Toast.LENGTH_SHORT : duration1);
                    textToast.show();
                } catch (Exception e) {
                    // The retry skips cancelling the old text toast and builds a new one directly.
                    textToast = Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT);
                    textToast.setText(message);
                    if (gravity != gravityUnset) {
                        textToast.setGravity(gravity, 0, 0);
                    }
                    textToast.setDuration(duration1 == 0 ? Toast.LENGTH_SHORT : duration1);
                    textToast.show();
                }
            }
        });
    }

    /**
     * Runs on the calling thread rather than through mainHandler, and nulls both fields so the
     * next show starts fresh.
     */
    public void cancelToasts() {
        if (textToast != null) {
            textToast.cancel();
            textToast = null;
        }
        if (customToast != null) {
            customToast.cancel();
            customToast = null;
        }
    }


    /**
     * Instance state shared by every caller of the singleton: the duration and gravity variants
     * set it, and showToast and showText read it.
     */
    private int duration = Toast.LENGTH_SHORT;//0

    //自定义的样式
    public void showToast(Context mContext, String message) {
        if (mContext != null) {
            showCustomToast(mContext, message, duration, gravityUnset);
        }
    }

    //自定义的样式
    public void showToastWithDuration(Context mContext, String message, int duration) {
        if (mContext != null) {
            // Stores the duration, so later showToast and showText calls use it too.
            this.duration = duration;
            showCustomToast(mContext, message, duration, gravityUnset);
        }
    }

    //自定义的样式
    public void showToastWithGravity(Context mContext, String message, int duration, int gravity) {
        if (mContext != null) {
            this.duration = duration;
            showCustomToast(mContext, message, duration, gravity);
        }
    }

    //系统样式
    public void showText(final Context mContext, final String message) {
        if (mContext != null) {
            showTextToast(mContext, message, duration, gravityUnset);
        }
    }

    //系统样式
    public void showTextWithDuration(Context mContext, String message, int duration) {
        if (mContext != null) {
            this.duration = duration;
            showTextToast(mContext, message, duration, gravityUnset);
        }
    }

    //系统样式
    public void showTextWithGravity(Context mContext, String message, int duration, int gravity) {
        if (mContext != null) {
            this.duration = duration;
            showTextToast(mContext, message, duration, gravity);
        }
    }

}
