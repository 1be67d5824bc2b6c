/*
 * Runs third-party QQ and WeChat sign-in. It authorizes through MobShareHelper, then stores the
 * platform's user data, open id, login type and binding-check URL in instance fields. checkBinding
 * posts to that URL. If the account is already bound, the returned uid is saved and the profile is
 * loaded into UserPrefs before going home. Otherwise a native phone-binding screen or a web
 * binding page opens, depending on LoginAppConfig.loginVersion. A single shared instance holds
 * this state, so the share methods must fill the fields before checkBinding or the launch methods
 * read them, and an optional LoginListener shows or hides progress around each request.
 */
package app.login.membership;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.base.LoginVersion;
import com.jc.libs_login.bean.CommonSuccesBean;
import com.jc.libs_login.bean.UserinfoLoginBean;
import com.jc.libs_login.ui.version1.BindPhoneActivity1;
import com.jc.libs_login.ui.version2.BindPhoneActivity2;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.jc.libs_mobshare.utils.ShareMobType;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.share.MobShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;
import app.util2.DebugLogger;

/**
 * 用户登录
 */

public class LoginManager {
    // 是否重定向中
    private boolean redirectPending = false;

    /**
     * URL-encoded dump of the platform user data, filled by shareQq or shareWechat. It is passed
     * to the bind screens and appended unchanged to the web binding URL.
     */
    private String userInfo;
    /**
     * Endpoint that answers whether the current open id is already bound; rebuilt on every
     * successful authorization.
     */
    private String checkYanzhengUrl;
    /**
     * Login type: 5 for WeChat and 6 for QQ, as the statistics labels below show. It starts at 5,
     * so before any authorization it reads as WeChat.
     */
    private int openType = 5;
    /**
     * Platform user id taken from the last authorization. It is null until shareQq or shareWechat
     * completes.
     */
    private String openId;
    /**
     * Request code used by launchWebBind with startActivityForResult, so the caller can recognise
     * the web binding result in onActivityResult.
     */
    public static final int REQUEST_BIND = 1009;


    /**
     * Opens the native phone-binding screen and hands it the authorization state so that screen
     * can finish binding on its own.
     */
    private void launchBindPhone(Activity mContext) {
        Intent intent = null;
        // Picks the screen class from the configured login version; only version1 and version2
        // have a native screen here.
        if (LoginAppConfig.loginVersion == LoginVersion.version1)
            intent = new Intent(mContext, BindPhoneActivity1.class);
        else if (LoginAppConfig.loginVersion == LoginVersion.version2)
            intent = new Intent(mContext, BindPhoneActivity2.class);
        // Registration code is the app tag followed by the stored channel name. For example, tag
        // "abc" and channel "xyz" give "abcxyz".
        String regCode = LoginAppConfig.appTag + UserPrefs.getInstance(mContext)
                .readString(UserPrefs.channelName);
        // Empty strings replace null or empty values so the receiving screen never reads a null
        // user info or check URL.
        intent.putExtra("key_user_info", TextUtils.isEmpty(userInfo) ? "" : userInfo);
        intent.putExtra("key_check_yanzheng_url", TextUtils.isEmpty(checkYanzhengUrl) ? "" : checkYanzhengUrl);
        intent.putExtra("key_open_type", openType);
        // The open id is passed as is, with no empty-string fallback like the two extras above.
        intent.putExtra("key_open_id", openId);
        intent.putExtra("key_regCode", regCode);
        if (mContext != null)
            mContext.startActivity(intent);
    }

