/*
 * Shows an update prompt and runs the download flow, using static state that all callers share.
 * showUpdateDialog checks that the context is a live Activity. It then either shows an AlertDialog
 * whose download button calls install, or goes straight to installCachedOrDownload. That path
 * installs an APK already found for the URL, or creates a progress dialog and starts
 * VersionDownloadService. updateProgress feeds percentages into that dialog only while one exists
 * and the last showUpdateDialog call asked for the prompt first; the stored progress also decides
 * whether a new download starts.
 */
package app.download.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.norvavel.libs_download.R;
import com.norvavel.libs_download.service.VersionDownloadService;

import java.io.File;

import app.download.manager.AppUpdater;

/**
 * 版本更新对话框
 */
public class UpdateDialog {
    // 是否先显示更新对话框
    private static boolean installOrDownload;
    // 进度条
    private static ProgressDialog progressDialog;
    // 是否显示进度条
    private static boolean showProgress = true;
    // 下载进度
    private static int progress;

    /**
     * Hooks invoked after the user acts on the prompt; a null callback is allowed and skipped.
     */
    public interface UpdateCallback {
        void onConfirm(String url);

        /**
         * Fired only by the cancel button; closing the dialog by back press or outside touch does
         * not call it.
         */
        void onCancel(String url);
    }

    /**
     * 安装或下载
     *
     * @param context
     * @param downloadUrl          下载地址
     * @param notificationIconRes  进度通知图标
     * @param action_tag_ApkEntity 下载服务的动作标记
     */
    public static void install(final Context context, String downloadUrl, int notificationIconRes, String action_tag_ApkEntity) {
        // 安装或下载
        installCachedOrDownload(context, downloadUrl, notificationIconRes, action_tag_ApkEntity);
    }

    /**
     * 是否显示进度条
     *
     * @param showProgress
     * @return
     */
    public static boolean setShowProgress(boolean showProgress) {
        // Returns the value just stored; updateProgress reads it to choose between showing and
        // cancelling the progress dialog.
        UpdateDialog.showProgress = showProgress;
        return UpdateDialog.showProgress;
    }

    /**
     * 安装已缓存的或下载新的Apk
     */
    private static void installCachedOrDownload(Context context, final String downloadUrl, int notificationIconRes, String action_tag_ApkEntity) {
        String apkPath = ApkUtils.getDownloadedApkPath(context, downloadUrl);
        if (!TextUtils.isEmpty(apkPath)) {// 已下载过
            // Marking progress complete makes a later showProgressDialog call treat no download as
            // running, so it starts the service again.
            progress = 100;
            ApkUtils.installApk(context, new File(apkPath));
        } else {// 未下载过,显示下载进度
            showProgressDialog(context, downloadUrl, notificationIconRes, action_tag_ApkEntity);
        }
    }

    /**
     * 判断是否是activity上下文
     *
     * @param context
     */
    private static boolean checkActivity(Context context) {
        // showUpdateDialog calls this outside its try block, so this exception reaches the caller
        // instead of being logged.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("apk更新组件，请使用activity上下文");
        }

