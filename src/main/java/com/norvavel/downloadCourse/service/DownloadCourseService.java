/*
 * Runs course lesson downloads as a started Android service. Each start intent carries a
 * LessonInfoBean plus a state code in its flags, and handleState turns that code into a call on
 * the DownloadCourseManager singleton. Downloads that start or resume get a fresh callback from
 * createCallback. That callback saves the lesson through daoImple and reports every change through
 * broadcastState, by EventBus or by a broadcast to actionTag. On a connection error the callback
 * rewrites the url to the next mirror host and resumes, and the static downloadQueue keeps a
 * lesson from cycling through the mirrors forever.
 */
package com.norvavel.downloadCourse.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.downloadCourse.db.DownloadCourseDaoImple;
import com.norvavel.libs_download.bean.DownState;

import java.util.LinkedHashMap;

import app.download.constant.DownloadKeys;
import app.download.core.DebugLog;
import app.download.core.NetworkUtils;
import app.download.listener.DownloadCallback;
import course.download.manager.DownloadCourseManager;
import org.greenrobot.eventbus.EventBus;

public class DownloadCourseService extends Service {

    //下载目录
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/downloadCourse/";
    /**
     * Broadcast action for state updates. Every start intent overwrites it from its extra, so all
     * lessons report to whichever tag arrived last. Sending is skipped while it is null or empty.
     */
    public static String actionTag = "";
    /**
     * Created in onCreate, and every callback checks it for null before saving a lesson.
     */
    private DownloadCourseDaoImple daoImple;
    /**
     * Each host string begins with the scheme separator and, except dlHost, ends with a port. So
     * replace swaps that whole segment and leaves the scheme and path as they are. onConnectError
     * rotates main to ftp, ftp to backupFtp, backupFtp to dl, ftp4 to dl and dl back to main.
     */
    private String mainHost = "://download.courses.example:81";
    private String ftpHost = "://ftp.courses.example:81";
    private String backupFtpHost = "://ftp2.courses.example:81";
    private String ftp4Host = "://ftp4.courses.example:81";
    private String dlHost = "://dl.courses.example";
    //已切换过地址的url与课程id
    private static LinkedHashMap<String, Long> downloadQueue = new LinkedHashMap<>();

    /**
     * Maps each url that has already been swapped for a mirror to the lesson id it failed for. It
     * is static, so all service instances share it. It is returned as a raw map, which is why
     * callers cast its values to Long.
     */
    public static LinkedHashMap getDownloadQueue() {
        return downloadQueue;
    }

