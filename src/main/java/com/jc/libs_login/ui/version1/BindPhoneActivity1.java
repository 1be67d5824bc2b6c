/*
 * Binds a third-party login (open type 5 or 6, identity passed in the Intent) to a phone number,
 * then signs the user in. Two chains of network callbacks start from the phone field. The get-code
 * button checks whether the number is known, registers an account when it is not, then requests an
 * SMS code. The bind button verifies the code, saves the binding, stores the returned uid, fetches
 * the profile and opens the home screen. The input fields, the countdown timer and retryCount are
 * shared across these callbacks, and onCreate must run initView before initListener because the
 * listeners use the view fields.
 */
package com.jc.libs_login.ui.version1;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

import com.alibaba.android.arouter.launcher.ARouter;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager3;
import app.util2.AppUtils2;
import app.util2.DigestUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

/*绑定手机号*/
public class BindPhoneActivity1 extends BaseActivity1 {
    private LinearLayout leftLayout;// 返回按钮的布局

    private ImageView leftBackIcon;// 返回按钮

    private TextView loginHelpText;// 登录遇到问题

    private EditText bindPhoneInput;// 绑定手机号

    private ImageView clearBindPhoneButton;// 绑定手机号  清除按钮

    private EditText bindCodeInput;// 验证码

    private ImageView clearCodeButton;// 清除验证码按钮

    private Button getCodeButton;// 获取验证码

    private Button bindConfigButton;// 绑定并登录

    /**
     * Replaced on each successful send. The old timer is cancelled first, and onDestroy cancels
     * the current one, so no stale timer keeps writing to the button.
     */
    public CodeCountDownTimer mCount;// 倒计时

    /**
     * Filled from the KEY_USER_INFO extra and sent unchanged as the userinfo field of the bind
     * request.
     */
    private String userInfo;// 微信 返回用户信息

    private String checkUrl = "";// 检测验证码的url

    /**
     * Overwritten in onCreate from KEY_OPEN_TYPE, which also defaults to 5. It is sent as
     * open_type and picks the login-method label for the analytics event.
     */
    private int openType = 5;// 授权方式 5微信  6QQ

    /**
     * Filled from the KEY_OPEN_ID extra and sent as open_id when binding.
     */
    private String openId;// 授权唯一码

    private EditText userNameInput;// 姓名

    private ImageView clearUserNameButton;// 清除姓名的按钮
    private String regCode;//注册来源code
    /**
     * Shared by the bind callbacks and reset to 0 by the bind button. It limits how often a failed
     * bind re-runs checkSmsCode, which verifies the code again and then rebinds.
     */
    private int retryCount = 0;//重试次数

