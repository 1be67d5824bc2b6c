/*
 * Carries one app's login settings as a getter/setter bean whose fields start empty, zero or
 * LoginVersion.version1 until a setter runs. Only appType breaks the per-instance pattern: it is
 * static, so every instance and every caller share one value, and the last setAppType call wins.
 */
package app.login.settings;

import com.jc.libs_login.base.LoginVersion;

public class LoginAppInfo {
    /**
     * Static despite the instance accessors, so the default of 1 holds only until any instance
     * calls setAppType.
     */
    public static int appType = 1;

    private String appDownloadPage = "";

    private int appIcon = 0;

    private String appNameTag = "";
    private String appNameText = "";

    private LoginVersion loginVersion = LoginVersion.version1;

    private String privatePact = "";
    private String userPact = "";

    /**
     * Empty until setRegisterKey is called, and neither accessor checks or trims the value.
     */
    private String registerKey = "";

    /**
     * Reads the shared static field, so any two instances always report the same type.
     */
    public int getAppType() {
        return appType;
    }

    public String getAppDownloadPage() {
        return appDownloadPage;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public String getAppNameTag() {
        return appNameTag;
    }

    public String getAppNameText() {
        return appNameText;
    }

    public LoginVersion getLoginVersion() {
        return loginVersion;
    }

    public String getPrivatePact() {
        return privatePact;
    }

    public String getUserPact() {
        return userPact;
    }

    /**
     * Writes the static field rather than this instance's state: calling it with 3 on one instance
     * makes every other instance's getAppType return 3 as well.
     */
    public void setAppType(int APPTypeNumber) {
        appType = APPTypeNumber;
    }

    public void setAppDownloadPage(String appDownloadPage) {
        this.appDownloadPage = appDownloadPage;
    }

    public void setAppIcon(int appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppNameTag(String appNameTag) {
        this.appNameTag = appNameTag;
    }

    public void setAppNameText(String appNameText) {
        this.appNameText = appNameText;
    }

    public void setLoginVersion(LoginVersion loginVersion) {
        this.loginVersion = loginVersion;
    }

    public void setPrivatePact(String privatePact) {
        this.privatePact = privatePact;
    }

    public void setUserPact(String userPact) {
        this.userPact = userPact;
    }

    public String getRegisterKey() {
        return registerKey;
    }

    public void setRegisterKey(String registerKey) {
        this.registerKey = registerKey;
    }
}
