/*
 * Links a third-party login, identified by an open id, an open type and a user-info string passed
 * in the Intent, to a phone number, then logs the user in. Tapping the code label checks whether
 * the phone is registered. If it is not, the screen creates an account first, and either way an
 * SMS code is sent and a 60-second countdown starts. Tapping the bind button verifies that SMS
 * code, saves the OAuth binding, fetches the user profile by the returned uid, records statistics
 * events, stores the login and goes home. Every step runs as an asynchronous OkHttp callback that
 * starts the next request, and all steps read the phone from the same EditText.
 */
package com.jc.libs_login.ui.version2;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.UserinfoLoginBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.login.membership.CommonUtils;
import app.login.membership.LoginManager3;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.util2.AppUtils2;
import app.util2.DigestUtil;
import app.download.core.NetworkUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

/**
 * 绑定第三方页面
 */
public class BindPhoneActivity2 extends BaseActivity2 {

    /**
     * Intent extra keys read in initData; the caller must put the user info and the other values
     * under these names.
     */
    public static final String KEY_USER_INFO = "key_user_info";
    public static final String KEY_checkBind = "key_check_yanzheng_url";
    public static final String KEY_regCode = "key_regCode";

    private EditText usernameEdit; //用户名
    private EditText phoneEdit; //手机号
    private EditText codeEdit; //验证码
    private TextView codeTextView; //获取验证码
    private Button bindButton; //绑定按钮
    private String openId; //第三方 openId
    private String userInfo; //用户信息
    private String checkUrl = "";

    /**
     * Defaults to 5 when the Intent carries no open type. Later, 5 and 6 select which registration
     * and login labels are sent with the statistics events.
     */
    private int openType = 5; //social 类型
    private String regCode;

    /**
     * Counts automatic re-runs of submitSmsCode after a failed bind. The bind button resets it to
     * 0, and the bind callbacks stop re-running once it reaches 2.
     */
    private int retryCount = 0;