    /**
     * 账号验证
     */
    private void launchWebBind(Activity mContext) {
        // Web alternative to launchBindPhone, used when the login version is version3.
        Intent intent = new Intent(mContext, WebViewPublicActivity.class);
        String regCode = LoginAppConfig.appTag + UserPrefs.getInstance(mContext)
                .readString(UserPrefs.channelName);
        // Binding page URL built by plain concatenation. userInfo was already URL-encoded when it
        // was captured, while regCode and openId are inserted without encoding.
        String url = "https://app.eduapp.example/oauth/binding-information.aspx?source=3&" +
                "regCode=" + regCode + "&" +
                "open_type=" + openType + "&" +
                "open_id=" + openId + "&" +
                "userinfo=" + userInfo + "&" +
                "vipexp=1";
        intent.putExtra(WebViewPublicActivity.WEB_URL, url);
        intent.putExtra(WebViewPublicActivity.WEB_TITLE, "账号验证");
        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
        intent.putExtra(WebViewPublicActivity.WEB_CheckBindURL, checkYanzhengUrl);
        // Started for a result with REQUEST_BIND so the calling activity learns when the web
        // binding finishes.
        mContext.startActivityForResult(intent, REQUEST_BIND);
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LoginManager instance;

    /**
     * Has an empty body, so calling it has no effect.
     */
    public static void reserveHook(Activity mContext) {
    }

    /**
     * Has an empty body, so fields such as openId and userInfo keep their values from the previous
     * authorization.
     */
    public void clearState() {
    }

    /**
     * Both progress helpers do nothing when no listener was registered, so the requests below also
     * work without a UI callback.
     */
    private void showProgress() {
        if (listener != null) {
            listener.onShowProgress();
        }
    }

    private void dismissProgress() {
        if (listener != null) {
            listener.onDismissProgress();
        }
    }

    /**
     * Checks the login state of the stored phone number, reached only from loadUserInfo when a
     * phone number is saved.
     */
    private void requestCheckLogin(final Activity mContext, String userPhone) {
        showProgress();
        LinkedHashMap<String, String> paramsFilter = new LinkedHashMap<String, String>();
        paramsFilter.put("uName", userPhone);
        // Despite the variable name, this is a GET request; the parameters go through ParamEncoder
        // before being sent.
        GetBuilder postRequest = OkHttpUtils.get().url("https://passport.eduapp.example/api/checkLogin");
        // The callbacks show Toasts, so they must run on a thread that can show them.
        postRequest.params(ParamEncoder.encode(paramsFilter)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                CommonSuccesBean commonSuccesBean = new Gson().fromJson(response, CommonSuccesBean.class);
                // Error code 0 means the login stands and the user goes home. Error code 2 shows
                // the server message and clears the saved user info, leaving the user on the
                // current screen. Any other code only shows the message.
                if (commonSuccesBean.getErrcode() == 0 || 2 == commonSuccesBean.getErrcode()) {
                    if (2 == commonSuccesBean.getErrcode()) {
                        Toast.makeText(mContext, commonSuccesBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                        LoginManager3.getInstance().clearUserInfo(mContext);
                    } else {
                        // Only the error-code-0 case reaches here.
                        CommonUtils.navigateHomeAndFinish(mContext);
                    }
                } else {
                    Toast.makeText(mContext, commonSuccesBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                }
                } catch (Exception e) {
                    Toast.makeText(mContext, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Lazily creates the single shared instance. The second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Callback for the hosting screen: progress show and hide around network calls, plus a
     * bound-uid hook.
     */
    public interface LoginListener {
        void onShowProgress();

        void onDismissProgress();

        /**
         * Nothing in the code shown here calls onBound.
         */
        void onBound(String uid);
    }

    /**
     * Held by the singleton, so it keeps referring to the last registered listener until
     * setListener is called again.
     */
    private LoginListener listener = null;

    /**
     * A null argument is only logged and the previous listener stays in place; the listener cannot
     * be cleared this way.
     */
    public void setListener(LoginListener listener) {
        if (listener == null) {
            DebugLogger.info("---error：", "解压初始化异常");
            return;
        }
        this.listener = listener;
    }

    /**
     * Loads the profile for a known uid and records a login statistic. It then either goes home
     * or, if a phone number is stored, first runs requestCheckLogin.
     */
    public void loadUserInfo(final Activity mContext, String uid) {
        showProgress();
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("uid", uid);
        GetBuilder postRequest = OkHttpUtils.get().url("https://apidata.eduapp.example/v2020/user/info/api/QueryUserInfo");
        postRequest.params(ParamEncoder.encode(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                // Any parse failure or missing field throws and is caught below, which turns it
                // into the generic network-error Toast.
                UserinfoLoginBean userinfoLoginBean = new Gson().fromJson(response, UserinfoLoginBean.class);
                if (userinfoLoginBean.getErrcode() == 0) {
                    Map<String, String> map = new HashMap<>();
                    // The statistic label comes from openType, which still holds the value from
                    // the last authorization (or the default 5). Any other type sends an empty
                    // map.
                    if (openType == 5) {
                        map.put("登录方式", "微信授权登录");
                    } else if (openType == 6) {
                        map.put("登录方式", "QQ授权登录");
                    }
                    // Reports one "login" event to the Baidu statistics service, using the
                    // application context.
                    StatService.onEvent(mContext.getApplicationContext(), "login", "登录事件", 1, map);

                    // The profile is saved before the phone check so that later screens see the
                    // new user even if requestCheckLogin fails.
                    LoginManager3.getInstance().saveUserInfo("", userinfoLoginBean, mContext.getApplicationContext());
                    String userPhone = UserPrefs.getInstance(mContext)
                            .readDecryptedString(UserPrefs.userPhone);
                    // An empty or missing phone number skips the login-state check entirely.
                    if (TextUtils.isEmpty(userPhone)) {
                        CommonUtils.navigateHomeAndFinish(mContext);
                    } else {
                        requestCheckLogin(mContext, userPhone);
                    }
                } else {
                    // When the server says the student record does not exist, the stored uid is
                    // cleared as well, so the next start does not reuse it. Both branches show the
                    // server message.
                    if ("学员信息不存在".equals(userinfoLoginBean.getErrmsg())) {
                        UserPrefs.getInstance(mContext).setUserUid("");
                        Toast.makeText(mContext, userinfoLoginBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, userinfoLoginBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                } catch (Exception e) {
                    Toast.makeText(mContext, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Asks the server whether the current open id is already bound. It then either logs in with
     * the returned uid or sends the user to a binding screen; it needs checkYanzhengUrl and openId
     * set by a share method first.
     */
    public void checkBinding(final Activity activity) {
        // 授权回调可能已在有 Looper 的线程(如主线程)上, 再 prepare 会抛异常
        if (Looper.myLooper() == null) Looper.prepare();
        showProgress();
        // A POST with no body; everything the server needs is in the query string of
        // checkYanzhengUrl.
        OkHttpUtils.post().url(checkYanzhengUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                DebugLogger.info("----", "userinfo绑定=" + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errcode = jsonObject.getString("errcode");
                    String errmsg = jsonObject.getString("errmsg");
                    // A bound account needs both errcode "0" and errmsg exactly "ok". Any other
                    // combination, for example "0" with a different message, is treated as
                    // unbound.
                    if ("0".equals(errcode) && "ok".equals(errmsg)) {        //已绑定
                        DebugLogger.info("---", "绑定了=" + openId);
                        // For a bound account, the data field carries the uid. It is saved before
                        // the profile request so the uid survives even if that request fails.
                        String uid = jsonObject.getString("data");
                        UserPrefs.getInstance(activity).setUserUid(uid);
                        // The statistic is sent right after starting the profile request, without
                        // waiting for it to succeed.
                        bindLoadUserInfo(activity, uid);
                        Map<String, String> map = new HashMap<>();
                        if (openType == 5) {
                            map.put("登录方式", "微信授权登录");
                        } else if (openType == 6) {
                            map.put("登录方式", "QQ授权登录");
                        }
                        StatService.onEvent(activity, "login", "登录事件", 1, map);
                    } else {                                //未绑定
                        // The binding screen opens only while redirectPending is false; each share
                        // method resets it to false just before calling checkBinding.
                        if (!redirectPending) {
                            // Version1 and version2 use the native screen and version3 uses the
                            // web page. Any other version opens nothing.
                            if (LoginAppConfig.loginVersion == LoginVersion.version1 || LoginAppConfig.loginVersion == LoginVersion.version2) {
                                launchBindPhone(activity);
                            } else if (LoginAppConfig.loginVersion == LoginVersion.version3) {
                                launchWebBind(activity);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Profile load used after a binding is confirmed. Unlike loadUserInfo, it copies the fields
     * into UserPrefs directly and always goes home on success.
     */
    private void bindLoadUserInfo(final Activity mContext, String uid) {
        showProgress();
        LinkedHashMap<String, String> paramsFilter = new LinkedHashMap<String, String>();
        paramsFilter.put("uid", uid);
        GetBuilder postRequest = OkHttpUtils.get().url("https://apidata.eduapp.example/v2020/user/info/api/QueryUserInfo");
        postRequest.params(ParamEncoder.encode(paramsFilter)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                dismissProgress();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgress();
                try {
                UserinfoLoginBean userinfoLoginBean = new Gson().fromJson(response, UserinfoLoginBean.class);
                int errcode = userinfoLoginBean.getErrcode();
                if (errcode == 0) {
                    // Grade is saved under two keys, "Membershipgrade" and "grade", so readers of
                    // either key get the same value.
                    UserPrefs.getInstance(mContext).setUserName(userinfoLoginBean.getData().getTrueName());
                    UserPrefs.getInstance(mContext).saveString("Membershipgrade", userinfoLoginBean.getData().getGradeStr());
                    UserPrefs.getInstance(mContext).saveString("grade", userinfoLoginBean.getData().getGradeStr());
                    UserPrefs.getInstance(mContext).saveString(UserPrefs.nickname, userinfoLoginBean.getData().getNickName());
                    UserPrefs.getInstance(mContext).saveString(UserPrefs.userIcon, userinfoLoginBean.getData().getUimg());
                    // The stored phone number is cleared, so a later loadUserInfo goes straight
                    // home instead of running requestCheckLogin.
                    UserPrefs.getInstance(mContext).saveString(UserPrefs.userPhone, "");
                    // Only reached when errcode is 0; every error path leaves the user on the
                    // current screen.
                    CommonUtils.navigateHomeAndFinish(mContext);
                } else {
                    if ("学员信息不存在".equals(userinfoLoginBean.getErrmsg())) {
                        UserPrefs.getInstance(mContext).setUserUid("");
                        Toast.makeText(mContext, userinfoLoginBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, userinfoLoginBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                } catch (Exception e) {
                    Toast.makeText(mContext, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }
        });
    }

    /**
     * 分享到qq授权登录
     */
    public void shareQq(final Activity activity) {
        // Starts QQ authorization. All later steps run inside onComplete, so nothing happens until
        // authorization succeeds.
        MobShareHelper.getInstance().authorize(activity, ShareMobType.QQ, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                try {
                    DebugLogger.debug("---share-onComplete--json:", "开始了解析==授权分享后的线程" + Thread.currentThread().getName());
                    // The QQ user data is the exported platform database, not the callback map;
                    // the map is only logged.
                    String qqUser = platform.getDb().exportData();
                    JSONObject jsonObject = new JSONObject(hashMap);
                    DebugLogger.debug("---share-onComplete--user-qq:", "" + platform.getName());
                    DebugLogger.debug("---share-onComplete--json-qq:", jsonObject.toString());
                    // Encoded as UTF-8 so it can be appended to the web binding URL as a query
                    // value.
                    userInfo = URLEncoder.encode(qqUser, "utf-8");
                    // The QQ open id comes from the platform database user id.
                    openId = platform.getDb().getUserId();
                    openType = 6;
                    // The check URL carries the open id and type 6. checkBinding posts to it
                    // directly.
                    checkYanzhengUrl = "https://app.eduapp.example/oauth/root/oauth_handle.aspx?open_id=" + openId + "&type=6&func=getbinduser";
                    DebugLogger.debug("---share-onComplete", "--check_yanzheng_url:" + checkYanzhengUrl);
                    // Cleared so that checkBinding is allowed to open a binding screen for this
                    // new authorization.
                    redirectPending = false;
                    // Only an encoding failure is caught here; any other exception thrown by
                    // checkBinding leaves this callback.
                    checkBinding(activity);
                } catch (UnsupportedEncodingException e) {
                    DebugLogger.debug("---share-onComplete--error:", e.getMessage());
                    e.printStackTrace();
                } finally {
                    DebugLogger.debug("---share-onComplete--finally:", "执行");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Authorization errors and cancels are only logged; the user sees no message and
                // no progress is shown.
                DebugLogger.debug("---share-onError:", throwable.toString() + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DebugLogger.debug("---share-onCancel:", platform.getName().toString());
            }
        });
    }

    /**
     * 分享到微信授权登录
     */
    public void shareWechat(final Activity activity) {
        // Starts WeChat authorization. onComplete fills the same shared fields as the QQ flow, but
        // with type 5.
        MobShareHelper.getInstance().authorize(activity, ShareMobType.Wechat, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                try {
                    DebugLogger.debug("---share-onComplete--json:", "开始了解析");
                    // For WeChat, the user data is the callback map's toString form rather than a
                    // platform database export.
                    String wxUser = hashMap.toString();
                    JSONObject jsonObject = new JSONObject(hashMap);
                    DebugLogger.debug("---share-onComplete--user-wx:", "" + platform.getName());
                    DebugLogger.debug("---share-onComplete--json-wx:", jsonObject.toString());
                    userInfo = URLEncoder.encode(wxUser, "utf-8");
                    // Reads the open id from the map's "openid" key. If the key is absent,
                    // JSONException is thrown before any field after userInfo is set, and
                    // checkBinding is not called.
                    openId = jsonObject.getString("openid");
                    openType = 5;
                    // Same check URL shape as the QQ flow, with type 5 instead of 6.
                    checkYanzhengUrl = "https://app.eduapp.example/oauth/root/oauth_handle.aspx?open_id=" + openId + "&type=5&func=getbinduser";
                    DebugLogger.debug("---share-onComplete", "--check_yanzheng_url:" + checkYanzhengUrl);
                    redirectPending = false;
                    checkBinding(activity);
                } catch (UnsupportedEncodingException e) {
                    DebugLogger.debug("---share-onComplete--error:", e.getMessage());
                    e.printStackTrace();
                } catch (JSONException e) {
                    DebugLogger.debug("---share-onComplete--JSONException:", e.getMessage());
                    e.printStackTrace();
                } finally {
                    DebugLogger.debug("---share-onComplete--finally:", "执行");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                DebugLogger.debug("---share-onError:", throwable.toString() + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DebugLogger.debug("---share-onCancel:", platform.getName().toString());
            }
        });
    }
}
