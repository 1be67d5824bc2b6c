/*
 * Stores the push on/off flag in the app-wide "config" preferences. apply saves the change without
 * waiting for the disk write.
 */
package app.feature.main.push;

import android.content.Context;

/**
 * 推送开关. 应用内没有推送 SDK, 开关状态保存在 "config" 偏好里 (push_enabled).
 */
public class PushManager {

    public static final String KEY_PUSH_ENABLED = "push_enabled";

    public static void setPushEnabled(Context context, boolean enabled) {
        context.getApplicationContext().getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }
}
