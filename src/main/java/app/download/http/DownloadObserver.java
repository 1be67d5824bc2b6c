/*
 * Tracks one file download from start to end. A wrapped response body reports bytes read through
 * onProgress, which works out the read length and total (adding earlier bytes when a download
 * resumes), saves the file record through the DAO and passes progress on to a weakly held
 * DownloadCallback. The RxJava observer methods store the subscription, save the record on each
 * item and set the final state to FINISH or ERROR, calling DownloadManager to complete or pause.
 * The DownFileInfoBean is shared and changed in place, and syncState copies an outside state into
 * it.
 */
package app.download.http;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.download.listener2.DownloadCallback;
import app.download.listener2.ProgressListener;
import app.download.manager.DownloadManager;
import app.download.util.Logger;

import com.norvavel.libs_download.bean.DownFileInfoBean;
import com.norvavel.libs_download.db.DownloadFileDaoImple;
import com.norvavel.libs_download.bean.DownState;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import retrofit2.HttpException;

public class DownloadObserver<T> implements Observer<T>, ProgressListener {
    /**
     * Every use calls get() again and checks it for null, because the callback can be cleared
     * between calls.
     */
    private WeakReference<DownloadCallback<T>> listener;//弱引用结果回调
    /**
     * Set in onSubscribe, so dispose() does nothing until the subscription has started.
     */
    private Disposable disposable;

    /**
     * Changed in place by every callback; this same instance goes to the DAO, DownloadManager and
     * the listener.
     */
    private DownFileInfoBean fileInfo;

    private DownloadFileDaoImple dao;

    public DownloadObserver(DownFileInfoBean downFileInfoBean, DownloadCallback<T> httpProgressOnNextListener) {
        this.listener =
                new WeakReference<>(httpProgressOnNextListener);
        this.fileInfo = downFileInfoBean;
        // The DAO is built once, from the application context that DownloadManager holds at
        // construction time.
        dao = new DownloadFileDaoImple(DownloadManager.getAppContext());
    }

