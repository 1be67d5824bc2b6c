/*
 * Tracks one lesson download as both the Rx observer of the download stream and the
 * ProgressListener fed by the response body reader, with both paths sharing a single
 * LessonInfoBean. Each progress call turns the body's byte counts into whole-file offsets, sets
 * DOWN or FINISH, writes the bean through the DAO and forwards progress to the weakly held
 * callback on an io-scheduler thread. onComplete and onError then settle the final FINISH or ERROR
 * state, report it to DownloadCourseManager and notify the callback. syncState lets a pause or
 * stop set elsewhere survive later progress calls.
 */
package app.download.net;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.download.core.DebugLog;
import app.download.listener.DownloadCallback;
import app.download.listener.ProgressListener;
import course.download.manager.DownloadCourseManager;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.downloadCourse.db.DownloadCourseDaoImple;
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

/**
 * @describe 下载回调 Observer
 */

public class DownloadObserver<T> implements Observer<T>, ProgressListener {

    //弱引用结果回调
    private WeakReference<DownloadCallback<T>> callbackRef;
    /**
     * Set only in onSubscribe; until then cancelSubscription does nothing.
     */
    private Disposable disposable;
    /**
     * The one bean changed by progress reads, terminal events and syncState. Its stored progress
     * and total are whole-file byte counts, not counts within the current response body.
     */
    private LessonInfoBean lessonInfo;

    /**
     * Every progress step and every onNext writes the bean through this DAO.
     */
    private DownloadCourseDaoImple downloadDao ;

    public DownloadObserver(LessonInfoBean downFileInfoBean, DownloadCallback<T> httpProgressOnNextListener) {
        // Held weakly, so the callback can be collected while the download runs; each later use
        // reads it again and skips the call when it is gone.
        callbackRef = new WeakReference<>(httpProgressOnNextListener);
        lessonInfo = downFileInfoBean;
        downloadDao = new DownloadCourseDaoImple(DownloadCourseManager.getAppContext());
    }

