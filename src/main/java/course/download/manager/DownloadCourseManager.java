/*
 * Manages course lesson downloads: it keeps per-URL state in static maps, decides whether a lesson
 * starts, waits, pauses or restarts, and hands the chosen state to DownloadCourseService through
 * an Intent. It also runs the HTTP range request with Retrofit and RxJava and writes the body into
 * a memory-mapped file. init must run first, because it stores the application context that getDao
 * and getAppContext need. A typical path is beginDownload (a database lookup on an io thread) →
 * prepareDownload (the state decision) → startDownloadService, with startDownload doing the
 * transfer. finishDownload, onDownloadPaused and checkDownloadState each free a slot and restart
 * one waiting URL through startNextWaiting. Each state change is saved through the DAO and
 * reported to the listener, and also through EventBus or a broadcast as
 * DownloadKeys.downloadSendType selects.
 */
package course.download.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.norvavel.downloadCourse.bean.CourseDetailInfoBeanDB;
import com.norvavel.downloadCourse.bean.CourseInfoListBean;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.downloadCourse.db.DownloadCourseDaoImple;
import com.norvavel.downloadCourse.service.DownloadCourseService;
import com.norvavel.libs_download.bean.DownState;

import app.download.constant.DownloadKeys;
import app.download.core.ConfigSource;
import app.download.core.DebugLog;
import app.download.core.DownloadConfig;
import app.download.core.LessonBeanMapper;
import app.download.core.StorageUtils;
import course.download.db.DownloadDbManager;
import app.download.listener.DownloadCallback;
import app.download.listener.DownloadStateListener;
import app.download.net.DownloadApi;
import app.download.net.DownloadObserver;
import app.download.net.ProgressInterceptor;
import app.download.retry.RetryWhenFunction;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * des:HTTP下载文件助手类
 */

