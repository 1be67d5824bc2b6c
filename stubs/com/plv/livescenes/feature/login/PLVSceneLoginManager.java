// Stand-in for the Polyv live SDK's scene login manager. No Polyv server answers, so a login is checked against
// what it is given: it fails when the app id, secret, user id or channel id is empty, and otherwise succeeds as
// a video-only (ALONE) channel. The answer comes on the main looper; destroy() drops answers not yet given.
package com.plv.livescenes.feature.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.plv.livescenes.config.PLVLiveChannelType;

public class PLVSceneLoginManager implements IPLVSceneLoginManager {

    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The reason the account and channel are refused, or null when they are accepted.
     */
    private static String check(String appId, String appSecret, String userId, String channelId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSecret) || TextUtils.isEmpty(userId)) {
            return "账号信息为空，登录失败";
        }
        if (TextUtils.isEmpty(channelId) || TextUtils.isEmpty(channelId.trim())) {
            return "频道号为空，登录失败";
        }
        return null;
    }

    @Override
    public void loginLiveNew(String appId, String appSecret, String userId, final String channelId, final OnLoginListener<PLVLiveLoginResult> listener) {
        final String error = check(appId, appSecret, userId, channelId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onLoginFailed(error, new IllegalArgumentException(error));
                } else {
                    listener.onLoginSuccess(new PLVLiveLoginResult(channelId.trim(), PLVLiveChannelType.ALONE));
                }
            }
        });
    }

    @Override
    public void loginPlaybackNew(String appId, String appSecret, String userId, final String channelId, final String vid, final OnLoginListener<PLVPlaybackLoginResult> listener) {
        final String error = check(appId, appSecret, userId, channelId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onLoginFailed(error, new IllegalArgumentException(error));
                } else {
                    listener.onLoginSuccess(new PLVPlaybackLoginResult(channelId.trim(), vid, PLVLiveChannelType.ALONE));
                }
            }
        });
    }

    @Override
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
