/*
 * Runs a phone-number sign-in screen that logs in with an SMS code, or registers the number if the
 * server does not know it. The get-code tap and the login tap both need agreement consent first,
 * either from the checkbox or from the protocol dialog's confirm button. Each then posts the
 * number to a mobile-check endpoint, and returnCheckRegisterResult uses the shared requestMode and
 * isRegistered fields to pick one of four next steps: send a login code, send a register code, log
 * in with the typed code, or register with it. A successful send starts a 60-second countdown on
 * the get-code label. A login stores the uid and loads the user's info, and a registration stores
 * the uid and shows a generated initial password.
 */
package com.jc.libs_login.ui.version2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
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
import com.google.gson.JsonSyntaxException;
import com.jc.libs_login.R;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.utils.TitleBarHelper;
import com.tbruyelle.rxpermissions2.Permission;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.dialog.DialogCallback;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager;
import app.login.membership.PrivacyDialogs;
import app.login.user.UserPrefs;
import app.util2.AppUtils2;
import app.util2.DebugLogger;
import app.util2.DigestUtil;
import ui.dialog.DialogFragmentCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the two agreement links, the password-login link, the get-code label and the
 * login button through one onClick; the other views get their own listeners.
 */
public class PhoneLoginActivity2 extends BaseActivity2 implements View.OnClickListener {

    /** 传入手机号的 Intent 键*/
    public static String KEY_PWD_LOGIN_Phone = "KEY_PWD_LOGIN_Phone";


    /**
     * Both fields are read again at each action, so edits made after the screen opened are used.
     */
    private EditText phoneInput,codeInput;
    private TextView getCodeText, forgetPwdText, pwdLoginText, userAgreementText, privacyAgreementText;
    private Button loginButton;
    private CheckBox xieYiCheckBox;
    /**
     * Set from the intent, then from the stored value, then from the trimmed phoneInput text at
     * each action; every request builder reads this field rather than the view, so it must be
     * refreshed before a request is sent.
     */
    private String phoneNumber = "";

    /**
     * Null until the first successful code send; startCountdown and both code-sending methods
     * cancel it first, so at most one timer writes to the label.
     */
    public CodeCountDownTimer mCount;


    private LinearLayout agreementLayout;
    /**
     * Mirrors the agreement checkbox and gates both get-code and login. It is reset to false by
     * every intent and set true only by the checkbox or by the protocol dialog's confirm.
     */
    public boolean isCheckXieYi = false;

    /** 来源页面标志，为 1 时跳转密码登录后关闭本页 */
    private int sourceType = 0;

    /** 是否注册,默认注册 */
    private boolean isRegistered = true;

    /** 0-获取验证码请求  1-验证码登录  */
    private int requestMode = 0;

    /** 输入的验证码 */
    private String inputCode;

    /** 注册时生成的初始登录密码 */
    private String initPassword;


    @Override
    public int attachLayoutRes() {
        return R.layout.activity_phone_login2;
    }


