/*
 * Sends the user to a vendor screen where this app can be allowed to start on its own or run in
 * the background, and builds matching instruction text. openAutoStartSettings picks a
 * vendor-specific opener from the DeviceUtils checks. Each opener tries one or more known packages
 * or activities in order and, once every candidate has thrown, falls back to the system request to
 * ignore battery optimizations. getAutoStartTip follows the same vendor checks to describe the
 * steps, and isIgnoringBatteryOptimizations reports whether that system exemption is already
 * granted.
 */
package app.util2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.widget.Toast;

/**
 * 实现没有开启自启动的应用的提示，根据不同的手机应用不同的动作
 */

public class AutoStartUtils {
  private static String tag = "e0";

  /**
   * Dispatches on the first vendor check that matches, so the order of the branches decides which
   * opener runs for a device that satisfies more than one check. Nothing is returned, and launch
   * failures are handled inside the openers.
   */
  public static void openAutoStartSettings(Context context) {

    // Huawei and Honor devices share one opener here, while getAutoStartTip gives them separate
    // texts.
    if (DeviceUtils.isHuawei() || DeviceUtils.isHonor()) {
      openHuaweiSettings(context);
    } else if (DeviceUtils.isXiaomi()) {
      openMiuiSettings(context);
    } else if (DeviceUtils.isOppo()) {
      openOppoSettings(context);
    } else if (DeviceUtils.isVivo()) {
      openVivoSettings(context);
    } else if (DeviceUtils.isMeizu()) {
      openMeizuSettings(context);
    } else if (DeviceUtils.isLetv()) {
      openLetvSettings(context);
    } else if (DeviceUtils.isSamsung()) {
      openSamsungSettings(context);
    } else if (DeviceUtils.isSmartisan()) {
      openSmartisanSettings(context);
    } else {
      // Devices that match no vendor check go straight to the system battery-optimization request,
      // which does nothing below API level M.
      requestIgnoreBatteryOptimizations(context);
    }
  }

  /**
   * Builds a multi-line hint for the user. For a matched vendor it holds the brand label,
   * Build.MODEL, the settings page that will be opened and the tap path inside it; otherwise it is
   * a single line asking to whitelist the app. It uses the same vendor checks as
   * openAutoStartSettings.
   */
  public static String getAutoStartTip() {
    StringBuffer tipSB = new StringBuffer();
    // Checked before isHonor, so a device for which both checks hold gets the Huawei text.
    if (DeviceUtils.isHuawei()) {
      tipSB.append("华为");
      tipSB.append(Build.MODEL);
      // A carriage return, not a newline, separates the model from the page description, and each
      // branch's own newline then starts the step line.
      tipSB.append("\r");
      tipSB.append("跳转华为手机管家的启动管理页\n");

      tipSB.append("操作步骤：");
      tipSB.append("应用启动管理 -> 关闭应用开关 -> 打开允许自启动");
    } else if (DeviceUtils.isHonor()) {
      tipSB.append("荣耀");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转荣耀手机管家的启动管理页\n");
      tipSB.append("操作步骤：");
      tipSB.append("应用启动管理 -> 关闭应用开关 -> 打开允许自启动");
    } else if (DeviceUtils.isXiaomi()) {
      tipSB.append("小米");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转小米安全中心的自启动管理页面\n");

      tipSB.append("操作步骤：");
      tipSB.append("授权管理 -> 自启动管理 -> 允许应用自启动");
    } else if (DeviceUtils.isOppo()) {
      tipSB.append("OPPO");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转 OPPO 手机管家");
      tipSB.append("\n");

      tipSB.append("操作步骤：");
      tipSB.append("权限隐私 -> 自启动管理 -> 允许应用自启动");
    } else if (DeviceUtils.isVivo()) {
      tipSB.append("VIVO");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转 VIVO 手机管家");
      tipSB.append("\n");

      tipSB.append("操作步骤：");
      tipSB.append("权限管理 -> 自启动 -> 允许应用自启动");
    } else if (DeviceUtils.isMeizu()) {
      tipSB.append("MeiZU");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转魅族手机管家");
      tipSB.append("\n");
      tipSB.append("操作步骤：");
      tipSB.append("权限管理 -> 后台管理 -> 点击应用 -> 允许后台运行");

    } else if (DeviceUtils.isLetv()) {
      tipSB.append("乐视");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转乐视手机管家");
      tipSB.append("\n");
      tipSB.append("操作步骤：");
      tipSB.append("自启动管理 -> 允许应用自启动");
    } else if (DeviceUtils.isSamsung()) {
      tipSB.append("三星");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转三星智能管理器");
      tipSB.append("\n");
      tipSB.append("操作步骤：");
      tipSB.append("自动运行应用程序 -> 打开应用开关 -> 电池管理 -> 未监视的应用程序 -> 添加应用");

    } else if (DeviceUtils.isSmartisan()) {
      tipSB.append("锤子");
      tipSB.append(Build.MODEL);
      tipSB.append("\r");
      tipSB.append("跳转乐视手机管家");
      tipSB.append("\n");
      tipSB.append("操作步骤：");
      tipSB.append("自启动管理 -> 允许应用自启动");
    } else {
      // Fallback text for a device that matches no vendor check; it has no model or step line.
      tipSB.append("请将APP加入手机系统白名单");
    }
    // Appended after every branch, including the fallback, so the returned text always ends with
    // this disclaimer line.
    tipSB.append("\n");
    tipSB.append("注：此为辅助下载功能，部分手机机型可能无效");
    return tipSB.toString();
  }