    @Override
    @SuppressLint("CheckResult")
    public void onProgress(long thisRequestReadLength, long nowReadByte, long surplusCountLength, boolean done) {
        DebugLog.info("---listener-read-", "回调：--完成进度read："+thisRequestReadLength+ "---count:"+surplusCountLength + "--getFileTotalLength():"+lessonInfo.getFileTotalLength() + "--是否完成done:"+done);
        DebugLog.info("---listener-update-", "回调：更新在线程："+Thread.currentThread().getName());
        if (callbackRef != null && callbackRef.get() != null){
            // Stores the byte count of this single read, which is -1 on the end-of-stream call.
            lessonInfo.setNetReadProgress(nowReadByte);
            // A stream that ended (done) with no progress stored is an empty body: it is reported
            // as a missing file with state 4. A whole body in the first read is stored below and
            // finishes on the end-of-stream call.
            if (surplusCountLength == thisRequestReadLength && lessonInfo.getFileProgressLength() == 0 && done){
                ConnectException connectException = new ConnectException("404，找不到下载文件,下载地址异常");
                lessonInfo.setDownloadState(DownState.ERROR);
                lessonInfo.setErrorMsg(connectException.getMessage());
                DownloadCourseManager.getInstance().checkDownloadState(lessonInfo);
                DebugLog.info("---listener-onError：",
                        "---update-:progress:" + lessonInfo.getFileProgressLength() + ",total=" + lessonInfo.getFileTotalLength() +"，surplusCountLength："+surplusCountLength
                );
                callbackRef.get().onConnectError(connectException,lessonInfo);
                return;
            }
            // Resume case: with progress already saved, a stored total larger than this body's
            // length means the response covers only the tail of the file, so the count read from
            // this body is shifted by the bytes before it. Example: total 1000 with 400 saved
            // gives a 600-byte body; after 100 bytes, thisRequestReadLength becomes 100 + (1000 -
            // 600) = 500.
            if(lessonInfo.getFileTotalLength() > 0
                    && lessonInfo.getFileTotalLength() >  surplusCountLength
                    && lessonInfo.getFileProgressLength() > 0
                    && thisRequestReadLength <= surplusCountLength){
                thisRequestReadLength+=(lessonInfo.getFileTotalLength() - surplusCountLength);
            }else{
                // Fresh download, or a body covering the whole file: the body length becomes the
                // file total.
                lessonInfo.setFileTotalLength(surplusCountLength);
            }
            lessonInfo.setFileProgressLength(thisRequestReadLength);
            // Finishing needs the end-of-stream call, a nonzero body length, at least that many
            // bytes counted and a gap under 1000 bytes to the total. Example: resuming a 1000-byte
            // file with a 600-byte body, the final call gives 600 + 400 = 1000, a gap of 0, so
            // FINISH.
            if(lessonInfo.getFileTotalLength() > 0
                    && lessonInfo.getFileProgressLength() >0
                    && lessonInfo.getFileTotalLength() >= surplusCountLength
                    && surplusCountLength != 0
                    && thisRequestReadLength >= surplusCountLength
                    && done
                    && (lessonInfo.getFileTotalLength() - lessonInfo.getFileProgressLength()) <1000
                    ){
                lessonInfo.setDownloadState(DownState.FINISH);
            }else if(lessonInfo.getDownloadState() != DownState.PAUSE
                    && lessonInfo.getDownloadState() != DownState.STOP
                    && lessonInfo.getDownloadState() != DownState.FINISH ){
                // Only reached when not finishing. A PAUSE or STOP copied in through syncState, or
                // an earlier FINISH, is left as is instead of being overwritten with DOWN.
                lessonInfo.setDownloadState(DownState.DOWN);
            }
            // Guards the percentage log against dividing by a zero total.
            if (lessonInfo.getFileTotalLength() != 0) {
                DebugLog.info("---listener-update：",100*thisRequestReadLength/lessonInfo.getFileTotalLength() +"%==");
            }
            //更新数据库
            downloadDao.insertLesson(lessonInfo);
            DebugLog.info("---listener-update--db：","--Progress-state:"+lessonInfo.getDownloadState()+ "--read:"+lessonInfo.getFileProgressLength() +"_total:"+lessonInfo.getFileTotalLength());

            // Moves the callback onto an io-scheduler thread, so callback code does not run on the
            // read thread. The total is read there at delivery time, so it can reflect updates
            // made after this call.
            Observable.just(thisRequestReadLength)
                    .observeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            DebugLog.info("---listener--ProgressListener-", "回调：更新在线程："+Thread.currentThread().getName());
                            //更新回调结果
                            DownloadCallback<T> callback = callbackRef.get();
                            // The weak reference is read again here because the callback may have
                            // been collected between posting and delivery.
                            if (callback != null)
                                callback.onProgress(aLong,lessonInfo.getFileTotalLength(),lessonInfo);
                        }
                    });
        }
    }

    /**
     * Disposes the upstream subscription captured in onSubscribe; does nothing before
     * subscription.
     */
    public void cancelSubscription(){
        if (disposable != null){
            disposable.dispose();
        }
    }

    /**
     * Copies only the download state from the given bean; a null on either side leaves the state
     * unchanged. A PAUSE or STOP copied here is kept by onProgress, whose DOWN branch skips those
     * states.
     */
    public void syncState(LessonInfoBean httpDownInfo){
        if(lessonInfo != null && httpDownInfo != null)
            lessonInfo.setDownloadState(httpDownInfo.getDownloadState());
    }

    @Override
    public void onComplete() {
        DebugLog.info("---listener-onComplete：",lessonInfo.getName() +"---下载结束1-state:"+lessonInfo.getDownloadState());
        // The stream is over, so the subscription is released before the final state is settled.
        cancelSubscription();
        // Stored progress at or above the total counts as finished; anything short means the
        // stream ended early. Example: 1000 of 1000 bytes gives FINISH, while 800 of 1000 gives
        // ERROR with the network message.
        if (lessonInfo.getFileProgressLength() >= lessonInfo.getFileTotalLength()){
            DebugLog.info("---listener-onComplete：",lessonInfo.getName() +"---下载结束-已经完成:"+lessonInfo.getDownloadState());
            lessonInfo.setDownloadState(DownState.FINISH);
            DownloadCourseManager.getInstance().finishDownload(lessonInfo);
        }else {
            DebugLog.info("---listener-onComplete：",lessonInfo.getName() +"---网络异常=="+lessonInfo.getDownloadState());
            lessonInfo.setDownloadState(DownState.ERROR);
            lessonInfo.setErrorMsg("下载异常，请检查网络后重新下载");
        }
        DebugLog.info("---listener-onComplete：",lessonInfo.getName()+ "---end=="+lessonInfo.getDownloadState());
        // The callback's onComplete runs in both branches, so it has to read the bean's state to
        // tell success from failure.
        if (callbackRef != null && callbackRef.get() != null)
            callbackRef.get().onComplete(lessonInfo);
    }

    @Override
    public void onError(Throwable e) {
        DebugLog.info("---listener-onError：","---errormsg:"+e.getClass().getSimpleName()+"<===>"+e.getMessage());
        DebugLog.info("---listener-onError：","---下载onError："+lessonInfo.getDownloadState()+"---errormsg:"+e.getClass().getSimpleName()+"==="+e.getMessage());
        //取消订阅
        cancelSubscription();
        // Network and HTTP failures are rewrapped with a "502," prefix and go to onConnectError.
        // Other errors with incomplete progress get a "500," prefix and go to
        // onError. Anything else counts as finished.
        if ((e instanceof ConnectException|| e instanceof SocketTimeoutException|| e instanceof TimeoutException
                || e instanceof HttpException|| e instanceof retrofit2.adapter.rxjava2.HttpException)){
            // State and message are set before the manager is told through checkDownloadState.
            lessonInfo.setDownloadState(DownState.ERROR);
            ConnectException connectException = new ConnectException("502，"+e.getMessage());
            lessonInfo.setErrorMsg(connectException.getMessage());
            DownloadCourseManager.getInstance().checkDownloadState(lessonInfo);
            if(callbackRef != null && callbackRef.get() != null){
                DebugLog.info("---listener-onError：","---onConnectError-:progress:"+lessonInfo.getFileProgressLength()+",total="+lessonInfo.getFileTotalLength());
                callbackRef.get().onConnectError(connectException,lessonInfo);
            }
        }else if((lessonInfo.getFileProgressLength() <= 0
                || lessonInfo.getFileTotalLength() <= 0
                || (lessonInfo.getFileProgressLength() < lessonInfo.getFileTotalLength()))){
            // Reached for other exceptions when progress or total is zero or negative, or progress
            // is still below total. The stored message carries the "500," prefix, while the
            // callback gets the original exception.
            lessonInfo.setDownloadState(DownState.ERROR);
            lessonInfo.setErrorMsg("500，"+e.getMessage());
            DownloadCourseManager.getInstance().checkDownloadState(lessonInfo);
            if(callbackRef != null && callbackRef.get() != null){
                DebugLog.info("---listener-onError：","---onError-:progress:"+lessonInfo.getFileProgressLength()+",total="+lessonInfo.getFileTotalLength());
                callbackRef.get().onError(e,lessonInfo);
            }
        }else{
            // Only reached when progress and total are both positive and progress has reached the
            // total, e.g. 1000 of 1000 bytes. The error is then treated as a finish, and the
            // callback gets onComplete.
            lessonInfo.setDownloadState(DownState.FINISH);
            DownloadCourseManager.getInstance().finishDownload(lessonInfo);
            if(callbackRef != null && callbackRef.get() != null) {
                DebugLog.info("---listener-onError：","---onComplete-:progress:"+lessonInfo.getFileProgressLength()+",total="+lessonInfo.getFileTotalLength());
                callbackRef.get().onComplete(lessonInfo);
            }
        }
    }

    /**
     * Writes the bean before forwarding the item, so the stored state is current when the
     * callback's onNext runs.
     */
    @Override
    public void onNext(T t) {
        //更新数据库
        downloadDao.insertLesson(lessonInfo);
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onNext(t);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Kept so that cancelSubscription can dispose it from onComplete or onError.
        disposable = d;
    }
}