    //绑定三方 微信
    private void bindThirdPartyAccount() {
        // The phone number is read from the field when this runs, not when the code was checked.
        // isnew is always 1.
        Map<String, String> params = new HashMap<>();
        String mobile = bindPhoneInput.getText().toString().trim();
        params.put("func", "saveOauth");
        params.put("mobile", mobile);
        params.put("isnew", "1");
        params.put("open_id", openId);//授权唯一码
        params.put("open_type", openType + "");//授权方式 5微信  6QQ
        params.put("userinfo", userInfo);

        PostFormBuilder postRequest = OkHttpUtils.post()
                .url("https://app.training.example/oauth/bindData.aspx");
        postRequest
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Network failure retries while retryCount is below 2. From 0, the first
                        // error sets 1 and retries, the second sets 2 and retries, and a third
                        // stops silently. That gives at most two retries.
                        stopProgressDialog();
                        if (retryCount<2){
                            retryCount++;
                            checkSmsCode();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Counted on every response. An unparsable body is counted again in the
                        // catch below. From 0, the first bad body reaches 2 and retries once, and
                        // the next bad body reaches 3 and stops.
                        retryCount++;
                        stopProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            String msg = object.getString("state");// 0 绑定失败  1 绑定成功
                               // data is read before state is checked. A body without data throws
                               // here and takes the retry path even when state is 1.
                               String userKey = object.getString("data");
                            if ("1".equals(msg)) {
                                        showDefaultMsg("绑定成功");

                                // The uid is stored before the profile request, which sends the
                                // same value as its only parameter.
                                UserPrefs.getInstance(BindPhoneActivity1.this).setUserUid( userKey);

                                /****用户信息****/
                                startProgressDialog(BindPhoneActivity1.this, "");

                                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                                params.put("uid",userKey);
                                // The profile query runs while a second progress dialog is shown.
                                // Both of its callbacks close that dialog.
                                GetBuilder postRequest = OkHttpUtils.get()
                                        .url("https://apidata.training.example/v2020/user/info/api/QueryUserInfo");


                                postRequest
                                        .params(ParamEncoder.encode(params))
                                        .build()
                                        .execute(new StringCallback() {
                                            @Override
                                            public void onError(Call call, Exception e, int id) {

                                                showDefaultMsg(getSelf().getResources().getString(R.string.net_error1));

                                                stopProgressDialog();
                                            }

                                            @Override
                                            public void onResponse(String response, int id) {

                                                stopProgressDialog();
                                                Gson gson = new Gson();
                                                UserinfoLoginBean baseJson = gson.fromJson(response, UserinfoLoginBean.class);
                                                // Only errcode 0 saves the profile and leaves for
                                                // the home screen. Any other code shows errmsg, or
                                                // nothing when errmsg is empty.
                                                if (baseJson.getErrcode() == 0) {
                                                    // 存储关键信息
                                                    LoginManager3.getInstance().saveUserInfo(
                                                            "", baseJson, getSelf());
                                                    CommonUtils.navigateHomeAndFinish(getSelf());

                                                } else {
                                                    if (!TextUtils.isEmpty(baseJson.getErrmsg()))
                                                        showDefaultMsg( baseJson.getErrmsg());
                                                }
                                            }
                                        });

                                // The login event is recorded as soon as the profile request is
                                // issued, without waiting for its result. For an open type other
                                // than 5 or 6 the map stays empty.
                                Map<String, String> map = new HashMap<>();
                                if (openType == 5)
                                    map.put("登录方式", "微信授权登录");
                                else if (openType == 6) {
                                    map.put("登录方式", "QQ授权登录");
                                }
                                // 数据分析编码部分
                                StatService.onEvent(getSelf(), "login", "登录事件", 1,
                                        map);
                            } else {
                                // Any state other than "1" ends the chain here with no retry.
                                showDefaultMsg("绑定失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (retryCount<2){
                                retryCount++;
                                checkSmsCode();
                            }
                        }
                    }
                });
    }

    // 注册账号
    private void registerAccount() {
        // registerAccount is only reached from checkMobileRegistered's callback, after that
        // callback has closed its own dialog.
        startProgressDialog(getSelf(), "");


        String mobile = bindPhoneInput.getText().toString().trim();
        String name = userNameInput.getText().toString().trim();
        // The landing tag is the app tag plus the stored channel name. It is sent both as landPage
        // and as callback.
        String title = LoginAppConfig.appTag
                + UserPrefs.getInstance(getSelf()).readString(UserPrefs.channelName);
        Map<String, String> params = new HashMap<>();
        params.put("csrf", buildCsrfToken());
        params.put("umobile", mobile);
        params.put("uEmail", "");
        params.put("utrueName", name);
        // The account gets a random 64-bit value in hex as its password, so the user never types
        // one.
        params.put("uPwd", Long.toHexString(new SecureRandom().nextLong()));//默认密码为随机值
        params.put("landPage", title);
        params.put("callback", title);
        params.put("vipexp", "1");
        params.put("RegEntrance", "6");
        params.put("jsoncallback", "jsonp");
        // The current time in milliseconds makes each request body differ.
        params.put("_", String.valueOf(System.currentTimeMillis()));

        PostFormBuilder postRequest = OkHttpUtils.post()
                .url("https://passport.training.example/ajax/j-o-i-n-ajax");
        postRequest
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopProgressDialog();

                        // The reply is wrapped as jsonp(...). Dropping the six-character prefix
                        // and the last character turns jsonp({"error":"0"}) into {"error":"0"}.
                        if (!TextUtils.isEmpty(response) && response.contains("jsonp")) {
                            response = response.substring(6, response.length() - 1);
                        }
                        String msg = "";
                        try {
                            JSONObject object = new JSONObject(response);
                            msg = object.getString("error");// 0 成功 非0失败
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable reply is treated as error "-1", so the raw response
                            // text is shown to the user.
                            msg = "-1";
                        }
                        if ("0".equals(msg)) {
                            // A successful registration goes straight on to requesting the SMS
                            // code.
                            sendSmsCode();
                        } else {

                                showDefaultMsg(response);
                        }
                    }
                });
    }


    // 验证手机号是否存在
    private void checkMobileRegistered() {
        // The offline check happens before any dialog opens, so nothing needs closing on this
        // early return.
        if (!CommonUtils.isNetworkConnected(getSelf())) {

                showDefaultMsg("当前暂无网络连接");
                return;
        }
        startProgressDialog(getSelf(), "");



        String mobile = bindPhoneInput.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("func", "checkMobile");
        params.put("mobile", mobile);

        PostFormBuilder postRequest = OkHttpUtils.post()
                .url("https://app.training.example/oauth/bindData.aspx");
        postRequest
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                        showDefaultMsg(getResources().getString(R.string.net_error1));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopProgressDialog();

                        String msg = "";
                        try {
                            JSONObject object = new JSONObject(response);
                            msg = object.getString("state");
                            // State "1" sends the code at once. Any other state registers the
                            // number first, and registerAccount sends the code on success.
                            // Malformed JSON ends the chain with no message.
                            if ("1".equals(msg)) {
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

    // 验证 输入的验证码 是否正确
    private void checkSmsCode() {
        // Called from the bind button and from the retry paths in bindThirdPartyAccount. It reads
        // both fields fresh each time.
        Map<String, String> params = new HashMap<>();
        String mobile = bindPhoneInput.getText().toString().trim();
        String code = bindCodeInput.getText().toString().trim();
        params.put("func", "checkSMS");
        params.put("mobile", mobile);
        params.put("code", code);
        PostFormBuilder postRequest = OkHttpUtils.post()
                .url("https://app.training.example/oauth/bindData.aspx");
        postRequest
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();
                        showDefaultMsg(getResources().getString(R.string.net_error1));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopProgressDialog();

                        String msg = "";
                        try {
                            JSONObject object = new JSONObject(response);
                            msg = object.getString("state");// 返回 1 校验成功 0 校验失败
                            // Only state "1" moves on to binding. Malformed JSON stops without a
                            // message.
                            if ("1".equals(msg)) {
                                bindThirdPartyAccount();
                            } else {
                                showDefaultMsg("验证失败，请重新发送验证码或更换手机号");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                });
    }

    //设备唯一性标识
    private String buildCsrfToken() {
        // The identifier is derived from the current phone text on every call. sendSmsCode calls
        // this three times, with the same field value each time.
        String mobile = bindPhoneInput.getText().toString().trim();
        return AppUtils2.getDeviceUniqueId(getSelf(), mobile);
    }

    // 请求获取验证码
    private void sendSmsCode() {
        String mobile = bindPhoneInput.getText().toString().trim();

        /**发送验证码—start**/
        String defaultContent = "";
        String encodedContent = "";
        // This value goes into the token digest and is also sent as pos, so both must match.
        String sendCodeType = "24";
        String code = "";
        String ts = String.valueOf(System.currentTimeMillis());//当前时间
        // Base64.DEFAULT ends its output with a line break. trim removes it so the same string is
        // both digested and sent.
        defaultContent = Base64.encodeToString(mobile.getBytes(), Base64.DEFAULT).trim();//base64处理

        try {//URL 编码处理
            // URL-encoding keeps the Base64 characters '+', '/' and '=' intact in the code field.
            // If encoding fails the field is sent empty, but the token is still built from the
            // unencoded string.
            encodedContent = URLEncoder.encode(defaultContent, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            encodedContent = "";
        }


        // The token digests the Base64 number, timestamp, type, device id and a fixed suffix. hash
        // then digests the token with the same timestamp. Both are sent alongside ts, so they have
        // to use one ts value.
        code = DigestUtil.digest(defaultContent + ts + sendCodeType + buildCsrfToken() + "jc");


        Map<String, String> params = new HashMap<>();
        params.put("csrf", buildCsrfToken());//设备唯一性标识
        params.put("smsSignName", "0");
        params.put("hash", DigestUtil.digest(code + ts + "2018"));
        params.put("jsoncallback", "jsonp");
        params.put("_", String.valueOf(System.currentTimeMillis()));

        params.put("mobile", mobile + "");
        params.put("code", encodedContent + "");
        params.put("ts", ts + "");
        params.put("pos", sendCodeType + "");
        // browser carries the same device identifier as csrf.
        params.put("browser", buildCsrfToken());
        params.put("token", code + "");

        PostFormBuilder postRequest = OkHttpUtils.post()
                .url("https://passport.training.example/ajax/sendCodeSms.aspx?");
        postRequest
                .params(params)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        stopProgressDialog();

                    }

                    // Strips the jsonp( wrapper the same way registerAccount does and returns the
                    // code field. Unparsable text gives "-1", which falls into the generic failure
                    // message.
                    public String getContentFromResponse(String response) {
                        if (!TextUtils.isEmpty(response) && response.contains("jsonp")) {
                            response = response.substring(6, response.length() - 1);
                        }
                        String msg = "";
                        try {
                            JSONObject object = new JSONObject(response);
                            msg = object.getString("code");//-4 发送频繁
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msg = "-1";
                        }
                        return msg;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        stopProgressDialog();

                        String  msg = getContentFromResponse(response);
                        // "1" means sent and starts the countdown. "-4" means sent too often.
                        // Anything else is a general failure.
                        if ("1".equals(msg)) {
                            showDefaultMsg("验证码已发送到您手机，请注意查收");
                            if (mCount != null) mCount.cancel();
                            // 60 seconds in 1-second ticks. The button stays disabled until
                            // onFinish.
                            mCount = new CodeCountDownTimer(60 * 1000, 1000);
                            mCount.start();
                        } else if ("-4".equals(msg)) {
                            showDefaultMsg("不能频繁发验证码，请1分钟后刷新再试");
                        } else {
                            showDefaultMsg("发送失败，请重新发送验证码或更换手机号");
                        }
                    }
                });

        /**发送验证码—end**/
    }


    public class PhoneTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // One watcher serves all three fields. It recomputes every state from the current
            // texts, so the field that fired does not matter.
            int inputCount = bindPhoneInput.getText().toString().trim()
                    .length();
            int inputNameCount = userNameInput.getText().toString().trim()
                    .length();
            int codeCount = bindCodeInput.getText().toString().trim().length();
            if (inputCount == 0) {
                clearBindPhoneButton.setVisibility(View.GONE);
            } else {
                clearBindPhoneButton.setVisibility(View.VISIBLE);
            }
            if (inputNameCount == 0) {
                clearUserNameButton.setVisibility(View.GONE);
            } else {
                clearUserNameButton.setVisibility(View.VISIBLE);
            }

            // An 11-character phone number darkens the get-code text. It is only a colour and does
            // not enable the button.
            if (inputCount == 11) {
                getCodeButton.setTextColor(getResources().getColor(
                        R.color.black_text_333));
            } else {
                getCodeButton.setTextColor(getResources().getColor(
                        R.color.cccddd));
            }

            // The bind button turns blue once the phone has 11 characters, the code has 5 or 6,
            // and a name is present. The get-code button is re-enabled and its label reset here
            // only after a timer has been created.
            if (inputCount == 11 && (codeCount == 5 || codeCount == 6)&& inputNameCount>0) {
                if (mCount != null) {
                    getCodeButton.setEnabled(true);
                    getCodeButton.setText(getResources().getString(R.string.login_code_get));
                }
                bindConfigButton
                        .setBackgroundResource(R.drawable.yuanjiao_radius_23_409eff_login);
            } else {
                bindConfigButton
                        .setBackgroundResource(R.drawable.yuanjiao_radius_23_dcdfe6_login);

            }

        }

    }

    private void initListener() {

        // A single instance is attached to all three inputs.
        PhoneTextWatcher watcher = new PhoneTextWatcher();
        userNameInput.addTextChangedListener(watcher);

        bindPhoneInput.addTextChangedListener(watcher);
        bindCodeInput.addTextChangedListener(watcher);

        clearCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (bindCodeInput != null) {
                    bindCodeInput.setText("");
                }
            }
        });

        clearBindPhoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bindPhoneInput != null) {
                    bindPhoneInput.setText("");
                }

            }
        });
        clearUserNameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (userNameInput != null) {
                    userNameInput.setText("");
                }

            }
        });

        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loginHelpText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the feedback page through the router with slide-in and slide-out
                // animations.
                ARouter.getInstance().build("/jc4/jcAppPath/FanKuiActivity").withTransition(
                        R.anim.push_right_in, R.anim.push_right_out).navigation();
            }
        });

        bindConfigButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in this order: name, then phone length, then code length. Only the
                // first failure is reported.
                int nameNo = userNameInput.getText().toString().trim().length();
                if (nameNo < 1) {
                    showDefaultMsg("请输入姓名！");
                    return;
                }
                int count = bindPhoneInput.getText().toString().trim().length();
                if (count < 11) {
                    showDefaultMsg("手机号输入有误！");
                    return;
                }
                if (bindCodeInput.getText().toString().trim().length() < 5) {
                    showDefaultMsg("验证码输入有误！");
                    return;
                }
                // Each press starts a fresh retry budget before the chain begins.
                retryCount = 0;
                checkSmsCode();

            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A name is required before a code can be requested. The phone number is checked
                // by the server, not here.
                int nameNo = userNameInput.getText().toString().trim().length();
                if (nameNo < 1) {
                    showDefaultMsg("请输入姓名！");
                    return;
                }
                checkMobileRegistered();
            }
        });
    }

    public class CodeCountDownTimer extends CountDownTimer {
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, colour and enabled state that onTick changed.
            if (getCodeButton != null) {
                getCodeButton.setEnabled(true);
                getCodeButton.setText(getResources().getString(R.string.login_code_time));
                getCodeButton.setTextColor(getResources().getColor(R.color.black_text_333));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setEnabled(false);
            // The whole seconds left come from integer division, so 45300 ms shows 45s.
            getCodeButton.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
            getCodeButton.setTextColor(getResources().getColor(R.color.cccddd));
        }

    }

    private void initView() {
        // Every field used by the listeners is bound here. initListener would fail on null views
        // if it ran first.
        leftLayout = (LinearLayout) findViewById(R.id.ll_left);

        leftBackIcon = (ImageView) findViewById(R.id.iv_left_back);

        loginHelpText = (TextView) findViewById(R.id.tv_denglu_wt);

        userNameInput = (EditText) findViewById(R.id.et_user_name);

        clearUserNameButton = (ImageView) findViewById(R.id.iv_close_username);

        bindPhoneInput = (EditText) findViewById(R.id.et_bind_phone);

        clearBindPhoneButton = (ImageView) findViewById(R.id.iv_close_bind_phone);

        bindCodeInput = (EditText) findViewById(R.id.et_bind_code);

        clearCodeButton = (ImageView) findViewById(R.id.iv_close_code);

        getCodeButton = (Button) findViewById(R.id.bt_get_bind_code);

        bindConfigButton = (Button) findViewById(R.id.bt_config_bind);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(false);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_bind_phone);


        // The Intent extras supply the third-party identity. The open type falls back to 5 when
        // absent.
        userInfo = getIntent().getStringExtra(KEY_USER_INFO);

        checkUrl = getIntent().getStringExtra(KEY_checkBind);

        openType = getIntent().getIntExtra(KEY_OPEN_TYPE, 5);

        openId = getIntent().getStringExtra(KEY_OPEN_ID);

        regCode = getIntent().getStringExtra(KEY_regCode);




        initView();
        initListener();

    }

    /**
     * Intent extra names. The open type and id keys are private, so only code in this class can
     * use them.
     */
    private static final String KEY_OPEN_TYPE = "key_open_type";
    private static final String KEY_OPEN_ID = "key_open_id";
    public static final String KEY_USER_INFO = "key_user_info";
    public static final String KEY_checkBind = "key_check_yanzheng_url";
    public static final String KEY_regCode = "key_regCode";

    @Override
    protected void onDestroy() {
        // Stops any running countdown so it does not tick against a destroyed screen.
        if (mCount != null) {
            mCount.cancel();
        }
        super.onDestroy();
    }


}
