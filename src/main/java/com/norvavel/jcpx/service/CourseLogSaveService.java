/*
 * Records one view of a recorded lesson per start request, as a foreground service. onStartCommand
 * takes a CourseSaveBean from the "SaveLogBean" extra and skips it if its key matches the last one
 * handled. Otherwise it writes a local history entry through CourseHistoryDao and passes the built
 * parameters to sendHistory, which uploads them with submitVideoViewLog. startNotification runs on
 * creation and on every start, so the service is in the foreground before the work.
 * cancelNotification leaves the foreground after each handled request, after the upload succeeds
 * or fails, and on destroy; a successful upload also stops the service with its start intent.
 */
package com.norvavel.jcpx.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.bean.CourseSaveBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

import app.rx.scheduler.TransformerFactory;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.manager.log.LogUtils;
import app.login.user.UserPrefs;
import app.cache.history.CourseHistoryDao;
import app.net.ApiFactory;
import app.util.policy.AppPolicyManager;

public class CourseLogSaveService extends Service {
    public static final String LIVE_LOG_CHANNEL_ID = "service_LiveLogSave";
    /**
     * Same channel id and notification id as LiveCourseLogSaveService, so both services post under
     * one channel and one notification id.
     */
    public static final int NOTIFICATION_ID = 0x409;
    /**
     * Key of the last request handled; being static, it outlives each service instance, so a start
     * repeating the same course, lesson, user, end time and duration is skipped.
     */
    private static String lastSaveKey = "";
    private Context context;
    /**
     * Kept between starts: a start with a null intent processes the previous bean again, and the
     * key check then drops it if nothing changed.
     */
    private CourseSaveBean saveBean;
    private NotificationManager notificationManager;
    private Notification notification;

    private void cancelNotification() {
        // The manager is only set by startNotification on Android O and above, so on older
        // versions this does nothing.
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFICATION_ID);
            stopForeground(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startNotification();
        context = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();
    }

    /**
     * On Android O and above, creates the low-importance channel and the notification once,
     * caching both in fields, and calls startForeground on every call; below O it does nothing.
     */
    private void startNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.debug("------save:", "params=创建通知栏");
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //创建通知渠道
                NotificationChannel channel = new NotificationChannel(LIVE_LOG_CHANNEL_ID, getString(R.string.JC_app_name),
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

            if (notification == null) {
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), LIVE_LOG_CHANNEL_ID)
                        .setContentText("学友APP保存记录Service")
                        .setSmallIcon(R.mipmap.jc_app_icon);
                notification = builder.build();
            }

            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        startNotification();
        if (intent != null) {
            saveBean = (CourseSaveBean) intent.getParcelableExtra("SaveLogBean");
        }
        if (saveBean != null) {
            // The bean's uid is used when present; otherwise the stored user uid is read, and any
            // exception leaves the uid empty.
            String userUid = "";
            try {
                if (TextUtils.isEmpty(saveBean.getUid())) {
                    UserPrefs.getInstance(context);
                    userUid = UserPrefs.getUserUid();
                } else {
                    userUid = saveBean.getUid();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The dedup key is the plain concatenation of course id, lesson id, uid, end time and
            // duration, e.g. course "12", lesson "7", uid "u1", end time "100", duration 30 give
            // "127u110030".
            StringBuffer _sb = new StringBuffer();
            _sb.append(saveBean.getCourseId());
            _sb.append(saveBean.getLessonid());
            _sb.append(userUid);
            _sb.append(saveBean.getEndseetime());
            _sb.append(saveBean.getDuration());

            if (!_sb.toString().equals(lastSaveKey)) {
                // The key is recorded before any work, so a request that fails later is still
                // treated as handled.
                lastSaveKey = _sb.toString();
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("from", "android_jcapp");
                params.put("ver", AppUtils2.getVersionCode(getApplicationContext()));
                params.put("lessonid", saveBean.getLessonid());
                // Time length is raised to at least 60 and sent in whole minutes, rounded up: 45
                // becomes 60 and sends 1, 120 sends 2, 150 sends 3. The floor also changes the
                // bean itself.
                if (saveBean.getTimelength() < 60) {
                    saveBean.setTimelength(60);
                }
                int _time = (int) (saveBean.getTimelength() / 60);
                params.put("timelength", saveBean.getTimelength() % 60 != 0 ? _time + 1 : _time);
                params.put("videolength", saveBean.getVideolength());
                params.put("starttime", saveBean.getStarttime());
                params.put("endtime", saveBean.getEndtime());
                params.put("uid", userUid);
                params.put("source", saveBean.getSource());
                params.put("online", saveBean.getOnline());
                params.put("endseetime", saveBean.getEndseetime());
                params.put("networkstatus", saveBean.getNetworkstatus());

                // Local history entry; the uid is stored encrypted, and an encryption failure
                // stores an empty user id.
                CourseFreeLessonBean lessonBean = new CourseFreeLessonBean();
                String crypted = "";
                try {
                    CryptoHelper cryptoHelper = new CryptoHelper();
                    crypted = cryptoHelper.encrypt(userUid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lessonBean.setUserid(crypted);
                // Course and lesson ids must be numeric strings; Integer.parseInt throws
                // NumberFormatException otherwise, and nothing here catches it.
                lessonBean.setCourse_id(Integer.parseInt(saveBean.getCourseId()));
                lessonBean.setCourse_name(saveBean.getCourse_name());
                lessonBean.setCourse_img(saveBean.getCourse_img());
                lessonBean.setLesson_id(Integer.parseInt(saveBean.getLessonid()));
                lessonBean.setLesson_name(saveBean.getLesson_name());
                lessonBean.setLesson_md5(saveBean.getLesson_md5());
                lessonBean.setAuth(saveBean.getAuth());
                lessonBean.setPolvyVID(saveBean.getPolvyVID());
                // Player type 0 marks an entry from this service; LiveCourseLogSaveService stores
                // 1.
                lessonBean.setPlayerType(0);
                lessonBean.setDownurl(saveBean.getDownurl());
                lessonBean.setVideoduration(saveBean.getVideoduration());
                lessonBean.setLastSeePosition(saveBean.getLastSeePosition());
                lessonBean.setLastSeePositionDec(saveBean.getLastSeePositionDec());
                lessonBean.setLastSeeTime(RxTimeTool.getCurrentTime());
                lessonBean.setDuration(saveBean.getDuration());
                lessonBean.setHistoryLesson(true);
                CourseHistoryDao.getInstance().saveLesson(lessonBean);

                // sendHistory only starts an asynchronous request, so the notification is
                // cancelled next without waiting for its result.
                sendHistory(params, intent);

                cancelNotification();
            }

        }
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("CheckResult")
    public void sendHistory(Map<String, Object> params, final Intent intent) {
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        DebugLogger.info("----sendhistory:", "-录播-上传参数:" + params);
        if (AppPolicyManager.isFlagOff()) {
            return;
        }
        ApiFactory.getAppApi().submitVideoViewLog(params)
                .compose(TransformerFactory.sharedTransformer())
                .subscribe(new Consumer<DoSuccessBean>() {
                    @Override
                    public void accept(DoSuccessBean doSuccessBean) throws Exception {
                        DebugLogger.info("----sendhistory:", "成功");
                        // Stops this service through the same intent that started it; on failure
                        // the service is not stopped and only the notification is dropped.
                        context.stopService(intent);
                        cancelNotification();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("----sendhistory:", "失败：" + throwable.getMessage());
                        cancelNotification();
                    }
                });
    }
}
