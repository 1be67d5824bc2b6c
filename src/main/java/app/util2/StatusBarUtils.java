/*
 * Switches an Activity's status bar icons between dark and light. It uses vendor-specific
 * reflection hooks or the API 23 light-status-bar flag. enableDarkStatusBar tries setMiuiStyle
 * (when isDarkModeSupported), then setMeizuStyle, then the API 23 path, and stores the first that
 * succeeds in the static currentStyle. Later calls and applyCurrentStyle reuse that stored type
 * without probing again. applyCurrentStyle turns dark icons off with the stored strategy and does
 * nothing before a successful enableDarkStatusBar. buildSystemUiFlags carries the window's
 * existing hide and layout flags, so changing icon colour keeps fullscreen and immersive state.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 *Android的沉浸式状态栏，状态栏文字颜色 修改 类
 */

public class StatusBarUtils {
    private static final int TYPE_NONE = 0x00;
    private static final int TYPE_MIUI = 0x01;
    private static final int TYPE_FLYME = 0x02;
    private static final int TYPE_MARSHMALLOW = 0x03;
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusBarStyle {
    }
    /**
     * This value is static, so one type found for any Activity applies to every later Activity in
     * the process. It is never reset to TYPE_NONE here.
     */
    private static int currentStyle = TYPE_NONE;

    /**
     * 沉浸式状态栏设置，状态栏文字颜色 修改，修改6.0及以上版本的手机
     *
     *可以修改状态栏字体的颜色
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setMarshmallowStyle(Window window, boolean dark) {
        // dark sets LIGHT_STATUS_BAR for dark icons. Otherwise LAYOUT_STABLE is used, and since
        // the light flag is not carried over, this clears it. The method always returns true.
        window.getDecorView().setSystemUiVisibility(buildSystemUiFlags(window, dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
        if (DeviceUtils.isXiaomi())
            setMiuiStyle(window, dark);           //小米另外按MIUI的方式设置字体颜色
        return true;
    }

    /**
     * 设置魅族手机的沉浸式风格 修改顶部字体颜色
     */
    public static boolean setMeizuStyle(Window window, boolean dark) {
        if (window != null) {
            setMarshmallowStyle(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // These fields exist only on some vendor builds. When they are missing, reflection
                // throws and false is returned, which lets enableDarkStatusBar move to the next
                // strategy. The setMarshmallowStyle call above has already run by then.
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field flags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                meizuFlags.setAccessible(true);
                flags.setAccessible(true);
                int darkFlag = meizuFlags.getInt(null);
                int flagValue = flags.getInt(lp);
                // Example with flagValue 0x5 and darkFlag 0x1: dark gives 0x5 | 0x1 = 0x5, and
                // light gives 0x5 & ~0x1 = 0x4.
                flags.setInt(lp, dark ? (flagValue | darkFlag) : (flagValue &= ~darkFlag));
                window.setAttributes(lp);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 设置小米的沉浸式风格
     */
    public static boolean setMiuiStyle(Window window, boolean dark) {
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The static flag constant is read from a vendor class loaded by name. Any missing
                // class, field or method lands in the catch and gives false.
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    // setExtraFlags takes (value, mask): value = mask sets the bit, and value 0
                    // clears it.
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);// 状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);// 清除黑色字体
                }
                return true;
            } catch (Exception e) {
                // Ignore
            }
        }
        return false;
    }

    @TargetApi(23)
    private static int buildSystemUiFlags(Window window, int flags) {
        // Each listed flag that the decor view already has is OR-ed in. Example: if the view has
        // FULLSCREEN and LAYOUT_FULLSCREEN and the base is LIGHT_STATUS_BAR, the result is all
        // three. Flags not in this list are dropped.
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return flags;
    }

    private static boolean isDarkModeSupported() {
        // This is true for isXiaomi devices below API 23, or when any of the listed version checks
        // match.
        if (DeviceUtils.isXiaomi() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        return DeviceUtils.isMiuiV6() ||
                DeviceUtils.isMiuiV7() ||
                DeviceUtils.isMiuiV8() ||
                DeviceUtils.isMiuiV9();
    }

    public static int addFlagIfSet(Window window, int flags, int flag) {
        // Comparing with == flag requires every bit of a multi-bit flag to be set.
        return (window.getDecorView().getSystemUiVisibility() & flag) == flag ? (flags | flag) : flags;
    }

    /**
     * 按当前记录的类型取消深色状态栏图标
     *
     * @param activity
     */
    public static boolean applyCurrentStyle(Activity activity) {
        if (activity == null) {
            return false;
        }

        // With no stored type there is nothing to undo, so this reports success.
        if (currentStyle == TYPE_NONE) {
            return true;
        } else if (currentStyle == TYPE_MIUI) {
            return setMiuiStyle(activity.getWindow(), false);
        } else if (currentStyle == TYPE_FLYME) {
            return setMeizuStyle(activity.getWindow(), false);
        } else if (currentStyle == TYPE_MARSHMALLOW) {
            return setMarshmallowStyle(activity.getWindow(), false);
        }
        return true;
    }

    /**
     * 设置状态栏图标为深色
     *
     * @param activity 需要设置的页面
     *
     * @return 成功执行返回true
     */
    public static boolean enableDarkStatusBar(Activity activity) {
        if (activity == null) {
            return false;
        }

        // Devices flagged by DeviceUtils as unsupported return false before any probing.
        if (DeviceUtils.isDarkStatusBarUnsupported()) {
            return false;
        }

        //已确定过类型时直接按该类型设置
        if (currentStyle != TYPE_NONE) {
            return applyStyleByType(activity, currentStyle);
        }

        // Below API 19 nothing is tried and false is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isDarkModeSupported()) {
                if (setMiuiStyle(activity.getWindow(), true)) {
                    currentStyle = TYPE_MIUI;
                    return true;
                }
            }
            if (setMeizuStyle(activity.getWindow(), true)) {
                currentStyle = TYPE_FLYME;
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The return value is ignored because setMarshmallowStyle always reports true.
                setMarshmallowStyle(activity.getWindow(), true);
                currentStyle = TYPE_MARSHMALLOW;
                return true;
            }
        }
        return false;
    }

    private static boolean applyStyleByType(Activity activity, int style) {

        if (style == TYPE_MIUI) {
            return setMiuiStyle(activity.getWindow(), true);
        } else if (style == TYPE_FLYME) {
            return setMeizuStyle(activity.getWindow(), true);
        } else if (style == TYPE_MARSHMALLOW) {
            return setMarshmallowStyle(activity.getWindow(), true);
        }
        // An unknown type returns false.
        return false;
    }
}
