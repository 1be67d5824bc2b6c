/*
 * Posts and updates a single app-update notification and sends the user to system settings when
 * notifications are off. The constructor registers the update channel on Android O and later, and
 * createNotificationBuilder builds every notification with a shared ticker, icon and high
 * priority. showUpdateNotification posts a notification whose tap starts VersionDownloadService
 * with the download URL, and showDownloadProgress replaces it with a progress bar under the same
 * id, so cancelNotification clears whichever one is showing.
 */
package com.norvavel.libs_download.version;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.norvavel.libs_download.R;
import com.norvavel.libs_download.service.VersionDownloadService;

public class  NotificationHelper {


    /**
     * Supplies the notification service, string resources and package name, and is also passed to
     * the permission dialog when notifications are disabled.
     */
    private Context context;
    /**
     * Null until the first getNotificationManager call, which fetches and caches it, so read it
     * only through that method.
     */
    private NotificationManager notificationManager;
    /**
     * A value of 0 means unset; createNotificationBuilder replaces it with the library's round
     * launcher icon.
     */
    public int iconResId; // app 的icon资源文件ID
    /**
     * createNotificationBuilder registers whatever id is current before each build on O and later,
     * so a changed id still gets a channel, but without the description, lights and badge the
     * constructor set.
     */
    public String channelId = "JC_Download_Apk01"; //  通知栏渠道ID.
    public String channelName = "JC_Download_Apk"; //  通知栏渠道名称.
    /**
     * Every notification from this class uses this one id, so each notify replaces the previous
     * notification instead of adding another.
     */
    private static final int notificationId = 0;     // 通知栏id

    public NotificationHelper(Context context) {
        this(context, 0);
    }

    /**
     * On Android O and later a notification needs a registered channel, so one is created here
     * with low importance and hidden on the lock screen; older versions skip this.
     */
    public NotificationHelper(Context context, int iconResId) {
        this.context = context;
        this.iconResId = iconResId;

        // 创建 通知栏渠道. NotificationChannel

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel updateChannel = new NotificationChannel(channelId, "应用更新", NotificationManager.IMPORTANCE_LOW);
            updateChannel.setDescription("应用有新版本");
            updateChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
            updateChannel.enableLights(true);
            updateChannel.setShowBadge(true);
            getNotificationManager().createNotificationChannel(updateChannel);
        }

    }

    /**
     * 获取管理器
     */
    private NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * 获取通知栏
     */
    private NotificationCompat.Builder createNotificationBuilder(String contentTitle, String contentText) {

        // The fallback is written back into the field, so a zero icon from either constructor or
        // setIcon(0) becomes the default icon for this and every later build.
        iconResId = iconResId == 0 ? R.drawable.ic_launcher_round : iconResId;
        // On O and later the channel for the current channelId is registered before the builder is
        // returned; the builder settings are otherwise the same on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //    渠道ID，渠道名称，渠道的重要性
            NotificationChannel mNotificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            mNotificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);

            getNotificationManager().createNotificationChannel(mNotificationChannel);

            // AutoCancel removes the notification when tapped, and OnlyAlertOnce keeps repeated
            // progress updates under the same id from alerting again.
            return new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                    .setTicker(context.getString(R.string.android_auto_update_notify_ticker))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(iconResId)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        } else {
            return new NotificationCompat.Builder(context.getApplicationContext(), channelId)
                    .setTicker(context.getString(R.string.android_auto_update_notify_ticker))
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(iconResId)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }

    }

    // 判断通知栏是否打开，
    public static void showNotificationPermissionDialog(Context context, String title) {
        // The context must be able to host a dialog, such as an Activity. Nothing is shown when
        // notifications are already enabled, and an empty title gives the default message.
        boolean isEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (!isEnabled) {
            new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert)
                    .setTitle(TextUtils.isEmpty(title) ? "为了给您提供更好的使用体验，请打开通知权限后，再重试" : title)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            openNotificationSettings(context);
                        }
                    }).
                    setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    }).
                    setCancelable(false).show();

        }
    }

    public static void openNotificationSettings(Context context) {
        // 2828 is only the request code passed to startActivityForResult when context is an
        // Activity; other contexts ignore it.
        openAppNotificationSettings(context, 2828);
    }

    /*
     * 此方法是应用开启后台通知权限    */
    public static void openAppNotificationSettings(Context context, int code) {
        // Picks the intent by SDK level: O and later and Lollipop through N open the app's
        // notification settings with different extra keys, while KitKat and older open the app
        // details screen. Any exception while building falls back to the app details screen.
        Intent intent = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                    && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + context.getPackageName()));
            } else {
                intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                intent.setData(uri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        }
        // An Activity starts settings for a result; any other context needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity, and setFlags replaces any flags set above.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, code);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    public void cancelNotification() {
        getNotificationManager().cancel(notificationId);
    }

    public void setIcon(int iconResId) {
        this.iconResId = iconResId;
    }

    public void showUpdateNotification(String content, String downloadUrl) {


        // With notifications disabled nothing is posted; the user only sees the permission dialog
        // with its default title.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            showNotificationPermissionDialog(context, null);
        } else {
            Intent intent = new Intent(context, VersionDownloadService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("downloadUrl", downloadUrl);

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
            // downloadUrl extra, so after two calls a tap starts the service with the URL from the
            // latest call.
            PendingIntent contentIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = createNotificationBuilder(context.getString(R.string.android_auto_update_notify_ticker), content)
                    .setContentIntent(contentIntent);
            getNotificationManager().notify(notificationId, builder.build());
        }
    }

    public void showDownloadProgress(int percent) {

        // For example, percent 42 is formatted into the progress string and draws a determinate
        // bar at 42 of 100 below.
        String content = context.getString(R.string.android_auto_update_download_progress, percent);

        final PendingIntent contentIntent = PendingIntent.getActivity(
                context, 0,
                new Intent(),
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        NotificationCompat.Builder builder = createNotificationBuilder("版本更新", content)
                .setProgress(100, percent, false)
                .setContentIntent(contentIntent);

        // Posting under notificationId replaces the update notification, including its service
        // content intent; unlike showUpdateNotification, this does not check whether notifications
        // are enabled.
        getNotificationManager().notify(notificationId, builder.build());
    }
}
