/*
 * Runs resumable HTTP downloads for DownFileInfoBean records and keeps their state in the download
 * database. After init supplies the application context, startDownload hands each bean to
 * doDownload. doDownload builds or reuses a Retrofit service and requests the bytes from the
 * bean's read length onward on an io thread. It writes them into a memory-mapped file and delivers
 * the bean to a DownloadObserver on the main thread. Pause, wait, stop and complete funnel into
 * notifyDownloadUpdate, and cancel does the same teardown itself: dispose the URL's observer, drop
 * it from the maps, save the state and send the listener one last onProgress. The download URL is
 * the key that ties a bean to its task and listener.
 */
package app.download.manager;

import android.content.Context;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.exception.HttpTimeException;
import com.norvavel.libs_download.bean.DownState;

import app.download.constant2.DownloadConstants;
import app.download.http.DownloadInterceptor;
import app.download.http.DownloadObserver;
import app.download.http.DownloadService2;
import app.download.listener2.DownloadCallback;
import app.download.retry2.RetryWithDelay;
import app.download.util.FileUtils;
import app.download.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile DownloadManager instance;
    /**
     * Created lazily by getFileDao from the application context, so init must have run first.
     */
    private static volatile DownloadFileDaoImple fileDao;
    /**
     * Beans with a live request; membership, by DownFileInfoBean's equality, decides whether
     * doDownload reuses the bean's stored service. Static, yet filled in the constructor.
     */
    private static Set<DownFileInfoBean> downloadingBeans;
    /**
     * One observer per download URL, so pause, stop and cancel can find and dispose the running
     * stream.
     */
    private HashMap<String, DownloadObserver> taskMap;
    /**
     * One listener per download URL; startDownload prefers an entry here over the one it is
     * passed.
     */
    private HashMap<String, DownloadCallback<DownFileInfoBean>> listenerMap;
    public static Context appContext;

    private DownloadManager() {
        downloadingBeans = new HashSet<>();
        taskMap = new HashMap<>();
        listenerMap = new HashMap<>();
    }


    /**
     * Throws when neither init nor initWithCpuType has run, so every database call made through
     * getFileDao fails the same way.
     */
    public static Context getAppContext() {
        if (appContext == null) {
            throw new RuntimeException("下载更新模块初始化失败，context=null");
        }
        return appContext;
    }

    public static DownloadFileDaoImple getFileDao() {
        if (fileDao == null) {
            fileDao = new DownloadFileDaoImple(getAppContext());
        }
        return fileDao;
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    private void clearCaches() {
        if (taskMap != null) {
            taskMap.clear();
        }
        if (downloadingBeans != null) {
            downloadingBeans.clear();
        }
    }


    public static String getBaseUrl(String url) {
        String head = "";
        int index = url.indexOf("://");
        if (index != -1) {
            head = url.substring(0, index + 3);
            url = url.substring(index + 3);
        }
        index = url.indexOf("/");
        if (index != -1) {
            url = url.substring(0, index + 1);
        }
        return head + url;
    }

    /**
     * 开始下载
     */
    public void startDownload(DownFileInfoBean downInfo, DownloadCallback<DownFileInfoBean> listener) {

        // While a listener is stored for this URL the one passed in is ignored, so callbacks keep
        // going to the first registrant until notifyDownloadUpdate or cancelDownload removes it.
        DownloadCallback<DownFileInfoBean> cachedListener = listenerMap.get(downInfo.getUrl());
        if (cachedListener != null) {//如listener重复，取已存在的listener
            doDownload(downInfo, cachedListener);
        } else {
            doDownload(downInfo, listener);
        }

    }

    /**
     * 取消一个下载
     */
    public void cancelDownload(DownFileInfoBean info) {
        if (info == null) {
            return;
        }
        // The database row is deleted first, so the record is gone even when no task or listener
        // exists for the URL.
        getFileDao().deleteByUrl(info.getUrl());
        if (taskMap != null && taskMap.containsKey(info.getUrl())) {
            DownloadObserver task = taskMap.get(info.getUrl());
            // Disposing stops the Rx chain before syncState copies the bean's state to the
            // observer.
            task.dispose();
            task.syncState(info);
            taskMap.remove(info.getUrl());
        }

        if (listenerMap != null) {
            DownloadCallback<DownFileInfoBean> listener = listenerMap.get(info.getUrl());
            if (listener != null) {
                // One final progress call lets the listener see the bean's counts and state after
                // cancellation; the listener is then dropped.
                listener.onProgress(info.getReadLength(), info.getCountLength(), info);
            }
            listenerMap.remove(info.getUrl());
        }
    }

    public boolean deleteDownloadFile(DownFileInfoBean info) {
        // Returns true only when a file was present and deleting it succeeded; a missing file
        // yields false.
        boolean isDelete = false;
        if (FileUtils.fileExistsByPath(info.getSavePath())) {
            isDelete = FileUtils.deleteFileByPath(info.getSavePath());
        }
        info.setState(DownState.ERROR);//状态标为异常（删除相当于取消） 然后 走取消，clear列表 和缓存中的 process listener状态等
        cancelDownload(info);
        return isDelete;
    }

    public void pauseDownload(DownFileInfoBean info) {
        if (info == null) {
            return;
        }
        // Both lengths must be positive. For example, 500 read of 500 gives FINISH, while 200 of
        // 500 or any count of 0 gives ERROR, which doDownload refuses to restart.
        if (info.getReadLength() > 0 && info.getCountLength() > 0 && info.getReadLength() >= info.getCountLength()) {
            info.setState(DownState.FINISH);
        } else {
            info.setState(DownState.ERROR);
        }
        notifyDownloadUpdate(info);
    }

    public void completeDownload(DownFileInfoBean info) {
        if (info == null) {
            return;
        }
        // There is no positivity check here, so a count of 0 always counts as finished; otherwise
        // the state is left unchanged, but the task is still torn down.
        if (info.getReadLength() >= info.getCountLength()) {
            info.setState(DownState.FINISH);
        }
        notifyDownloadUpdate(info);
    }


    /**
     * 获取DownLoading队列
     */
    public Set<DownFileInfoBean> getDownloadingSet() {
        return downloadingBeans;
    }

    /**
     * 默认可以并发32线程
     */
    public void init(Context context) {
        // Passes 32 to initWithCpuType, which stores it in DownloadConstants.CPU_TYPE.
        initWithCpuType(context, 32);
    }


    /**
     * @param cpuType 用户自定义并发
     */
    public void initWithCpuType(Context context, int cpuType) {
        if (context == null) {
            throw new RuntimeException("下载更新模块初始化失败，context=null");
        }
        DownloadConstants.CPU_TYPE = cpuType;
        // Keeping the application context rather than the given one stops the static field from
        // holding an Activity.
        appContext = context.getApplicationContext();
    }

    /**
     * 插入一条数据
     */
    public void saveToDatabase(DownFileInfoBean fileBean) {
        Logger.logInfo("---downloadCourse--file:", "插入一条数据库文件信息：" + fileBean.getFilename());
        // Inserts or updates by the DAO's own matching rule; only the file name is logged.
        getFileDao().insertOrUpdate(fileBean);
    }

   /**
     * 等待
     */
    public void waitDownload(DownFileInfoBean info) {
        if (info == null) {
            return;
        }
        // Waiting is recorded as PAUSE, then the task is torn down the same way as a pause.
        if (info.getState() != DownState.PAUSE) {
            info.setState(DownState.PAUSE);
        }
        notifyDownloadUpdate(info);
    }


    /**
     * 暂停
     */
    public void pauseAllDownloads() {
        //暂停运行中的
        for (DownFileInfoBean downInfo : new HashSet<>(downloadingBeans)) {
            // The loop walks a copy because notifyDownloadUpdate removes each bean from
            // downloadingBeans, which would break iteration over the live set.
            if (downInfo == null) continue;
            // Only active beans become PAUSE; PAUSE, ERROR and FINISH beans keep their state but
            // are still detached and saved.
            if (downInfo.getState() != DownState.PAUSE &&
                    downInfo.getState() != DownState.ERROR &&
                    downInfo.getState() != DownState.FINISH) {
                downInfo.setState(DownState.PAUSE);
            }
            notifyDownloadUpdate(downInfo);
        }

        //停止非运行中的
        List<DownFileInfoBean> fileInfo = getFileDao().findAll();
        // Every stored non-FINISH row, ERROR ones included, is set to PAUSE and saved, covering
        // downloads that had no live request.
        for (int i = 0; i < fileInfo.size(); i++) {
            DownFileInfoBean info = fileInfo.get(i);
            if (info.getState() == DownState.FINISH) {
                continue;
            }
            info.setState(DownState.PAUSE);
            notifyDownloadUpdate(info);
        }
        // Clears the task map and active set but not listenerMap; listeners leave only through
        // notifyDownloadUpdate or cancelDownload.
        clearCaches();
    }



   /**
     * 下载最核心方法
     */
    public void doDownload(final DownFileInfoBean info, DownloadCallback<DownFileInfoBean> listener) {
    // FINISH and ERROR beans are not restarted; the listener gets onFailed. An ERROR bean's row is
    // also deleted by file name, so the next start needs a fresh bean.
    if (info.getState() == DownState.FINISH) {
            listener.onFailed(new Exception("下载完成"), info);
            return;
        } else if (info.getState() == DownState.ERROR) {
            listener.onFailed(new Exception("下载错误"), info);
            getFileDao().deleteByColumn("FileName", info.getFilename());
            return;
        }

        // A new observer is made on each call and stored under the URL, replacing any earlier map
        // entry.
        DownloadObserver task = new DownloadObserver<>(info, listener);
        listenerMap.put(info.getUrl(), listener);
        taskMap.put(info.getUrl(), task);

        //判断当前下载任务是否已经存在，如果根本不存在则 相当于做了个初始化
        DownloadService2 service;
        // DOWN is saved before the request goes out, so the database shows a running download even
        // while connecting.
        info.setState(DownState.DOWN);

        getFileDao().updateByUrl(info);

        if (downloadingBeans.contains(info)) {//执行判断，如果当前的url已经正在下载中，则不再重新执行下载重用原来的Retrofit
            service = info.getService();
        } else {

            // A fresh client is built only for beans not yet active; its DownloadInterceptor is
            // bound to this call's observer.
            DownloadInterceptor interceptor = new DownloadInterceptor(task);
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DownloadConstants.CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
            builder.addInterceptor(new app.net2.BackendRedirectInterceptor());//app.backend 设置时转到该后端
            // OkHttp runs application interceptors in the order added, so the redirect interceptor
            // sees each request before the download one.
            builder.addInterceptor(interceptor);
            Retrofit retrofit = new Retrofit.Builder()
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .baseUrl(info.getBaseUrl())
                    .build();

            service = retrofit.create(DownloadService2.class);

            // The service is stored on the bean and the bean is marked active, so a repeat call
            // reuses it.
            info.setService(service);
            downloadingBeans.add(info);
        }

        /*  subscribeOn(Schedulers.io()) 线程发射事件
         *  Observer.onNext 回调线程 = observeOn observeOn 指定的是其底下的observer.onNext的线程
         *.unsubscribeOn(Schedulers.io())  子线程取消订阅的线程
         * */
        service.downloadRange("bytes=" + info.getReadLength() + "-", info.getUrl())
                .subscribeOn(Schedulers.io())  // 发射事件的线程
                .unsubscribeOn(Schedulers.io())
                //当rx被取消的时候发出取消事件 在io线程 保证取消的时候还是没处理完的事件不会取消掉会在该子线程继续处理完事件取消，
                // 同时下次订阅事件发射事件会在 另一个子线程
                .retryWhen(new RetryWithDelay())
                .map(new Function<ResponseBody, DownFileInfoBean>() {  // 写文件
                    // The request asked for bytes=readLength-, e.g. bytes=2048- after 2048 bytes,
                    // so the body holds only the rest of the file. retryWhen sits above this map,
                    // so it retries the request but not failures while writing.
                    @Override
                    public DownFileInfoBean apply(ResponseBody responseBody) {
                        // Writing runs on the io thread chosen by subscribeOn; an IOException is
                        // rewrapped as HttpTimeException, a runtime exception that Rx routes to
                        // the observer's onError.
                        try {
                            writeToFile(responseBody, new File(info.getSavePath()), info);
                        } catch (IOException e) {
                            throw new HttpTimeException(e.getMessage());
                        }
                        // Returning the same bean passes it to the observer on the main thread.
                        return info;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(task);
    }

    private void writeToFile(ResponseBody responseBody, File file, DownFileInfoBean info) throws IOException {
        // A failed mkdirs is only logged; opening the RandomAccessFile below then throws.
        if (!file.getParentFile().exists())
            // 第一次检查是否创建文件的上级目录，如果没有则创建全部目录
            if (!file.getParentFile().mkdirs()) {
                Logger.logInfo("---download：", "文件创建失败");
            }

        // Total size is the stored count when known, else the response's content length. For
        // example, count 5000 with 2000 read maps bytes 2000 to 5000; count 0, read 0 and a
        // 1000-byte body maps bytes 0 to 1000.
        long allLength = info.getCountLength() == 0 ? responseBody.contentLength() : info.getCountLength();
        // Mode rwd writes file content to storage synchronously on each update.
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
        FileChannel channelOut = randomAccessFile.getChannel();
        try {
            // Map a file channel's region directly into memory. 映射一个文件渠道到直接内存。
            // 把文件当中的某一部分或者全部映射到内存当中。 得到一个缓存区 内存中的镜像
            MappedByteBuffer mappedBuffer = channelOut.map(FileChannel.MapMode.READ_WRITE,
                    info.getReadLength(), allLength - info.getReadLength());  //allLength - info.getReadLength() 小于0时 map 抛异常

            // Copies in 1 KB chunks; the body must fit the mapped region, or put throws
            // BufferOverflowException.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = responseBody.byteStream().read(buffer)) != -1) {
                mappedBuffer.put(buffer, 0, len);  // 写入缓冲区
            }
        } finally {
            // The nested finally closes the channel and file even if closing the response stream
            // throws.
            try {
                responseBody.byteStream().close();
            } finally {
                channelOut.close();
                randomAccessFile.close();
            }
        }
    }

    public void stopAllDownloads() {
        //停止正在下载的任务
        for (DownFileInfoBean downInfo : new HashSet<>(downloadingBeans)) {
            // Walks a copy, since stopDownload removes beans from the set through
            // notifyDownloadUpdate.
            stopDownload(downInfo);
        }
        if (taskMap != null) {
            taskMap.clear();                  //关闭已存在的下载任务
        }
        downloadingBeans.clear();


        //停止非运行中的
        List<DownFileInfoBean> fileInfo = getFileDao().findAll();
        for (int i = 0; i < fileInfo.size(); i++) {
            if (fileInfo.get(i).getState() == DownState.FINISH) continue;
            // Stored non-FINISH rows are set to STOP first, so stopDownload leaves the state alone
            // and only saves it and notifies any listener.
            fileInfo.get(i).setState(DownState.STOP);  //标识状态
            stopDownload(fileInfo.get(i));
        }

        clearCaches();
    }


    public void stopDownload(DownFileInfoBean info) {
        if (info == null) {
            return;
        }
        // ERROR and FINISH are kept; any other state becomes STOP.
        if (info.getState() != DownState.STOP &&
                info.getState() != DownState.ERROR &&
                info.getState() != DownState.FINISH) {
            info.setState(DownState.STOP);
        }
        notifyDownloadUpdate(info);  //标识为 停止
    }

    public void notifyDownloadUpdate(DownFileInfoBean info) {
        if (info == null) {
            return;
        }

        // Here syncState runs before dispose, the reverse of cancelDownload. Removing the bean
        // from downloadingBeans makes the next doDownload build a new Retrofit client.
        if (taskMap != null && taskMap.containsKey(info.getUrl())) {
            DownloadObserver task = taskMap.get(info.getUrl());
            task.syncState(info);
            task.dispose();
            taskMap.remove(info.getUrl());
            downloadingBeans.remove(info);
        }

        // Saved even when no task exists, so beans loaded from the database get their new state
        // stored.
        getFileDao().updateByUrl(info);

        if (listenerMap != null) {
            DownloadCallback<DownFileInfoBean> listener = listenerMap.get(info.getUrl());
            if (listener != null) {
                // The listener receives a last progress call with the final state and is then
                // dropped, so a later startDownload uses the listener it is given.
                listener.onProgress(info.getReadLength(), info.getCountLength(), info);
            }
            listenerMap.remove(info.getUrl());
        }

    }
}
