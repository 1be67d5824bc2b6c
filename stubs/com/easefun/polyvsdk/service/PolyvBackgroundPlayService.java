// Stand-in for the Polyv VOD SDK's background-play service: a bound service whose binder posts (start) and
// removes (stop) a notification saying the video goes on playing, which opens the given page when that page is
// an Activity. Needs a <service> entry in the manifest.
package com.easefun.polyvsdk.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

public class PolyvBackgroundPlayService extends Service {

    private static final String CHANNEL_ID = "polyv_background_play";
    private static final int NOTIFICATION_ID = 0x706c79;

    private final PlayBinder binder = new PlayBinder();

    public static boolean bindService(Activity activity, ServiceConnection connection) {
        return activity.bindService(new Intent(activity, PolyvBackgroundPlayService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        binder.stop();
        super.onDestroy();
    }

    public class PlayBinder extends Binder {

        public void start(String title, String text, int iconRes, Bundle extras, Class<?> pageClass) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm == null) {
                return;
            }
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "后台播放", NotificationManager.IMPORTANCE_LOW));
                builder = new Notification.Builder(PolyvBackgroundPlayService.this, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(PolyvBackgroundPlayService.this);
            }
            builder.setSmallIcon(iconRes).setContentTitle(title).setContentText(text).setOngoing(true);
            if (pageClass != null && Activity.class.isAssignableFrom(pageClass)) {
                Intent intent = new Intent(PolyvBackgroundPlayService.this, pageClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
                builder.setContentIntent(PendingIntent.getActivity(PolyvBackgroundPlayService.this, 0, intent, flags));
            }
            nm.notify(NOTIFICATION_ID, builder.build());
        }

        public void stop() {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(NOTIFICATION_ID);
            }
        }
    }
}
