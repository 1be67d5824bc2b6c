/*
 * Runs third-party sign-in with QQ or WeChat and the server checks that follow it. An authorize
 * method obtains the platform's open id and nickname, then calls loginWithOpenId. That method asks
 * the passport server whether the id is bound, and either logs in with a second request, sends the
 * user to the phone-binding screen, or opens PhoneLoginActivity3 to register. A successful login
 * stores the uid, reports a statistics event and moves to the home screen. queryUserInfo is a
 * separate path: it loads the profile by uid, saves it through LoginManager3, then calls
 * checkPhoneInvalid. A single shared instance holds the last open id and an optional LoginListener
 * for loading indicators.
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
import com.jc.libs_login.bean.CommonLoginBean;
import com.jc.libs_login.bean.UserinfoLoginBean;
import com.jc.libs_login.ui.version3.PhoneLoginActivity3;
import com.jc.libs_mobshare.utils.ShareMobType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.share.MobShareHelper;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import app.http.util.ParamEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager2 {
    /**
     * Holds a URL-encoded copy of the authorized user's data, replaced on each successful
     * authorization.
     */
    private String encodedUserData;
    private String openId;// 授权用户后，返回的openid

    /**
     * volatile is needed for the double-checked locking below, so a thread that sees a non-null
     * instance also sees it fully built.
     */
    private static volatile LoginManager2 instance;

    /**
     * The lock is taken only while instance is still null, and the second check inside it stops
     * two racing threads from each creating an object.
     */
    public static LoginManager2 getInstance() {
        if (instance == null) {
            synchronized (LoginManager2.class) {
                if (instance == null) {
                    instance = new LoginManager2();
                }
            }
        }
        return instance;
    }

    private void startPhoneLoginActivity(Activity mContext, String open_id, int openid_type , String userNickame) {

        // Does nothing when the activity is null or the login version is not version3, so the
        // register path can end silently.
        if (mContext != null && LoginAppConfig.loginVersion == LoginVersion.version3) {
            Intent intent = new Intent(mContext, PhoneLoginActivity3.class);
            intent.putExtra("key_open_id", open_id);
            intent.putExtra("key_open_type", openid_type);
            // Uses jump code 6, while the rebinding path in loginWithOpenId uses 5 for the same
            // target screen.
            intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 6);
            intent.putExtra("key_user_name", userNickame);
            mContext.startActivity(intent);
        }

    }

    public static void prepareLogin(final Activity mContext) {
    }

    /**
     * qq授权
     */
    public void authorizeQq(Activity activity){
        //授权QQ
        MobShareHelper.getInstance().authorize(activity, ShareMobType.QQ, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> paramsHashMap) {

                try {
                    DebugLogger.debug("---share-onComplete--json:", "开始了解析==授权分享后的线程" + Thread.currentThread().getName());
                    // The QQ path encodes the platform's exported user record, while the WeChat
                    // path encodes the params map's toString output.
                    String userInfo = platform.getDb().exportData();
                    JSONObject j = new JSONObject(paramsHashMap);
                    DebugLogger.debug("---share-onComplete--user-qq:", "" + platform.getDb().exportData());
                    DebugLogger.debug("---share-onComplete--json-qq:", j.toString());
                    encodedUserData = URLEncoder.encode(userInfo, "utf-8");
                    // For QQ the open id is the platform database's user id; WeChat reads it from
                    // the "openid" key instead.
                    openId = platform.getDb().getUserId();
                    String userName = platform.getDb().getUserName();
                    //检查绑定
                    loginWithOpenId(activity,openId, 2,userName);
                } catch (UnsupportedEncodingException e) {
                    // Only UnsupportedEncodingException is caught here, so any other runtime
                    // exception escapes onComplete after the finally log runs.
                    DebugLogger.debug("---share-onComplete--error:", e.getMessage());
                    e.printStackTrace();
                } finally {
                    DebugLogger.debug("---share-onComplete--finally:", "执行");
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancellations are only logged; loading has not been shown yet, so
                // there is nothing to hide.
                DebugLogger.debug("---share-onError:", throwable.toString() + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                DebugLogger.debug("---share-onCancel:", platform.getName().toString());
            }
        });
    }

    /**
     * 微信授权
     */
    public void authorizeWechat(Activity activity){
        MobShareHelper.getInstance().authorize(activity, ShareMobType.Wechat, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> paramsHashMap) {
                try {
                    DebugLogger.debug("---share-onComplete--json:", "开始了解析");
                    String paramsText = paramsHashMap.toString();
                    // JSONObject is built from the params map so that the open id can be read by
                    // key.
                    JSONObject j = new JSONObject(paramsHashMap);
                    DebugLogger.debug("---share-onComplete--user-wx:", "" + platform.getDb().exportData());
                    DebugLogger.debug("---share-onComplete--json-wx:", j.toString());
                    // Map.toString gives text like {openid=..., ...}, which is not JSON, and that
                    // text is what gets encoded.
                    encodedUserData = URLEncoder.encode(paramsText, "utf-8");
                    // getString throws JSONException when "openid" is missing, which skips
                    // loginWithOpenId entirely.
                    openId = j.getString("openid");
                    String userName = platform.getDb().getUserName();
                    //检查绑定
                    loginWithOpenId(activity,openId, 1,userName);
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

    private void showLoading() {
        // Without a listener, showLoading and hideLoading do nothing, so this class can run with
        // no UI hooks.
        if (listener != null) {
            listener.showLoading();
        }
    }

    private void hideLoading() {
        if (listener != null) {
            listener.hideLoading();
        }
    }


    /**
     * 绑定微信时，必要条件：要传微信参数
     * 1.检查绑定 未绑定  去填写信息
     * 2.检查绑定 已绑定  去登录
     * authType：1为微信，2为QQ
     */
    public void loginWithOpenId(Activity activity,String inputOpenId, int authType,String authUserNickName) {
        // 授权回调可能已在有 Looper 的线程(如主线程)上, 再 prepare 会抛异常
        if (Looper.myLooper() == null) Looper.prepare();

        // Both callbacks of the check request hide the loading again; the nested login request
        // hides it once more on completion without showing it again first.
        showLoading();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("openid", inputOpenId);
        // The type is sent as a decimal string: 1 for WeChat and 2 for QQ, so authType 2 gives
        // "2".
        linkedHashMap.put("openidtype", authType+"");

        // One Gson instance serves both the outer callback and the nested login callback.
        Gson gson = new Gson();
        OkHttpUtils.post().url("https://passport.app.example/api/checkExist")
                .params(ParamEncoder.encode(linkedHashMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        DebugLogger.info("----", "userinfo绑定="+response);
                        try {
                            CommonLoginBean bean = gson.fromJson(response, CommonLoginBean.class);
                            CryptoHelper cryptoHelper = new CryptoHelper();
                            // The uid is decrypted before the branches, but only branch ① uses it.
                            String uid = cryptoHelper.decrypt(bean.getEuid());
                            //① 已绑定：直接登录
                            if (bean.getError() == 1 && bean.getInvalid() == 0 && !TextUtils.isEmpty(uid) && !uid.equals("0") && !TextUtils.isEmpty(bean.getTimestamp())) {
                                //去登录
                                LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
                                // The login request sends only the open id, not its type.
                                linkedHashMap.put("openid", inputOpenId);
                                PostFormBuilder login = OkHttpUtils.post().url("https://passport.app.example/api/login");
                                login.params(ParamEncoder.encode(linkedHashMap)).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(activity, activity.getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        hideLoading();
                                        try {
                                        // This bean shadows the outer one; here error 0 means
                                        // success, whereas on the check endpoint error 1 with
                                        // invalid 0 means the id is bound.
                                        CommonLoginBean bean = gson.fromJson(response, CommonLoginBean.class);
                                        if (bean.getError() == 0 && !TextUtils.isEmpty(bean.getEuid()) && !TextUtils.isEmpty(bean.getTimestamp())) {
                                            CryptoHelper cry = new CryptoHelper();
                                            // The decrypted uid is what gets stored in UserPrefs,
                                            // not the encrypted euid.
                                            String uid = cry.decrypt(bean.getEuid());

                                            //保存用户信息
                                            UserPrefs.getInstance(activity).setUserUid(uid);

                                            //**************登录=登录事件
                                            Map<String, String> values = new HashMap<>();
                                            // The event label is chosen from authType; any other
                                            // value sends an empty map.
                                            if (authType == 1) {
                                                values.put("登录方式", "微信授权登录");
                                            } else if (authType == 2) {
                                                values.put("登录方式", "QQ授权登录");
                                            }
                                            StatService.onEvent(activity, "login", "登录事件", 1, values);


                                            //进入home首页
                                            CommonUtils.navigateHomeAndFinish(activity);
                                        } else if (bean.getError() == 1 && !TextUtils.isEmpty(bean.getTimestamp())) {
                                            // Error 1 with a timestamp shows the server's message
                                            // and stays on the current screen.
                                            Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                        } else if (!TextUtils.isEmpty(response)) {
                                            // Any other response shape shows the raw body as the
                                            // toast text.
                                            Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                                        }
                                        } catch (Exception e) {
                                            // Any exception, such as a null bean from an empty
                                            // body, ends here and its message is shown as a toast.
                                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                });

                                //② invalid为1：去手机号绑定页
                            } else if (bean.getError() == 1 && bean.getInvalid() == 1) {
                                // Both toasts are shown only when the server message is non-empty;
                                // the second is queued behind the first.
                                if (!TextUtils.isEmpty(bean.getMsg())) {
                                    Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();
                                    Toast.makeText(activity, activity.getResources().getString(R.string.login_show_10), Toast.LENGTH_SHORT).show();
                                }
                                // The screen opens only when the server returns a mobile number;
                                // without one, at most the toasts appear.
                                if (!TextUtils.isEmpty(bean.getMobile())) {
                                    Intent intent = new Intent(activity, PhoneLoginActivity3.class);
                                    //手机号
                                    intent.putExtra(LoginAppConfig.pwdLoginPhoneKey, "" + bean.getMobile());
                                    //跳转标示
                                    intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 5);
                                    //openid   openType
                                    intent.putExtra("key_open_id", inputOpenId);
                                    intent.putExtra("key_open_type", authType);
                                    activity.startActivity(intent);
                                }

                            }
                            //  内部errcode=0
                            else if (bean.getError() == 0 && !TextUtils.isEmpty(bean.getTimestamp())) {
                                // Error 0 with a timestamp means the id is not bound, so the
                                // register screen opens carrying the nickname.
                                startPhoneLoginActivity(activity, inputOpenId, authType,authUserNickName);
                            } else if (!TextUtils.isEmpty(response)) {
                                // Covers cases that match none of the branches; for example, error
                                // 1, invalid 0 and uid "0" fail ①, fail ② because invalid is not 1
                                // and fail ③ because error is not 0, so the raw body is shown.
                                Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                            }


                        } catch (Exception e) {
                            // Also catches failures from the decrypt step and from a null bean.
                            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });


    }

    /**
     * 获取用户信息  QueryUserInfo接口
     */
    public void queryUserInfo(Activity activity, String uid, String userName, int authType) {
        // An empty uid returns before loading is shown, so no hide call is needed.
        if (TextUtils.isEmpty(uid)) {
            DebugLogger.warn("---login:", "--queryUserInfo---userid为空");
            return;
        }
        showLoading();
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("uid", uid);
        PostFormBuilder login = OkHttpUtils.post().url("https://apidata.app.example/v2020/user/info/api/QueryUserInfo");
        login.params(ParamEncoder.encode(linkedHashMap)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    UserinfoLoginBean bean = new Gson().fromJson(response, UserinfoLoginBean.class);
                    // Only errcode 0 saves the profile; the other branches just report errors.
                    if (bean.getErrcode() == 0) {

                        //**************登录/注册=登录事件
                        Map<String, String> values = new HashMap<>();
                        // A non-empty userName marks the event as registration, otherwise as
                        // login; for example, authType 1 with userName "" records the WeChat login
                        // label.
                        if (authType > 0) {
                            if (authType == 1) {
                                if (!TextUtils.isEmpty(userName)) {
                                    values.put("注册方式", "微信授权");
                                } else {
                                    values.put("登录方式", "微信授权登录");
                                }
                            } else if (authType == 2) {
                                if (!TextUtils.isEmpty(userName)) {
                                    values.put("注册方式", "QQ授权");
                                } else {
                                    values.put("登录方式", "QQ授权登录");
                                }
                            }
                        }
                        //匹配手机号-解密
                        final String phone = new CryptoHelper().decrypt(bean.getData().getDesMobile());
                        //保存用户信息
                        LoginManager3.getInstance().saveUserInfo("", bean, activity);
                        StatService.onEvent(activity.getApplicationContext(), "login", "登录事件", 1, values);
                        // The profile is already saved by this point; with no decrypted phone the
                        // user goes home, otherwise checkPhoneInvalid decides.
                        if (TextUtils.isEmpty(phone)) {
                            //进入首页
                            CommonUtils.navigateHomeAndFinish(activity);
                        } else {
                            //进入检查invalid
                            checkPhoneInvalid(activity, phone);
                        }
                    } else if ("学员信息不存在".equals(bean.getErrmsg())) {
                        //清空用户uid
                        UserPrefs.getInstance(activity).setUserUid("");
                        // Only this exact server message clears the stored uid; any other
                        // non-empty message is only shown.
                        Toast.makeText(activity, bean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    } else if (!TextUtils.isEmpty(bean.getErrmsg())) {
                        Toast.makeText(activity, bean.getErrmsg(), Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * 登录成功后，检查手机号的invalid状态
     */
    private void checkPhoneInvalid(final Activity activity, final String phone) {
        // Takes the decrypted phone from queryUserInfo; loading is hidden again in each callback.
        showLoading();
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("mobile", phone);
        PostFormBuilder request = OkHttpUtils.post().url("https://passport.app.example/api/checkInvalid");
        request.params(ParamEncoder.encode(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(activity, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                hideLoading();

                // A network failure still goes home, so the user carries on without the check.
                CommonUtils.navigateHomeAndFinish(activity);
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    CommonLoginBean bean = new Gson().fromJson(response, CommonLoginBean.class);
                    // Here error 0 means the phone is flagged: the message is shown and the saved
                    // user info is cleared, with no navigation.
                    if (bean.getError() == 0 && !TextUtils.isEmpty(bean.getTimestamp())) {
                        Toast.makeText(activity, bean.getMsg(), Toast.LENGTH_SHORT).show();

                        LoginManager3.getInstance().clearUserInfo(activity);
                    } else if (1 == bean.getError() && !TextUtils.isEmpty(bean.getTimestamp())) {
                        // Error 1 with a timestamp means the phone passed the check, so the user
                        // goes home.
                        CommonUtils.navigateHomeAndFinish(activity);
                    } else if (!TextUtils.isEmpty(response)) {
                        Toast.makeText(activity, response, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 监听接口
     */
    private LoginListener listener;

    /**
     * A null listener is ignored and the existing one stays, so passing null cannot clear it.
     */
    public void setListener(LoginListener listener) {
        if (listener == null) {
            DebugLogger.info("---error：", "登录授权初始化异常");
            return;
        } else {
            this.listener = listener;
        }

    }


    /**
     * showLoading and hideLoading are called around each network request by the private helpers of
     * the same names.
     */
    public interface LoginListener {
        void showLoading();

        void hideLoading();

        void showMessage(String message);
    }


    public void release() {
    }
}
