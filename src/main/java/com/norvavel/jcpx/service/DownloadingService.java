/*
 * Holds a foreground notification labelled for file downloads and does no other work. On Android O
 * and above, creation and every start call post a low-importance notification on its own channel
 * and enter the foreground with id 0x404, and destruction cancels it; below O nothing here takes
 * effect.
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

import com.norvavel.jcpx.R;

import app.manager.log.LogUtils;

public class DownloadingService extends Service {
    public static final String DOWNLOADING_CHANNEL_ID = "service_downloading";
    public static final int DOWNLOADING_NOTIFICATION_ID = 0x404; //文件下载通知ID
    private Context context;
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * Does nothing until startNotification has set the manager, which only happens on O and above.
     */
    private void cancelNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(DOWNLOADING_NOTIFICATION_ID);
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
     * Builds the channel and notification once and reuses them; startForeground runs on each call,
     * so repeated starts keep the same notification.
     */
    private void startNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LogUtils.debug("------save:", "params=创建通知栏");
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                //创建通知渠道
                NotificationChannel channel = new NotificationChannel(DOWNLOADING_CHANNEL_ID, getString(R.string.JC_app_name),
                        NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }

            if (notification == null) {
                Notification.Builder builder = new Notification.Builder(getApplicationContext(), DOWNLOADING_CHANNEL_ID)
                        .setContentText("文件下载Service")
                        .setSmallIcon(R.mipmap.jc_app_icon);
                notification = builder.build();
            }

            startForeground(DOWNLOADING_NOTIFICATION_ID, notification);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Start requests carry no data; each one only re-enters the foreground.
        startNotification();
        return super.onStartCommand(intent, flags, startId);
    }
}