    //进度回调监听
    @Override
    @SuppressLint("CheckResult")
    public void onProgress(long thisRequestReadLength, long nowReadByte, final long surplusCountLength, boolean done) {
        Logger.logInfo("---listener-read-", "回调：--完成进度read：" + thisRequestReadLength + "---count:" + surplusCountLength + "--getCountLength():" + fileInfo.getCountLength() + "--是否完成done:" + done);
        Logger.logInfo("---listener-update-", "回调：更新在线程：" + Thread.currentThread().getName());
        // With no live callback the chunk is dropped: no length, state or database update happens.
        if (listener == null || listener.get() == null) {
            return;
        }
        fileInfo.setNetReadProgress(nowReadByte);

        //读取结束时仍未记录已读长度（空响应体），视为下载地址异常
        if (thisRequestReadLength == surplusCountLength && fileInfo.getReadLength() == 0 && done) {
            //404错误处理
            ConnectException throwable = new ConnectException("404，找不到下载文件,下载地址异常");
            // State and message are set before pausing, so the paused record and the onFailed call
            // both carry them; this path returns before the DAO write.
            fileInfo.setState(DownState.ERROR);
            fileInfo.setErrorMsg(throwable.getMessage());
            //暂停下载
            DownloadManager.getInstance().pauseDownload(fileInfo);
            Logger.logInfo("---listener-onError：", "---update-:" + "progress:" + fileInfo.getReadLength() + ",total=" + fileInfo.getCountLength() + "，surplusCountLength：" + surplusCountLength);
            listener.get().onFailed(throwable, fileInfo);
            return;
        }

        //断点续传时加上之前已下载的长度
        if (fileInfo.getCountLength() > 0 && fileInfo.getCountLength() > surplusCountLength && fileInfo.getReadLength() > 0 && thisRequestReadLength <= surplusCountLength) {
            // Resume example: earlier total 1000 and read length 600; the server now sends the
            // remaining 400, so surplusCountLength is 400; after 100 bytes here, 100 + (1000 -
            // 400) = 700.
            thisRequestReadLength = thisRequestReadLength + (fileInfo.getCountLength() - surplusCountLength);
        } else {
            // A fresh download takes this response's length as the file total, which becomes -1
            // when the server gives no length.
            fileInfo.setCountLength(surplusCountLength);
        }
        fileInfo.setReadLength(thisRequestReadLength);
        //已下载完成
        if (fileInfo.getCountLength() > 0 && fileInfo.getReadLength() > 0 && fileInfo.getCountLength()
                >= surplusCountLength && surplusCountLength != 0 && thisRequestReadLength >= surplusCountLength
                && done && fileInfo.getCountLength() - fileInfo.getReadLength() < 1000) {
            // Example: total 5000, resumed response of 2000, all read with done set, so the read
            // length is 5000 and the gap is 0, giving FINISH. A late chunk does not overwrite
            // PAUSE, STOP or FINISH with DOWN.
            fileInfo.setState(DownState.FINISH);
        } else if (fileInfo.getState() != DownState.PAUSE && fileInfo.getState() != DownState.STOP && fileInfo.getState() != DownState.FINISH) {
            //正在下载
            fileInfo.setState(DownState.DOWN);
        }
        //输出进度百分比
        if (fileInfo.getCountLength() != 0) {
            // Integer percentage, e.g. 700 * 100 / 1000 gives 70.
            Logger.logInfo("---listener-update：", (100 * thisRequestReadLength) / fileInfo.getCountLength() + "%==");
        }
        // Each accepted chunk is saved before the progress callback is scheduled.
        dao.updateByUrl(fileInfo);
        Logger.logInfo("---listener-update--db：", "--Progress-state:" + fileInfo.getState() + "--read:" + fileInfo.getReadLength() + "_total:" + fileInfo.getCountLength());
        final long finalThisRequestReadLength = thisRequestReadLength;
        // Progress reaches the callback on an io scheduler thread, so it arrives after this method
        // returns. The total is read only when the callback runs, and by then it may show later
        // chunks.
        Observable.just(finalThisRequestReadLength)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        Logger.logInfo("---listener--ProgressListener-", "回调：更新在线程：" + Thread.currentThread().getName());
                        // Read again on the io thread, because the callback may have been cleared
                        // after the task was scheduled.
                        DownloadCallback<T> callback = listener.get();
                        if (callback != null) {
                            callback.onProgress(aLong,
                                    fileInfo.getCountLength(), fileInfo);
                        }
                    }
                });
    }

    /**
     * Cancels the upstream subscription; onComplete and onError both call it before they settle
     * the state.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    //下载完成
    @Override
    public void onComplete() {
        Logger.logInfo("---listener-onComplete：", fileInfo.getFilename() + "---下载结束1-state:" + fileInfo.getState());
        dispose();
        // The outcome depends only on lengths: if read >= total, the download finishes; otherwise
        // it is an ERROR with a network message. An unknown total of -1 always satisfies the
        // check.
        if (fileInfo.getReadLength() >= fileInfo.getCountLength()) {
            //设置下载完成
            Logger.logInfo("---listener-onComplete：", fileInfo.getFilename() + "---下载结束-已经完成:" + fileInfo.getState());
            fileInfo.setState(DownState.FINISH);
            DownloadManager.getInstance().completeDownload(fileInfo);
        } else {
            Logger.logInfo("---listener-onComplete：", fileInfo.getFilename() + "---网络异常==" + fileInfo.getState());
            fileInfo.setState(DownState.ERROR);
            fileInfo.setErrorMsg("下载异常，请检查网络后重新下载");
        }
        Logger.logInfo("---listener-onComplete：", fileInfo.getFilename() + "---end==" + fileInfo.getState());
        // onFinished is called in both branches, including ERROR, so receivers must check the
        // state on the bean.
        if (listener != null && listener.get() != null) {
            listener.get().onFinished(fileInfo);
        }
    }

    //下载失败
    @Override
    public void onError(Throwable e) {
        Logger.logInfo("---listener-onError：", "---errormsg:" + e.getClass().getSimpleName() + "<===>" + e.getMessage());
        Logger.logInfo("---listener-onError：", "---下载onError：" + fileInfo.getState() + "---errormsg:" + e.getClass().getSimpleName() + "===" + e.getMessage());
        dispose();
        if (e instanceof ConnectException
                || e instanceof SocketTimeoutException
                || e instanceof TimeoutException
                || e instanceof HttpException
                || e instanceof retrofit2.adapter.rxjava2.HttpException) {
            //连接错误
            fileInfo.setState(DownState.ERROR);
            // Each connection, timeout or HTTP error is replaced by a ConnectException whose
            // message is "502，" plus the original message, so onFailed never sees the original
            // exception type.
            e = new ConnectException("502，" + e.getMessage());
            fileInfo.setErrorMsg(e.getMessage());
            //暂停下载
            DownloadManager.getInstance().pauseDownload(fileInfo);
            //回调 异常返回
            if (listener != null && listener.get() != null) {
                Logger.logInfo("---listener-onError：", "---onConnectError-:" + "progress:" + fileInfo.getReadLength() + ",total=" + fileInfo.getCountLength());
                listener.get().onFailed(e, fileInfo);
            }
        } else {
            //下载异常
            if (fileInfo.getReadLength() <= 0 || fileInfo.getCountLength() <= 0 || fileInfo.getReadLength() < fileInfo.getCountLength()) {
                //下载异常， 文件不完整
                fileInfo.setState(DownState.ERROR);
                // Other errors while bytes are missing or lengths unknown keep
                // state 4, prefixed "500，".
                fileInfo.setErrorMsg("500，" + e.getMessage());
                DownloadManager.getInstance().pauseDownload(fileInfo);
                if (listener != null && listener.get() != null) {
                    Logger.logInfo("---listener-onError：", "---onError-:" + "progress:" + fileInfo.getReadLength() + ",total=" + fileInfo.getCountLength());
                    listener.get().onFailed(e, fileInfo);
                }
            } else {
                //完成
                fileInfo.setState(DownState.FINISH);
                // An error after the full length was read is treated as a
                // finished download.
                DownloadManager.getInstance().completeDownload(fileInfo);
                if (listener != null && listener.get() != null) {
                    Logger.logInfo("---listener-onError：", "---onComplete-:" + "progress:" + fileInfo.getReadLength() + ",total=" + fileInfo.getCountLength());
                    listener.get().onFinished(fileInfo);
                }
            }
        }
    }

    @Override
    public void onNext(T value) {
        Logger.logInfo("-----apk下载完成：", "进度--onNext:" + fileInfo.getState());
        // Saves the record as it stands, then passes the item on unchanged.
        dao.updateByUrl(fileInfo);
        if (listener != null && listener.get() != null) {
            listener.get().onNext(value);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that dispose() can cancel this subscription.
        disposable = d;
    }

    /**
     * Copies only the state, not the lengths, and does nothing if either bean is null; a PAUSE or
     * STOP copied here stops later chunks from setting DOWN.
     */
    public void syncState(DownFileInfoBean downFileInfoBean) {
        if (fileInfo != null && downFileInfoBean != null) {
            fileInfo.setState(downFileInfoBean.getState());
        }
    }
}
