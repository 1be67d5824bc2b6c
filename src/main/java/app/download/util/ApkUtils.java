/*
 * Support routines for an update flow. They check whether the device's brand code is in an allowed
 * list, find a finished APK through the download database and build an install Intent. They also
 * read the app's package name and version. Brand matching compares getRomCode's number with each
 * list entry, and the install path picks a FileProvider or a plain file URI by API level.
 */
package app.download.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.bean.DownState;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.util2.DeviceUtils;

/*
*
* 检查apk 是否一下载未更新过，
* */
public class ApkUtils {

    /**
     * 判断手机的品牌型是否能使用app
     * 判断策略，考虑到多品牌条件
     */
    public static boolean isBrandMatch(String brands) {

        // An empty or null list means no restriction, so every device matches.
        if (TextUtils.isEmpty(brands)) {
            return true;
        } else {
            // A list without ASCII commas is split again on full-width commas. For example, 1，2
            // first yields one piece, then 1 and 2; a single code such as 3 splits to itself both
            // times.
            String[] split = brands.toString().split(",");
            if (split == null || split.length <= 1) {//过滤不规则
                split = brands.split("，");
            }
            boolean availability = false;
            for (int i = 0; i < split.length; i++) {
                String roomCode = split[i];
                // Entries must equal the code exactly, so a space after a comma stops the next
                // code from ever matching.
                if (roomCode.equals(getRomCode() + "")) {
                    Logger.logInfo("---main-update:", "--getAppRomCode：" + getRomCode());
                    availability = true;//与当前品牌一致时，品牌适用
                }
            }
            return availability;
        }


    }

    /**
     * 手机品牌类型
     * 0 Google 原生 Android
     * 1 vivo
     * 2 华为
     * 3 小米
     * 4 htc
     * 5 OPPO
     * 6 魅族
     * 7 三星
     * 8 联想
     * 9 酷派
     * 10 金立
     * 11 乐视
     * 12 索尼
     * 13 阿里云os
     * 14 nokia
     * 15 海信
     * 16 moto
     * 17 fsp
     * 18 其他手机 通用rom
     *
     * @return 手机品牌型
     */
    private static int getRomCode() {
        // The checks run in this order and the first true one wins, so a device passing several
        // checks gets the earliest code; 18 when none match. The numbers follow the table above,
        // not the check order.
        int value = 18;
        if (DeviceUtils.isGoogle()) {//android & Google
            value = 0;
        } else if (DeviceUtils.isSamsung()) {//三星
            value = 7;
        } else if (DeviceUtils.isVivo()) {//vivo
            value = 1;
        } else if (DeviceUtils.isHuawei()) {//华为
            value = 2;
        } else if (DeviceUtils.isXiaomi()) {//小米
            value = 3;
        } else if (DeviceUtils.isHtc()) {//htc
            value = 4;
        } else if (DeviceUtils.isOppo()) {//OPPO
            value = 5;
        } else if (DeviceUtils.isMeizu()) {//魅族
            value = 6;
        } else if (DeviceUtils.isLenovo()) {//联想
            value = 8;
        } else if (DeviceUtils.isCoolpad()) {//酷派
            value = 9;
        } else if (DeviceUtils.isGionee()) {//金立
            value = 10;
        } else if (DeviceUtils.isLetv()) {//乐视
            value = 11;
        } else if (DeviceUtils.isSony()) {//索尼
            value = 12;
        } else if (DeviceUtils.isNokia()) {//nokia
            value = 14;
        } else if (DeviceUtils.isHisense()) {//海信
            value = 15;
        } else if (DeviceUtils.isMoto()) {//moto
            value = 16;
        } else if (DeviceUtils.isFsp()) {//fsp
            value = 17;
        }
        return value;
    }

    /**
     * 获取下载完成的更新包路径。
     */
    public static String getDownloadedApkPath(Context context, String apkDownloadUrl) {

        // Opens its own DAO from the given context instead of DownloadManager's shared one, so it
        // does not depend on DownloadManager's stored context.
        DownloadFileDaoImple dao = new DownloadFileDaoImple(context);
        // The file name is everything after the last slash, e.g. a/b/app.apk gives app.apk; a URL
        // with no slash is used whole.
        List<DownFileInfoBean> inDb = dao.findByColumn("FileName", apkDownloadUrl.substring(apkDownloadUrl.lastIndexOf("/") + 1, apkDownloadUrl.length()));

        // Only the first matching row counts. Its path is returned only when the file exists and
        // the row is FINISH; otherwise the empty string.
        if (inDb.size() > 0 && FileUtils.fileExistsByPath(inDb.get(0).getSavePath()) && inDb.get(0).getState() == DownState.FINISH) {
            return inDb.get(0).getSavePath();
        } else {
            return "";
        }
    }


    private static Intent createInstallIntent(final Context context, final File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Above Marshmallow the file is shared through a FileProvider whose authority is the
        // package name plus .provider, with read permission granted to the receiver; older
        // versions use a plain file URI.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(context, getAppPackageName(context) + ".provider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(makeApkReadable(file), "application/vnd.android.package-archive");
        }
        return intent;
    }

    private static Uri makeApkReadable(final File file) {
        try {
            //添加可读权限
            String[] commands = new String[]{"chmod", "644", file.toString()};
            ProcessBuilder builder = new ProcessBuilder(commands);
            // The chmod process is started but not waited on, and a failure to start is ignored,
            // so the URI is returned either way.
            builder.start();
        } catch (IOException ignored) {
        }

        // 兼容 < Android N
        return Uri.fromFile(file);
    }


    public static String getAppPackageName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Falls back from the process name to getPackageName to ApplicationInfo.packageName,
        // returning the empty string if all are empty.
        String appPackageName = applicationInfo.processName;
        if (appPackageName == null || "".equals(appPackageName)) {
            appPackageName = context.getApplicationContext().getPackageName();
        }
        if (appPackageName == null || "".equals(appPackageName)) {
            appPackageName = context.getApplicationContext().getApplicationInfo().packageName;
        }
        return appPackageName != null && !"".equals(appPackageName) ? appPackageName : "";
    }

    /**
     * 正式环境apk
     * 获取版本号
     *
     * @param context 上下文
     * @return 当前应用的版本号
     */
    public static int getVersionCode(Context context) {
        // Returns 0 for a null context or when the package lookup fails.
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return 0;
    }


    /**
     * 获取版本名
     *
     * @param context 上下文
     * @return 版本name
     */
    public static String getVersionName(Context context) {
        // Returns the empty string for a null context or a failed lookup; a package with no
        // version name gives null.
        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                return packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            }
        }
        return "";
    }

    public static void installApk(final Context context, final File file) {
        // startActivity throws if no app handles the install Intent.
        context.startActivity(createInstallIntent(context, file));
    }

}