        // A finishing Activity returns false, so showUpdateDialog then does nothing.
        return !((Activity) context).isFinishing();
    }

    public static void showSimpleDialog(Context context, String apkUpdateContent,
                                        String url) {
        // Passes 0 as the notification icon resource and, through showDialogWithIcon, canCancel
        // true.
        UpdateDialog.showDialogWithIcon(context, apkUpdateContent, url, 0);
    }

    /**
     * 显示一个含版本更新内容的简单标准对话框
     *
     * @param context
     * @param apkUpdateContent    版本更新内容
     * @param url                 下载链接
     * @param notificationIconRes 进度通知的图标
     */
    public static void showDialogWithIcon(Context context, String apkUpdateContent,
                                          String url, int notificationIconRes) {

        // canCancel true gives a prompt with only the download button, which back press cannot
        // close.
        UpdateDialog.showDialogWithCancel(context, apkUpdateContent, url, notificationIconRes, true);
    }

    /**
     * 显示一个含版本更新内容的简单标准对话框
     *
     * @param context
     * @param apkUpdateContent    版本更新内容
     * @param url                 下载链接
     * @param notificationIconRes 进度通知的图标
     * @param canCancel           此下载为强制下载，不可取消
     */
    public static void showDialogWithCancel(Context context, String apkUpdateContent,
                                            String url, int notificationIconRes, boolean canCancel) {

        // An empty latestVersion leaves the title as the bare resource string; the empty action
        // tag and null callback are passed on.
        UpdateDialog.showUpdateDialog(context, apkUpdateContent, "", url, notificationIconRes, canCancel, "", true, null);
    }

    /**
     * 显示一个含版本更新内容的简单标准对话框
     *
     * @param context
     * @param apkUpdateContent     版本更新内容
     * @param url                  下载链接
     * @param notificationIconRes  进度通知的图标
     * @param canCancel            此下载为强制下载，不可取消
     * @param action_tag_ApkEntity 下载服务的动作标记
     */
    public static void showDialogWithAction(Context context, String apkUpdateContent,
                                            String url, int notificationIconRes, boolean canCancel, String action_tag_ApkEntity) {

        UpdateDialog.showUpdateDialog(context, apkUpdateContent, "", url, notificationIconRes, canCancel, action_tag_ApkEntity, true, null);
    }

    /**
     * 显示一个含版本更新内容的简单标准对话框
     *
     * @param context
     * @param apkUpdateContent     版本更新内容
     * @param latestVersion        最新版本名称
     * @param url                  最新版本下载路径
     * @param notificationIconRes  进度通知的图标
     * @param canCancel            true表示强制更新，不可取消
     * @param action_tag_ApkEntity 下载服务的动作标记
     * @param isShowDownloadDialog true 先显示对话框，用户点击确定后，显示下载进度
     */
    public static void showUpdateDialog(final Context context, String apkUpdateContent, final String latestVersion,
                                        final String url, final int notificationIconRes, final boolean canCancel, final String action_tag_ApkEntity, boolean isShowDownloadDialog, final UpdateCallback mUpdateCallback) {
        // Activity未结束时才显示对话框
        if (checkActivity(context)) {
            // Recorded before any dialog is built. updateProgress ignores reports unless this is
            // true, so the direct branch below never gets its progress dialog shown.
            installOrDownload = isShowDownloadDialog;
            try {
                if (isShowDownloadDialog) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogTheme);
                    builder.setTitle(context.getResources().getString(R.string
                                    .android_auto_update_dialog_title)
                            + latestVersion).setMessage(apkUpdateContent);
                    builder.setPositiveButton(R.string.android_auto_update_dialog_btn_download, null);
                    // With canCancel false, a cancel button is added and the dialog can be closed.
                    // With true, there is no cancel button and back press or an outside touch
                    // cannot close it.
                    if (!canCancel) {
                        builder.setNegativeButton(R.string.android_auto_update_dialog_btn_cancel, null);
                    }
                    builder.setCancelable(!canCancel);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    // Buttons exist only after show(). A listener set through getButton replaces
                    // the default auto-dismiss, so the dialog stays open unless dismiss is called.
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 强制更新时，点击下载后对话框不关闭
                            if (!canCancel) {
                                alertDialog.dismiss();
                            }
                            // install runs before the callback, so by onConfirm the cached APK has
                            // already gone to ApkUtils.installApk or the download service has been
                            // started.
                            install(context, url, notificationIconRes, action_tag_ApkEntity);
                            if (mUpdateCallback != null) {
                                mUpdateCallback.onConfirm(url);
                            }
                        }
                    });
                    if (!canCancel) {
                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                                // Stores true under a key built from AppUpdater.nextUpdateKey, the
                                // current version code and today's date, tying the decline to this
                                // version and day.
                                SpUtils.get(context).putBoolean(AppUpdater.nextUpdateKey + SpUtils.get(context).getVersionCode(context) + SpUtils.get(context).getTodayDate(), true);
                                if (mUpdateCallback != null) {
                                    mUpdateCallback.onCancel(url);
                                }
                            }
                        });
                    }
                } else {
                    installCachedOrDownload(context, url, notificationIconRes, action_tag_ApkEntity);
                }
            } catch (Exception e) {
                // Only the message is logged and the exception is swallowed, so the caller sees
                // nothing.
                Logger.logError("----update:", e.getMessage());
            }
        }
    }

    /**
     * 更新进度条
     *
     * @param Progress
     * @param context
     */
    public static void updateProgress(final int Progress, final Context context, final boolean canCancel) {
        if (context == null) {
            Logger.logInfo("-----UpdateDialog:", "Context==null");
            return;
        }
        // Stored even when no dialog acts on it, so showProgressDialog can tell a running download
        // (1 to 99) from none.
        progress = Progress;
        // Does nothing when no dialog exists or the last showUpdateDialog call skipped the prompt.
        if (progressDialog != null && installOrDownload) {
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Once the user dismisses the dialog, showProgress turns false and the next
                    // report cancels and discards it, so it does not reappear for this download.
                    setShowProgress(false);
                }
            });
            if (showProgress) {
                progressDialog.setTitle("温馨提示");
                progressDialog.setMax(100);
                progressDialog.setCancelable(canCancel);//是否可以取消
                progressDialog.setCanceledOnTouchOutside(canCancel);//true表示可以点击灰色区域取消
                progressDialog.setMessage("正在下载" + Progress + "%");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setProgress(Progress);

                // For example, 45 shows the dialog with "正在下载45%". 100 or any negative value
                // cancels it and clears the field, so later reports do nothing until
                // showProgressDialog builds a new one.
                if (Progress >= 0 && Progress < 100) {
                    if (!progressDialog.isShowing()) {
                        progressDialog.show();
                        Logger.logInfo("-----UpdateDialog:", "正在下载=" + Progress + "%");
                    }
                } else {
                    progressDialog.cancel();
                    progressDialog = null;
                }

            } else {
                progressDialog.cancel();
                progressDialog = null;
            }
        }
    }

    /**
     * 显示下载进度对话框
     */
    private static void showProgressDialog(final Context context, final String url, final int notificationIconRes, final String action_tag_ApkEntity) {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
        if (progressDialog == null || !progressDialog.isShowing()) {
            // Created but not shown; updateProgress shows it on the first report from 0 to 99.
            progressDialog = new ProgressDialog(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        }

        // Resets the flag that a previous dismissal may have cleared.
        showProgress = true;
        // Values 1 to 99 count as a running download, so no second service is started; the initial
        // 0 or a finished 100 starts one. For example, a stored 37 skips the start.
        if (progress <= 0 || progress >= 100) {
            Logger.logInfo("-----UpdateDialog:", "----------正在下载=" + progress + "%");
            // 启动服务
            Intent serviceIntent = new Intent(context.getApplicationContext(), VersionDownloadService.class);
            serviceIntent.putExtra("downloadUrl", url);
            serviceIntent.putExtra("Key_NotificationIcon", notificationIconRes);
            serviceIntent.putExtra("KEY_ACTION_TAG_fileInfo", action_tag_ApkEntity);
            context.startService(serviceIntent);
        }
    }

}
