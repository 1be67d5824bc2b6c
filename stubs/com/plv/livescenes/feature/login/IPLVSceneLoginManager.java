// Stand-in for the Polyv live SDK's scene login manager interface.
package com.plv.livescenes.feature.login;

public interface IPLVSceneLoginManager {

    interface OnLoginListener<T> {
        void onLoginSuccess(T result);

        void onLoginFailed(String errorReason, Throwable throwable);
    }

    void loginLiveNew(String appId, String appSecret, String userId, String channelId, OnLoginListener<PLVLiveLoginResult> listener);

    void loginPlaybackNew(String appId, String appSecret, String userId, String channelId, String vid, OnLoginListener<PLVPlaybackLoginResult> listener);

    void destroy();
}
