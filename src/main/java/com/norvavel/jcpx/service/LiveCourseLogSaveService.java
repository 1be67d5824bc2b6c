/*
 * Records one view of a live-course lesson per start request, as a foreground service built like
 * CourseLogSaveService. onStartCommand takes a LiveCourseSaveBean from the "SaveLogBean" extra and
 * skips it when its key matches the last one handled. Otherwise it empties the stored
 * "is_palyer_courseid" value, writes a local history entry through CourseHistoryDao and hands the
 * parameters to sendHistory, which adds a token and uploads them with saveWatchLog.
 * startNotification enters the foreground on creation and on each start; cancelNotification leaves
 * it after each handled request, after the upload finishes, and on destroy.
 */
package com.norvavel.jcpx.service;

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
import com.norvavel.jcpx.bean.LiveCourseSaveBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

import app.rx.scheduler.TransformerFactory;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.manager.log.LogUtils;
import app.login.user.UserPrefs;
import app.cache.history.CourseHistoryDao;
import app.net.ApiFactory;
import app.util.policy.AppPolicyManager;

public class LiveCourseLogSaveService extends Service {
    /**
     * Channel and notification ids equal those of CourseLogSaveService.
     */
    public static final String LIVE_LOG_CHANNEL_ID = "service_LiveLogSave";
    public static final int NOTIFICATION_ID = 0x409;
    /**
     * Separate from the static key of CourseLogSaveService; only duplicates among this service's
     * own requests are skipped.
     */
    private static String lastSaveKey = "";
    private Context context;
    private LiveCourseSaveBean saveBean;
    private NotificationManager notificationManager;
    private Notification notification;

    private void cancelNotification() {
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

        // A null intent leaves the bean of the previous start in place, so it is processed again
        // and normally dropped by the key check.
        if (intent != null) {
            saveBean = (LiveCourseSaveBean) intent.getParcelableExtra("SaveLogBean");
        }
        if (saveBean != null) {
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
            // Key order differs from CourseLogSaveService: class id, lesson id, end time, uid,
            // then duration, e.g. "5", "9", "100", "u1", 30 give "59100u130".
            StringBuffer _sb = new StringBuffer();
            _sb.append(saveBean.getClassId());
            _sb.append(saveBean.getLessonId());
            _sb.append(saveBean.getEndSeetime());
            _sb.append(userUid);
            _sb.append(saveBean.getDuration());

            if (!_sb.toString().equals(lastSaveKey)) {
                lastSaveKey = _sb.toString();
                // Time length is floored at 60 but sent unconverted as duration, so 45 sends 60
                // and 150 sends 150, unlike the minute rounding in CourseLogSaveService.
                if (saveBean.getTimeLength() < 60) {
                    saveBean.setTimeLength(60);
                }
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                // The upload identifies the learner with the bean's lesson_md5 value and sends the
                // end time as timestr.
                params.put("learnerid", saveBean.getLesson_md5());
                params.put("classid", saveBean.getClassId());
                params.put("lessonid", saveBean.getLessonId());
                params.put("timestr", saveBean.getEndSeetime());
                params.put("duration", saveBean.getTimeLength());

                // Empties the value stored under "is_palyer_courseid" each time a request is
                // handled, before the local entry is written.
                UserPrefs.getInstance(this).saveString("is_palyer_courseid", "");

                CourseFreeLessonBean lessonBean = new CourseFreeLessonBean();
                String crypted = "";
                try {
                    CryptoHelper cryptoHelper = new CryptoHelper();
                    crypted = cryptoHelper.encrypt(userUid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The uid is stored encrypted; if encryption throws, an empty user id is stored.
                lessonBean.setUserid(crypted);
                // Class and lesson ids must be numeric; a NumberFormatException from parseInt is
                // not caught and ends the call after lastSaveKey was already updated.
                lessonBean.setCourse_id(Integer.parseInt(saveBean.getClassId()));
                lessonBean.setCourse_name(saveBean.getCourse_name());
                lessonBean.setCourse_img(saveBean.getCourse_img());
                lessonBean.setLesson_id(Integer.parseInt(saveBean.getLessonId()));
                lessonBean.setLesson_name(saveBean.getLesson_name());
                lessonBean.setAuth(saveBean.getAuth());
                lessonBean.setPolvyVID(saveBean.getPolvyVID());
                // Player type 1 marks an entry from this service; CourseLogSaveService stores 0.
                // No lesson_md5 is copied into this entry.
                lessonBean.setPlayerType(1);
                lessonBean.setDownurl(saveBean.getDownurl());
                lessonBean.setVideoduration(saveBean.getVideoduration());
                lessonBean.setLastSeePosition(saveBean.getLastSeePosition());
                lessonBean.setLastSeePositionDec(saveBean.getLastSeePositionDec());
                lessonBean.setLastSeeTime(RxTimeTool.getCurrentTime());
                lessonBean.setDuration(saveBean.getDuration());
                lessonBean.setHistoryLesson(true);
                CourseHistoryDao.getInstance().saveLesson(lessonBean);

                // The upload runs asynchronously, so the notification is cancelled right away
                // rather than when the request completes.
                sendHistory(params, intent);

                cancelNotification();
            }

        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Sends nothing when offline or when AppPolicyManager.isFlagOff() is true, with no retry.
     * Unlike CourseLogSaveService, the parameters pass through RequestParams.addTokenParam and go
     * to saveWatchLog on the API returned by getDaodaoApi.
     */
    public void sendHistory(Map<String, Object> params, final Intent intent) {
        if (!NetworkUtils.isConnected(this)) {
            return;
        }
        DebugLogger.info("----sendhistory:", "-回放-上传参数:" + params);
        if (AppPolicyManager.isFlagOff()) {
            return;
        }
        ApiFactory.getDaodaoApi().saveWatchLog(RequestParams.addTokenParam(params))
                .compose(TransformerFactory.sharedTransformer())
                .subscribe(new Consumer<DoSuccessBean>() {
                    @Override
                    public void accept(DoSuccessBean doSuccessBean) throws Exception {
                        DebugLogger.info("----sendhistory:", "成功");
                        // On success the service stops itself with its start intent; on failure it
                        // only removes the notification and the service is not stopped.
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
