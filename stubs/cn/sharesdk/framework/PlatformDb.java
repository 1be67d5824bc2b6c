// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of one platform.
package cn.sharesdk.framework;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account is kept only in memory, so it is lost when the process ends, whereas ShareSDK's
 * PlatformDb keeps it on the device across launches.
 */
public class PlatformDb {

    private final String platformName;
    private String userId;
    private String userName;
    private String token;
    private long expiresTime;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    synchronized void putAccount(String userId, String userName, String token, long expiresTime) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.expiresTime = expiresTime;
    }

    synchronized void removeAccount() {
        putAccount(null, null, null, 0);
    }

    public synchronized boolean isValid() {
        return token != null && System.currentTimeMillis() < expiresTime;
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized String getUserName() {
        return userName;
    }

    public synchronized String getToken() {
        return token;
    }

    /** The account as a JSON text. */
    public synchronized String exportData() {
        JSONObject json = new JSONObject();
        try {
            json.put("platform", platformName);
            json.put("userID", userId == null ? "" : userId);
            json.put("nickname", userName == null ? "" : userName);
            json.put("token", token == null ? "" : token);
            json.put("expiresTime", expiresTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