    /**
     * Holds the one running resend countdown. sendSmsCode cancels and replaces it on each
     * successful send, and onDestroy cancels it.
     */
    public CodeCountDownTimer mCount;  //倒计时工具类

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_phone_bind2;
    }

    @Override
    public void initBaseBar(boolean withBack) {
        super.initBaseBar(true);
    }

    @Override
    public void initData() {
        // Reads every Intent value once; the request methods later use these fields as they are,
        // without further null checks.
        userInfo = getIntent().getStringExtra(KEY_USER_INFO);
        checkUrl = getIntent().getStringExtra(KEY_checkBind);
        openType = getIntent().getIntExtra("key_open_type", 5);
        openId = getIntent().getStringExtra("key_open_id");
        regCode = getIntent().getStringExtra(KEY_regCode);
    }

    @Override
    public void initListener() {
        // Checks fields in order and stops at the first failure with a toast. The name must be
        // non-empty, the trimmed phone at least 11 characters and the code at least 5 characters.
        // Only then does it reset the retry counter and start verification.
        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(BindPhoneActivity2.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String phone = phoneEdit.getText().toString().trim();
                if (phone.length() < 11) {
                    Toast.makeText(BindPhoneActivity2.this, "手机号输入有误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (codeEdit.getText().toString().trim().length() < 5) {
                    Toast.makeText(BindPhoneActivity2.this, "验证码输入有误！", Toast.LENGTH_SHORT).show();
                    return;
                }
                retryCount = 0;
                submitSmsCode();
            }
        });
        // Only the name is checked here. The phone goes unvalidated to checkMobileRegistered,
        // which decides whether to register first or send the code directly.
        codeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(BindPhoneActivity2.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }
                checkMobileRegistered();
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        usernameEdit = (EditText) findViewById(R.id.edt_bind_username);
        phoneEdit = (EditText) findViewById(R.id.edt_bind_phone);
        codeEdit = (EditText) findViewById(R.id.edt_bind_code);
        codeTextView = (TextView) findViewById(R.id.tv_bind_getcode);
        bindButton = (Button) findViewById(R.id.btn_bind_go);
    }

    /**
     * 查询手机号是否已经注册
     */
    private void checkMobileRegistered() {
        // Returns before showing the loading indicator, so no request is made and no spinner is
        // left running while offline.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showErrorMsg("当前暂无网络连接");
            return;
        }
        showLoading();
        String phone = phoneEdit.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("func", "checkMobile");
        params.put("mobile", phone);
        OkHttpUtils.post().url("https://app.vendor.example/oauth/bindData.aspx").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                Toast.makeText(BindPhoneActivity2.this, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");
                    // State "1" means the number is already known, so only a code is sent. Any
                    // other state sends the flow through registerAccount, which sends the code
                    // after a successful registration. A malformed JSON reply only prints a stack
                    // trace, so neither path runs.
                    if ("1".equals(state)) {
                        sendSmsCode();
                    } else {
                        registerAccount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 接口联合登陆
     */
    private void bindThirdPartyAccount() {
        // The form posts the open id, open type and user info together with isnew set to "1". It
        // assumes submitSmsCode has already accepted the code.
        Map<String, String> params = new HashMap<>();
        String phone = phoneEdit.getText().toString().trim();
        params.put("func", "saveOauth");
        params.put("mobile", phone);
        params.put("isnew", "1");
        params.put("open_id", openId);
        params.put("open_type", openType + "");
        params.put("userinfo", userInfo);

        OkHttpUtils.post().url("https://app.vendor.example/oauth/bindData.aspx")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        // A network failure re-runs the whole verify-then-bind chain through
                        // submitSmsCode. Starting from 0, the first error raises retryCount to 1
                        // and the second to 2. The third error sees 2, so it does not retry, which
                        // gives two extra attempts at most.
                        if (retryCount < 2) {
                            retryCount++;
                            submitSmsCode();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        // A reply of any kind counts as an attempt. With a parse failure, the
                        // count therefore goes from 0 to 1 here and to 2 in the catch block, which
                        // re-runs once. The next parse failure raises it to 3 and stops.
                        retryCount++;
                        String msg;
                        String uid;
                        try {
                            JSONObject object = new JSONObject(response);
                            msg = object.getString("state");
                            // Both keys are read before the state is checked. A reply that lacks
                            // "data" throws and takes the retry path even when the state is "1".
                            uid = object.getString("data");
                            if ("1".equals(msg)) {
                                Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                                // The uid is saved to preferences before the profile request, so
                                // it stays stored even if that request fails.
                                UserPrefs.getInstance(BindPhoneActivity2.this).setUserUid(uid);
                                showLoading();

                                // 走登录接口
                                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                                map.put("uid", uid);
                                // The uid-only map is passed through ParamEncoder.encode before
                                // being sent as query parameters. A LinkedHashMap keeps insertion
                                // order for that encoding.
                                OkHttpUtils.get().url("https://apidata.vendor.example/v2020/user/info/api/QueryUserInfo").params(ParamEncoder.encode(map)).build().execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Toast.makeText(BindPhoneActivity2.this, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                                        hideLoading();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        hideLoading();
                                        UserinfoLoginBean userinfoBean = new Gson().fromJson(response, UserinfoLoginBean.class);
                                        // Error code 0 marks a usable profile. Any other value
                                        // shows the server's error message and leaves the user on
                                        // this screen.
                                        if (userinfoBean.getErrcode() == 0) {
                                            // The channel string is the app tag followed by the
                                            // channel name stored in preferences. registerAccount
                                            // builds the same string for its landing-page and
                                            // callback fields.
                                            String channelName = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);

                                            Map<String, String> registChannel = new HashMap<>();
                                            registChannel.put("渠道", channelName);
                                            Map<String, String> registWay = new HashMap<>();
                                            // Only open types 5 and 6 add a registration method
                                            // and login method. Any other type sends the events
                                            // with just the channel, or with an empty map for the
                                            // login event.
                                            if (getOpenType() == 5) {
                                                registChannel.put("注册方式", "微信授权");
                                                registWay.put("登录方式", "微信授权登录");
                                            } else if (getOpenType() == 6) {
                                                registChannel.put("注册方式", "QQ授权");
                                                registWay.put("登录方式", "QQ授权登录");
                                            }
                                            StatService.onEvent(getActivity().getApplicationContext(), "register_bind", "注册绑定事件", 1, registChannel);
                                            StatService.onEvent(getActivity().getApplicationContext(), "login", "登录事件", 1, registWay);
                                            // The profile is saved through LoginManager3 before
                                            // navigating, so the home screen can read the
                                            // logged-in user.
                                            LoginManager3.getInstance().saveUserInfo("", userinfoBean, getApplicationContext());
                                            CommonUtils.navigateHomeAndFinish(getActivity());
                                        } else {
                                            Toast.makeText(getActivity(), userinfoBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "绑定失败！", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (retryCount < 2) {
                                retryCount++;
                                submitSmsCode();
                            }
                        }
                    }
                });
    }

    /**
     * 提交验证码
     */
    private void submitSmsCode() {
        // This step does not show the loading indicator itself. Its callbacks still hide it, which
        // clears any spinner left by the caller.
        Map<String, String> params = new HashMap<>();
        String phone = phoneEdit.getText().toString().trim();
        String code = codeEdit.getText().toString().trim();
        params.put("func", "checkSMS");
        params.put("mobile", phone);
        params.put("code", code);
        OkHttpUtils.post().url("https://app.vendor.example/oauth/bindData.aspx")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(BindPhoneActivity2.this, "网络异常,稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        String state;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            state = jsonObject.getString("state");
                            // On state "1" it chains straight into bindThirdPartyAccount.
                            // Otherwise it asks the user to resend or change the number. A parse
                            // failure only prints a stack trace.
                            if ("1".equals(state)) {
                                bindThirdPartyAccount();
                            } else {
                                Toast.makeText(getActivity(), "验证失败，请重新发送验证码或更换手机号", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendSmsCode() {
        String phone = phoneEdit.getText().toString().trim();
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // Base64.DEFAULT ends the output with a line break, and trim removes it before the value
        // is hashed and URL-encoded. This keeps the token input and the "code" parameter
        // consistent.
        String base64Phone = Base64.encodeToString(phone.getBytes(), Base64.DEFAULT).trim();
        String phoneBase64 = "";
        try {
            // If UTF-8 encoding threw, phoneBase64 would stay empty. The "code" parameter would
            // then be sent empty while the token still used the unencoded Base64 value.
            phoneBase64 = URLEncoder.encode(base64Phone, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The token is a digest over the Base64 phone, the timestamp, the constant "24", the
        // device id and a fixed suffix. The hash parameter then digests the token again with the
        // same timestamp. Both must use the same timeStamp value that is also sent as "ts".
        String token = DigestUtil.digest(base64Phone + timeStamp + "24" + AppUtils2.getDeviceUniqueId(getActivity(), phone) + "jc");

        Map<String, String> params = new HashMap<>();
        params.put("csrf", AppUtils2.getDeviceUniqueId(getActivity(), phone));
        params.put("smsSignName", "0");
        params.put("hash", DigestUtil.digest(token + timeStamp + "2018"));
        params.put("jsoncallback", "jsonp");
        // The "_" parameter is a second, separate read of the clock, unlike "ts", which reuses the
        // value hashed into the token.
        params.put("_", String.valueOf(System.currentTimeMillis()));
        params.put("mobile", phone + "");
        params.put("code", phoneBase64 + "");
        params.put("ts", timeStamp + "");
        params.put("pos", "" + "24");
        params.put("browser", AppUtils2.getDeviceUniqueId(getActivity(), phone));
        params.put("token", token + "");
        OkHttpUtils.post().url("https://passport.vendor.example/ajax/sendCodeSms.aspx?").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Removes a padded wrapper by dropping the first 6 characters and the last one.
                // For example, jsonp({"code":"1"}) becomes {"code":"1"}. A reply that contains
                // "jsonp" but is shorter than 7 characters would make substring throw.
                if (!TextUtils.isEmpty(response) && response.contains("jsonp")) {
                    response = response.substring(6, response.length() - 1);
                }
                String state;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    state = jsonObject.getString("code");
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed is treated as state "-1", so it falls through
                    // to the generic send-failure toast.
                    state = "-1";
                }
                if ("1".equals(state)) {
                    Toast.makeText(getActivity(), "验证码已发送到您手机，请注意查收", Toast.LENGTH_SHORT).show();
                    if (mCount != null) {
                        mCount.cancel();
                    }
                    // Cancelling the old timer first stops two countdowns from writing to the same
                    // label. This one runs for 60 seconds with one tick per second.
                    mCount = new CodeCountDownTimer(60000, 1000);
                    mCount.start();
                } else if ("-4".equals(state)) {
                    Toast.makeText(getActivity(), "不能频繁发验证码，请1分钟后重新再试", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "发送失败，请重新发送验证码或更换手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 注册账号
     */
    private void registerAccount() {
        showLoading();
        String phone = phoneEdit.getText().toString().trim();
        String name = usernameEdit.getText().toString().trim();
        String channel = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);
        Map<String, String> params = new HashMap<>();
        params.put("csrf", AppUtils2.getDeviceUniqueId(getActivity(), phone));
        params.put("umobile", phone);
        params.put("uEmail", "");
        params.put("utrueName", name);
        // The account gets a random password made from one random long in hex, for example up to
        // 16 hex digits. Because it is never shown or stored here, the account is reached only
        // through the SMS and OAuth flow.
        params.put("uPwd", Long.toHexString(new SecureRandom().nextLong()));
        params.put("landPage", channel);
        params.put("callback", channel);
        params.put("vipexp", "1");
        params.put("RegEntrance", "6");
        params.put("jsoncallback", "jsonp");
        params.put("_", String.valueOf(System.currentTimeMillis()));
        OkHttpUtils.post().url("https://passport.vendor.example/ajax/j-o-i-n-ajax").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // Uses the same wrapper-stripping rule as sendSmsCode. An "error" value of "0"
                // means success, and any other outcome shows the raw response text as the toast.
                if (!TextUtils.isEmpty(response) && response.contains("jsonp")) {
                    response = response.substring(6, response.length() - 1);
                }
                String state;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    state = jsonObject.getString("error");
                } catch (JSONException e) {
                    e.printStackTrace();
                    state = "-1";
                }
                // Registration does not log in by itself. It only continues to sendSmsCode so the
                // user can finish with the bind button.
                if ("0".equals(state)) {
                    sendSmsCode();
                } else {
                    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An inner class, so it can reach the activity's code label and resources. It updates the
     * label on the main thread through CountDownTimer callbacks.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    倒计时总时长（毫秒）
         * @param countDownInterval 调用 onTick() 的间隔（毫秒）
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Whole seconds come from integer division. For example, 59,400 ms left shows "59s",
         * followed by a tab and the retry text. The label stays unclickable until onFinish.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 用于显示正在获取
            getCodeTextView().setText((millisUntilFinished / 1000) + "s\t后重新获取");
            getCodeTextView().setClickable(false);
        }

        /**
         * Restores the original label text and makes it clickable again, so the user can request
         * another code.
         */
        @Override
        public void onFinish() {
            // 用于显示已获取
            if (getCodeTextView() != null) {
                getCodeTextView().setText(getResources().getString(R.string.login_code_time));
                getCodeTextView().setClickable(true);
            }
        }

    }

    @Override
    protected void onDestroy() {
        // Cancelling before the superclass teardown stops ticks from updating views after the
        // activity is gone.
        if (mCount != null) {
            mCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Read inside the profile callback to choose the statistics labels.
     */
    public int getOpenType() {
        return openType;
    }

    public EditText getPhoneEdit() {
        return phoneEdit;
    }

    public TextView getCodeTextView() {
        return codeTextView;
    }

    public EditText getCodeEdit() {
        return codeEdit;
    }

    public EditText getUsernameEdit() {
        return usernameEdit;
    }
}
