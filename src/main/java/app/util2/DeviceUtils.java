/*
 * Tells phone makers and a few system variants apart at runtime. Maker checks all go through is(),
 * which compares names against Build.MANUFACTURER and Build.BRAND. MIUI version and HarmonyOS
 * checks read hidden platform APIs by reflection and turn any failure into false, so callers never
 * see an exception. Nothing is cached; each call reads Build or the system properties again.
 */
package app.util2;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * 按厂商/品牌(Build.MANUFACTURER, Build.BRAND)和系统属性判断机型与系统.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * True when any given name is a substring of the lowercased manufacturer or brand. Only the
     * Build fields are lowercased, so a name containing capitals never matches. Matching is
     * partial, so "moto" also matches "motorola". A null Build field becomes "", which contains no
     * non-empty name.
     */
    private static boolean is(String... names) {
        // Locale.ROOT keeps the lowercasing independent of the device language, so "XIAOMI"
        // becomes "xiaomi" even under a Turkish locale.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name) || brand.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /** 读系统属性, 读不到时返回空串 */
    private static String systemProperty(String key) {
        // android.os.SystemProperties is not public API, so its static get(String) is reached by
        // reflection. Any Throwable, including a missing class or method, yields "".
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isHuawei() {
        return is("huawei");
    }

    public static boolean isHonor() {
        return is("honor");
    }

    public static boolean isXiaomi() {
        return is("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return is("oppo");
    }

    public static boolean isVivo() {
        return is("vivo");
    }

    public static boolean isMeizu() {
        return is("meizu");
    }

    public static boolean isLetv() {
        return is("letv", "leeco");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }

    public static boolean isSmartisan() {
        return is("smartisan");
    }

    public static boolean isCoolpad() {
        return is("coolpad", "yulong");
    }

    public static boolean isFsp() {
        return is("fsp");
    }

    public static boolean isGionee() {
        return is("gionee");
    }

    public static boolean isGoogle() {
        return is("google");
    }

    public static boolean isHisense() {
        return is("hisense");
    }

    public static boolean isHtc() {
        return is("htc");
    }

    public static boolean isLenovo() {
        return is("lenovo");
    }

    public static boolean isMoto() {
        return is("motorola", "moto");
    }

    public static boolean isNokia() {
        return is("nokia", "hmd global");
    }

    public static boolean isSony() {
        return is("sony");
    }

    private static boolean isMiuiVersion(String version) {
        // Exact comparison that ignores case: "v8" matches V8 but "V8.5" does not. A missing or
        // unreadable property is "", so every version check is then false.
        return version.equalsIgnoreCase(systemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isMiuiV6() {
        return isMiuiVersion("V6");
    }

    public static boolean isMiuiV7() {
        return isMiuiVersion("V7");
    }

    public static boolean isMiuiV8() {
        return isMiuiVersion("V8");
    }

    public static boolean isMiuiV9() {
        return isMiuiVersion("V9");
    }

    /**
     * API 23 以下只有小米(MIUI)和魅族(Flyme)能把状态栏图标设为深色, 其余机型不支持.
     */
    public static boolean isDarkStatusBarUnsupported() {
        // True only below API 23 on devices that is() does not see as Xiaomi/Redmi or Meizu; from
        // API 23 up it is always false.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !isXiaomi() && !isMeizu();
    }

    /** 是否鸿蒙系统 */
    public static boolean isSysTypeOs() {
        // Calls the static getOsBrand() of com.huawei.system.BuildEx by reflection. True only when
        // it returns "harmony" in any case; false when the class or method is absent, throws, or
        // returns null.
        try {
            Class<?> clazz = Class.forName("com.huawei.system.BuildEx");
            Object brand = clazz.getMethod("getOsBrand").invoke(null);
            return brand != null && "harmony".equalsIgnoreCase(brand.toString());
        } catch (Throwable e) {
            return false;
        }
    }
}
