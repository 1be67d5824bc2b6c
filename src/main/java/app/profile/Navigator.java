/*
 * Moves the user between screens and decides whether a tablet may rotate freely. Instance methods
 * are reached through a lazily built singleton; they start activities with a right-to-left slide
 * or hand off to LoginManager, choosing route strings by the caller's activity class. The static
 * screen checks are combined in unlockOrientationForTablet and can also be called on their own.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.ui.home.activity.CourseDetailActivity;
import com.norvavel.jcpx.ui.home.activity.LocalPlayerPolyvActivity;
import com.norvavel.jcpx.ui.home.activity.WelfareActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.libs.base_mvp.base.BaseFragment;

import login.LoginManager;

/**
 * @des 页面跳转管理类
 */

public class Navigator {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands out a partly
     * built instance.
     */
    public static volatile Navigator instance = null;

    //获取单例
    public static Navigator getInstance() {
        if (instance == null) {
            synchronized (Navigator.class) {
                if (instance == null) {
                    instance = new Navigator();
                }
            }
        }
        return instance;
    }


    /**
     * 平板设备 取消锁定屏幕方向
     *
     * @param context
     */
    public static void unlockOrientationForTablet(Activity context) {
        try {
            if (context != null) {
                // All three tests must pass: a large or bigger screen layout, a diagonal of at
                // least 7 inches and no telephony radio; any exception leaves the orientation
                // unchanged.
                if (isLargeScreen(context) && isLargeDiagonalScreen(context) && isNonPhoneDevice(context)) {
                    context.setRequestedOrientation(
                            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 判断屏幕布局尺寸是否为大屏及以上
     *
     * @param context
     * @return
     */
    public static boolean isLargeScreen(Context context) {
        // The mask isolates the size bits; the size constants rise with size, so LARGE and XLARGE
        // both pass.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * 判断是否为非手机设备
     *
     * @param context
     * @return
     */
    public static boolean isNonPhoneDevice(Context context) {
        boolean result = false;
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // PHONE_TYPE_NONE means the device has no telephony radio; if the service is null, the
            // exception is caught and the result stays false.
            if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                result = true;
            }
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 判断屏幕对角线是否不小于7英寸
     *
     * @param context
     * @return
     */
    public static boolean isLargeDiagonalScreen(Context context) {

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dpi gives inches per axis; for 1200x1920 at 213 dpi that is 5.63 and
        // 9.01 inches, and sqrt(31.7 + 81.2) ≈ 10.6, which passes.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);// 屏幕尺寸
        return screenInches >= 7.0;
    }

    /**
     * @param activity
     * @param intent
     * @param requestCode
     * @desc 封装slide左右滑动切换界面
     */
    public void startActivityWithSlideAnim(Activity activity, Intent intent, int requestCode) {
        // overridePendingTransition must follow the start call because it applies to the
        // transition just requested.
        activity.startActivityForResult(intent, requestCode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            activity.overridePendingTransition(R.anim.slide_form_right, R.anim.slide_to_left);
        }
    }


    //打开播放器
    public void openPlayerActivity(Activity act) {

        // The caller's class picks the route string, always with request code 301;
        // LocalPlayerPolyvActivity and WelfareActivity share the same route, and any other
        // activity gets startQuickLogin with no route.
        if (act instanceof CourseDetailActivity) {

            LoginManager.getInstance().startQuickLoginWithParams(act, 301, "/jc5/jcAppPath/PlayerLBActivity", "", null);
        } else if (act instanceof LiveCourseDetailActivity) {

            LoginManager.getInstance().startQuickLoginWithParams(act, 301, "/jc6/jcAppPath/PlayerLiveBackActivity", "", null);
        } else if (act instanceof LocalPlayerPolyvActivity) {

            LoginManager.getInstance().startQuickLoginWithParams(act, 301, "/jc7/jcAppPath/PlayerLocalActivity", "", null);
        } else if (act instanceof WelfareActivity) {

            LoginManager.getInstance().startQuickLoginWithParams(act, 301, "/jc7/jcAppPath/PlayerLocalActivity", "", null);
        } else {
            LoginManager.getInstance().startQuickLogin(act);
        }
    }

    /**
     * 打开播放器
     *
     * @param context
     * @param requestCode
     */
    public void openDefaultPlayer(Activity context, int requestCode) {

        // Empty route strings are passed, so only the caller's request code is supplied.
        LoginManager.getInstance().startQuickLoginWithParams(context, requestCode, "", "", null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            context.overridePendingTransition(R.anim.slide_form_right, R.anim.slide_to_left);
        }
    }


    /**
     * 从fragment打开播放器
     *
     * @param context
     */
    public void openPlayerFromFragment(BaseFragment context) {

        // getActivity returns null for a detached fragment; then no instanceof test matches and
        // startQuickLogin receives null.
        openPlayerActivity(context.getActivity());
    }

    /**
     * 跳转首页
     *
     * @param context
     */
    public void openMainActivity(Context context) {

        Intent intent = new Intent(context, MainJCActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context, such as an application context,
        // start the home screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 默认的跳转
     *
     * @param context
     */
    public void navigateDefault(Context context) {

        LoginManager.getInstance().startPhoneLogin(context);
    }


}
