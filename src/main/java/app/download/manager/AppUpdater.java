/*
 * Decides whether an update described by the server applies to this device, then drives the update
 * prompt or the download. checkUpdate filters on version code, OS type, a start/end version window
 * and a brand match. It reads a permission-dialog switch from a semicolon-separated tactics string
 * and passes control to processUpdate. processUpdate installs an already downloaded APK, starts a
 * download without the dialog, or shows UpdateDialog through showUpdate, possibly after a
 * storage-permission prompt. The instance from getInstance keeps the context, forced flag and
 * notification icon from the latest call, and progress reaches updateProgress through an EventBus
 * subscription and an optional broadcast receiver.
 */
package app.download.manager;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.norvavel.libs_download.R;
import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.bean.DownState;
import com.norvavel.libs_download.bean.FileType;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import app.download.constant2.DownloadConstants;
import app.download.util.ApkUtils;
import app.download.util.Logger;
import app.download.util.SpUtils;
import app.download.util.UpdateDialog;
import app.util2.DeviceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppUpdater {

    /**
     * Prefix of a SharedPreferences key that is combined with the installed version code and
     * today's date, so one stored boolean exists per version per day. showUpdate reads that
     * boolean to skip the optional dialog, and checkUpdate writes false to it when the next-update
     * check is off.
     */
    public static volatile String nextUpdateKey = "KEY_NextUpdata";
    /**
     * Created and registered by showUpdate only when a broadcast action is given, and released by
     * unregisterDownloadReceiver, which also sets it back to null.
     */
    private BroadcastReceiver downloadReceiver; //版本更新下载进度广播接受者
    /**
     * Overwritten by showUpdate and processUpdate on each call; updateProgress passes its negation
     * to UpdateDialog, so a forced update gets false there.
     */
    private boolean necessaryUpdate; //是否强制更新 true 是 false 否

    /*通知栏下载图标*/
    private int notificationIcon;

    /**
     * Last context given to showUpdate, processUpdate or checkUpdate; the EventBus callback needs
     * it because the event itself carries no context.
     */
    private Context context;

    /*下载进度刷新*/
    private void updateProgress(Context context, DownFileInfoBean downFileInfoBean) {
        // A null bean can arrive from a broadcast whose extras lack the file info, so nothing is
        // drawn.
        if (downFileInfoBean == null) {//下载异常
            Logger.logInfo("-----downloda:", "==下载异常==不再刷新适配器");
            return;
        }
        int state = downFileInfoBean.getState();
        int progress = 0;
        // The zero check avoids dividing by an unknown total length, leaving progress at 0; e.g.
        // 512 read of 2048 gives 512*100/2048 = 25.
        if (downFileInfoBean.getCountLength() != 0) {
            progress = (int) (downFileInfoBean.getReadLength() * 100 / downFileInfoBean.getCountLength());
        }
        // An error state replaces any computed percentage with -1, which is what UpdateDialog
        // receives for a failed download.
        if (state == DownState.ERROR) {
            progress = -1;
        }
        // Clamps a read length that exceeds the reported total, e.g. 2100 of 2048 would give 102
        // and is shown as 100.
        if (progress > 100) {
            progress = 100;
        }
        UpdateDialog.updateProgress(progress, context, !necessaryUpdate);
    }

    /**
     * Picks the download URL by DownloadConstants.CPU_TYPE: 64 selects the 64-bit URL, 32 or any
     * other value keeps the generic one, and an empty 64-bit URL falls back to the generic URL at
     * the end.
     */
    private String getApkUrl(UpdateAppBean updateAppBean) {
        String apkUrl = updateAppBean.getData().getApkurl();
        if (DownloadConstants.CPU_TYPE == 64) {
            apkUrl = updateAppBean.getData().getApkurl_64();
        } else if (DownloadConstants.CPU_TYPE == 32) {
            apkUrl = updateAppBean.getData().getApkurl();
        }
        if (TextUtils.isEmpty(apkUrl)) apkUrl = updateAppBean.getData().getApkurl();
        return apkUrl;
    }

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance
     * to another thread.
     */
    private volatile static AppUpdater instance;

    /**
     * Checks twice, once without the lock and once inside it, so concurrent first calls create
     * only one instance.
     */
    public static AppUpdater getInstance() {
        if (instance == null) {
            synchronized (AppUpdater.class) {
                if (instance == null) {
                    instance = new AppUpdater();
                }
            }
        }
        return instance;
    }

    /**
     * Shows an explanation dialog when external-storage write permission is missing; the dialog
     * can be cancelled only for an optional update. If permission is already granted, the method
     * goes straight on. In both cases the next step is a direct download when directDownload is
     * true and the update dialog otherwise.
     */
    private void showPermissionDialog(final FragmentActivity act, final UpdateAppBean updateAppBean, final boolean necessaryUpdate, final boolean openCheckNextUpdate, final boolean directDownload) {
        RxPermissions rxPermissions = new RxPermissions(act); // where this is an Activity or Fragment instance
        rxPermissions.setLogging(true);
        if (!rxPermissions.isGranted("android.permission.WRITE_EXTERNAL_STORAGE")) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(act, R.style.MyAlertDialogTheme);
            builder.setTitle("APP有新版本，升级需要相关权限")
                    .setMessage("存储权限：实现图片、视频的缓存下载、截图保存、APP版本升级，以及文件存储等，帮你降低流量消耗以及更便捷的体验\n")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("下一步", null)
                    .setCancelable(!necessaryUpdate);
            final AlertDialog dialog = builder.create();
            dialog.show();
            // Button listeners can be replaced only after show(), because getButton returns the
            // buttons once the dialog is built. Replacing them removes the automatic dismissal, so
            // each handler calls dismiss itself.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    rxPermissions
                            .requestEachCombined("android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(permission -> {
                                if (permission.granted) {
                                    // `permission.name` is granted !
                                    if (directDownload) {
                                        startDownload(act, notificationIcon, updateAppBean);
                                    } else {
                                        showUpdate(act, updateAppBean.getData().getDescription(), updateAppBean.getData().getVersionName(), "", getApkUrl(updateAppBean), notificationIcon, necessaryUpdate, openCheckNextUpdate, true, null);
                                    }
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    // Denied permission without ask never again
                                    Toast.makeText(act, "需继续更新APP，请前往设置中心给予APP存储读写权限", Toast.LENGTH_LONG).show();
                                } else {
                                    // Denied permission with ask never again
                                    // Need to go to the settings
                                    Toast.makeText(act, "需继续更新APP，请前往设置中心给予APP存储读写权限", Toast.LENGTH_LONG).show();
                                }
                            });
                }
            });
            // The negative button only closes the dialog, so no download and no update dialog
            // follow.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            if (directDownload) {
                startDownload(act, notificationIcon, updateAppBean);
            } else {
                showUpdate(act, updateAppBean.getData().getDescription(), updateAppBean.getData().getVersionName(), "", getApkUrl(updateAppBean), notificationIcon, necessaryUpdate, openCheckNextUpdate, true, null);
            }
        }
    }

    /**
     * Goes through the permission prompt only when the tactics string enabled it and the context
     * is a FragmentActivity, because RxPermissions needs one. Otherwise the update dialog is shown
     * directly.
     */
    private void checkUpdateWithDialog(Context mContext, UpdateAppBean updateAppBean, boolean necessaryUpdate, boolean openCheckNextUpdate, boolean isOpenPermissionDialog) {
        if (isOpenPermissionDialog && mContext instanceof FragmentActivity) {
            showPermissionDialog((FragmentActivity) mContext, updateAppBean, necessaryUpdate, openCheckNextUpdate, false);
        } else {
            getInstance().showUpdate(mContext, updateAppBean.getData().getDescription(), updateAppBean.getData().getVersionName(), "",
                    getApkUrl(updateAppBean), notificationIcon, necessaryUpdate, openCheckNextUpdate, true, null);
        }
    }

    /**
     * Used for silent optional updates, so the permission path passes false for both the forced
     * flag and the next-update check.
     */
    private void downloadWithoutDialog(Context mContext, UpdateAppBean updateAppBean, boolean isOpenPermissionDialog) {
        if (isOpenPermissionDialog && mContext instanceof FragmentActivity) {
            showPermissionDialog((FragmentActivity) mContext, updateAppBean, false, false, true);
        } else {
            startDownload(mContext, notificationIcon, updateAppBean);
        }
    }

    /**
     * Stores the context and forced flag first so later progress callbacks use them. A silent
     * optional update installs a previously downloaded APK for the same URL if one is found, and
     * otherwise downloads without the dialog. Forced or non-silent updates always go to the
     * dialog, even when isSilently is true.
     */
    private void processUpdate(Context mContext, UpdateAppBean updateAppBean, boolean necessaryUpdate, boolean isSilently, boolean openCheckNextUpdate, boolean isOpenPermissionDialog) {
        context = mContext;
        this.necessaryUpdate = necessaryUpdate;
        if (isSilently && !necessaryUpdate) { //默默更新，不强制
            Logger.logInfo("---main-update:", "--isSilently == true，isAllowBand：符合");
            String downloadedPath = ApkUtils.getDownloadedApkPath(mContext, getApkUrl(updateAppBean));
            if (!TextUtils.isEmpty(downloadedPath)) { //判断是否下载过
                ApkUtils.installApk(mContext, new File(downloadedPath)); //提示用户安装
            } else {
                downloadWithoutDialog(mContext, updateAppBean, isOpenPermissionDialog);
            }
        } else {
            checkUpdateWithDialog(mContext, updateAppBean, necessaryUpdate, openCheckNextUpdate, isOpenPermissionDialog);
        }
    }

    /**
     * 开始下载
     *
     * @param mContext
     * @param notificationIcon
     */
    public void startDownload(Context mContext, int notificationIcon, UpdateAppBean updateAppBean) {
        // Passes false for forced, next-update check and download dialog, so the show condition in
        // showUpdate always holds. Version name and action are empty, so no receiver is
        // registered.
        showUpdate(mContext, updateAppBean.getData().getDescription(), "", "", getApkUrl(updateAppBean), notificationIcon, false, false, false, null);
    }

    public void downloadIfNewer(Context mContext, String action_optional, int notificationIcon, UpdateAppBean updateAppBean, boolean openCheckNextUpdate,
                                UpdateDialog.UpdateCallback listener) {
        // Same as the toast variant with isShowDownloadToast false, so nothing is shown when no
        // newer version exists.
        downloadIfNewerWithToast(mContext, action_optional, notificationIcon, updateAppBean, openCheckNextUpdate, false, listener);
    }

    /**
     * 下载新版本，暴露回掉
     *
     * @param mContext
     * @param action_optional
     * @param notificationIcon
     * @param updateAppBean
     * @param listener
     */
    public void downloadIfNewerWithToast(Context mContext, String action_optional, int notificationIcon, UpdateAppBean updateAppBean, boolean openCheckNextUpdate,
                                         boolean isShowDownloadToast, UpdateDialog.UpdateCallback listener) {
        int latestVersion = 0;
        try {
            // A version that cannot be parsed leaves 0, so the dialog is not shown for any
            // non-negative installed version code.
            latestVersion = Integer.parseInt(updateAppBean.getData().getVersion());
        } catch (Exception e) {
        }
        if (ApkUtils.getVersionCode(mContext) < latestVersion) {
            // Forced unless the flag is empty or exactly "0"; e.g. "1" forces the update, while
            // "0" or an empty value leaves it optional.
            boolean necessaryUpdate = !TextUtils.isEmpty(updateAppBean.getData().getNovatioNecessaria()) && !updateAppBean.getData().getNovatioNecessaria().equals("0");
            showUpdate(mContext, updateAppBean.getData().getDescription(),
                    updateAppBean.getData().getVersionName(), action_optional, getApkUrl(updateAppBean), notificationIcon, necessaryUpdate, openCheckNextUpdate, true, listener);
        } else {
            if (isShowDownloadToast) {
                Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 直接弹出dialog，默认显示更新详情
     *
     * @param updateContent       更新内容
     * @param latestVersionName   最新版本名
     * @param action_optional     广播注册过滤器，发送实时下载进度
     * @param fileHttpUrlStr      apk下载地址
     * @param notificationIcon    通知栏icon
     * @param necessaryUpdate     是否强制更新 true 是 false 否
     * @param openCheckNextUpdate 开启下次更新提示设置
     * @param isShowDownloadDialog 是否显示下载对话框
     */
    public void showUpdate(Context mContext, String updateContent, String latestVersionName, String action_optional, String fileHttpUrlStr, int notificationIcon, boolean necessaryUpdate, boolean openCheckNextUpdate, boolean isShowDownloadDialog,
                           UpdateDialog.UpdateCallback listener) {
        // Records caller state before deciding to show anything, so later progress events use this
        // call's context, forced flag and icon.
        context = mContext;
        this.necessaryUpdate = necessaryUpdate;
        this.notificationIcon = notificationIcon;
        boolean isAllowIgnoreUpdateDialog = false;
        if (openCheckNextUpdate) {
            // Key for today, e.g. the prefix followed by the installed version code and then
            // today's date string, so the flag resets when the version or the day changes.
            String nextUpdateTime = nextUpdateKey + SpUtils.get(mContext).getVersionCode(mContext) + SpUtils.get(mContext).getTodayDate();
            if (SpUtils.get(mContext).contains(nextUpdateTime)) {
                if (SpUtils.get(mContext).contains(nextUpdateTime)) {
                    // A missing or non-boolean value counts as false, so the dialog is not
                    // suppressed.
                    isAllowIgnoreUpdateDialog = SpUtils.get(mContext).getBooleanWithDefault(nextUpdateTime, false);
                }
            }
        }
        // Only an optional, dialog-showing call whose stored flag is true is suppressed; forced
        // updates and calls without the download dialog always proceed.
        if (necessaryUpdate || !isShowDownloadDialog || !isAllowIgnoreUpdateDialog) { //false显示下次更新窗口  true 更新显示次数过多不显示
            // Guarded because EventBus refuses to register the same subscriber twice.
            if (!EventBus.getDefault().isRegistered(this)) { //注册onEventBusDownload
                EventBus.getDefault().register(this);
            }
            // A progress receiver is set up only for a non-empty action, replacing any earlier
            // one.
            if (!TextUtils.isEmpty(action_optional)) {
                unregisterDownloadReceiver(context);
                downloadReceiver = new UpdateReceiver();
                DownloadHelper.registerDownloadReceiver(mContext, downloadReceiver, action_optional);
            }
            UpdateDialog.showUpdateDialog(mContext, updateContent,
                    latestVersionName, fileHttpUrlStr, notificationIcon, necessaryUpdate, action_optional, isShowDownloadDialog, listener);
        }
    }

    /**
     * 检查更新
     *
     * @param mContext
     * @param updateAppBean       返回参数
     * @param isSilently          是否静默更新
     * @param notificationIcon    设置通知栏icon
     * @param openCheckNextUpdate 开启下次更新提示设置 false:不开启 true:开启
     */
    public void checkUpdate(Context mContext, UpdateAppBean updateAppBean, boolean isSilently, int notificationIcon, boolean openCheckNextUpdate) {
        // Returns quietly on a missing context, response or response data.
        if (mContext == null) return;
        if (updateAppBean == null) return;
        if (updateAppBean.getData() == null) return;
        int sysTypeOS = 0;
        // Versions are compared as floats; e.g. server version "105" against installed 104
        // continues, while installed 105 or higher stops here.
        float newVersionCode = Float.parseFloat(updateAppBean.getData().getVersion());
        float curVersionCode = ApkUtils.getVersionCode(mContext);
        if (curVersionCode >= newVersionCode) {
            Logger.logInfo("---main-update:", "---版本大于线上---");
            return;
        }
        context = mContext;
        this.notificationIcon = notificationIcon;

        // With the next-update check off, today's flag is written as false, so the dialog is not
        // suppressed today.
        if (!openCheckNextUpdate) {
            SpUtils.get(mContext).putBoolean(nextUpdateKey + SpUtils.get(mContext).getVersionCode(mContext) + SpUtils.get(mContext).getTodayDate(), false);
        }
        // OS type code compared with the server's os field: 1 when DeviceUtils.isSysTypeOs is
        // true, 0 for brand "android" or os.name "linux", and 2 for anything else.
        if (DeviceUtils.isSysTypeOs()) {
            sysTypeOS = 1;
        } else if ((Build.BRAND != null && Build.BRAND.toLowerCase().equals("android"))
                || (System.getProperty("os.name") != null && System.getProperty("os.name").toLowerCase().equals("linux"))) {
            sysTypeOS = 0;
        } else {
            sysTypeOS = 2;
        }

        Logger.logInfo("---main-update:", "--sysTypeOS：" + DeviceUtils.isSysTypeOs() + "_type:" + sysTypeOS
                + "_BRAND:" + Build.BRAND + "_MANUFACTURER:" + Build.MANUFACTURER + "_os.name:"
                + System.getProperty("os.name"));

        // An empty os value or "-1" targets every device; otherwise it must equal the code above
        // as a string, e.g. "0".
        if (TextUtils.isEmpty(updateAppBean.getData().getOs())
                || updateAppBean.getData().getOs().equals("-1")
                || updateAppBean.getData().getOs().equals("" + sysTypeOS)) {
            Logger.logInfo("---main-update:", "--getBrand：符合");
            Logger.logInfo("---main-update:", "--getStartVersions：" + ApkUtils.getVersionCode(mContext)
                    + "_getStartVersions:" + Float.parseFloat(updateAppBean.getData().getStartVersions())
                    + "_getEndVersions：" + Float.parseFloat(updateAppBean.getData().getEndVersions()));

            // The version window excludes both ends; e.g. start 100 and end 110 accept installed
            // 105 but reject 100 and 110. Start and end both 0 means no window, so every version
            // passes.
            if ((Float.parseFloat(updateAppBean.getData().getStartVersions()) < ApkUtils.getVersionCode(mContext)
                    && ApkUtils.getVersionCode(mContext) < Float.parseFloat(updateAppBean.getData().getEndVersions()))
                    || (Float.parseFloat(updateAppBean.getData().getEndVersions()) == 0 && Float.parseFloat(updateAppBean.getData().getStartVersions()) == 0)) {
                Logger.logInfo("---main-update:", "--getEndVersions：符合" + ApkUtils.getVersionCode(mContext) + "_getStartVersions:" + Float.parseFloat(updateAppBean.getData().getStartVersions()) + "_getEndVersions：" + Float.parseFloat(updateAppBean.getData().getEndVersions()));
                boolean isAllowBand = ApkUtils.isBrandMatch(updateAppBean.getData().getBrand());
                boolean isOpenPermissionDialog = false;
                if (!TextUtils.isEmpty(updateAppBean.getData().getTactics())) {
                    // Entries are separated by ';' and a matching entry is split on '='; e.g.
                    // "AppUpdatePermissionDialog=true" gives ["AppUpdatePermissionDialog", "true"]
                    // and enables the prompt. A later matching entry overrides an earlier one.
                    String[] tactics = updateAppBean.getData().getTactics().split(";");
                    for (int i = 0; i < tactics.length; i++) {
                        if (!TextUtils.isEmpty(tactics[i])) {
                            if (tactics[i].contains("AppUpdatePermissionDialog")) { //是否开启动态权限窗口
                                String[] tactic = tactics[i].trim().split("=");
                                List<String> asList = null;
                                if (tactic != null)
                                    asList = Arrays.asList(tactic);
                                isOpenPermissionDialog = asList.contains("true");
                            }
                        }
                    }
                }

                // A forced update stays forced only for matching brands; other brands still
                // receive it as an optional update.
                if (!TextUtils.isEmpty(updateAppBean.getData().getNovatioNecessaria()) && !updateAppBean.getData().getNovatioNecessaria().equals("0")) { //强更
                    Logger.logInfo("---main-update:", "--NovatioNecessaria：强更" + updateAppBean.getData().getNovatioNecessaria());
                    if (isAllowBand) {
                        Logger.logInfo("---main-update:", "--isSilently ==" + isSilently + "，isAllowBand：符合");
                        processUpdate(mContext, updateAppBean, true, isSilently, openCheckNextUpdate, isOpenPermissionDialog);
                    } else {
                        processUpdate(mContext, updateAppBean, false, isSilently, openCheckNextUpdate, isOpenPermissionDialog);
                    }
                } else {
                    Logger.logInfo("---main-update:", "--NovatioNecessaria：不强更" + updateAppBean.getData().getNovatioNecessaria());
                    // An optional update goes ahead only for matching brands; other brands only
                    // get a log line.
                    if (isAllowBand) { //默认不强更
                        processUpdate(mContext, updateAppBean, false, isSilently, openCheckNextUpdate, isOpenPermissionDialog);
                    } else {
                        Logger.logInfo("---main-update:", "--不在品牌范围内-");
                    }
                }
            }
        }
    }


    /**
     * 取消注册
     *
     * @param mContext
     */
    public void unregisterDownloadReceiver(Context mContext) {
        // Unregisters only when a receiver exists, a context is given and the version download
        // action is non-empty. Clearing the field makes a repeated call harmless.
        if (downloadReceiver != null && mContext != null && !TextUtils.isEmpty(DownloadHelper.getVersionDownloadAction())) {
            mContext.unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        // Also ends the EventBus subscription made in showUpdate, so APK progress events stop
        // reaching this instance.
        if (EventBus.getDefault().isRegistered(this)) { //注册onEventBusDownload
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 版本更新广播接收
     *
     */
    public class UpdateReceiver extends BroadcastReceiver {
        private UpdateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only to the version download action and reads the bean under "KEY_fileInfo",
            // the same key DownloadHelper uses when it starts the service.
            if (DownloadHelper.getVersionDownloadAction().equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                DownFileInfoBean downFileInfoBean = bundle.getParcelable("KEY_fileInfo");
                updateProgress(context, downFileInfoBean);
            }
        }
    }

    /**
     * Delivered on the main thread so UpdateDialog can change views. Only APK-type events are
     * used, and the context stored by the last showUpdate or processUpdate is passed on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusDownload(DownFileInfoBean downFileInfoBean) {
        if (FileType.Apk == downFileInfoBean.getFiletype()) {
            Logger.logInfo("---downlod-bus:", "===apk");
            updateProgress(context, downFileInfoBean);
        }
    }
}
