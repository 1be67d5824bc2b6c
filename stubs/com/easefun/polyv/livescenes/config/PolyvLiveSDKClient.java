// Stand-in for the Polyv live SDK's client singleton: keeps the account it is given.
package com.easefun.polyv.livescenes.config;

public class PolyvLiveSDKClient {

    private static final PolyvLiveSDKClient INSTANCE = new PolyvLiveSDKClient();

    private String userId;
    private String appId;
    private String appSecret;

    public static PolyvLiveSDKClient getInstance() {
        return INSTANCE;
    }

    public void setAppIdSecret(String userId, String appId, String appSecret) {
        this.userId = userId;
        this.appId = appId;
        this.appSecret = appSecret;
    }

    public String getUserId() {
        return userId;
    }

    public String getAppId() {
        return appId;
    }
}