  /**
   * Tries the startup-manager activity first and the boot-start activity second, and requests the
   * battery-optimization exemption only when both launches throw.
   */
  private static void openHuaweiSettings(Context context) {
    try {
      startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity");
    } catch (Exception e) {
      try {
        startComponent(context, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.bootstart.BootStartActivity");
      } catch (Exception e1) {
        requestIgnoreBatteryOptimizations(context);

      }
    }

  }

  private static void openLetvSettings(Context context) {
    try {
      startComponent(context, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
    } catch (Exception e) {
      requestIgnoreBatteryOptimizations(context);
    }

  }

  /**
   * Opens the security app's launcher entry rather than a specific page, so the user has to reach
   * the background setting by hand, as getAutoStartTip describes.
   */
  private static void openMeizuSettings(Context context) {
    try {
      //android.intent.action.MAIN(android.intent.category.LAUNCHER)
      launchPackage(context, "com.meizu.safe");
    } catch (Exception e) {
      requestIgnoreBatteryOptimizations(context);
    }
  }

  /**
   * Tries four security-app packages in turn, each only after the previous launch threw, before
   * falling back to the battery-optimization request.
   */
  private static void openOppoSettings(Context context) {
    try {
      launchPackage(context, "com.coloros.phonemanager");
    } catch (Exception e) {
      try {
        launchPackage(context, "com.oppo.safe");
      } catch (Exception e1) {
        try {
          launchPackage(context, "com.coloros.oppoguardelf");
        } catch (Exception e2) {
          try {
            launchPackage(context, "com.coloros.safecenter");
          } catch (Exception e3) {
            requestIgnoreBatteryOptimizations(context);
          }
        }
      }

    }
  }

  private static void openSamsungSettings(Context context) {
    try {
      // The sm_cn package is tried before the sm package.
      launchPackage(context, "com.samsung.android.sm_cn");
    } catch (Exception e) {
      try {
        launchPackage(context, "com.samsung.android.sm");
      } catch (Exception e1) {
        requestIgnoreBatteryOptimizations(context);
      }
    }
  }

  private static void openSmartisanSettings(Context context) {
    try {
      launchPackage(context, "com.smartisanos.security");
    } catch (Exception e) {
      requestIgnoreBatteryOptimizations(context);
    }
  }

  private static void openVivoSettings(Context context) {
    try {
      launchPackage(context, "com.iqoo.secure");
    } catch (Exception e) {
      requestIgnoreBatteryOptimizations(context);
    }
  }

  private static void openMiuiSettings(Context context) {
    try {
      // Targets the autostart management activity directly by component; any exception from the
      // start goes to the battery-optimization request.
      startComponent(context, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
    } catch (Exception e) {
      requestIgnoreBatteryOptimizations(context);
    }
  }

  /**
   * 判断是否在白名单内
   *
   * @param context 上下文
   * @return true 白名单内、false 不在白名单
   */
  public static boolean isIgnoringBatteryOptimizations(Context context) {
    // Starts as false, so a missing PowerManager reports the app as not whitelisted.
    boolean isIgnoring = false;
    // Battery-optimization exemptions exist from API 23 (M) onward, and the check is made for this
    // app's own package name.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      if (powerManager != null) {
        isIgnoring = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
      }
    } else {
      // Before M there is no such restriction to be exempt from, so the app counts as whitelisted.
      isIgnoring = true;
    }
    return isIgnoring;
  }

  /**
   * 直接弹出弹窗跳转加入白名单
   * android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
   */
  public static void requestIgnoreBatteryOptimizations(Context context) {
    // Below M the method returns without doing anything.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
        // The package URI names this app, so the system dialog asks about this app alone.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        context.startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
        // Any failure to start the dialog is logged and reported to the user in a toast that asks
        // for manual whitelisting, so the launch does not throw out of this method.
        Toast.makeText(context, "系统限制，请手动加入白名单！", Toast.LENGTH_SHORT).show();
      }
    }

  }


  /**
   * 启动一个app
   */
  private static void launchPackage(Context context, @NonNull String packageName) {
    PackageManager packageManager = context.getPackageManager();
    // Starts the launcher activity that PackageManager reports for the package. Any exception from
    // the start propagates, so the calling opener can move on to its next candidate.
    context.startActivity(packageManager.getLaunchIntentForPackage(packageName));

  }

  /**
   * 启动一个app的指定activity组件页面
   */
  private static void startComponent(Context context, @NonNull String packageName, @NonNull String activityDir) {
    Intent intent = new Intent();
    intent.setComponent(new ComponentName(packageName, activityDir));
    // NEW_TASK lets the activity start even when context is not an Activity, such as an
    // application context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);

  }
}
