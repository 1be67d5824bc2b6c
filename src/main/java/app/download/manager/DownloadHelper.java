/*
 * Starts or resumes file downloads by passing a DownFileInfoBean to DownloadService, after looking
 * in the local download database for an earlier record with the same file name. queryAndDownload
 * registers the caller's progress receiver, runs the lookup on an IO thread and handles the result
 * on the main thread. There, the stored state decides whether to report a finished file, start
 * again from scratch, or send the record back to the service with a new state. New downloads go
 * through buildAndStartDownload, which builds the save path, and results are reported to the
 * StatusListener.
 */
package app.download.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.bean.FileType;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.service.DownloadService;
import com.norvavel.libs_download.service.VersionDownloadService;
import com.norvavel.libs_download.bean.DownState;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import app.download.listener2.StatusListener;
import app.download.util.FileUtils;
import app.download.util.Logger;

/**
 * 广播方式接受进度
 */
public class DownloadHelper {
    /**
     * Shortcut for queryAndDownload with no custom save directory and no extra information.
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static void downloadFile(final Activity activity, final int position,
                                    final String fileName, final String fileHttpUrlStr,
                                    final int fileState, DownloadFileDaoImple dbSqlDownLoad, String action, final StatusListener listener,
                                    BroadcastReceiver receiver) {
        queryAndDownload(activity, position, fileName, fileHttpUrlStr, fileState, dbSqlDownLoad, action,
                null, "", listener, receiver);
    }

    /**
     * @param activity
     * @param position
     * @param fileName
     * @param fileHttpUrlStr
     * @param fileState
     * @param dbSqlDownLoad
     * @param action
     * @param parentFilesDirPath 可以自定义存储路径
     * @param otherInformation   可以自定义携带信息
     * @param listener
     * @param receiver
     */
    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public static void queryAndDownload(final Activity activity, final int position,
                                        final String fileName, final String fileHttpUrlStr,
                                        final int fileState, DownloadFileDaoImple dbSqlDownLoad, final String action, final String parentFilesDirPath, final String otherInformation, final StatusListener listener,
                                        BroadcastReceiver receiver) {
        // A missing activity reports ERROR at once, before any receiver or database work, so
        // listener must not be null.
        if (activity == null) {
            listener.notifyStatus(DownState.ERROR);
            return;
        }
        // Creates a DAO from the activity when the caller gives none.
        if (dbSqlDownLoad == null) {
            dbSqlDownLoad = new DownloadFileDaoImple(activity);
        }
        final DownloadFileDaoImple dao = dbSqlDownLoad;

        final BroadcastReceiver mReciver = receiver;
        // The receiver is registered before the lookup. registerDownloadReceiver only logs and
        // skips when the receiver is null or the action is empty.
        DownloadHelper.registerDownloadReceiver(activity, mReciver, action);
        // The emitter sends a single list and never completes. Any exception thrown by
        // findByColumn reaches onError, and the result is handled on the main thread.
        Observable.create(new ObservableOnSubscribe<List<DownFileInfoBean>>() { //根据文件名查询本地数据库是否存在数据
            @Override
            public void subscribe(ObservableEmitter<List<DownFileInfoBean>> e) throws Exception {
                e.onNext(dao.findByColumn("FileName", fileName));
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<List<DownFileInfoBean>>() {//订阅后启动线程扫描数据表
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DownFileInfoBean> listDBFiles) {
                        // Only the first record with this file name is used.
                        if (listDBFiles.size() > 0) {    //数据库中存在数据，说明文件已下载过
                            DownFileInfoBean downFileInfoBean = listDBFiles.get(0);
                            downFileInfoBean.setPosition(position);
                            // A finished record is written back by URL. If its file is gone, the
                            // records are deleted and the download restarts; otherwise the
                            // listener gets FINISH with the saved path.
                            if (downFileInfoBean.getState() == DownState.FINISH) {   //下载过的
                                dao.updateByUrl(downFileInfoBean);
                                if (!FileUtils.fileExistsByPath(downFileInfoBean.getSavePath())) {  //本地文件已被删除
                                    //重新下载
                                    dao.deleteByColumn("FileName", fileName);
                                    DownloadHelper.startDownloadWithPaths(activity, fileHttpUrlStr, position, fileName,
                                            action, parentFilesDirPath, otherInformation, listener);
                                } else {
                                    listener.notifyStatus(downFileInfoBean.getState(), downFileInfoBean.getSavePath(), downFileInfoBean.getFilename(), downFileInfoBean.getUrl());
                                }
                            } else if (downFileInfoBean.getState() == DownState.ERROR) {//下载异常
                                //重新下载
                                downFileInfoBean.setState(DownState.Download_Before_Default);
                                // A failed download is deleted and restarted. The listener first
                                // gets the new download's initial state from buildAndStartDownload
                                // and then this ERROR with the old path.
                                dao.deleteByColumn("FileName", fileName);
                                DownloadHelper.startDownloadWithPaths(activity, fileHttpUrlStr, position, fileName,
                                        action, parentFilesDirPath, otherInformation, listener);
                                listener.notifyStatus(DownState.ERROR, downFileInfoBean.getSavePath(), downFileInfoBean.getFilename(), downFileInfoBean.getUrl());
                            } else if (downFileInfoBean.getState() == DownState.Waiting_Download) {
                                downFileInfoBean.setState(DownState.DOWN);
                                DownloadHelper.resumeDownload(activity, downFileInfoBean, action);
                                listener.notifyStatus(downFileInfoBean.getState(), downFileInfoBean.getSavePath(), downFileInfoBean.getFilename(), downFileInfoBean.getUrl());
                            } else if (downFileInfoBean.getState() == DownState.STOP || downFileInfoBean.getState() == DownState.PAUSE) {
                                downFileInfoBean.setState(DownState.DOWN);
                                DownloadHelper.resumeDownload(activity, downFileInfoBean, action);
                                listener.notifyStatus(downFileInfoBean.getState(), downFileInfoBean.getSavePath(), downFileInfoBean.getFilename(), downFileInfoBean.getUrl());
                            } else if (downFileInfoBean.getState() == DownState.DOWN) {
                                // A running download is flipped to PAUSE, so calling again for the
                                // same file acts as a pause and resume toggle.
                                downFileInfoBean.setState(DownState.PAUSE);
                                DownloadHelper.resumeDownload(activity, downFileInfoBean, action);
                                listener.notifyStatus(downFileInfoBean.getState(), downFileInfoBean.getSavePath(), downFileInfoBean.getFilename(), downFileInfoBean.getUrl());
                            } else {
                                // Any other stored state is resumed as DOWN.
                                downFileInfoBean.setState(DownState.DOWN);
                                DownloadHelper.resumeDownload(activity, downFileInfoBean, action);
                                listener.notifyStatus(DownState.DOWN, downFileInfoBean.getSavePath(), downFileInfoBean.getFilename(), downFileInfoBean.getUrl());
                            }
                        } else {  //数据库中未存在相关数据，文件未下载
                            // No record exists, so a fresh download starts.
                            DownloadHelper.startDownloadWithPaths(activity, fileHttpUrlStr, position, fileName,
                                    action, parentFilesDirPath, otherInformation, listener);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {//数据库表读取出错
                        // A database failure reports ERROR with only the file name; path and URL
                        // are empty.
                        listener.notifyStatus(DownState.ERROR, "", fileName, "");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 开始下载
     *
     * @param activity
     * @param downloadURL             下载url
     * @param position                自定义位置
     * @param fileName                文件名
     * @param action                  通知栏进度广播
     * @param customFileParentDirPath 自定义存储根路径
     * @param otherInformation        自定义携带信息
     * @param backListener
     */
    public static void startDownloadWithPaths(Activity activity, String downloadURL,
                                              int position, String fileName, String action, String customFileParentDirPath, String otherInformation, StatusListener backListener) {
        // Thin public entry point to buildAndStartDownload.
        DownloadHelper.buildAndStartDownload(activity, downloadURL,
                position, fileName, action, customFileParentDirPath, otherInformation, backListener);
    }

    /**
     * 将下载信息交给下载服务
     *
     * @param activity
     * @param downFileInfoBean
     * @param action
     */
    public static void resumeDownload(Activity activity, DownFileInfoBean downFileInfoBean, String action) {
        // The bean's current state tells the service what to do with this record.
        startDownloadService(activity, downFileInfoBean, action);
    }

    public static String getVersionDownloadAction() {
        return VersionDownloadService.actionName;
    }

    public static String getDownloadAction() {
        return DownloadService.actionTag;
    }

    /*注册通知栏进度广播*/
    public static void registerDownloadReceiver(Context activity, BroadcastReceiver receiver, String action) {
        // Does nothing except log when the receiver or action is missing, so callers may pass
        // null.
        if (receiver == null || TextUtils.isEmpty(action)) {
            Logger.logError("-----downloadFile:", "注册广播失败" + "BroadcastReceiver = null:" + (receiver == null) + "--action=null:" + (TextUtils.isEmpty(action)));
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        activity.registerReceiver(receiver, intentFilter);
    }

    @SuppressLint("WrongConstant")
    private static void buildAndStartDownload(Activity activity,
                                              String downloadURL, int position, String fileName,
                                              String action, String customFileParentDirPath, String otherInformation, StatusListener backListener) {
        DownFileInfoBean downFileInfoBean = new DownFileInfoBean();
        downFileInfoBean.setPosition(position);
        downFileInfoBean.setUrl(downloadURL);
        downFileInfoBean.setBaseUrl(DownloadManager.getBaseUrl(downloadURL));
        String fileNameTmp = fileName.lastIndexOf(".") >= 0 ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName;
        //从url截取文件名
        String parDir = downloadURL.substring(downloadURL.lastIndexOf("/") + 1);
        File file = null;
        // Without a custom parent the file goes under the app's external files directory in
        // "/jcDownloadFiles2"; a custom parent gets the same subfolder added.
        if (TextUtils.isEmpty(customFileParentDirPath)) {
            file = new File(activity.getExternalFilesDir("/jcDownloadFiles2"), parDir);
        } else {
            file = new File(customFileParentDirPath + "/jcDownloadFiles2", parDir);
        }
        downFileInfoBean.setFilename(fileName);
        // Marked as FILE, so AppUpdater's EventBus handler, which only accepts Apk events, ignores
        // these downloads.
        downFileInfoBean.setFiletype(FileType.FILE);
        downFileInfoBean.setSavePath(file.getAbsolutePath());
        downFileInfoBean.setState(DownState.Download_Before_Default);
        // The extra information rides in the error-message field and is an empty string when not
        // given.
        downFileInfoBean.setErrorMsg(TextUtils.isEmpty(otherInformation) ? "" : otherInformation);
        startDownloadService(activity, downFileInfoBean, action);
        // Reports Download_Before_Default right after the service is started, not when the
        // download ends.
        backListener.notifyStatus(downFileInfoBean.getState(), fileName);
    }

    @SuppressLint("WrongConstant")
    private static void startDownloadService(Activity activity,
                                             DownFileInfoBean downFileInfoBean, String action) {
        //启动下载服务
        Intent intent = new Intent(activity, DownloadService.class);
        // The state is sent both as the intent flags and inside the bean, which is why
        // WrongConstant is suppressed.
        intent.setFlags(downFileInfoBean.getState());
        intent.putExtra("KEY_fileInfo", downFileInfoBean);
        // The progress action travels with the intent under its own key, next to the bean.
        intent.putExtra("KEY_ACTION_TAG_fileInfo", action);
        activity.startService(intent);
    }
}
