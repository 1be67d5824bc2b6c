/*
 * Downloads one APK from a URL given in the start intent, shows its progress in a notification and
 * installs it when done. onStartCommand builds a DownFileInfoBean that points into the external
 * cache directory and passes it to the DownloadManager singleton with a callback from
 * createCallback. The callbacks persist the bean by URL and publish it through sendFileInfo,
 * either on EventBus or as a broadcast named by actionName. On completion the service cancels the
 * notification, stops itself, clears the update state and installs the file. The finished and
 * installing fields are shared by the callbacks and later start commands.
 */
package com.norvavel.libs_download.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.bean.FileType;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.version.NotificationHelper;
import com.norvavel.libs_download.bean.DownState;

import java.io.File;

import app.download.listener2.DownloadCallback;
import app.download.manager.DownloadManager;
import app.download.core.update.UpdateStateUtil;
import app.download.util.ApkUtils;
import app.download.util.Logger;
import org.greenrobot.eventbus.EventBus;

/**
 * des:专门负责版本升级的service
 */
public class VersionDownloadService extends Service {

    private NotificationHelper notificationHelper;
    private int notificationIcon;
    public static String actionName="";
    private Context context;
    /**
     * Holds the last whole percentage shown, so the notification is redrawn only when that
     * percentage changes.
     */
    private int progress = 0;
    /**
     * Set on completion; after that, start commands are ignored and onDestroy no longer stops
     * downloads.
     */
    private boolean finished = false;
    /**
     * Guards installApk so that onNext and onFinished together launch the installer at most once
     * per start command.
     */
    private boolean installing = false;
    private DownloadFileDaoImple downloadDao;

    private DownloadCallback createCallback() {
        return new DownloadCallback<DownFileInfoBean>() {
            @Override
            public void onNext(DownFileInfoBean downInfo) {
                Logger.logInfo("-----apk下载完成：", "开始安装--onNext:" + downInfo.getState());
                Logger.logInfo("-----apk下载完成：", "开始安装 保存于：" + downInfo.getSavePath());
                if (downloadDao != null) {
                    downloadDao.updateByUrl(downInfo);
                }
                sendFileInfo(downInfo);
                // onNext may report FINISH before onFinished runs; whichever comes first installs
                // the file, and the flag keeps the other from installing it again.
                if (downInfo.getState() == DownState.FINISH && !installing) {
                    installing = true;
                    ApkUtils.installApk(VersionDownloadService.this, new File(downInfo.getSavePath()));
                }
            }

            @Override
            public void onFinished(DownFileInfoBean downInfo) {
                Logger.logInfo("-----apk下载完成：", "开始安装--onComplete:" + downInfo.getState());
                finished = true;
                if (notificationHelper != null) {
                    notificationHelper.cancelNotification();
                }
                // The remaining steps in this callback still run after stopSelf is requested.
                stopSelf();
                if (downloadDao != null) {
                    downloadDao.updateByUrl(downInfo);
                }
                sendFileInfo(downInfo);


                UpdateStateUtil.setUpdateState(VersionDownloadService.this, false);


                if (!installing) {
                    installing = true;
                    ApkUtils.installApk(VersionDownloadService.this, new File(downInfo.getSavePath()));
                }
            }

            @Override
            public void onProgress(long progress, long total, DownFileInfoBean downInfo) {
                // A non-positive total is treated as 1; for example, 3000 of 12000 bytes gives
                // 300000 / 12000 = 25.
                int pro = (int) (100 * progress / (total <= 0 ? 1 : total));
                if (pro != VersionDownloadService.this.progress) {
                    if (notificationHelper != null) {
                        notificationHelper.showDownloadProgress(pro);
                    }
                }
                VersionDownloadService.this.progress = pro;
                sendFileInfo(downInfo);
            }

            @Override
            public void onFailed(Throwable e, DownFileInfoBean downInfo) {
                if (downloadDao != null) {
                    downloadDao.updateByUrl(downInfo);
                }
                sendFileInfo(downInfo);
                // Shows the failure message to the user after the failed state has been stored and
                // published.
                Toast.makeText(VersionDownloadService.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        };
    }


    private void sendFileInfo(DownFileInfoBean downInfo) {
        try {
            // Every published bean is tagged as an APK, which replaces the FILE type set when the
            // bean was created.
            downInfo.setFiletype(FileType.Apk);
            if (TextUtils.isEmpty(actionName)){
                EventBus.getDefault().post(downInfo);
            }else {
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_fileInfo", downInfo);
                Intent intent = new Intent();
                Logger.logInfo("---serviceDownload", "_version_action--下载了："+intent.getAction());
                intent.setAction(actionName);
                intent.putExtras(bundle);
                sendBroadcast(intent);

            }
        } catch (Exception e) {
            Logger.logError("--download-state:", "--v-发送:" + e.getMessage());
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        notificationHelper = new NotificationHelper(this);
        context = this;
        downloadDao = new DownloadFileDaoImple(this);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Downloads are stopped only when the service is destroyed before completion; after
        // onFinished the manager is left alone.
        if (!finished) {
            DownloadManager.getInstance().stopAllDownloads();
        }
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        // Reset on every start, even one ignored because finished is set, so a later completion
        // can install again.
        installing = false;
        if (intent != null) {
            if (!finished) {
                // The URL extra must be present, because the file name and base URL are derived
                // from it without a null check.
                String downloadUrl = intent.getStringExtra("downloadUrl");
                actionName = intent.getStringExtra("KEY_ACTION_TAG_fileInfo");
                if (notificationHelper != null) {
                    notificationIcon = intent.getIntExtra("Key_NotificationIcon", 0);
                    notificationHelper.setIcon(notificationIcon);
                }
                DownFileInfoBean downFileInfoBean = new DownFileInfoBean();
                downFileInfoBean.setPosition(0);
                downFileInfoBean.setUrl(downloadUrl);
                downFileInfoBean.setBaseUrl(DownloadManager.getBaseUrl(downloadUrl));
                // The file name is the text after the last slash, so a/b/v2.apk gives v2.apk; a
                // URL with no slash keeps the whole string, since lastIndexOf returns -1.
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
                File file = new File(context.getExternalCacheDir() + "/jcDownloadFiles", fileName);
                String path = file.getAbsolutePath();
                downFileInfoBean.setFilename(fileName);
                downFileInfoBean.setFiletype(FileType.FILE);
                downFileInfoBean.setSavePath(path);
                // Position, state and error message start from defaults, so each accepted start
                // command describes a new record before it is saved and started.
                downFileInfoBean.setState(DownState.Download_Before_Default);
                downFileInfoBean.setErrorMsg("");
                DownloadManager.getInstance().saveToDatabase(downFileInfoBean);
                DownloadManager.getInstance().startDownload(downFileInfoBean, createCallback());

            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the upgrade is driven only by start intents.
        return null;
    }
}
