// Stand-in for SecVerify (com.mob.secverify.SecVerify, Mob's operator one-key login service). Plain,
// no network: the SIM operator is read from TelephonyManager (system property "secverify.operator"
// overrides it for tests: an operator name such as CMCC, or "none" for no SIM); the user's action on
// the login page comes from the system property "secverify.action" (login - the default -, cancel
// or other). Callbacks arrive on the main thread, like the service's own.
package com.mob.secverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mob.MobSDK;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

import java.security.MessageDigest;

public class SecVerify {

    public static final int CODE_NOT_INITIALIZED = 6119001;
    public static final int CODE_NO_SIM = 6119002;
    public static final int CODE_UNSUPPORTED_OPERATOR = 6119003;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static UiSettings uiSettings;
    private static OAuthPageEventCallback pageEventCallback;

    public static void preVerify(final OperationCallback<Void> callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                try {
                    checkOperator();
                } catch (VerifyException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onComplete(null);
            }
        });
    }

    public static void setUiSettings(UiSettings settings) {
        uiSettings = settings;
    }

    public static void OtherOAuthPageCallBack(OAuthPageEventCallback callback) {
        pageEventCallback = callback;
    }

    /** Shows the login page and answers with the user's action (see the file comment). */
    public static void verify(final VerifyCallback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                final String operator;
                try {
                    operator = checkOperator();
                } catch (VerifyException e) {
                    callback.onFailure(e);
                    return;
                }
                OAuthPageEventCallback.OAuthPageEventResultCallback page = new OAuthPageEventCallback.OAuthPageEventResultCallback();
                if (pageEventCallback != null) {
                    pageEventCallback.initCallback(page);
                }
                String action = System.getProperty("secverify.action", "login");
                if ("cancel".equals(action)) {
                    callback.onUserCanceled();
                } else if ("other".equals(action)) {
                    callback.onOtherLogin();
                } else {
                    boolean checked = uiSettings != null && uiSettings.isCheckboxDefaultState();
                    if (!checked && page.checkboxStatusChanged != null) {
                        // the user ticks the agreement box before pressing the login button
                        page.checkboxStatusChanged.handle(true);
                    }
                    if (page.loginBtnClicked != null) {
                        page.loginBtnClicked.handle();
                    }
                    callback.onComplete(buildResult(operator));
                }
            }
        });
    }

    /** The stand-in's page closes with each answer; nothing stays open. */
    public static void finishOAuthPage() {
    }

    private static String checkOperator() throws VerifyException {
        Context context = MobSDK.getContext();
        if (context == null || TextUtils.isEmpty(MobSDK.getAppkey())) {
            throw new VerifyException(CODE_NOT_INITIALIZED, "MobSDK未初始化，appkey为空");
        }
        String forced = System.getProperty("secverify.operator");
        if (forced != null) {
            if (forced.isEmpty() || "none".equalsIgnoreCase(forced)) {
                throw new VerifyException(CODE_NO_SIM, "未检测到SIM卡");
            }
            return forced;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY || TextUtils.isEmpty(tm.getSimOperator())) {
            throw new VerifyException(CODE_NO_SIM, "未检测到SIM卡");
        }
        String mccMnc = tm.getSimOperator();
        switch (mccMnc) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return "CMCC";
            case "46001":
            case "46006":
            case "46009":
                return "CUCC";
            case "46003":
            case "46005":
            case "46011":
                return "CTCC";
            default:
                throw new VerifyException(CODE_UNSUPPORTED_OPERATOR, "当前运营商不支持一键登录：" + mccMnc);
        }
    }

    /** Tokens are digests of the app key, the app package, the operator and the moment of login. */
    private static VerifyResult buildResult(String operator) {
        String seed = MobSDK.getAppkey() + "|" + MobSDK.getContext().getPackageName() + "|" + operator + "|" + System.nanoTime();
        String token = sha1(seed);
        String opToken = sha1(operator + "|" + token).substring(0, 24);
        return new VerifyResult(opToken, token, operator);
    }

    private static String sha1(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
