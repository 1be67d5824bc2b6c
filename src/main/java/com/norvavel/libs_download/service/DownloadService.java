/*
 * Runs download commands delivered by start intents and republishes each state change of a
 * download. onStartCommand reads a DownFileInfoBean and an optional action tag from the intent,
 * then picks start, pause, stop, finish or error handling from the bean's state or the intent
 * flags, handing the transfer itself to the DownloadManager singleton. The download callbacks and
 * the command branches both persist the bean through the DAO by URL and pass it to sendFileInfo,
 * which posts it on EventBus or broadcasts it under the action tag. The DAO is created in
 * onCreate, and onDestroy asks the manager to stop all downloads.
 */
package com.norvavel.libs_download.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.bean.DownState;

import app.download.listener2.DownloadCallback;
import app.download.manager.DownloadManager;
import app.download.util.Logger;
import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {

    /**
     * Evaluated once, when the class is first loaded, from the external storage root.
     */
    public  static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadCourse/";
    /**
     * Static, so every instance shares it and each start command overwrites it; an empty value
     * sends updates to EventBus instead of a broadcast.
     */
    public static String actionTag="";
    private DownloadFileDaoImple downloadDao;


    /**
     * Builds a fresh listener for each started download; onNext, onFinished and onFailed persist
     * the bean by URL before publishing it, while onProgress only publishes, so progress ticks
     * never write to the database.
     */
    private DownloadCallback createCallback() {
        return new DownloadCallback<DownFileInfoBean>() {
            @Override
            public void onNext(DownFileInfoBean downInfo) {
                if (downloadDao != null) {
                    downloadDao.updateByUrl(downInfo);
                }
                sendFileInfo(downInfo);

                Logger.logInfo("--downloadCourse-state:", "--onNext：" + downInfo.toString());
            }

            @Override
            public void onFinished(DownFileInfoBean downInfo) {
                Logger.logInfo("--downloadCourse-state:", "--onComplete：");

                if (downloadDao != null) {
                    downloadDao.updateByUrl(downInfo);
                }

                sendFileInfo(downInfo);
            }

            @Override
            public void onProgress(long progress, long total, DownFileInfoBean downInfo) {
                // The percentage uses integer division, and a zero or negative total is replaced
                // by 1; for example, progress 512 of total 2048 gives 51200 / 2048 = 25%.
                Logger.logInfo("--downloadCourse-state:", "---updateProgress：" + downInfo.getFilename() + "===" + 100 * progress / (total <= 0 ? 1 : total) + "%");
                sendFileInfo(downInfo);
            }

            @Override
            public void onFailed(Throwable e, DownFileInfoBean downInfo) {
                if (downloadDao != null) {
                    downloadDao.updateByUrl(downInfo);
                }
                sendFileInfo(downInfo);
                Logger.logInfo("--downloadCourse-state:", "--onError：" + e);
            }
        };
    }

    /**
     * The channel is chosen from actionTag at send time, so a later start command with another tag
     * redirects the updates of downloads already running. Any exception is logged and swallowed,
     * so a delivery failure never propagates into the download callback.
     */
    private void sendFileInfo(DownFileInfoBean downInfo) {
        try {
            Logger.logInfo("--downloadt-state:", "---thread:" + Thread.currentThread().getName());
            if (TextUtils.isEmpty(actionTag)){
                EventBus.getDefault().post(downInfo);
            }else{
                Bundle bundle = new Bundle();
                bundle.putParcelable("KEY_fileInfo", downInfo);
                Intent intent = new Intent();
                intent.setAction(actionTag);
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            Logger.logError("--downloadt-state:", "--f-发送:" + e.getMessage());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The DAO needs a Context, so it is built once the service exists; the later steps still
        // check it for null before use.
        downloadDao = new DownloadFileDaoImple(this);
    }

    @Override
    public void onDestroy() {
        Logger.logInfo("--download-state:", "销毁下载");
        DownloadManager.getInstance().stopAllDownloads();
        super.onDestroy();
    }


    @SuppressLint("WrongConstant")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null){
            Logger.logInfo("---downloadCourse:", "开启下载DownloadService——下载状态："+intent.getFlags()+"---thread:" + Thread.currentThread().getName());
            DownFileInfoBean downFileInfoBean = intent.getParcelableExtra("KEY_fileInfo");
            // A missing extra sets actionTag to null, which TextUtils.isEmpty treats like an empty
            // string, so updates then go to EventBus.
            actionTag = intent.getStringExtra("KEY_ACTION_TAG_fileInfo");
            if (downFileInfoBean != null) {
                // the state of the bean or the intent flags select the action
                if (downFileInfoBean.getState() == DownState.DOWN||intent.getFlags()==DownState.DOWN) { // 继续下载
                    Logger.logInfo("---downloadCourse:", "继续下载---thread:" + Thread.currentThread().getName());
                    DownloadManager.getInstance().saveToDatabase(downFileInfoBean);
                    DownloadManager.getInstance().startDownload(downFileInfoBean, createCallback());
                }else if (downFileInfoBean.getState() == DownState.PAUSE||intent.getFlags()==DownState.PAUSE) {
                    // The state is set explicitly because the flags alone may have chosen this
                    // branch while the bean carries another state. The bean is then persisted and
                    // published here, since no download callback is attached on this path.
                    downFileInfoBean.setState(DownState.PAUSE);
                    DownloadManager.getInstance().pauseDownload(downFileInfoBean);
                    if (downloadDao != null) {
                        downloadDao.updateByUrl(downFileInfoBean);
                    }
                    sendFileInfo(downFileInfoBean);
                }else if (downFileInfoBean.getState() == DownState.STOP||intent.getFlags()==DownState.STOP){
                    // As in the pause branch, the state is forced because the flags alone may have
                    // selected STOP.
                    downFileInfoBean.setState(DownState.STOP);

                    DownloadManager.getInstance().stopDownload(downFileInfoBean);

                    if (downloadDao != null) {
                        downloadDao.updateByUrl(downFileInfoBean);
                    }
                    sendFileInfo(downFileInfoBean);
                }else if (downFileInfoBean.getState() == DownState.FINISH||intent.getFlags()==DownState.FINISH){
                    downFileInfoBean.setState(DownState.FINISH);

                    DownloadManager.getInstance().completeDownload(downFileInfoBean);
                    if (downloadDao != null) {
                        downloadDao.updateByUrl(downFileInfoBean);
                    }
                    sendFileInfo(downFileInfoBean);
                }else if (downFileInfoBean.getState() == DownState.ERROR||intent.getFlags()==DownState.ERROR){
                    // An error request marks the bean as ERROR and passes it to the manager's
                    // waitDownload, then persists and publishes it like the other branches.
                    downFileInfoBean.setState(DownState.ERROR);

                    DownloadManager.getInstance().waitDownload(downFileInfoBean);

                    if (downloadDao != null) {
                        downloadDao.updateByUrl(downFileInfoBean);
                    }
                    sendFileInfo(downFileInfoBean);
                } else { // 普通开始下载
                    // Any state matched by none of the branches above takes the same
                    // save-then-start path as the resume branch, with a new callback.
                    Logger.logInfo("---downloadCourse:", "--开始下载-----thread:" + Thread.currentThread().getName());
                    DownloadManager.getInstance().saveToDatabase(downFileInfoBean);
                    DownloadManager.getInstance().startDownload(downFileInfoBean, createCallback());
                }
            }
        }
        // Returning the base class result leaves the restart behaviour at the Service default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so clients control downloads only through start intents.
        return null;
    }
}