    /**
     * 回调
     */
    private DownloadCallback createCallback() {
        // Every call builds a new callback object that holds no state of its own and reaches
        // daoImple and broadcastState through the enclosing service.
        return new DownloadCallback<LessonInfoBean>() {
            /**
             * 进度回调接口
             *
             * @param read          已经下载或写入字节数
             * @param count         总字节数
             * @param lessonInfoBean 存储信息
             */
            @Override
            public void onProgress(long read, long count, LessonInfoBean lessonInfoBean) {
                // Progress is only broadcast, never written through daoImple; the other callbacks
                // save the lesson.
                broadcastState(lessonInfoBean);
            }

            /**
             * @param downloadInfo 下载存储实体
             */
            @Override
            public void onNext(LessonInfoBean downloadInfo) {
                if (null != daoImple) {
                    daoImple.insertLesson(downloadInfo);
                }
                DebugLog.info("--downloadCourse-state:", downloadInfo.getDownloadState() + "--onNext：" + downloadInfo.toString());
                broadcastState(downloadInfo);
            }

            /**
             * 完成下载
             */
            @Override
            public void onComplete(LessonInfoBean lessonInfoBean) {
                DebugLog.info("--downloadCourse-state:", "--onComplete：" + lessonInfoBean.getDownloadState());
                if (null != daoImple) {
                    daoImple.insertLesson(lessonInfoBean);
                }
                broadcastState(lessonInfoBean);
            }

            /**
             * 下载失败的异常回调接口
             *
             * @param throwable 异常
             * @param lessonInfoBean info
             */
            @Override
            public void onError(Throwable throwable, LessonInfoBean lessonInfoBean) {
                if (null != daoImple) {
                    daoImple.insertLesson(lessonInfoBean);
                }
                DebugLog.error("---downloadCourse-error:", lessonInfoBean.getDownloadState() + "\n--异常原因：" + throwable);
                broadcastState(lessonInfoBean);
            }

            /**
             * 下载连接异常返回
             *
             * @param throwable         异常
             * @param downloadInfo 下载存储实体
             */
            @Override
            public void onConnectError(Throwable throwable, LessonInfoBean downloadInfo) {
                super.onConnectError(throwable, downloadInfo);

                //连接异常时切换到下一个下载地址重新下载
                String oldUrl = downloadInfo.getDownurl();
                DebugLog.error("---downloadCourse-error:", "--》异常地址：" + oldUrl + "\n--异常原因：" + throwable);

                // Retries only when the device is online, the url is not empty, and this url has
                // not already been switched for this same lesson id; the same url recorded for a
                // different lesson still retries. Trace a lesson that starts on mainHost and fails
                // on every host: main goes to ftp, ftp to backupFtp, backupFtp to dl and dl back
                // to main. That main url is now in the queue with the same id, so the fifth
                // failure falls through to the save and broadcast below.
                if (NetworkUtils.isConnected(getApplicationContext())
                        && !TextUtils.isEmpty(oldUrl)
                        && (getDownloadQueue() == null
                        || !getDownloadQueue().containsKey(oldUrl)
                        || ((Long) getDownloadQueue().get(oldUrl)).longValue() != downloadInfo.getLesson_id())
                ) {
                    String newUrl = "";
                    // The first matching host wins, so the order of these checks decides the
                    // rotation. A url on none of the hosts keeps its value and is retried once
                    // unchanged, after which its queue entry stops it.
                    if (oldUrl.contains(mainHost)) {
                        newUrl = oldUrl.replace(mainHost, ftpHost);
                    } else if (oldUrl.contains(ftpHost)) {
                        newUrl = oldUrl.replace(ftpHost, backupFtpHost);
                    } else if (oldUrl.contains(backupFtpHost)) {
                        newUrl = oldUrl.replace(backupFtpHost, dlHost);
                    } else if (oldUrl.contains(ftp4Host)) {
                        newUrl = oldUrl.replace(ftp4Host, dlHost);
                    } else if (oldUrl.contains(dlHost)) {
                        newUrl = oldUrl.replace(dlHost, mainHost);
                    } else {
                        newUrl = oldUrl;
                    }
                    // Recorded before resuming, so the next failure of this url for this lesson
                    // ends the retries.
                    getDownloadQueue().put(oldUrl, downloadInfo.getLesson_id());

                    // bean is the same object as downloadInfo, so these setters change the lesson
                    // the manager passed in. The progress length is reset to 0 so no progress from
                    // the old url carries over.
                    LessonInfoBean bean = downloadInfo;
                    bean.setDownurl(newUrl);
                    bean.setDownloadState(DownState.DOWN);
                    bean.setFileProgressLength(0L);

                    DebugLog.error("---downloadCourse-error:", "--》重新下载--新url：" + newUrl);
                    DebugLog.error("---downloadCourse-error:", "--》异常的旧url：" + oldUrl);

                    // The old entry leaves the manager's maps before handleState inserts the
                    // lesson again and resumes it with a new callback.
                    DownloadCourseManager.getInstance().removeFromMaps(bean);
                    handleState(DownState.DOWN, bean);
                    // Returning here skips the database save and the broadcast; the resumed
                    // download reports through its own callback.
                    return;
                }
                // Reached when offline, when the url is empty, or when the url was already
                // switched for this lesson: the lesson is saved and broadcast as it stands.
                if (null != daoImple) {
                    daoImple.insertLesson(downloadInfo);
                }
                // The queue may hold no entry for this url, in which case string concatenation
                // prints null.
                DebugLog.error("---downloadCourse-error:", "=======》》最后停止下载的url：" + oldUrl + "===队列url=>>>" + (Long) getDownloadQueue().get(oldUrl));
                broadcastState(downloadInfo);
            }
        };
    }

