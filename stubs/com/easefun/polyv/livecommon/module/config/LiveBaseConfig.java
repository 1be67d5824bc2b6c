// Stand-in for the Polyv live SDK's base room configuration: the account and the channel / video to open.
package com.easefun.polyv.livecommon.module.config;

public class LiveBaseConfig {

    private String polyvUserId = "";
    private String polyvAppId = "";
    private String polyvAppSecret = "";
    private String polyvChannelId = "";
    private String polyvVideoId = "";

    public String getPolyvUserId() {
        return polyvUserId;
    }

    public void setPolyvUserId(String polyvUserId) {
        this.polyvUserId = polyvUserId;
    }

    public String getPolyvAppId() {
        return polyvAppId;
    }

    public void setPolyvAppId(String polyvAppId) {
        this.polyvAppId = polyvAppId;
    }

    public String getPolyvAppSecret() {
        return polyvAppSecret;
    }

    public void setPolyvAppSecret(String polyvAppSecret) {
        this.polyvAppSecret = polyvAppSecret;
    }

    public String getPolyvChannelId() {
        return polyvChannelId;
    }

    public void setPolyvChannelId(String polyvChannelId) {
        this.polyvChannelId = polyvChannelId;
    }

    public String getPolyvVideoId() {
        return polyvVideoId;
    }

    public void setPolyvVideoId(String polyvVideoId) {
        this.polyvVideoId = polyvVideoId;
    }
}
