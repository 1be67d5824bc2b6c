/*
 * Runs a phone-number and SMS-code sign-in screen that asks the server whether the number already
 * has an account, then either logs in or registers. Tapping the get-code link or the login button
 * first requires the agreement checkbox; if it is unchecked, a protocol dialog opens and, on
 * confirm, resumes the same action. checkExistPhone is the hub: with isLogin false it goes through
 * the phone-state permission check to one of two code-sending requests, and with isLogin true it
 * calls the login or the join request with the typed code. The fields phone, code, regist,
 * isCheckXieYi and the countdown mCount are shared by these asynchronous callbacks, and
 * initFromIntent resets the screen for the first intent and for every later one.
 */
package com.jc.libs_login.ui.version3;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.CommonLoginBean;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.jc.libs_login.ui.version2.BaseActivity2;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.utils.TitleBarHelper;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import login.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.login.dialog.DialogCallback;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager2;
import app.login.membership.PrivacyDialogs;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

/**
 *
 * 手机验证码登录页面
 *
 */
public class PhoneLoginActivity3 extends BaseActivity2 implements
        View.OnClickListener {

    /**
     * Read from the "key_open_type" extra with a default of 1, and sent as openidtype only when
     * loginType is 6.
     */
    private int openType;
    /**
     * Value 5 locks the phone field and hides the password and forgot links, value 6 hides those
     * links and adds the openid parameters to the login and join requests, and any other value
     * shows login_title_1.
     */
    private int loginType = 0;  //上个页面跳转代号
    private String openId;
    private TextView pwdLoginText;
    /**
     * Refreshed from the input field before each request, and handed to the password screen when
     * the user switches to it.
     */
    private String phone = "";
    private String userName = "";

    /**
     * Set by the checkExistPhone response: true when the server reports an existing account. It is
     * then passed to getLoginCodePermissions1 to pick which code endpoint is called.
     */
    private boolean regist = true;

    /** 协议checkbox勾选 */
    public boolean isCheckXieYi = false;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_phone_login2;
    }

    private TextView getCodeText;
    private EditText phoneInput;
    private EditText codeInput;
    private Button loginButton;
    private TextView forgetPwdText;
    private TextView userAgreementText;
    private TextView privacyPolicyText;
    private LinearLayout agreementLayout;
    private CheckBox agreementCheckBox;
    private TextView titleText;

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneInput = (EditText) findViewById(R.id.edt_input_loginphone);
        getCodeText = (TextView) findViewById(R.id.tv_phone_get_code);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        pwdLoginText = (TextView) findViewById(R.id.tv_to_pwd_login);
        userAgreementText = (TextView) findViewById(R.id.tv_login_xy_user);
        privacyPolicyText = (TextView) findViewById(R.id.tv_login_xy_ys);
        titleText = (TextView) findViewById(R.id.tv_phone_code_title);
        loginButton = (Button) findViewById(R.id.btn_phone_code_login);
        codeInput = (EditText) findViewById(R.id.edt_login_code);
        agreementLayout = (LinearLayout) findViewById(R.id.lly_login_xieyi);
        agreementCheckBox = (CheckBox) findViewById(R.id.check_xieyi_text);

        /**第一次初始化*/
        Intent intent = getIntent();
        // Runs after every view lookup above, so the null-guarded view updates inside
        // initFromIntent take effect on first creation.
        initFromIntent(intent);
    }

    @Override
    public void initData() {
    }

    /**
     * Disables getCodeText while counting and restores the login_code_time text and clickability
     * in onFinish, so at most one code request can be started per countdown.
     */
    public class SendCodeCountDownTimer extends CountDownTimer {

        public SendCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            getCodeText.setText(getResources().getString(R.string.login_code_time));
            getCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, so 59500 ms shows "59s". Setting
            // clickable false on every tick keeps the link inert until onFinish.
            getCodeText.setText(millisUntilFinished / 1000 + "s\t后重新获取");
            getCodeText.setClickable(false);
        }
    }

    /**
     * Only one timer should run at a time: startCountdown and both send methods cancel the
     * previous one, and onDestroy cancels it so no further ticks reach the text view.
     */
    public SendCodeCountDownTimer mCount;

    /**
     * 协议点击提示
     */
    private void showAgreementDialog(int which) {
        // which selects the action resumed after confirm: 2 calls authorizeQq, 3 calls
        // authorizeWechat, 6 runs submitLogin, 7 starts the code flow, and any other value only
        // ticks the box. The TranslateAnimation from 0 to -40 px with CycleInterpolator(3) over
        // 600 ms shakes the agreement row three times.
        showDefaultMsg(getResources().getString(R.string.login_agree_pact));
        TranslateAnimation animation = new TranslateAnimation(0, -40, 0, 0);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(600);
        agreementLayout.startAnimation(animation);
        PrivacyDialogs.showProtocolDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                // Setting both the flag and the box lets the chosen action proceed at once, and
                // keeps later taps from opening the dialog again.
                isCheckXieYi = true;
                agreementCheckBox.setChecked(isCheckXieYi);
                switch (which) {
                    case 2:
                        LoginManager2.getInstance().authorizeQq(getActivity());
                        break;
                    case 3:
                        LoginManager2.getInstance().authorizeWechat(getActivity());
                        break;
                    case 6:
                        submitLogin();
                        break;
                    case 7:
                        // The phone field is read here because the click handler returned before
                        // refreshing phone when it opened this dialog.
                        phone = phoneInput.getText().toString().trim();
                        checkExistPhone(phone, false);
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Clearing the flag means the next tap on either button shows this dialog again.
                isCheckXieYi = false;
                agreementCheckBox.setChecked(isCheckXieYi);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Set only in submitLogin and read later inside the checkExistPhone callback, so the code sent
     * is what the field held when login was tapped.
     */
    private String code;

    /**
     * 获取用户输入的验证码
     */
    private void submitLogin() {
        // Phone is checked before code, so when both are empty only the login_show_1 message
        // appears.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showDefaultMsg(getResources().getString(R.string.login_show_5));
            return;
        }
        // Saved encrypted under "editText_Phone", which initFromIntent reads back when the intent
        // carries no phone.
        UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone", phone);
        // With isLogin true, the existence check chooses between loginPhoneByCode and
        // registLoginPhoneByCode instead of sending a code.
        checkExistPhone(phone, true);


    }

    /**
     * Called from initView and onNewIntent. It resets the agreement flag, so each new intent
     * requires agreement again before a code or login request.
     */
    private void initFromIntent(Intent intent) {
        isCheckXieYi = false;
        if (agreementCheckBox != null)
            agreementCheckBox.setChecked(isCheckXieYi);
        phone = intent.getStringExtra(LoginAppConfig.pwdLoginPhoneKey);
        loginType = intent.getIntExtra(LoginAppConfig.lastPageJumpCodeKey, 0);
        openId = intent.getStringExtra("key_open_id");
        openType = intent.getIntExtra("key_open_type", 1);
        userName = intent.getStringExtra("key_user_name");

        // Falls back to the number saved by the last submit or existence check.
        if (phone == null || phone.isEmpty())
            phone = UserPrefs.getInstance(getActivity()).readDecryptedString("editText_Phone");

        if (phoneInput != null) {
            phoneInput.setText(phone);//默认手机号
            phoneInput.setEnabled(true);
            phoneInput.setFocusable(true);
        }

        // The links are made visible before the branch, so links hidden by an earlier type 5 or 6
        // intent come back for other types.
        if (pwdLoginText != null)
            pwdLoginText.setVisibility(View.VISIBLE);
        if (forgetPwdText != null)
            forgetPwdText.setVisibility(View.VISIBLE);
        if (loginType == 5) {
            if (titleText != null)
                titleText.setText(getResources().getString(R.string.login_title_2));
            if (pwdLoginText != null)
                pwdLoginText.setVisibility(View.GONE);
            if (forgetPwdText != null)
                forgetPwdText.setVisibility(View.GONE);
            // Only type 5 disables editing. The earlier block re-enables the field, so a later
            // intent of another type unlocks it.
            if (phoneInput != null) {
                phoneInput.setEnabled(false);
                phoneInput.setFocusable(false);
            }
        } else if (loginType == 6) {
            if (titleText != null)
                titleText.setText(getResources().getString(R.string.login_title_3));
            if (pwdLoginText != null)
                pwdLoginText.setVisibility(View.GONE);
            if (forgetPwdText != null)
                forgetPwdText.setVisibility(View.GONE);
        } else {
            if (titleText != null)
                titleText.setText(getResources().getString(R.string.login_title_1));
        }
    }

    /**
     * isRegist true sends the login SMS and false sends the register code. All three permission
     * outcomes do the same, so a denial never blocks sending; the result only settles the prompt.
     */
    private void onPermissionResult(boolean isRegist, Permission permission) throws Exception {
        phone = phoneInput.getText().toString().trim();
        if (permission.granted) {// 用户已经同意该权限
            if (isRegist) {
                sendLoginPhoneCode(phone);
            } else {
                sendRegisterCode(phone);
            }

        } else if (permission.shouldShowRequestPermissionRationale) {
            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
            if (isRegist) {
                sendLoginPhoneCode(phone);
            } else {
                sendRegisterCode(phone);
            }
        } else {
            // 用户拒绝了该权限，并且选中『不再询问』
            if (isRegist) {
                sendLoginPhoneCode(phone);
            } else {
                sendRegisterCode(phone);
            }
        }
    }

    /**
     * An error of "0" means success: it shows "已发送" and starts the 60-second countdown. Any other
     * value shows the message through both showDefaultMsg and showErrorMsg.
     */
    private void handleSendCodeResult(SendPhoneCodeBean newsResult) {
        if ("0".equals(newsResult.getError())) {
            showDefaultMsg("已发送");
            startCountdown();
        } else {
            showDefaultMsg(newsResult.getMsg());
            showErrorMsg(newsResult.getMsg());
        }
    }

    /**
     * Cancelling first keeps two timers from writing the same text view at once. 60000 ms at a
     * 1000 ms interval gives about sixty ticks.
     */
    public void startCountdown() {
        if (mCount != null)
            mCount.cancel();
        mCount = new SendCodeCountDownTimer(60000, 1000);
        mCount.start();
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        // The back arrow closes the screen, and the right title text opens a feedback web page in
        // WebViewPublicActivity with title bar type 1.
        mBarBuilder.setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setLeftBackListener(new TitleBarHelper.LeftBarBackClickListener() {
                    @Override
                    public void onLeftBarBackClick(View view) {
                        finish();
                    }
                })
                .setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {// 设置右侧标题的点击事件
                    @Override
                    public void onRightTitleClick(View view) {
                        Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                        intent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        intent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.vendor.example/user/feedback/complainbox.aspx?");
                        startActivity(intent);
                    }
                })
                .build();
    }

    @Override
    public void initListener() {
        // These five views are routed through onClick by id. The forgot-password link gets its own
        // listener below.
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        pwdLoginText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PWDFindActivity3.class);
                // Jump code 4 is passed to the find-password screen, the same code the
                // password-login switch sends.
                intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 4);
                startActivity(intent);
            }
        });
        agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag in sync with manual taps, which is what onClick checks before
                // sending or logging in.
                isCheckXieYi = isChecked;
            }
        });
    }

    /**
     * When READ_PHONE_STATE is already granted, the call goes through the request path, which
     * reports the grant. Otherwise the code is sent at once without prompting. isRegist true (a
     * registered number) gets the login SMS, and false gets the register code.
     */
    public void getLoginCodePermissions1(boolean isRegist) {
        if (getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE)) {
            getLoginCodePermissions2(isRegist);
        } else {
            phone = phoneInput.getText().toString().trim();
            if (isRegist)
                sendLoginPhoneCode(phone);
            else
                sendRegisterCode(phone);
        }
    }

    /**
     * 请求读取手机状态权限后发送验证码
     */
    @SuppressLint("CheckResult")
    public void getLoginCodePermissions2(boolean isRegist) {
        // requestEachCombined emits one combined Permission for the single permission asked. The
        // Disposable is not kept, hence the CheckResult suppression.
        getRxPermissions().requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> onPermissionResult(isRegist, permission));
    }

    /**
     * isLogin false leads to sending a code, and isLogin true to logging in or joining with the
     * field code. Each path first asks the server whether the number exists.
     */
    public void checkExistPhone(String phone, boolean isLogin) {
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        // Only exactly 11 characters pass; no digit check is done. For example, a 10-character
        // entry shows login_show_2 and sends nothing.
        if (phone.length() == 11) {
            // The number is saved before the request, so it is restored next time even if the
            // network call fails.
            UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone", phone);
            showLoading();
            Gson gson = new Gson();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("mobile", phone);
            OkHttpUtils.get().url("https://passport.vendor.example/api/checkExist")
                    .params(ParamEncoder.encode(params)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    showDefaultMsg(getResources().getString(R.string.net_error1));
                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    // Gson returns null for an empty body, and the method then stops after hiding
                    // the loading view.
                    CommonLoginBean bean = gson.fromJson(response, CommonLoginBean.class);
                    if (bean == null)
                        return;
                    // euid is decrypted before branching because the existing-account test needs a
                    // non-empty uid other than "0".
                    String uid = new CryptoHelper().decrypt(bean.getEuid());
                    // Error 1 with a real uid and a timestamp means an existing account, and error
                    // 0 with a timestamp means a new one. For example, error 1 with a uid of "0"
                    // fails both tests, sets regist false and shows the raw response.
                    if ((1 == bean.getError()) && (!TextUtils.isEmpty(uid)) && (!uid.equals("0")) && (!TextUtils.isEmpty(bean.getTimestamp()))) {
                        //注册用户
                        regist = true;
                        if (isLogin) {
                            loginPhoneByCode(phone, code);
                        } else {
                            getLoginCodePermissions1(regist);
                        }
                    } else if ((bean.getError() == 0) && (!TextUtils.isEmpty(bean.getTimestamp()))) {
                        //未注册用户
                        regist = false;
                        if (isLogin) {
                            registLoginPhoneByCode(phone, code);
                        } else {
                            getLoginCodePermissions1(regist);
                        }
                    } else {
                        regist = false;
                        showDefaultMsg(response);
                    }
                }
            });
        } else {
            showDefaultMsg(getResources().getString(R.string.login_show_2));
        }
    }

    /**
     * Cancels any running countdown before the request; a new one starts only when
     * handleSendCodeResult sees success.
     */
    private void sendRegisterCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (mCount != null)
            mCount.cancel();
        showLoading();
        // The request parameters come entirely from CommonUtils.buildVerifyParams for this phone.
        Map<String, String> params = CommonUtils.buildVerifyParams(getActivity(), phone);
        PostFormBuilder request = OkHttpUtils.post().url("https://app.vendor.example/app_client_api_v2/sendRegisterCode");
        request.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    SendPhoneCodeBean newsResult = new Gson().fromJson(response, SendPhoneCodeBean.class);
                    // A blank msg becomes code_regist_fail plus the error value, so error "3"
                    // shows that text followed by "3". It is shown only on failure, since success
                    // shows "已发送".
                    newsResult.setMsg(TextUtils.isEmpty(newsResult.getMsg()) ? getResources().getString(R.string.code_regist_fail) + newsResult.getError() : newsResult.getMsg());
                    handleSendCodeResult(newsResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    showDefaultMsg(getResources().getString(R.string.code_regist_fail));
                }
            }
        });
    }


    /**
     * Parses the response by hand with JSONObject rather than Gson, so the error field can arrive
     * as a string or a number.
     */
    public void sendLoginPhoneCode(String phone) {
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (mCount != null)
            mCount.cancel();
        showLoading();
        Map<String, String> params = CommonUtils.buildSmsParams(getActivity(), phone);
        PostFormBuilder request = OkHttpUtils.post().url("https://passport.vendor.example/api/sendCodeSms.aspx");
        request.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // A fresh bean is filled with the normalised error "0" or "1" and a message, so
                // handleSendCodeResult sees one shape from both send methods.
                SendPhoneCodeBean newsResult = new SendPhoneCodeBean();
                try {

                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when "msg" is absent, so the whole response goes to the
                    // catch, which shows the code_login_fail text.
                    String msg = jsonObject.getString("msg");
                    // Only one sentinel is replaced, depending on the type of "error". The failure
                    // text then uses err when error is still -1, and the number otherwise.
                    int error = -1;
                    String err = "-1";
                    // The server may return "error" as a string or as a number, and both "0" and 0
                    // count as success. The result is reduced to "0" or "1" for
                    // handleSendCodeResult. Example: {"error":2,"msg":""} gives the
                    // code_login_fail text followed by "2"; a string error is shown as it came.
                    if (jsonObject.get("error") instanceof String)
                        err = jsonObject.getString("error");
                    else
                        error = jsonObject.getInt("error");
                    if (error == 0 || "0".equals(err)) {
                        newsResult.setError("0");
                    } else {
                        newsResult.setError("1");
                        msg = TextUtils.isEmpty(msg) ? getResources().getString(R.string.code_login_fail) + (error == -1 ? err : String.valueOf(error)) : msg;
                    }
                    // On success an empty msg stays empty, because handleSendCodeResult shows
                    // "已发送" and ignores msg.
                    newsResult.setMsg(TextUtils.isEmpty(msg) ? "" : msg);
                    handleSendCodeResult(newsResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDefaultMsg(getResources().getString(R.string.code_login_fail));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The two agreement links open web pages, the password link opens the password screen, and
        // the last two branches check the agreement before any network call.
        if (viewId == R.id.tv_login_xy_user) {
            Intent it1 = new Intent(getActivity(), WebViewPublicActivity.class);
            it1.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
            it1.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
            startActivity(it1);
        } else if (viewId == R.id.tv_login_xy_ys) {
            Intent it2 = new Intent(getActivity(), WebViewPublicActivity.class);
            it2.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
            it2.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私条款");
            startActivity(it2);
        } else if (viewId == R.id.tv_to_pwd_login) {
            Intent intent = new Intent(getActivity(), PWDLoginActivity3.class);
            intent.putExtra(LoginAppConfig.pwdLoginPhoneKey, phone);
            intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 4);
            // Request code 22 is matched in onActivityResult, where result 3 can close this screen
            // too.
            startActivityForResult(intent, 22);
        } else if (viewId == R.id.tv_phone_get_code) {
            // Values 7 and 6 match the cases in showAgreementDialog, so confirming resumes exactly
            // this action.
            if (!isCheckXieYi) {
                showAgreementDialog(7);
                return;
            }
            phone = phoneInput.getText().toString().trim();
            checkExistPhone(phone, false);
        } else if (viewId == R.id.btn_phone_code_login) {
            if (!isCheckXieYi) {
                showAgreementDialog(6);
                return;
            }
            submitLogin();
        }
    }

    /**
     * 不是注册用户，需要注册登录
     */
    public void registLoginPhoneByCode(String phone, String code) {
        // Registers a new account with the typed code through the join endpoint and opens the
        // profile screen on success. It is reached only when checkExistPhone reports error 0 with
        // a timestamp.
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showDefaultMsg(getResources().getString(R.string.login_show_5));
            return;
        }
        Gson gson = new Gson();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("umobile", phone);
        // The default name is login_user_default_name plus the last four characters. For example,
        // "13812345678" gets the suffix "5678", and a phone of four or fewer characters gets no
        // suffix.
        params.put("utrueName", getResources().getString(R.string.login_user_default_name) + (phone.length() > 4 ? phone.substring(phone.length() - 4, phone.length()) : ""));
        params.put("validateCode", code);
        // The openid parameters are added only for loginType 6, using the values read in
        // initFromIntent.
        if (loginType == 6) {
            params.put("openid", openId);
            params.put("openidtype", openType + "");
        }
        // The channel is appTag plus the stored channel name. It is sent with the register
        // parameters and also recorded in the stat event below.
        String channel = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);
        Map<String, String> registerParams = CommonUtils.addRegisterParams(getActivity(), params, channel);
        OkHttpUtils.get().url("https://passport.vendor.example/api/join")
                .params(ParamEncoder.encode(registerParams)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showDefaultMsg(getResources().getString(R.string.net_error1));
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonLoginBean bean = gson.fromJson(response, CommonLoginBean.class);
                if (bean == null)
                    return;
                // Success needs error 0, a non-empty euid and a timestamp. Then the decrypted uid
                // goes to lastPageJumpTarget and the prefs, the account is marked as first
                // registered, a register_bind event is logged and BindAddUserInfoActivity3 opens
                // with userName.
                if ((bean.getError() == 0) && (!TextUtils.isEmpty(bean.getEuid())) && (!TextUtils.isEmpty(bean.getTimestamp()))) {
                    String uid = new CryptoHelper().decrypt(bean.getEuid());
                    LoginAppConfig.lastPageJumpTarget = uid;
                    DebugLogger.info("-----login==", getActivity().getClass().getSimpleName() + "--page-uid=" + LoginAppConfig.lastPageJumpTarget);
                    LoginManager.getInstance().setFirstRegister(getActivity(), uid, true);
                    UserPrefs.getInstance(getActivity()).setUserUid(uid);
                    Map<String, String> map = new HashMap<>();
                    map.put("注册方式", "短信验证码");
                    map.put("渠道", channel);
                    StatService.onEvent(getActivity().getApplicationContext(), "register_bind", "注册绑定事件", 1, map);
                    showDefaultMsg(getResources().getString(R.string.login_show_9));
                    Intent intent = new Intent(getActivity(), BindAddUserInfoActivity3.class);
                    intent.putExtra("key_user_name", userName);
                    startActivity(intent);
                } else if ((1 == bean.getError()) && (!TextUtils.isEmpty(bean.getTimestamp()))) {
                    // Error 1 with a timestamp shows the server's msg, and any other shape shows
                    // the raw response body.
                    showDefaultMsg(bean.getMsg());
                } else {
                    showDefaultMsg(response);
                }
            }
        });
    }


    /**
     * 用户注册，直接登录
     */
    public void loginPhoneByCode(String phone, String code) {
        // Logs in an existing account with the code. It differs from the join call in using the
        // "uName" and "code" keys and sending no register parameters.
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (TextUtils.isEmpty(code)) {
            showDefaultMsg(getResources().getString(R.string.login_show_5));
            return;
        }
        Gson gson = new Gson();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("uName", phone);
        params.put("code", code);
        if (loginType == 6) {
            params.put("openid", openId);
            params.put("openidtype", openType + "");
        }
        OkHttpUtils.get().url("https://passport.vendor.example/api/login")
                .params(ParamEncoder.encode(params)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showDefaultMsg(getResources().getString(R.string.net_error1));
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                CommonLoginBean bean = gson.fromJson(response, CommonLoginBean.class);
                if (bean == null)
                    return;
                if ((bean.getError() == 0) && (!TextUtils.isEmpty(bean.getEuid())) && (!TextUtils.isEmpty(bean.getTimestamp()))) {
                    String uid = new CryptoHelper().decrypt(bean.getEuid());
                    LoginAppConfig.lastPageJumpTarget = uid;
                    DebugLogger.info("-----login==", getActivity().getClass().getSimpleName() + "--page-uid=" + LoginAppConfig.lastPageJumpTarget);
                    Map<String, String> map = new HashMap<>();
                    map.put("登录方式", "短信验证码登录");
                    StatService.onEvent(getActivity(), "login", "登录事件", 1, map);
                    UserPrefs.getInstance(getActivity()).setUserUid(uid);
                    // The open id and type go to queryUserInfo only for loginType 6; other types
                    // pass "" and 0.
                    LoginManager2.getInstance().queryUserInfo(getActivity(), uid, loginType == 6 ? openId : "", loginType == 6 ? openType : 0);
                } else if ((1 == bean.getError()) && (!TextUtils.isEmpty(bean.getTimestamp()))) {
                    showDefaultMsg(bean.getMsg());
                } else {
                    showDefaultMsg(response);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the flag on each start, so the box matches it after returning from a web page
        // or the dialog.
        if (agreementCheckBox != null)
            agreementCheckBox.setChecked(isCheckXieYi);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key always finishes and returns true, so super.onKeyDown is not reached
                // for it.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // dialog comes from the base class and is dismissed on every stop.
        if (dialog != null)
            dialog.dismiss();
    }

    @Override
    public void onDestroy() {
        // Cancelled before super.onDestroy so no further ticks reach getCodeText once the screen
        // is going away.
        if (mCount != null)
            mCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent, and initFromIntent then resets
        // the fields and views for it.
        setIntent(intent);
        initFromIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 22) {
            // Only result 3 with key_FinishActivity true closes this screen. Any other result, or
            // missing extras, leaves it open.
            if (resultCode > 0 && data != null && data.getExtras() != null) {
                if (3 == resultCode) {
                    boolean is = data.getExtras().getBoolean("key_FinishActivity", false);
                    if (is) {
                        finish();
                    }
                }
            }
        }
    }
}