public class DownloadCourseManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile is what lets the
     * unlocked first null check see a fully built instance.
     */
    private volatile static DownloadCourseManager instance;
    /**
     * Built on the first getDao call from the application context, so it can only exist after init
     * has stored appContext.
     */
    private volatile static DownloadCourseDaoImple dao;

    /**
     * Lessons that already have a Retrofit service attached; startDownload reuses that service on
     * membership. It is a plain HashSet that stopAndUpdateFileState and waitDownload remove from,
     * which is why pauseAll and stopAll loop over a copy.
     */
    private static Set<LessonInfoBean> lessonSet;//正在下载的文件集合
    /**
     * Download URL to the observer of the running request; stop, wait and delete cancel the
     * observer's subscription before removing the entry.
     */
    private static Map<String, DownloadObserver> downloaderMap;//下载文件地址和观察者Map
    /**
     * Download URL to last known state. prepareDownload and queueDownload count its DOWN entries
     * against MAX_DOWNLOAD_TASKS, and its Waiting_Download entries are the candidates that
     * startNextWaiting can restart.
     */
    private static Map<String, Integer> downloadStateMap;//正在下载文件和状态的Map
    /**
     * Download URL to progress callback; resumeDownload prefers a stored callback, and stop, wait
     * and delete give it one last onProgress before removing it.
     */
    private static Map<String, DownloadCallback<LessonInfoBean>> progressListenerMap;//单个下载文件的HTTP回调监听
    /**
     * Filled by prepareDownload with the bean per URL; together with the action tag, directory,
     * listener and receiver maps below, it lets startNextWaiting rebuild a full beginDownload call
     * for a queued URL later.
     */
    private static Map<String, LessonInfoBean> lessonMap;
    private static Map<String, String> actionTagMap;//文件的下载url和标签actionTag
    private static Map<String, String> parentDirMap;
    private static Map<String, DownloadStateListener> backListenerMap; //监听缓存的Map
    /**
     * URL to the receiver passed with that download; isReceiverRegistered searches it to avoid
     * registering the same receiver for the same action twice.
     */
    private static Map<String, BroadcastReceiver> receiverMap;
    /**
     * Set by init to the application context, so this static reference does not keep an Activity
     * alive; getAppContext throws while it is still null.
     */
    @SuppressLint("StaticFieldLeak")
    public static  Context appContext;

    /**
     * All maps are created here, so the static maps stay null until getInstance is first called;
     * the null checks throughout the class guard that case.
     */
    private DownloadCourseManager() {
        lessonSet = new HashSet<>();
        downloaderMap = new HashMap<>();
        downloadStateMap = new ConcurrentHashMap<>();
        progressListenerMap = new ConcurrentHashMap<>();
        lessonMap = new ConcurrentHashMap<>();
        actionTagMap = new ConcurrentHashMap<>();
        parentDirMap = new ConcurrentHashMap<>();
        backListenerMap = new ConcurrentHashMap<>();
        receiverMap = new ConcurrentHashMap<>();
    }

    /**
     * Registers the receiver for one action on the given context. A null receiver or an empty
     * action is only logged, and each successful call registers again, so beginDownload first
     * checks isReceiverRegistered.
     */
    public static void registerReceiver(Context mContext,
                                        BroadcastReceiver mReciver,
                                        String action) {
        if (mReciver == null || TextUtils.isEmpty(action)) {
            DebugLog.error("-----downloadCourse:", "注册广播失败BroadcastReceiver = null:" + (mReciver == null) + "--action=null:" + TextUtils.isEmpty(action));
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(action);
        mContext.registerReceiver(mReciver, filter);
    }


    /**
     * 发送回调数据
     *
     * @param fileInfo
     * @param mBroadcastActionTag 发送广播从而实现下载状态监听。
     */
    private void sendBackCallData(LessonInfoBean fileInfo,
                                  String mBroadcastActionTag,
                                  DownloadStateListener backListener, String message) {
        DebugLog.info("--downloadCourse--send:", fileInfo.getName() + "=--sendBackCallData--state=:" + fileInfo.getDownloadState());
        // An exception from the listener lands in the outer catch, which also skips the state map
        // update and the EventBus or broadcast send for that call.
        try {
            if (null != backListener) {
                backListener.onStateChanged(fileInfo.getDownloadState(), fileInfo, message);
            }
            //----记录每个文件的下载状态----------------------------------------------------------------
            downloadStateMap.put(fileInfo.getDownurl(), fileInfo.getDownloadState());//放在状态变化时统一回调
            // Send type 1 goes through EventBus, and type 2 sends a broadcast only when an action tag
            // is given. Any other value sends nothing beyond the listener.
            int sendType = DownloadKeys.downloadSendType;
            if (sendType != 1) {
                try {
                    if (sendType == 2 && !TextUtils.isEmpty(mBroadcastActionTag)) {//2：发送广播
                        Bundle bundle = new Bundle();
                        // The service Intent in startDownloadService uses the same "KEY_fileInfo"
                        // key, so receivers read the bean the same way from either source.
                        bundle.putSerializable("KEY_fileInfo", fileInfo);//key是---  正在下载的数据信息
                        Intent intent = new Intent();
                        intent.setAction(mBroadcastActionTag);//Intent的Action字符串
                        intent.putExtras(bundle);
                        appContext.sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    DebugLog.error("---download==:", "发送广播异常：" + e.getMessage());
                }
            } else {//1：通过事件总线发送
                EventBus.getDefault().post(fileInfo);
            }
        } catch (Exception e) {
            //回调异常忽略
        }
    }

    /**
     * Starts DownloadCourseService with the lesson's state carried as the Intent flags (hence the
     * WrongConstant suppression). The bean and the broadcast action tag go in as extras, so the
     * service can tell from the flags what it was asked to do.
     */
    @SuppressLint("WrongConstant")
    private static void startDownloadService(Context mContext, LessonInfoBean fileInfo,  String actionTag) {
        DebugLog.info("---downloadCourse-manager:", "---startDownLoadService:" + fileInfo.getName() + "=state=" + fileInfo.getDownloadState());
        Intent intent = new Intent(mContext, DownloadCourseService.class);
        intent.setFlags(fileInfo.getDownloadState());
        intent.putExtra("KEY_fileInfo", fileInfo);
        intent.putExtra("KEY_ACTION_TAG_fileInfo", actionTag);
        mContext.startService(intent);
    }

    /**
     * Synchronized state switch run by beginDownload and resumeAll: it records the callback
     * context per URL, counts running downloads, then acts on the current state. Example with
     * MAX_DOWNLOAD_TASKS = 3: a PAUSE lesson with two DOWN entries becomes DOWN and the service
     * starts; with three DOWN entries it becomes Waiting_Download instead. A DOWN lesson becomes
     * PAUSE, so a second call on a running lesson pauses it.
     */
    private synchronized void prepareDownload(Context mContext,
                                              LessonInfoBean lessonInfoBean,
                                              String mBroadcastActionTag,
                                              String parentFilesDirPath,
                                              DownloadStateListener backListener,
                                              BroadcastReceiver mReciver) {
        // Keeping these per URL lets startNextWaiting later restart this lesson with the same tag,
        // directory, listener and receiver.
        if (null != lessonMap) {
            lessonMap.put(lessonInfoBean.getDownurl(), lessonInfoBean);
        }
        if (null != actionTagMap && !TextUtils.isEmpty(mBroadcastActionTag)) {
            actionTagMap.put(lessonInfoBean.getDownurl(), mBroadcastActionTag);
        }
        if (null != parentDirMap && !TextUtils.isEmpty(parentFilesDirPath)) {
            parentDirMap.put(lessonInfoBean.getDownurl(), parentFilesDirPath);
        }
        if(null!=backListenerMap&&backListener!=null&&lessonInfoBean!=null&& !TextUtils.isEmpty(lessonInfoBean.getDownurl())){
            backListenerMap.put(lessonInfoBean.getDownurl(), backListener);
        }
        if (null != receiverMap && mReciver!=null) {
            receiverMap.put(lessonInfoBean.getDownurl(), mReciver);
        }
        if (lessonInfoBean == null) {
            return;
        }
        // Only entries whose state is DOWN take a slot; waiting, paused or failed entries in the
        // map do not count.
        int localDownCount = 0;
        if (null != downloadStateMap) {
            Iterator it = downloadStateMap.entrySet().iterator();
            Map.Entry entry;
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();//所有正在下载的文件
                if ((int) entry.getValue() == DownState.DOWN) {//1：下载中
                    localDownCount++;
                }
            }
        }
        DebugLog.info("---downloadCourse-size:", "---downloadIngSize:" + localDownCount);
        // A finished lesson is saved to the database. If its file is still on disk it is only
        // reported; otherwise it is downloaded again from scratch.
        if (lessonInfoBean.getDownloadState() == DownState.FINISH) {//5：下载完成
            getDao().updateLesson(lessonInfoBean);//更新最新数据库
            if (StorageUtils.filePathExists(lessonInfoBean.getFileSavePath())) {
                sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, null);
                return;
            } else {//已完成但本地文件不存在，重新下载
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.Finish:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                if (localDownCount >= DownloadKeys.MAX_DOWNLOAD_TASKS) {//下载数已满，进入等待
                    lessonInfoBean.setDownloadState(DownState.Waiting_Download);
                } else {
                    lessonInfoBean.setDownloadState(DownState.Download_Before_Default);
                }
                // Progress is reset to 0 so the next range request asks for "bytes=0-" and the
                // writer maps the file from offset 0.
                lessonInfoBean.setFileProgressLength(0L);
                deleteFromDb("" + lessonInfoBean.getCourse_id(), "" + lessonInfoBean.getLesson_id());
                queueDownload(mContext, lessonInfoBean, mBroadcastActionTag, parentFilesDirPath, backListener);
                sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, "本地文件丢失，重新下载");
                return;
            }
        }
        // queueDownload assigns its own state to the bean (Waiting_Download or
        // Download_Before_Default) before starting the service, so the state set just before each
        // queueDownload call here is replaced.
        if (lessonInfoBean.getDownloadState() == DownState.ERROR) {//4：下载错误
            if (localDownCount >= DownloadKeys.MAX_DOWNLOAD_TASKS) {//下载数已满，进入等待
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.ERROR1:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.Waiting_Download);
                queueDownload(mContext, lessonInfoBean, mBroadcastActionTag, parentFilesDirPath, backListener);
                sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, "下载异常，本地文件丢失，重新下载");
            } else {
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.ERROR2:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.Download_Before_Default);
                deleteFromDb("" + lessonInfoBean.getCourse_id(), "" + lessonInfoBean.getLesson_id());
                queueDownload(mContext, lessonInfoBean, mBroadcastActionTag, parentFilesDirPath, backListener);
                // Set back to ERROR after queueing, so the listener and the broadcast report ERROR
                // while the service was started with the state queueDownload chose.
                lessonInfoBean.setDownloadState(DownState.ERROR);
                sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, "下载异常，本地文件丢失，重新下载");
            }
            return;
        }
        // A waiting lesson starts as DOWN if a slot is free. If every slot is taken it is sent to
        // the service as STOP instead of staying in the queue.
        if (lessonInfoBean.getDownloadState() == DownState.Waiting_Download) {//11：等待下载
            if (localDownCount >= DownloadKeys.MAX_DOWNLOAD_TASKS) {
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.Create_Waiting_DOWN1:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.STOP);
            } else {
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.Create_Waiting_DOWN2:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.DOWN);
            }
            startDownloadService(mContext, lessonInfoBean, mBroadcastActionTag);
            sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, null);
            return;
        }
        if (lessonInfoBean.getDownloadState() == DownState.PAUSE
                || lessonInfoBean.getDownloadState() == DownState.STOP) {//暂停或停止下载
            if (localDownCount >= DownloadKeys.MAX_DOWNLOAD_TASKS) {//同时下载文件满了，进入等待
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.PAUSE1:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.Waiting_Download);
            } else {
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.PAUSE2:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.DOWN);
            }
            startDownloadService(mContext, lessonInfoBean, mBroadcastActionTag);
            sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, null);
            return;
        }
        // A running lesson is switched to PAUSE and the service is told to stop it, which makes
        // prepareDownload act as a start/pause toggle.
        if (lessonInfoBean.getDownloadState() == DownState.DOWN) {//下载中，改为暂停状态交给服务
            DebugLog.info("---downloadCourse-manager:", "---DownCourseState.DOWN:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
            lessonInfoBean.setDownloadState(DownState.PAUSE);
            startDownloadService(mContext, lessonInfoBean, mBroadcastActionTag);
            sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, null);
            return;
        } else {//Create或其它直接创建
            // New lessons and any state not matched above: they queue as waiting when all slots
            // are busy, otherwise start immediately as DOWN.
            if (localDownCount >= DownloadKeys.MAX_DOWNLOAD_TASKS) {//下载数已满，进入等待
                DebugLog.info("---downloadCourse-manager:", "---DownCourseState.Other1:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
                lessonInfoBean.setDownloadState(DownState.Waiting_Download);
                queueDownload(mContext, lessonInfoBean, mBroadcastActionTag, parentFilesDirPath, backListener);
            } else {
                lessonInfoBean.setDownloadState(DownState.DOWN);
                startDownloadService(mContext, lessonInfoBean, mBroadcastActionTag);
            }
            DebugLog.info("---downloadCourse-manager:", "---DownCourseState.Other2:" + lessonInfoBean.getName() + "=state=" + lessonInfoBean.getDownloadState());
            sendBackCallData(lessonInfoBean, mBroadcastActionTag, backListener, null);
        }
    }

    /**
     * 保存文件
     *
     * @param body     数据
     * @param file     文件
     * @param fileInfo 下载信息的bean
     * @throws IOException
     */
    private void writeCacheSimple(ResponseBody body, File file, LessonInfoBean fileInfo) throws IOException {
        // Writes the body into the file through a memory map covering [progress, total). The total
        // comes from the bean, or from the body's contentLength when the bean's total is 0.
        // Example: total 10000 and progress 4000 map 6000 bytes at offset 4000, matching a request
        // for "bytes=4000-". This variant only logs a failed mkdirs and carries on.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs())
                DebugLog.info("---downloadCourse:", "--writeCache--文件创建失败");
        }
        long allLength;
        if (0 == fileInfo.getFileTotalLength()) {
            allLength = body.contentLength();//文件总长度
        } else {
            allLength = fileInfo.getFileTotalLength();
        }
        RandomAccessFile downloadFile = new RandomAccessFile(file, "rwd");
        FileChannel channelOut = downloadFile.getChannel();
        // In READ_WRITE mode FileChannel.map grows the file when the region ends past its current
        // size, so a new file becomes total bytes long at once.
        MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, fileInfo.getFileProgressLength(), allLength - fileInfo.getFileProgressLength());

        byte[] buffer = new byte[1024];
        int len;
        // Each chunk is put at the buffer's current position, so the bytes land one after another
        // from the resume offset; more body bytes than the mapped size throw
        // BufferOverflowException.
        while ((len = body.byteStream().read(buffer)) != -1) {
            mappedBuffer.put(buffer, 0, len);
        }
        body.byteStream().close();
        channelOut.close();
        downloadFile.close();
    }


    @SuppressWarnings("AliFinalizeDetector")
    private void writeCacheMappedBuffer1024(ResponseBody body, File file, LessonInfoBean fileInfo) throws IOException {
        // Unlike writeCacheSimple, a failed mkdirs throws here, so startDownload's catch handles
        // it and no file is opened.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                DebugLog.info("---downloadCourse:", "--writeCache--文件创建失败");
                throw new IOException("文件创建失败");
            }
        }
        long allLength;//文件总长度,Range=bytes=开始位置-会不准确,需要从开始
        if (0 == fileInfo.getFileTotalLength()) {
            allLength = body.contentLength();//文件总长度
        } else {
            allLength = fileInfo.getFileTotalLength();
        }
        // Try-with-resources closes the file and channel even when mapping or writing fails; the
        // explicit closes inside run only on success, and closing these a second time does
        // nothing.
        try (RandomAccessFile downloadFile = new RandomAccessFile(file, "rwd");
             FileChannel channelOut = downloadFile.getChannel();) {
            // The mapping size is exactly total minus progress, so the body must fit in the
            // remaining length. In this method every exception from opening, mapping or writing is
            // passed on to the caller as an IOException.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, fileInfo.getFileProgressLength(), allLength - fileInfo.getFileProgressLength() + 1024 * 0);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = body.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
            channelOut.close();
            downloadFile.close();
        } catch (Exception e) {
            throw new IOException("写入缓存文件时发生异常，请重新下载" + e.getMessage(), e);
        } finally {
            // The body stream is closed whether writing succeeded or failed, because finally runs
            // after both the normal path and the rethrow.
            body.byteStream().close();
        }
    }

    //映射长度比剩余长度多1024
    @SuppressWarnings("AliFinalizeDetector")
    private void writeCacheMappedBuffer2048(ResponseBody body, File file, LessonInfoBean fileInfo) throws IOException {
        // Same flow as the 1024 variant, but the mapping is 1024 bytes longer than what remains
        // and reads use 2048-byte chunks.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                DebugLog.info("---downloadCourse:", "--writeCache--文件创建失败");
                throw new IOException("文件创建失败");
            }
        }
        long allLength;//文件总长度,Range=bytes=开始位置-会不准确,需要从开始
        if (0 == fileInfo.getFileTotalLength()) {
            allLength = body.contentLength();//文件总长度
        } else {
            allLength = fileInfo.getFileTotalLength();
        }
        try (RandomAccessFile downloadFile = new RandomAccessFile(file, "rwd");
             FileChannel channelOut = downloadFile.getChannel();
        ) {
            // Example: total 10000 and progress 4000 map 7000 bytes at offset 4000, so in
            // READ_WRITE mode the file on disk can grow to 11000 bytes.
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE, fileInfo.getFileProgressLength(), allLength - fileInfo.getFileProgressLength() + 1024);

            byte[] buffer = new byte[2048];
            int len;
            while ((len = body.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);
            }
            channelOut.close();
            downloadFile.close();
        } catch (Exception e) {
            // As in the 1024 variant, write errors are rethrown as IOException with the cause
            // attached, so the caller can retry or report them.
            throw new IOException("写入缓存文件时发生异常，请重新下载" + e.getMessage(), e);
        } finally {
            body.byteStream().close();
        }
    }

    /**
     * 清空内存（队列没有移除）
     */
    private void clearCaches() {
        // Only the running-download structures are emptied. The tag, directory, listener, receiver
        // and lesson maps are kept, but with downloadStateMap empty no waiting URL is left for
        // startNextWaiting to find.
        if (null != downloaderMap) {
            downloaderMap.clear();
        }
        if (null != downloadStateMap) {
            downloadStateMap.clear();
        }
        if (null != lessonSet) {
            lessonSet.clear();
        }
    }

    @SuppressLint("WrongConstant")
    private void queueDownload(Context mContext, LessonInfoBean fileInfo, String actionTag, String parentFilesDirPath, DownloadStateListener backListener) {
        // Records a state for the URL before the service starts, so the slot counts as taken right
        // away. Example with MAX_DOWNLOAD_TASKS = 3: under three entries, the bean gets
        // Download_Before_Default and the map gets DOWN. From three entries on, DOWN entries are
        // counted, and three or more send the lesson to Waiting_Download in both bean and map.
        if (downloadStateMap != null) {//进入服务前都会在此记录下载状态
            // The size counts every entry, waiting ones included, so the costlier DOWN count only
            // runs once the map has reached the limit.
            if (downloadStateMap.size() >= DownloadKeys.MAX_DOWNLOAD_TASKS) {
                DebugLog.info("---downloadCourse-ser:", "超过10条" + downloadStateMap.size());
                int localDownCount = 0;
                Map.Entry entry;

                Iterator it = downloadStateMap.entrySet().iterator();
                while (it.hasNext()) {
                    entry = (Map.Entry) it.next();//所有正在下载的文件
                    if ((int) entry.getValue() == DownState.DOWN) {
                        localDownCount++;
                    }
                }
                if (localDownCount >= DownloadKeys.MAX_DOWNLOAD_TASKS) {//同时下载文件满了，进入等待
                    fileInfo.setDownloadState(DownState.Waiting_Download);
                    downloadStateMap.put(fileInfo.getDownurl(), DownState.Waiting_Download);
                } else {//没有满直接下载
                    fileInfo.setDownloadState(DownState.Download_Before_Default);
                    // The bean and the map differ here on purpose in effect: the bean carries
                    // Download_Before_Default to the service while the map already counts the URL
                    // as DOWN.
                    downloadStateMap.put(fileInfo.getDownurl(), DownState.DOWN);
                }
            } else {
                fileInfo.setDownloadState(DownState.Download_Before_Default);
                downloadStateMap.put(fileInfo.getDownurl(), DownState.DOWN);
            }
        } else {
            fileInfo.setDownloadState(DownState.Download_Before_Default);
        }
        DebugLog.info("---downloadCourse-ser:", "创建下载--downloadFileStateMap==null：" + (downloadStateMap == null));
        // The service starts in every branch, including the waiting one; the state in the Intent
        // flags tells it what to do.
        startDownloadService(mContext, fileInfo, actionTag);
    }


    /**
     * 获取监听广播的标识
     *
     * @return
     */
    public static String getServiceActionTag() {
        return DownloadCourseService.actionTag;
    }

    public static Context getAppContext() {
        // Throws until init has stored the application context, so any DAO access before init
        // fails here instead of later.
        if (appContext == null) {
            throw new RuntimeException("---------》》下载课程异常，mAppContext==null，请确保初始化成功");
        }
        return appContext;
    }

    /**
     * 获取数据库
     *
     * @return
     */
    public static DownloadCourseDaoImple getDao() {
        // Created on the first call with the application context, so calling this before init
        // throws from getAppContext.
        if (dao == null) {
            dao = new DownloadCourseDaoImple(getAppContext());
        }
        return dao;
    }

    /**
     * 获取下载管理类实例
     *
     * @return
     */
    public static DownloadCourseManager getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (DownloadCourseManager.class) {
                if (instance == null) {
                    instance = new DownloadCourseManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called when a download pauses: it forces PAUSE, saves and detaches the lesson through
     * stopAndUpdateFileState, which frees its slot, then restarts at most one waiting URL.
     */
    public void onDownloadPaused(LessonInfoBean fileInfo) {
        if (fileInfo == null) {
            return;
        }
        DebugLog.info("--download-==state:", fileInfo.getDownloadState() + "--manager-sendBackCallData-thread:" + Thread.currentThread().getName());
        if (fileInfo.getDownloadState() != DownState.PAUSE) {
            fileInfo.setDownloadState(DownState.PAUSE);
        }
        stopAndUpdateFileState(fileInfo);
        //启动等待中下载
        if (null != downloadStateMap) {
            Iterator it = downloadStateMap.entrySet().iterator();
            Map.Entry entry;
            // ConcurrentHashMap gives no insertion order, so the waiting lesson restarted is
            // whichever the iterator reaches first, not necessarily the oldest.
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();//所有正在下载的文件
                if ((int) entry.getValue() == DownState.Waiting_Download) {//等待中下载任务，开启一个
                    String urlKey = (String) entry.getKey();
                    // startNextWaiting goes through beginDownload, whose database query is
                    // asynchronous, so this call returns before the next download actually starts.
                    startNextWaiting(urlKey);
                    return;
                }
            }
        }
    }

    /**
     * 暂停全部
     * 暂停进行中的下载和数据库中未完成的下载，并清空集合
     */
    @SuppressLint("CheckResult")
    public void pauseAll() {
        DebugLog.info("--downloadCourse-pause:", "暂停全部下载");
        // A copy is iterated because stopAndUpdateFileState removes each lesson from lessonSet,
        // which would break an iterator over the live HashSet.
        for (LessonInfoBean fileInfo : new HashSet<>(lessonSet)) {//进行中
            if (fileInfo == null) {
                continue;
            }
            // ERROR and FINISH lessons keep their state, so pausing everything does not hide a
            // failure or a completed file.
            if (fileInfo.getDownloadState() != DownState.PAUSE && fileInfo.getDownloadState() != DownState.ERROR && fileInfo.getDownloadState() != DownState.FINISH) {
                fileInfo.setDownloadState(DownState.PAUSE);
            }
            stopAndUpdateFileState(fileInfo);
        }
        // Every unfinished database row is then forced to PAUSE and saved, including waiting and
        // failed ones that were not running in memory.
        List<LessonInfoBean> downloadingFileInfoList = getDao().queryAllLessons();
        for (int i = 0; i < downloadingFileInfoList.size(); i++) {
            if (downloadingFileInfoList.get(i).getDownloadState() != DownState.FINISH) {//不包括完成的
                downloadingFileInfoList.get(i).setDownloadState(DownState.PAUSE);
                stopAndUpdateFileState(downloadingFileInfoList.get(i));
            }
        }
        clearCaches();
    }

    public List<CourseInfoListBean> getCourseInfoList() {
        // The DAO builds the course list together with each course's count of finished lessons.
        return getDao().getCourseInfoListWithFinishCount();
    }

    /**
     * 恢复全部
     */
    public void resumeAll(Context context,String parentFilesDirPath, BroadcastReceiver receiver) {
        // Reruns prepareDownload for each stored lesson that is not finished, waiting or
        // downloading, such as PAUSE, STOP or ERROR. It passes no action tag or listener, so
        // progress goes out only through EventBus when the send type is 1.
        List<LessonInfoBean> downloadingFileInfoList = getDao().queryAllLessons();
        for (int i = 0; i < downloadingFileInfoList.size(); i++) {
            if (downloadingFileInfoList.get(i).getDownloadState() != DownState.FINISH
                    && downloadingFileInfoList.get(i).getDownloadState() != DownState.Waiting_Download
                    && downloadingFileInfoList.get(i).getDownloadState() != DownState.DOWN) {//跳过已完成、等待中和下载中的
                DebugLog.info("--downloadCourse-pause:", "文件-暂停全部下载--:" + downloadingFileInfoList.get(i).getName());
                // Each resumed PAUSE lesson is recorded as DOWN in downloadStateMap by
                // sendBackCallData, so later iterations count it. With a limit of 3 and five
                // paused lessons, three become DOWN and the last two become Waiting_Download.
                prepareDownload(context, downloadingFileInfoList.get(i), null, parentFilesDirPath, null,receiver);
            }
        }
    }

    /**
     * 开始下载文件
     *
     * @param lessonInfo   下载实体数据，必须包含保存路径
     * @param httpProgress 实体回调接口
     */
    public void startDownload(LessonInfoBean lessonInfo, DownloadCallback<LessonInfoBean> httpProgress) {
        // A finished lesson and a URL that is empty or at most 6 characters long are both rejected
        // through onError with no request made.
        if (lessonInfo.getDownloadState() == DownState.FINISH) {
            httpProgress.onError(new Exception("下载完成"), lessonInfo);
            return;
        }
        if (TextUtils.isEmpty(lessonInfo.getDownurl()) || lessonInfo.getDownurl().length() <= 6) {
            httpProgress.onError(new Exception("下载地址异常"), lessonInfo);
            return;
        }
        // An ERROR lesson is reported through onError and its database row is deleted, but
        // execution goes on and the download still starts.
        if (lessonInfo.getDownloadState() == DownState.ERROR) {//错误状态先删除数据库记录
            httpProgress.onError(new Exception("下载错误"), lessonInfo);
            deleteFromDb("" + lessonInfo.getCourse_id(), "" + lessonInfo.getLesson_id());
        }
        DebugLog.debug("---downloadCourse-url:", "文件下载url：" + lessonInfo.getDownurl());
        // One observer per call; it is stored before the request so stop, wait and delete can find
        // and cancel it by URL.
        final DownloadObserver httpDownloadSubscriber = new DownloadObserver(lessonInfo, httpProgress);
        progressListenerMap.put(lessonInfo.getDownurl(), httpProgress);
        downloaderMap.put(lessonInfo.getDownurl(), httpDownloadSubscriber);

        // The URL is marked DOWN in the map, the bean and the database before any network work, so
        // slot counts include it at once.
        downloadStateMap.put(lessonInfo.getDownurl(), DownState.DOWN);
        lessonInfo.setDownloadState(DownState.DOWN);
        getDao().updateLesson(lessonInfo);//更新状态
        DownloadApi retrofitService;
        // A lesson already in lessonSet reuses the Retrofit service built when it last started,
        // together with that service's client and interceptor. Otherwise a new client is built and
        // cached on the bean.
        if (lessonSet.contains(lessonInfo)) {
            retrofitService = lessonInfo.getHttpDownloadService();
        } else {
            //手动创建一个OkHttpClient并设置超时时间等设置
            ProgressInterceptor progressInterceptor = new ProgressInterceptor(httpDownloadSubscriber);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DownloadKeys.TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.addInterceptor(new app.net2.BackendRedirectInterceptor());//app.backend 设置时转到该后端
            builder.addInterceptor(progressInterceptor);

            // The pool keeps at most MAX_RETRY_COUNT idle connections, each for 1 second.
            builder.connectionPool(new ConnectionPool(DownloadKeys.MAX_RETRY_COUNT, 1, TimeUnit.SECONDS));
            Retrofit.Builder builderRetrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(lessonInfo.getBaseUrl());
            Retrofit retrofit = builderRetrofit.build();
            retrofitService = retrofit.create(DownloadApi.class);
            lessonInfo.setHttpDownloadService(retrofitService);
            lessonSet.add(lessonInfo);
            DebugLog.debug("---downloadCourse-ser:", "-------创建新的请求对象");
        }
        // The Range header resumes from the saved progress: progress 4000 sends "bytes=4000-", and
        // the writer maps the file from that same offset. The request and the file write run on an
        // io thread, and only the result reaches the observer on the main thread.
        retrofitService.downloadRange("bytes=" + lessonInfo.getFileProgressLength() + "-", lessonInfo.getDownurl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenFunction())
                .map(new Function<ResponseBody, LessonInfoBean>() {
                    @Override
                    public LessonInfoBean apply(ResponseBody body) {
                        try {
                            // A failed write is tried once more; a second IOException becomes a
                            // RuntimeException, which RxJava passes to the observer's onError.
                            writeCacheMappedBuffer1024(body, new File(lessonInfo.getFileSavePath()), lessonInfo);
                        } catch (IOException e) {
                            try {//失败后再写入一次
                                writeCacheMappedBuffer1024(body, new File(lessonInfo.getFileSavePath()), lessonInfo);
                            } catch (IOException e1) {
                                throw new RuntimeException("下载异常，请删除后重新再次下载，" + e1);
                            }
                        }
                        return lessonInfo;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(httpDownloadSubscriber);
    }

    /**
     * True when the same receiver instance (compared by identity) is stored for a URL whose action
     * tag equals the given action; TextUtils.equals counts two nulls as equal. It only knows
     * receivers recorded by prepareDownload, and a null receiver never matches, so that case goes
     * on to registerReceiver, which logs it.
     */
    private static boolean isReceiverRegistered(BroadcastReceiver receiver, String action) {
        for (Map.Entry<String, BroadcastReceiver> entry : receiverMap.entrySet()) {
            if (entry.getValue() == receiver && TextUtils.equals(action, actionTagMap.get(entry.getKey()))) {
                return true;
            }
        }
        return false;
    }

    @SuppressLint("WrongConstant")
    @RequiresApi(api = Build.VERSION_CODES.FROYO)
    public void beginDownload(Context mContext, LessonInfoBean lessonInfo, String actionTag,
                              String parentFilesDirPath,
                              DownloadStateListener backListener,
                              BroadcastReceiver mReciver) {
        // Without a context the lesson is reported as ERROR at once and nothing is registered or
        // queried.
        if (mContext == null) {
            lessonInfo.setDownloadState(DownState.ERROR);
            sendBackCallData(lessonInfo, actionTag, backListener, "context空指针异常");
            return;
        }
        if (!isReceiverRegistered(mReciver, actionTag)) {
            registerReceiver(mContext, mReciver, actionTag);
        }
        // Looks up any stored row for the same course and lesson id on an io thread; the emitter
        // only calls onNext, so the observer's onComplete is never reached.
        Observable<List<LessonInfoBean>> observable = Observable.create(new ObservableOnSubscribe<List<LessonInfoBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<LessonInfoBean>> emitter) throws Exception {
                List<LessonInfoBean> listDBFiles = getDao().queryLessons(new String[]{"course_id", "lesson_id"}, new String[]{"" + lessonInfo.getCourse_id(), "" + lessonInfo.getLesson_id()});
                emitter.onNext(listDBFiles);
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Observer<List<LessonInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<LessonInfoBean> listDBFiles) {
                        LessonInfoBean lessonBean;
                        // An existing row's save path wins, so a restart reuses the partly written
                        // file instead of creating a second one; only the path is copied, and the
                        // passed bean keeps its own state and progress.
                        if (listDBFiles.size() > 0) {
                            lessonBean = LessonBeanMapper.resolveFileSavePath(listDBFiles.get(0), mContext, parentFilesDirPath);//都用数据库的文件名称，防止重复下载了
                        } else {
                            lessonBean = LessonBeanMapper.resolveFileSavePath(lessonInfo, mContext, parentFilesDirPath);
                        }
                        lessonInfo.setFileSavePath(lessonBean.getFileSavePath());
                        // Runs on the main thread after the lookup; prepareDownload then makes the
                        // state decision for the passed bean.
                        prepareDownload(mContext, lessonInfo, actionTag, parentFilesDirPath, backListener,mReciver);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed database query marks the lesson ERROR and passes the exception
                        // message to the listener.
                        lessonInfo.setDownloadState(DownState.ERROR);
                        sendBackCallData(lessonInfo, actionTag, backListener, e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Restarts a queued URL from the per-URL maps that prepareDownload filled; the URL needs an
     * entry in lessonMap, since the bean from it is used directly below.
     */
    public void startNextWaiting(String urlKey) {
        LessonInfoBean downLoadFile = null;
        if (null != lessonMap) {
            downLoadFile = lessonMap.get(urlKey);
        }
        String parentTag = null;
        if (null != actionTagMap) {
            parentTag = actionTagMap.get(urlKey);
        }
        String dirFilesPath = null;
        if (null != parentDirMap) {
            dirFilesPath = parentDirMap.get(urlKey);
        }
        DownloadStateListener listener = null;
        if (null != backListenerMap && !TextUtils.isEmpty(urlKey)) {
            listener = backListenerMap.get(urlKey);
        }
        BroadcastReceiver receiver = null;
        if (null != receiverMap) {
            receiver = receiverMap.get(urlKey);
        }
        LessonInfoBean mFile = downLoadFile;
        DebugLog.error("---downloadCourse-==:", "--队列开始启动下一个下载--：" + mFile.getName() + "==state=" + mFile.getDownloadState());
        // With the state set to Waiting_Download, prepareDownload's waiting branch starts the
        // lesson as DOWN when a slot is free, or sends it to the service as STOP when all slots
        // are full.
        mFile.setDownloadState(DownState.Waiting_Download);//置为等待状态后重新开始
        beginDownload(DownloadCourseManager.getAppContext(), mFile, parentTag, dirFilesPath, listener, receiver);
    }

    /**
     * 停止全部
     */
    @SuppressLint("CheckResult")
    public void stopAll() {
        // Stops every in-memory lesson, then sets every unfinished database row to STOP, including
        // ERROR rows, saves them, and finally empties the running-download caches.
        DebugLog.info("--downloadCourse-stop:", "----停止全部下载");
        for (LessonInfoBean fileInfo : new HashSet<>(lessonSet)) {
            stopDownload(fileInfo);
        }
        List<LessonInfoBean> downloadingFileInfoList = getDao().queryAllLessons();
        for (int i = 0; i < downloadingFileInfoList.size(); i++) {
            if (downloadingFileInfoList.get(i).getDownloadState() != DownState.FINISH) {//不包括完成的
                downloadingFileInfoList.get(i).setDownloadState(DownState.STOP);
                stopDownload(downloadingFileInfoList.get(i));
            }
        }
        clearCaches();
    }

    /**
     * Detaches a lesson: the observer's state is copied into the bean before the request is
     * cancelled, so the saved progress matches what was written. It then drops the lesson from the
     * running maps, saves it, and sends one last progress callback.
     */
    public void stopAndUpdateFileState(LessonInfoBean fileInfo) {
        if (fileInfo == null) {
            return;
        }
        if (null != downloaderMap && downloaderMap.containsKey(fileInfo.getDownurl())) {
            DownloadObserver downloadObserver = downloaderMap.get(fileInfo.getDownurl());
            downloadObserver.syncState(fileInfo);
            downloadObserver.cancelSubscription();//同步状态后执行停止
            downloaderMap.remove(fileInfo.getDownurl());
            if (null != lessonSet) {
                lessonSet.remove(fileInfo);
            }
        }
        // Removing the entry frees a slot, because the DOWN counts in prepareDownload and
        // queueDownload are taken from this map.
        if (null != downloadStateMap && downloadStateMap.containsKey(fileInfo.getDownurl())) {
            downloadStateMap.remove(fileInfo.getDownurl());
        }
        // The database write happens even when the lesson had no running request, so a changed
        // state is always saved.
        getDao().updateLesson(fileInfo);
        if (null != progressListenerMap) {
            DownloadCallback<LessonInfoBean> listener = progressListenerMap.get(fileInfo.getDownurl());
            if (null != listener) {
                DebugLog.error("---downloadCourse-:", "-stopAndUpdateFileState-" + fileInfo.getName() + "==state==" + fileInfo.getDownloadState());
                listener.onProgress(fileInfo.getFileProgressLength(), fileInfo.getFileTotalLength(), fileInfo);
            }
            progressListenerMap.remove(fileInfo.getDownurl());
        }

    }

    /**
     * 停止下载
     *
     * @param fileInfo
     */
    public void stopDownload(LessonInfoBean fileInfo) {
        // Sets STOP unless the lesson is already STOP, ERROR or FINISH, so a failed or finished
        // lesson keeps that state when stopped.
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.getDownloadState() != DownState.STOP//原先停止不动
                && fileInfo.getDownloadState() != DownState.ERROR
                && fileInfo.getDownloadState() != DownState.FINISH) {
            fileInfo.setDownloadState(DownState.STOP);
        }
        stopAndUpdateFileState(fileInfo);
    }

    @SuppressLint("CheckResult")
    public void saveLesson(LessonInfoBean lessonInfo) {
        // On an io thread, it overwrites the stored row only when one already exists for the same
        // course and lesson id; a lesson with no row is not inserted.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                List<LessonInfoBean> listDBFiles = getDao().queryLessons(new String[]{"course_id", "lesson_id"}, new String[]{"" + lessonInfo.getCourse_id(), "" + lessonInfo.getLesson_id()});
                if (listDBFiles.size() > 0) {
                    getDao().updateLesson(lessonInfo);//保存服务器新数据到本地
                }
                emitter.onNext(1);
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                });
    }

    @SuppressLint("CheckResult")
    public void updateAuth(String courseId, String lessonId, int auth, String authExpireTime) {
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Only the first matching row is changed; an empty expiry time leaves the stored
                // one as it was while auth is still updated.
                List<LessonInfoBean> listDBFiles = getDao().queryLessons(new String[]{"course_id", "lesson_id"}, new String[]{courseId, lessonId});
                if (listDBFiles.size() > 0) {
                    listDBFiles.get(0).setAuth(auth);
                    if (!TextUtils.isEmpty(authExpireTime)) {
                        listDBFiles.get(0).setAuthExpireTime(authExpireTime);
                    }
                    getDao().updateLesson(listDBFiles.get(0));//保存服务器新数据到本地
                }
                emitter.onNext(1);
            }
        });
        observable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).
                subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                    }
                });
    }

    /**
     * 文件等待,同停止下载一样
     *
     * @param fileInfo 待停止下载的文件实体
     */
    public void waitDownload(LessonInfoBean fileInfo) {
        // Marks the lesson as waiting and saves it, then cancels its running request so its slot
        // frees up while it stays queued.
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.getDownloadState() != DownState.Waiting_Download) {
            fileInfo.setDownloadState(DownState.Waiting_Download);
        }
        // Unlike stopAndUpdateFileState, this keeps the lesson's downloadStateMap entry, recorded
        // as waiting (11), so it no longer counts as running and can be restarted later.
        if (null != downloadStateMap) {
            downloadStateMap.put(fileInfo.getDownurl(), DownState.Waiting_Download);
        }
        getDao().updateLesson(fileInfo);
        if (null != downloaderMap && downloaderMap.containsKey(fileInfo.getDownurl())) {
            DownloadObserver downloadObserver = downloaderMap.get(fileInfo.getDownurl());
            downloadObserver.syncState(fileInfo);//同步状态后执行停止
            downloadObserver.cancelSubscription();
            downloaderMap.remove(fileInfo.getDownurl());
            if (null != lessonSet) {
                lessonSet.remove(fileInfo);
            }
        }
        // As in stopAndUpdateFileState, the callback gets one last progress report with the
        // waiting state and is then removed, so a later resumeDownload uses the new callback it is
        // given.
        if (null != progressListenerMap) {
            DownloadCallback<LessonInfoBean> httpListenernew = progressListenerMap.get(fileInfo.getDownurl());
            if (null != httpListenernew) {
                DebugLog.error("---downloadCourse-waitingDown:", fileInfo.getName() + "==state==" + fileInfo.getDownloadState());
                httpListenernew.onProgress(fileInfo.getFileProgressLength(), fileInfo.getFileTotalLength(), fileInfo);
            }
            progressListenerMap.remove(fileInfo.getDownurl());
        }
    }

    /**
     * 普通
     * 文件恢复下载
     *
     * @param downInfo 待恢复的文件
     */
    public void resumeDownload(LessonInfoBean downInfo, DownloadCallback<LessonInfoBean> newHttpProgressOnNextListenerNew) {
        //优先使用已缓存的监听
        DownloadCallback<LessonInfoBean> httpListenernew = progressListenerMap.get(downInfo.getDownurl());
        // A callback stored from an earlier start wins, and the one passed in is then ignored.
        if (null != httpListenernew) {
            startDownload(downInfo, httpListenernew);
            return;
        }
        startDownload(downInfo, newHttpProgressOnNextListenerNew);
    }

    public void deleteAll() {
        // clearAll removes the files of in-memory lessons first, then every stored lesson's file
        // and row is deleted; a file already gone just makes deleteFile return false.
        DebugLog.info("--downloadCourse-delete:", "删除全部下载");
        clearAll();
        List<LessonInfoBean> downinfoByDownloaded = getDao().queryAllLessons();
        for (int i = 0; i < downinfoByDownloaded.size(); i++) {
            DebugLog.info("--downloadCourse-delete:", "文件-删除全部下载--:" + downinfoByDownloaded.get(i).getName());
            deleteFile(downinfoByDownloaded.get(i));
        }
    }

    /**
     * 删除下载
     */
    public void deleteDownload(LessonInfoBean fileInfo) {
        // The database row goes first, then the running request is cancelled and the state and
        // callback entries are removed. The lesson stays in lessonSet, so a later startDownload on
        // the same bean reuses its Retrofit service.
        if (fileInfo == null) {
            return;
        }
        deleteFromDb("" + fileInfo.getCourse_id(), "" + fileInfo.getLesson_id());
        if (null != downloaderMap && downloaderMap.containsKey(fileInfo.getDownurl())) {
            DownloadObserver downloadObserver = downloaderMap.get(fileInfo.getDownurl());
            downloadObserver.syncState(fileInfo);//同步状态后执行停止
            downloadObserver.cancelSubscription();
            downloaderMap.remove(fileInfo.getDownurl());
        }
        if (null != downloadStateMap && downloadStateMap.containsKey(fileInfo.getDownurl())) {
            downloadStateMap.remove(fileInfo.getDownurl());
        }
        if (null != progressListenerMap) {
            DownloadCallback<LessonInfoBean> listener = progressListenerMap.get(fileInfo.getDownurl());
            if (null != listener) {
                DebugLog.error("---downloadCourse-:", "-deleteDown-" + fileInfo.getName() + "==state==" + fileInfo.getDownloadState());
                listener.onProgress(fileInfo.getFileProgressLength(), fileInfo.getFileTotalLength(), fileInfo);
            }
            progressListenerMap.remove(fileInfo.getDownurl());
        }
    }

    public void removeFromMaps(LessonInfoBean fileInfo) {
        // Only the state, lesson and directory entries are removed; the action tag, listener and
        // receiver for the URL stay stored.
        if (null != downloadStateMap && downloadStateMap.containsKey(fileInfo.getDownurl())) {
            downloadStateMap.remove(fileInfo.getDownurl());
        }
        if (null != lessonMap && lessonMap.containsKey(fileInfo.getDownurl())) {
            lessonMap.remove(fileInfo.getDownurl());
        }
        if (null != parentDirMap && parentDirMap.containsKey(fileInfo.getDownurl())) {
            parentDirMap.remove(fileInfo.getDownurl());
        }
    }

    /**
     * 清空全部
     */
    public void clearAll() {
        // Iterating lessonSet directly is possible here because deleteFile and deleteDownload do
        // not change lessonSet; it is emptied only after the loop.
        for (LessonInfoBean fileInfo : lessonSet) {
            deleteFile(fileInfo);
        }
        if (null != downloaderMap) {
            downloaderMap.clear();
        }
        if (null != downloadStateMap) {
            downloadStateMap.clear();
        }
        if (null != lessonSet) {
            lessonSet.clear();
        }
    }

    /**
     * Returns true only when the file existed and was deleted. The bean is set to ERROR before
     * deleteDownload, so the final progress callback reports ERROR.
     */
    public boolean deleteFile(LessonInfoBean fileInfo) {
        boolean deleteFileSuccess = false;
        if (StorageUtils.filePathExists(fileInfo.getFileSavePath())) {
            deleteFileSuccess = StorageUtils.deleteFileByPath(fileInfo.getFileSavePath());
        }
        fileInfo.setDownloadState(DownState.ERROR);
        deleteDownload(fileInfo);
        return deleteFileSuccess;
    }

    public void deleteFromDb(String courseid, String lesson_id) {
        // Deletes the rows that match both ids.
        getDao().deleteLessons(new String[]{"course_id", "lesson_id"}, new String[]{"" + courseid, "" + lesson_id});
    }

    /**
     * 释放资源
     */
    public void releaseResources() {
        // Delegates to DownloadDbManager's clearAll.
        DownloadDbManager.getInstance().clearAll();
    }

    /**
     * 更新下载状态,严谨性统一状态
     *
     * @param fileInfo 下载文件的信息
     */
    public void checkDownloadState(LessonInfoBean fileInfo) {
        // Settles a lesson's state from its lengths. Example: progress 10000 of 10000 becomes
        // FINISH, only on the bean, with nothing saved or stopped. Progress 4000 of 10000 in any
        // state except Download_Before_Default becomes ERROR, is stopped and saved, and one
        // waiting URL restarts.
        if (fileInfo == null) {
            return;
        }
        // Both lengths must be positive, so a lesson with 0 of 0 bytes is never treated as
        // finished here.
        if (fileInfo.getFileProgressLength() > 0 && fileInfo.getFileTotalLength() > 0 && fileInfo.getFileProgressLength() >= fileInfo.getFileTotalLength()) {
            fileInfo.setDownloadState(DownState.FINISH);
        } else {
            if (fileInfo.getDownloadState() == DownState.Download_Before_Default) {
                // Download_Before_Default lessons keep that state and are only detached and saved;
                // no waiting URL is started for them.
                fileInfo.setDownloadState(DownState.Download_Before_Default);
                stopAndUpdateFileState(fileInfo);
            } else {//未完成，进行错误处理
                fileInfo.setDownloadState(DownState.ERROR);
                stopAndUpdateFileState(fileInfo);
                //启动一个等待中的下载
                if (null != downloadStateMap) {
                    Iterator it = downloadStateMap.entrySet().iterator();
                    Map.Entry entry;
                    int state;
                    String urlKey;
                    while (it.hasNext()) {
                        entry = (Map.Entry) it.next();//所有正在下载的文件
                        state = (int) entry.getValue();
                        urlKey = (String) entry.getKey();
                        if (state == DownState.Waiting_Download) {//等待中下载任务，开启一个
                            startNextWaiting(urlKey);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 完成下载
     *
     * @param fileInfo 下载文件的信息
     */
    public void finishDownload(LessonInfoBean fileInfo) {
        // FINISH is set only when progress reaches the total. With both at 0 that holds, so an
        // empty lesson counts as finished. Otherwise the state is left as is, but the lesson is
        // still detached, its slot is freed and one waiting URL is restarted.
        if (fileInfo == null) {
            return;
        }
        if (fileInfo.getFileProgressLength() >= fileInfo.getFileTotalLength()) {
            fileInfo.setDownloadState(DownState.FINISH);
        }
        stopAndUpdateFileState(fileInfo);
        DebugLog.error("---downloadCourse-:", "-finishDown-" + fileInfo.getName() + "==state==" + fileInfo.getDownloadState());
        if (null != downloadStateMap) {
            Iterator it = downloadStateMap.entrySet().iterator();
            Map.Entry entry;
            int state;
            String urlKey;
            while (it.hasNext()) {
                entry = (Map.Entry) it.next();//所有正在下载的文件
                state = (int) entry.getValue();
                urlKey = (String) entry.getKey();
                if (state == DownState.Waiting_Download) {//等待中下载任务，开启一个
                    startNextWaiting(urlKey);
                    return;
                }
            }
        }
    }

    public int getCpuBitness(String apiNdkName) {
        // An explicit ABI name wins. Otherwise the os.arch property is used, and only when that is
        // empty the device ABI from Build.
        if (TextUtils.isEmpty(apiNdkName)) {
            String osArch = System.getProperty("os.arch");//x86_64，aarch64
            if (TextUtils.isEmpty(osArch)) {//自动解析的
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // SUPPORTED_ABIS is ordered by preference, so index 0 is the device's
                    // preferred ABI; this list exists from API 21, and older devices use CPU_ABI.
                    osArch = Build.SUPPORTED_ABIS[0];//多个



                } else {
                    osArch = Build.CPU_ABI;
                }
                return parseCpuBitness(osArch);
            } else {
                return parseCpuBitness(osArch);
            }
        } else {//指定的
            return parseCpuBitness(apiNdkName);
        }
    }

    public int parseCpuBitness(String abi) {
        // An empty name counts as 64-bit. Examples: "arm64-v8a", "aarch64" and "x86_64" give 64,
        // while "armeabi-v7a", "x86" and "mips" give 32. Both later branches return 32, so any
        // name not matched as 64-bit is 32.
        if (TextUtils.isEmpty(abi)) {//为空默认64位
            return 64;
        }
        String osArchTemp = abi.toLowerCase();//都是小写模糊查询
        if (osArchTemp.contains("aarch64")
                || osArchTemp.contains("arm64")
                || osArchTemp.startsWith("x86_64")

                || (osArchTemp.contains("arm") && osArchTemp.contains("64"))
                || (osArchTemp.contains("arm") && osArchTemp.contains("v8a"))) {//aarch64
            return 64;
        } else if (osArchTemp.startsWith("arm")
                || osArchTemp.startsWith("mips")
                || osArchTemp.startsWith("x86")

                || osArchTemp.startsWith("armeabi-v7")

                || osArchTemp.contains("arm")
                || osArchTemp.contains("v7")) {//默认都是32
            return 32;
        } else {
            return 32;
        }
    }

    public Set<LessonInfoBean> getDownloadingLessons() {
        // Returns the live set, not a copy, so callers see later additions and removals and must
        // not change it while a download runs.
        return lessonSet;
    }

    /**
     * 初始化下载
     *
     * @param mContext
     * @param config
     */
    public void init(Context mContext, ConfigSource config) {
        // A null context throws before anything is stored, but a null config throws after the
        // application context has already been saved.
        if (mContext == null) {
            throw new RuntimeException("---------》》下载课程异常，mAppContext==null，请确保初始化成功");
        }
        appContext = mContext.getApplicationContext();
        if (config == null) {
            throw new RuntimeException(getClass().getSimpleName() + "---下载课程模块，初始化配置参数不能为空");
        }
        // Only a DownloadConfig updates the shared DownloadKeys values; any other ConfigSource
        // keeps the existing timeout, task limit and send type.
        if (config instanceof DownloadConfig) {//读取超时时间、最大下载个数和回调方式
            DownloadConfig downloadConfig = (DownloadConfig) config;
            // These static values are read when each later call runs (client build, slot checks,
            // send type), so they affect only downloads started after init.
            DownloadKeys.TIMEOUT_SECONDS = downloadConfig.getTimeout();
            DownloadKeys.MAX_DOWNLOAD_TASKS = downloadConfig.getMaxDownloadNum();
            DownloadKeys.downloadSendType = downloadConfig.getDownloadSendType();
        }
    }

    public void saveCourseDetail(CourseDetailInfoBeanDB courseDetail) {
        // Delegates storage of the course detail to the DAO.
        getDao().saveCourseDetail(courseDetail);
    }

    /**
     * 插入数据库
     *
     * @param fileInfo
     */
    public void insertLesson(LessonInfoBean fileInfo) {
        DebugLog.info("---downloadCourse--file:", "=插入一条数据库：" + fileInfo.getName() + "=state：" + fileInfo.getDownloadState());
        // Inserts without checking for an existing row, unlike saveLesson, which only updates a
        // row that exists.
        getDao().insertLesson(fileInfo);
    }

    public void bindContext(Context context) {
        // Hands the context to DownloadDbManager to migrate previously stored download data.
        DownloadDbManager.getInstance().migrateOldData(context);
    }
}