    /**
     * 回传下载状态
     * @param lessonInfoBean  类型
     */
    private void broadcastState(LessonInfoBean lessonInfoBean) {
        // Sending depends on DownloadKeys.downloadSendType: 1 posts to EventBus, 2 broadcasts to
        // actionTag, and any other value sends nothing.
        DebugLog.info("--download==state:", lessonInfoBean.getDownloadState() + "--sendBackCallData-thread:" + Thread.currentThread().getName());
        try {
            switch (DownloadKeys.downloadSendType) {
                case 1://EventBus回调推送
                    EventBus.getDefault().post(lessonInfoBean);
                    break;
                case 2://broadcast回调推送
                    if (!TextUtils.isEmpty(actionTag)) {
                        Bundle bundle = new Bundle();
                        // The bean travels as a Serializable under the same key that
                        // onStartCommand reads from its start intent.
                        bundle.putSerializable("KEY_fileInfo", lessonInfoBean);
                        Intent intent = new Intent();
                        intent.setAction(actionTag);
                        intent.putExtras(bundle);
                        sendBroadcast(intent);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // An exception while posting or broadcasting is dropped here, so a failed report never
            // propagates into the download callbacks or handleState.
            return;
        }
    }

    /**
     * 下载状态，进行分状态
     *
     * @param flags      类型
     * @param lessonInfoBean DownloadCourseBean
     */
    private void handleState(int flags, LessonInfoBean lessonInfoBean) {
        // flags is the state code taken from the start intent's flags and compared with DownState
        // codes; a null lesson is ignored.
        if (lessonInfoBean == null) return;
        if (flags == DownState.DOWN) {
            DebugLog.info("---downloadCourse-service:", "--继续下载--" + lessonInfoBean.getDownurl() + "---DOWN-thread:" + Thread.currentThread().getName());
            // The DOWN branch and the final start branch register the lesson and pass a new
            // callback without broadcasting here; their state reaches listeners through that
            // callback. The PAUSE, STOP, FINISH, ERROR and Waiting_Download branches set the state
            // on the bean, call the matching manager method and broadcast at once.
            DownloadCourseManager.getInstance().insertLesson(lessonInfoBean);
            DownloadCourseManager.getInstance().resumeDownload(lessonInfoBean, createCallback());
        } else if (flags == DownState.PAUSE) {
            DebugLog.info("---downloadCourse-service:", "--暂停下载--" + lessonInfoBean.getName() + "---PAUSE:" + Thread.currentThread().getName());
            lessonInfoBean.setDownloadState(DownState.PAUSE);
            DownloadCourseManager.getInstance().onDownloadPaused(lessonInfoBean);
            broadcastState(lessonInfoBean);
        } else if (flags == DownState.STOP) {
            DebugLog.info("---downloadCourse-service:", "--暂停下载--" + lessonInfoBean.getName() + "---STOP:" + Thread.currentThread().getName());

            lessonInfoBean.setDownloadState(DownState.STOP);
            DownloadCourseManager.getInstance().stopDownload(lessonInfoBean);
            broadcastState(lessonInfoBean);
        } else if (flags == DownState.FINISH) {
            DebugLog.info("---downloadCourse-service:", "--完成下载--" + lessonInfoBean.getName() + "---FINISH:" + Thread.currentThread().getName());
            lessonInfoBean.setDownloadState(DownState.FINISH);
            DownloadCourseManager.getInstance().finishDownload(lessonInfoBean);
            broadcastState(lessonInfoBean);
        } else if (flags == DownState.ERROR) {
            DebugLog.info("---downloadCourse-service:", "--错误下载--" + lessonInfoBean.getName() + "---ERROR:" + Thread.currentThread().getName());
            lessonInfoBean.setDownloadState(DownState.ERROR);
            DownloadCourseManager.getInstance().checkDownloadState(lessonInfoBean);
            broadcastState(lessonInfoBean);
        } else if (flags == DownState.Waiting_Download) {
            DebugLog.info("---downloadCourse-service:", "--等待下载--" + lessonInfoBean.getName() + "---thread:" + Thread.currentThread().getName());
            lessonInfoBean.setDownloadState(DownState.Waiting_Download);
            DownloadCourseManager.getInstance().insertLesson(lessonInfoBean);
            DownloadCourseManager.getInstance().waitDownload(lessonInfoBean);
            broadcastState(lessonInfoBean);
        } else {
            DebugLog.info("---downloadCourse-service:", "--开始下载--" + lessonInfoBean.getDownurl() + "---thread:" + Thread.currentThread().getName());
            DownloadCourseManager.getInstance().insertLesson(lessonInfoBean);
            DownloadCourseManager.getInstance().startDownload(lessonInfoBean, createCallback());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The database helper takes the service as its context, so it is built once the service is
        // created.
        daoImple = new DownloadCourseDaoImple(this);
    }

    @Override
    public void onDestroy() {
        DebugLog.info("--downloadCourse-state:", "销毁下载");
        // Stops every download the manager runs before the service goes away.
        DownloadCourseManager.getInstance().stopAll();
        super.onDestroy();
    }

    @Override
    @SuppressLint("WrongConstant")
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null != intent) {
            DebugLog.info("---downloadCourse:", "开启下载DownloadService——下载状态：" + intent.getFlags() + "---thread:" + Thread.currentThread().getName());
            // The lesson and the action tag come from extras, while the state code comes from
            // intent.getFlags(), not from the flags argument.
            LessonInfoBean lessonInfoBean = (LessonInfoBean) intent.getSerializableExtra("KEY_fileInfo");
            actionTag = intent.getStringExtra("KEY_ACTION_TAG_fileInfo");

            // A new command for a url clears its queue entry, so a url that gave up after the
            // mirror cycle can be switched again when it is started anew.
            if (null != lessonInfoBean
                    && !TextUtils.isEmpty(lessonInfoBean.getDownurl())
                    && (getDownloadQueue() != null)
                    && getDownloadQueue().containsKey(lessonInfoBean.getDownurl())
            ) {
                getDownloadQueue().remove(lessonInfoBean.getDownurl());
            }

            // The lesson is handled when its url is empty or longer than 6 characters, so a url of
            // 1 to 6 characters is ignored. For example, a 6-character url does nothing while a
            // 7-character one proceeds.
            if (null != lessonInfoBean
                    && (TextUtils.isEmpty(lessonInfoBean.getDownurl())
                    || lessonInfoBean.getDownurl().length() > 6)) {
                handleState(intent.getFlags(), lessonInfoBean);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients reach the service only through start intents.
        return null;
    }

}