    @Override
    public void initBaseBar(boolean isLayoutStatusBar) {
        super.initBaseBar(isLayoutStatusBar);

        // Back closes the screen; the right-hand text opens a feedback web page with title bar
        // type 1.
        mBarBuilder.setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setLeftBackListener(new TitleBarHelper.LeftBarBackClickListener() {
                    @Override
                    public void onLeftBarBackClick(View v) {
                        finish();
                    }
                })
                .setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
                    @Override
                    public void onRightTitleClick(View v) {

                        Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                        intent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        intent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.courses.example/user/feedback/complainbox.aspx?");
                        startActivity(intent);
                    }
                }).build();


    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initFromIntent runs before the views are found, so phoneInput is still null inside it;
        // the number is written into the field a few steps below instead.
        initFromIntent(getIntent());
        phoneInput = (EditText) findViewById(R.id.edt_input_loginphone);
        getCodeText = (TextView) findViewById(R.id.tv_phone_get_code);
        forgetPwdText = (TextView) findViewById(R.id.tv_forget_pwd);
        pwdLoginText = (TextView) findViewById(R.id.tv_to_pwd_login);
        userAgreementText = (TextView) findViewById(R.id.tv_login_xy_user);
        privacyAgreementText = (TextView) findViewById(R.id.tv_login_xy_ys);
        loginButton = (Button) findViewById(R.id.btn_phone_code_login);
        codeInput = (EditText) findViewById(R.id.edt_login_code);
        phoneInput.setText(phoneNumber);
        agreementLayout = (LinearLayout) findViewById(R.id.lly_login_xieyi);
        xieYiCheckBox = (CheckBox) findViewById(R.id.check_xieyi_text);
        // Applies the consent flag that initFromIntent just reset to false.
        xieYiCheckBox.setChecked(isCheckXieYi);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        userAgreementText.setOnClickListener(this);
        privacyAgreementText.setOnClickListener(this);
        pwdLoginText.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        forgetPwdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), PWDFindActivity2.class));
            }
        });
        xieYiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Keeps the flag in step with manual checking, so onClick and onStart read the
                // same value.
                isCheckXieYi = isChecked;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Links open web pages, the password-login link switches screens, and the two request
        // actions first check consent.
        int mid = v.getId();
        if (mid == R.id.tv_login_xy_user){//用户协议
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
            startActivity(intent);
        } else if (mid == R.id.tv_login_xy_ys){//隐私协议
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私条款");
            startActivity(intent);
        } else if (mid == R.id.tv_to_pwd_login){ //密码登录
            Intent intent = new Intent(getActivity(),PWDLoginActivity2.class);
            intent.putExtra(PWDLoginActivity2.KEY_PWD_LOGIN_Phone,phoneNumber);
            intent.putExtra(PWDLoginActivity2.KEY_Page_Jump,0);
            startActivity(intent);

            // When sourceType is 1 (read from the intent's lastPageJumpCodeKey), this screen
            // finishes after launching password login and is not left on the back stack.
            if ( sourceType==1){
                finish();
            }
        } else if (mid == R.id.tv_phone_get_code){ //获取验证码
            //判断用户是否同意协议
            if (!isCheckXieYi){
                // Codes 7 and 6 tell checkAgreementThen which action to resume after the user
                // confirms the protocol dialog; if the dialog is cancelled, no request runs.
                checkAgreementThen(7);
                return;
            }
            goGetLoginCode();
        } else if (mid == R.id.btn_phone_code_login){//登录

            //判断用户是否同意协议
            if (!isCheckXieYi) {
                checkAgreementThen(6);
                return;
            }
            submitPhoneCodeLogin();

        }

    }

    /**
     * Inner class so it can reach getCodeText. While it ticks, the label is unclickable, which
     * blocks new get-code taps; onFinish restores the default text and clickability.
     */
    public class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            getCodeText.setText(getResources().getString(R.string.login_code_time));
            getCodeText.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates, so 4500 ms left displays as 4s.
            getCodeText.setText(millisUntilFinished / 1000 + "s\t后重新获取");
            getCodeText.setClickable(false);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initFromIntent(intent);
    }

    /**
     * <ul>
     * <li>从intent中获取数据</li>
     */
    private void initFromIntent(Intent intent) {
        // Consent never carries over from one intent to the next.
        isCheckXieYi = false;
        if (xieYiCheckBox!=null){
            xieYiCheckBox.setChecked(false);
        }
        // getStringExtra returns null when the extra is absent, and the fallback below covers that
        // case.
        phoneNumber = intent.getStringExtra(KEY_PWD_LOGIN_Phone);
        sourceType = intent.getIntExtra(LoginAppConfig.lastPageJumpCodeKey,0);

        if (phoneNumber==null||phoneNumber.isEmpty()){
            // Uses the number that goGetLoginCode or submitPhoneCodeLogin last saved under the
            // same key.
            phoneNumber = UserPrefs.getInstance(getActivity()).readDecryptedString("editText_Phone");
        }

        // Null on the call from initView, because the views are not found yet at that point.
        if(phoneInput!=null){
            phoneInput.setText(phoneNumber);
        }

    }

    /**
     * Called after the mobile check in get-code mode, with isRegist set to the isRegistered
     * result. If READ_PHONE_STATE is already granted, it goes straight to the request. Otherwise
     * it shows an explanation dialog: Next asks for the permission, and Cancel sends the code
     * without asking. In every branch, true sends a login code and false a register code.
     */
    public void getLoginCodePermissions1(final boolean isRegist) {
        if (getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE)) {
            getLoginCodePermissions2(isRegist);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(getResources().getString(R.string.app_promission_READ_PHONE_STATE_CODE));
            builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    getLoginCodePermissions2(isRegist);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (isRegist) {
                        getLoginNetCode();
                    } else {
                        sendRegisterCode();
                    }
                }
            });
            builder.show();
        }
    }

    /**
     * All three permission outcomes (granted, denied with rationale, denied for good) lead to the
     * same code request, so the result changes only what the system shows, not whether a code is
     * sent.
     */
    @SuppressLint("CheckResult")
    public void getLoginCodePermissions2(final boolean isRegist) {
        getRxPermissions().requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> {
                    if (permission.granted) {
                        if (isRegist) {
                            getLoginNetCode();
                        } else {
                            sendRegisterCode();
                        }

                    } else if (permission.shouldShowRequestPermissionRationale) {
                        if (isRegist) {
                            getLoginNetCode();
                        } else {
                            sendRegisterCode();
                        }
                    } else {//拒绝和不在提示
                        if (isRegist) {
                            getLoginNetCode();
                        } else {
                            sendRegisterCode();
                        }
                    }
                });
    }

    /**
     * 请求后台进行登录验证码获取
     */
    public void getLoginNetCode() {

        // Stops any running countdown before the new request; a fresh one starts only when
        // dispatchSendCodeResult sees success.
        if (mCount != null) {
            mCount.cancel();
        }
        showLoading();
        // CommonUtils.buildSmsParams builds the body from the current phoneNumber field.
        final Map<String, String> postData = CommonUtils.buildSmsParams(getActivity(), phoneNumber);
        OkHttpUtils.post().url("https://passport.courses.example/api/sendCodeSms.aspx").params(postData).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only hides the spinner; no message is shown and no countdown
                // starts.
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SendPhoneCodeBean phoneCodeBean = new SendPhoneCodeBean();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws JSONException when msg is missing, which leads to the catch
                    // and the generic failure text.
                    String msg = jsonObject.getString("msg");
                    int errorCode=-1;
                    String errorStr = "-1";
                    // The error field may arrive as a string or as a number, and the form that is
                    // not used keeps its sentinel (-1 or "-1"). For example, {"error":0} sets
                    // errorCode to 0 and succeeds, while {"error":"2"} leaves errorCode at -1 and
                    // errorStr at "2", which fails.
                    if (jsonObject.get("error") instanceof String){
                        errorStr =  jsonObject.getString("error");
                    }else {
                        errorCode = jsonObject.getInt("error");
                    }

                    if (errorCode == 0 || "0".equals(errorStr)) {
                        phoneCodeBean.setError("0");
                    } else {
                        phoneCodeBean.setError("1");
                        if (TextUtils.isEmpty(msg)) {
                            // Appends whichever form was received: errorStr "2" gives the fail
                            // text plus "2", and a numeric 5 gives the fail text plus "5".
                            msg  = getResources().getString(R.string.code_login_fail) + (errorCode == -1 ? errorStr : String.valueOf(errorCode));
                        }
                    }
                    phoneCodeBean.setMsg(TextUtils.isEmpty(msg)?"":msg);
                    // The result is normalized to error "0" or "1", so dispatchSendCodeResult can
                    // apply the same test used for the register-code path.
                    dispatchSendCodeResult(phoneCodeBean);

                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMsg(getResources().getString(R.string.code_login_fail));
                }
            }
        });

    }

    /**
     * 发送注册验证码
     */
    private void sendRegisterCode() {

        if (mCount != null) {
            mCount.cancel();
        }
        showLoading();
        // Uses buildVerifyParams and the register-code endpoint instead of the SMS-login ones.
        Map<String, String> postData = CommonUtils.buildVerifyParams(getActivity(), phoneNumber);
        OkHttpUtils.post().url("https://app.courses.example/app_client_api_v2/sendRegisterCode").params(postData).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    // Gson maps the body directly onto SendPhoneCodeBean; any exception here,
                    // including a parse error, is only logged, and the user sees no message.
                    SendPhoneCodeBean phoneCodeBean = new Gson().fromJson(response, SendPhoneCodeBean.class);
                    String msg = phoneCodeBean.getMsg();
                    // An empty msg is replaced with the register failure text followed by the
                    // error value.
                    phoneCodeBean.setMsg(TextUtils.isEmpty(msg) ? (getResources().getString(R.string.code_regist_fail) + phoneCodeBean.getError()) : phoneCodeBean.getMsg());
                    dispatchSendCodeResult(phoneCodeBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }






    /**
     * Shared by both code-sending paths: error "0" shows a sent notice and starts the 60-second
     * countdown; any other value shows the message as both a default and an error message.
     */
    private void dispatchSendCodeResult(SendPhoneCodeBean newsResult) {
        if ("0".equals(newsResult.getError())) {
            showDefaultMsg("已发送");
            startCountdown();

        } else {
            showDefaultMsg(newsResult.getMsg());
            showErrorMsg(newsResult.getMsg());
        }
    }


    /**
     * Shakes the agreement row horizontally by up to 40 px, three cycles over 600 ms, then shows a
     * reminder and opens the protocol dialog. On confirm it ticks the box and resumes the pending
     * action: 6 logs in, 7 gets a code, and 2 and 3 call LoginManager's share methods; any other
     * code only ticks the box. On cancel, consent stays off and nothing runs.
     */
    private void checkAgreementThen(final int action) {

        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, -40f, 0f, 0f);
        translateAnimation.setInterpolator(new CycleInterpolator(3));
        translateAnimation.setDuration(600);
        agreementLayout.startAnimation(translateAnimation);
        showDefaultMsg(getResources().getString(R.string.login_agree_pact));
        PrivacyDialogs.showProtocolDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                isCheckXieYi = true;
                xieYiCheckBox.setChecked(isCheckXieYi);
                switch (action) {
                    case 2:
                        LoginManager.getInstance().shareWechat(getActivity());
                        break;
                    case 3:
                        LoginManager.getInstance().shareQq(getActivity());
                        break;
                    case 6:
                        submitPhoneCodeLogin();
                        break;
                    case 7:
                        goGetLoginCode();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                isCheckXieYi = false;
                xieYiCheckBox.setChecked(isCheckXieYi);

            }

            @Override
            public void onDismiss() {

            }
        });

    }



    //检测手机号码是否正确
    public void goGetLoginCode(){

        // Get-code mode makes returnCheckRegisterResult route to code sending rather than to
        // login.
        requestMode = 0;
        phoneNumber = phoneInput.getText().toString().trim();

        if(TextUtils.isEmpty(phoneNumber)){
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }

        // Only the length is checked, so any 11-character input goes ahead; 10 characters, for
        // example, show the second validation message.
        if (phoneNumber.length() == 11) {
            LinkedHashMap<String, String> preRegisterCheckParams = new LinkedHashMap<>();
            preRegisterCheckParams.put("mobile", phoneNumber);
            // Saved before the request, so initFromIntent can prefill the number next time even if
            // the check fails.
            UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone", phoneNumber);
            showLoading();
            // The raw response body goes to returnCheckRegisterResult; on a network error nothing
            // further happens.
            OkHttpUtils.post().url("https://passport.courses.example/ajax/checkMobile.aspx").params(preRegisterCheckParams).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();

                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    returnCheckRegisterResult(response);
                }
            });


        } else {
            showDefaultMsg(getResources().getString(R.string.login_show_2));

        }
    }


    /**
     * Runs 60000 ms with a 1000 ms tick; cancelling first keeps two timers from writing to the
     * same label.
     */
    public void startCountdown() {
        if (mCount != null) {
            mCount.cancel();
        }
        mCount = new CodeCountDownTimer(60000, 1000);
        mCount.start();

    }

    /**
     * Continues both actions. Only a body of exactly "1" counts as registered; any other body
     * counts as not registered. requestMode picks the next step, which reads the phoneNumber and
     * inputCode fields that the caller set before the check.
     */
    public void returnCheckRegisterResult(String responseStr) {
            DebugLogger.info("----zc:", responseStr);
            if ("1".equals(responseStr)) {//已经注册了,就进行登录
                isRegistered = true;
            } else {
                isRegistered = false;
            }

            if (requestMode==0){
                getLoginCodePermissions1(isRegistered);
            }else{
                if (isRegistered) {
                    loginWithCode(inputCode);
                } else {
                    registerWithCode(inputCode);
                }
            }


    }
    /**
     *  使用验证码进行登录
     */
    private void submitPhoneCodeLogin(){

        // Login mode makes returnCheckRegisterResult log in or register with inputCode instead of
        // sending a code.
        requestMode = 1;

        phoneNumber = phoneInput.getText().toString().trim();
        // Kept in a field because the server check is asynchronous and returnCheckRegisterResult
        // reads the code back afterwards.
        inputCode = codeInput.getText().toString().trim();

        // Unlike goGetLoginCode, this path has no length check on the number.
        if(TextUtils.isEmpty(phoneNumber)){
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if( TextUtils.isEmpty(inputCode)){
            showDefaultMsg(getResources().getString(R.string.login_show_5));
            return;
        }

        //检测手机号是否已注册
        LinkedHashMap<String, String> preRegisterCheckParams = new LinkedHashMap<>();
        preRegisterCheckParams.put("mobile", phoneNumber);
        UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone", phoneNumber);
        showLoading();
        OkHttpUtils.post().url("https://passport.courses.example/ajax/checkMobile.aspx").params(preRegisterCheckParams).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                returnCheckRegisterResult(response);

            }
        });


    }

    /**
     * Builds the code-login form in insertion order. sign is a digest of the phone number plus a
     * fixed suffix. token is a digest of the encoded map taken before token and device_id are
     * added, so neither of those two fields is covered by it. If the id lookup throws, device_id
     * is sent empty.
     */
    private void loginWithCode(String pptpwd) {
        final String timestamp = String.valueOf(System.currentTimeMillis());
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("func", "code");
        map.put("source", "1");
        map.put("ts", timestamp);
        map.put("uName", phoneNumber);
        map.put("code", pptpwd);
        map.put("remark2", LoginAppConfig.appDisplayName);
        map.put("sign", DigestUtil.digest(phoneNumber + "SIGN_SALT_PLACEHOLDER"));
        final String encodedParams = ParamEncoder.encodeParams(map);
        map.put("token", DigestUtil.digest(encodedParams));
        try {
            String deviceId = AppUtils2.getUniqueId(getActivity(), phoneNumber, "");
            map.put("device_id", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
            map.put("device_id", "");
        }

        // The code itself is masked in the debug log.
        DebugLogger.info("---codelogin:", "&ts=" + timestamp + "uName=" + phoneNumber + "&code=***" + "sign=response");

        showLoading();
        OkHttpUtils.post().url("https://apidata.courses.example/user/login").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int errorCode = -1;
                    String errorStr = "-1";
                    // errcode may be a string or a number, handled as in getLoginNetCode. Success
                    // also needs errmsg to equal exactly "ok", so errcode 0 with errmsg "OK" shows
                    // "OK" as an error.
                    if (jsonObject.get("errcode") instanceof String){
                        errorStr = jsonObject.getString("errcode");
                    }else {
                        errorCode = jsonObject.getInt("errcode");
                    }

                    if ((0 == errorCode || "0".equals(errorStr))&&"ok".equals(jsonObject.getString("errmsg"))) {

                        //////////统计登录事件//////
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("登录方式", "短信验证码登录");
                        // Analytics event tagged with the login method, sent before the uid is
                        // stored.
                        StatService.onEvent(getActivity().getApplicationContext(), "login", "登录事件", 1, hashMap);
                        // data carries the uid; if the field is missing, JSONException is thrown
                        // and the login-failed text is shown.
                        returnLoginResult(jsonObject.getString("data"));
                    } else {
                        showErrorMsg(jsonObject.getString("errmsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showErrorMsg("登录失败");
                }
            }
        });
    }

    /**
     * Stores the uid, then hands it to LoginManager.loadUserInfo; nothing here closes this screen.
     */
    public void returnLoginResult(String uid) {

        UserPrefs.getInstance(getActivity()).setUserUid(uid);
        LoginManager.getInstance().loadUserInfo(getActivity(),uid);
    }

    /**
     * Posts a form-encoded body built by ParamEncoder.encodeBody, rather than using params as the
     * other requests do.
     */
    private void registerWithCode(String inputCode) {

        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("utel", phoneNumber.trim());
        // nextInt(900000) returns 0 to 899999, so the suffix is always six digits from 100000 to
        // 999999; for example, 23456 gives jc123456. The value is kept in initPassword so the
        // success dialog can show it.
        initPassword = "jc" + (100000 + new SecureRandom().nextInt(900000));
        map.put("upass", initPassword);
        map.put("code", inputCode);
        // The nickname suffix is the number from index 7 onward: for 13800001234 that is 1234.
        // Math.min keeps substring in range when the number is shorter.
        map.put("nickname", "示例学员" + phoneNumber.substring(Math.min(7, phoneNumber.length())));
        map.put("vipexp", "1");
        // The channel tag is the app tag followed by the stored channel name.
        map.put("RegFriend", LoginAppConfig.appTag+UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName));
        map.put("source", "1");
        showLoading();
        OkHttpUtils.postString().url("https://app.courses.example/app_client_api_v2/Register.aspx").content(ParamEncoder.encodeBody(map)).mediaType(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                // bean stays null on malformed JSON, and returnRegisterResult's try then ends in
                // the register-failed text.
                SendPhoneCodeBean bean = null;
                try {
                    bean = new Gson().fromJson(response, SendPhoneCodeBean.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                returnRegisterResult(bean);
            }
        });

    }

    /**
     * 注册结果显示
     * @param bean
     */
    public void returnRegisterResult(SendPhoneCodeBean bean) {
        // The whole body sits inside a try, so a null bean or a failing call ends in the generic
        // register-failed message.
        try {
            if ("0".equals(bean.getError())) {// 注册成功
                // Marks the new uid as a first registration through login.LoginManager, a
                // different class from the imported app.login LoginManager.
                login.LoginManager.getInstance().setFirstRegister(getActivity(), bean.getUid() + "", true);

                UserPrefs.getInstance(getActivity()).setUserUid(bean.getUid());

                final String channel = LoginAppConfig.appTag+UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("注册方式", "短信验证码");
                hashMap.put("渠道", channel);
                StatService.onEvent(getActivity().getApplicationContext(), "register_bind", "注册绑定事件", 1, hashMap);
                // onFragmentConfirm only dismisses the dialog, while onFragmentCancel opens
                // BindAddUserInfoActivity2 to fill in profile details.
                CommonSystemDialogFragment.newInstance("温馨提示",
                        "注册成功, 初始登录密码为\n" + initPassword+"\n首次登录需要完善个人信息",
                        "", "确定")
                        .setButtonListener(new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                               dialogFragment.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                                startActivity(new Intent(getActivity(), BindAddUserInfoActivity2.class));
                            }
                        }).showInActivity(PhoneLoginActivity2.this);

            } else {
                showErrorMsg(bean.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorMsg("注册失败");
        }

    }

    /**
     * Key code 4 is KEYCODE_BACK; it finishes the screen and consumes the event, and other keys go
     * to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int key = keyCode;
        if (key == 4) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reapplies the stored consent to the checkbox each time the screen becomes visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (xieYiCheckBox != null) {
            xieYiCheckBox.setChecked(isCheckXieYi);
        }
    }
    /**
     * Dismisses the base class's dialog field, if one is set, once the screen is no longer
     * visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Cancelling stops the timer from updating getCodeText after the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCount != null) {
            mCount.cancel();
        }
    }



}
