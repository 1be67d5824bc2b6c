/*
 * Drives the phone-number and SMS-code screen that logs users in or registers them inside a
 * CommonLoginActivity. A get-code tap first asks the server whether the number is registered and
 * stores the answer in the host's isLoginState. A registered number gets the login SMS after a
 * phone-state permission request; a new one gets the registration code. Either send, when it
 * succeeds, starts a 60-second SendCodeTimer on the button. A complete number and code, typed or
 * confirmed, then leads to loginWithCode or registerWithCode. Both calls are gated by the agreed
 * flag, and when it is false LoginRunnable and LoginCallback ask for consent and replay the
 * choice.
 */
package com.jc.libs_login.ui.version1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import app.util2.DigestUtil;
import app.login.dialog.DialogCallback;
import app.login.dialog.DialogUtils;
import app.login.membership.CommonUtils;
import app.login.membership.DebugLog;
import app.login.membership.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.share.ShareSdkConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;
import com.alibaba.android.arouter.launcher.ARouter;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment1 {
    /**
     * Number used by loginWithCode and registerWithCode. It is copied from the input on confirm
     * and after a successful code send, and by the watcher only while still empty, so it can
     * differ from the live field text.
     */
    public String phoneNumber = "";
    /**
     * Agreement state checked before login or register starts. The checkbox listener and
     * LoginCallback write it, and it is pushed back into the checkbox on resume and when the page
     * becomes visible.
     */
    public boolean agreed = false;
    public Button getCodeButton;
    public EditText phoneInput;
    public EditText codeInput;
    private CheckBox agreementCheckBox;
    public Button loginButton;
    private CommonLoginActivity loginActivity;
    private Gson gson;
    public ImageView clearPhoneButton;
    /**
     * Null until a code send succeeds; once set, the text watcher restores the get-code button
     * whenever a full number and code are typed.
     */
    public RegisterFragment.SendCodeTimer codeTimer;

    @Override
    public View createContentView(LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_register1, null);
        onViewInflated(view);
        // initViews must run before any click or text event, because every handler dereferences
        // the fields it assigns.
        initViews(view);
        setupListeners(view);
        return view;
    }



    private void setupListeners(View view) {
    }

    /**
     * Types 1 to 3 start one-key, shareWechat or shareQq login. Every other value, including the 4
     * passed after the registration check, chooses between SMS login and registration.
     */
    public void loginByType(int loginType) {
        // Without agreement nothing starts. The same type is handed to LoginRunnable, whose dialog
        // callback resumes it after the user confirms, and a destroyed activity gets no dialog at
        // all.
        if (!agreed) {
            if (getActivity().isDestroyed()) {
                return;
            }
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise.
            getActivity().runOnUiThread(new LoginRunnable(this,loginType));
            return;
        }
        switch (loginType) {
            case 1:
                if (getActivity() instanceof CommonLoginActivity && !getActivity().isFinishing()) {
                    ((CommonLoginActivity) getActivity()).startOneKeyLogin();
                }
                break;
            case 2:
                LoginManager.getInstance().shareWechat(getActivity());
                break;
            case 3:
                LoginManager.getInstance().shareQq(getActivity());
                break;
            default:
                // isLoginState is 1 for a number the server reported as registered and 0
                // otherwise. checkMobileRegistered, showRegisterMode and showSmsLoginMode set it.
                if (loginActivity.isLoginState == 1) {
                    loginWithCode();
                } else {
                    registerWithCode();
                }
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the binding request is handled; other request codes, the result code and the
        // returned data are not read.
        if (requestCode == LoginManager.REQUEST_BIND) {
            Toast.makeText(getActivity(), "正在检查绑定信息", Toast.LENGTH_SHORT).show();
            LoginManager.getInstance().checkBinding(getActivity());
        }
    }

    private void initViews(View view) {
        this.phoneInput = (EditText) view.findViewById(R.id.et_phone);
        this.loginButton = (Button) view.findViewById(R.id.bt_config);
        this.clearPhoneButton = (ImageView) view.findViewById(R.id.iv_close_phone);
        this.getCodeButton = (Button) view.findViewById(R.id.bt_get_code);
        this.codeInput = (EditText) view.findViewById(R.id.et_code);


        // The fragment is the click listener for every control here, and onClick dispatches by
        // view id.
        this.clearPhoneButton.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
        this.getCodeButton.setOnClickListener(this);
        view.findViewById(R.id.iv_close_code).setOnClickListener(this);
        view.findViewById(R.id.user_terms).setOnClickListener(this);
        view.findViewById(R.id.privacy_clause).setOnClickListener(this);
        view.findViewById(R.id.bt_pwd_login).setOnClickListener(this);
        view.findViewById(R.id.bt_forget_pwd).setOnClickListener(this);

        LinearLayout weChatLogin = (LinearLayout) view.findViewById(R.id.iv_login_wechar);
        weChatLogin.setOnClickListener(this);
        // Each social login entry is shown only when its app id is configured.
        weChatLogin.setVisibility(TextUtils.isEmpty(ShareSdkConfig.getWechatAppId()) ? View.GONE : View.VISIBLE);

        LinearLayout qqLogin = (LinearLayout) view.findViewById(R.id.iv_login_qq);
        qqLogin.setOnClickListener(this);
        qqLogin.setVisibility(TextUtils.isEmpty(ShareSdkConfig.getQqAppId()) ? View.GONE : View.VISIBLE);

        view.findViewById(R.id.iv_login_phone).setOnClickListener(this);

        // Both fields get the same watcher logic, so an edit to either one re-evaluates the
        // auto-submit rules.
        this.phoneInput.addTextChangedListener(new PhoneTextWatcher());
        this.codeInput.addTextChangedListener(new PhoneTextWatcher());
        this.gson = new Gson();

        // When the host is another activity, loginActivity stays null.
        if (getActivity() instanceof CommonLoginActivity) {
            this.loginActivity = (CommonLoginActivity) getActivity();
        }
        this.agreementCheckBox = (CheckBox) view.findViewById(R.id.check_xieyi_text);
        this.agreementCheckBox.setChecked(agreed);
        this.agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){



            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        onViewReady();
        // Dismissing the progress dialog on pause keeps it from staying up while the screen is
        // hidden.
        stopProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        onViewReady();
        // The checkbox is null before createContentView runs; agreed is the value that persists,
        // so it is copied back into the box.
        if (this.agreementCheckBox != null) {
            this.agreementCheckBox.setChecked(this.agreed);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewReady();

        int viewId = v.getId();

        if (viewId == R.id.bt_get_code) {
            String btnText = RegisterFragment.this.getCodeButton.getText().toString().trim();
            // A request is allowed only for an 11-character number while the button shows the
            // initial or the retry label. During the countdown the button shows the seconds left,
            // so taps are ignored.
            if (RegisterFragment.this.phoneInput.getText().toString().trim().length() == 11 && (RegisterFragment.this.getResources().getString(R.string.login_code_get).equals(btnText) || RegisterFragment.this.getResources().getString(R.string.login_code_time).equals(btnText))) {
                // true means that after the registration check an SMS code is sent instead of
                // logging in.
                checkMobileRegistered(true);
            }
        } else if (viewId == R.id.bt_config) {
            RegisterFragment.this.phoneNumber = RegisterFragment.this.phoneInput.getText().toString().trim();

            // Confirm needs at least 4 code characters and a number longer than 10; the
            // registration check then calls loginByType(4).
            if (RegisterFragment.this.codeInput.getText().toString().trim().length() >= 4 && RegisterFragment.this.phoneNumber.length() > 10) {
                checkMobileRegistered(false);
            }
        } else if (viewId == R.id.user_terms) {
            // 用户条款
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (viewId == R.id.privacy_clause) {
            // 隐私条款
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私政策");
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (viewId == R.id.bt_pwd_login) {
            // 密码登录
            if (loginActivity != null && loginActivity instanceof CommonLoginActivity) {
                // Page 0 of the host's pager is the password login, the same page
                // handleSendCodeResponse switches to.
                loginActivity.setViewPageCurrentItem(0);
            }
        } else if (viewId == R.id.bt_forget_pwd) {
            // 忘记密码
            ARouter.getInstance().build("/jc1/jcAppPath/ForgetPassWordActivity")
                    .withInt("type", 2)
                    .withTransition(R.anim.push_right_in, R.anim.push_right_out)
                    .navigation();
        } else if (viewId == R.id.iv_login_wechar) {
            // 微信登录
            loginByType(2);
        } else if (viewId == R.id.iv_login_qq) {
            // QQ登录
            loginByType(3);
        } else if (viewId == R.id.iv_login_phone) {
            // 手机号登录
            loginByType(1);
        } else if (viewId == R.id.iv_close_phone) {
            // 清除手机号
            if (phoneInput != null) {
                phoneInput.setText("");
            }
        }
    }

    /**
     * Counts down the resend delay on the get-code button. sendSmsCode and sendRegisterCode create
     * it with 60000 ms and a 1000 ms tick.
     */
    public class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onFinish() {
            if (RegisterFragment.this.getCodeButton != null) {
                RegisterFragment.this.getCodeButton.setEnabled(true);
                // Restoring the login_code_time label lets onClick accept the next tap as a
                // resend.
                RegisterFragment.this.getCodeButton.setText(RegisterFragment.this.getResources().getString(R.string.login_code_time));
                RegisterFragment.this.getCodeButton.setTextColor(RegisterFragment.this.getResources().getColor(R.color.black_text_333));
            }
        }


        @Override
        public void onTick(long millisUntilFinished) {
            if (loginActivity != null) {
                // Whole seconds left, truncated: 59400 ms shows 59s.
                RegisterFragment.this.getCodeButton.setText("重新发送(" + (millisUntilFinished / 1000) + "s)");
                RegisterFragment.this.getCodeButton.setTextColor(RegisterFragment.this.getResources().getColor(R.color.cccddd));
            }
        }
    }

    public class PhoneTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }


        @Override
        public void afterTextChanged(Editable editable) {
            // Both lengths are read from the fields themselves, because one watcher class serves
            // both inputs and the editable argument could be either.
            int phoneLength = RegisterFragment.this.phoneInput.getText().toString().trim().length();
            int codeLength = RegisterFragment.this.codeInput.getText().toString().trim().length();

            if (phoneLength == 0) {
                RegisterFragment.this.clearPhoneButton.setVisibility(View.GONE);
            } else {
                RegisterFragment.this.clearPhoneButton.setVisibility(View.VISIBLE);
            }
            if (phoneLength == 11) {
                RegisterFragment.this.getCodeButton.setTextColor(RegisterFragment.this.getResources().getColor(R.color.black_text_333));
            } else {
                RegisterFragment.this.getCodeButton.setTextColor(RegisterFragment.this.getResources().getColor(R.color.cccddd));
            }
            // A full 11-digit number with a 5- or 6-character code submits without pressing
            // confirm. Any other combination falls through to the grey confirm background.
            if (phoneLength == 11 && (codeLength == 5 || codeLength == 6)) {
                if (RegisterFragment.this.codeTimer != null) {
                    // After a successful send, a complete entry re-enables the get-code button and
                    // restores its initial label.
                    RegisterFragment.this.getCodeButton.setEnabled(true);
                    RegisterFragment.this.getCodeButton.setText(RegisterFragment.this.getResources().getString(R.string.login_code_get));
                }

                RegisterFragment.this.loginButton.setBackgroundResource(R.drawable.yuanjiao_radius_23_409eff_login);
                // Fills phoneNumber only when no earlier step has captured it.
                if (TextUtils.isEmpty(RegisterFragment.this.phoneNumber)) {
                    RegisterFragment.this.phoneNumber = RegisterFragment.this.phoneInput.getText().toString().trim();
                }
                // 5-digit codes log in existing users, 6-digit codes register new ones
                if (RegisterFragment.this.codeInput.getText().toString().trim().length() == 5 && RegisterFragment.this.loginActivity.isLoginState == 1) {
                    // Without agreement only a toast appears and the code stays in place. The next
                    // edit after ticking the box submits it.
                    if (!RegisterFragment.this.agreed) {
                        Toast.makeText(RegisterFragment.this.getActivity(), RegisterFragment.this.getResources().getString(R.string.my_check_xy), Toast.LENGTH_SHORT).show();
                    } else {
                        loginWithCode();
                    }
                } else if (RegisterFragment.this.codeInput.getText().toString().trim().length() == 6) {
                    if (!RegisterFragment.this.agreed) {
                        Toast.makeText(RegisterFragment.this.getActivity(), RegisterFragment.this.getResources().getString(R.string.my_check_xy), Toast.LENGTH_SHORT).show();
                    } else {
                        registerWithCode();
                    }
                }

                // Returning keeps the highlighted background set above instead of the grey one
                // below.
                return;
            }
            RegisterFragment.this.loginButton.setBackgroundResource(R.drawable.yuanjiao_radius_23_dcdfe6_login);

        }
    }

    public void sendSmsCode() {
        // Any previous countdown is stopped first, so two timers never write to the button at
        // once.
        if (this.codeTimer != null) {
            this.codeTimer.cancel();
        }
        startProgressDialog(getActivity(), "");
        final String phoneNumberStr = phoneInput.getText().toString().trim();
        // CommonUtils.buildSmsParams builds the request parameters from the trimmed number.
        OkHttpUtils.post().url("https://passport.training.example/api/sendCodeSms.aspx").params(CommonUtils.buildSmsParams(getActivity(), phoneNumberStr)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                // A transport failure only closes the progress dialog; the button keeps its
                // current label.
                stopProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                stopProgressDialog();
                SendPhoneCodeBean phoneCodeBean = new SendPhoneCodeBean();
                try {
                    JSONObject obj = new JSONObject(response);
                    String msg = obj.getString("msg");
                    // The defaults -1 and "-1" mark the form the server did not use, so the
                    // success test below can check both forms.
                    int error = -1;
                    String errorStr = "-1";
                    Object errObj = obj.get("error");
                    // the server returns "error" either as a string or as a number
                    if (errObj instanceof String) {
                        errorStr = obj.getString("error");
                    } else {
                        error = obj.getInt("error");
                    }
                    // Success starts the 60-second countdown. On failure with an empty msg, one is
                    // built from code_login_fail plus the code. For example, a numeric error 3
                    // appends "3", while a string error leaves error at -1 and appends the string
                    // instead.
                    if (error == 0 || "0".equals(errorStr)) {
                        phoneCodeBean.setError("0");
                        codeTimer = new SendCodeTimer(60000, 1000);
                        codeTimer.start();
                    } else {
                        phoneCodeBean.setError("1");
                        if (TextUtils.isEmpty(msg)) {
                            msg = getResources().getString(R.string.code_login_fail) + (error == -1 ? errorStr : String.valueOf(error));
                        }
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        phoneCodeBean.setMsg(msg);
                    } else {
                        phoneCodeBean.setMsg("");
                    }
                    // handleSendCodeResponse shows the toast or the message dialog for either
                    // outcome.
                    handleSendCodeResponse(phoneCodeBean);
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                    // A malformed response body is reported with the code_login_fail message.
                    DialogUtils.showMessage(getActivity(), getResources().getString(R.string.code_login_fail));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Login SMS codes go through the phone-state permission request first.
     */
    public void proceedWithPermission() {
        requestPhonePermission();
    }

    @SuppressLint("CheckResult")
    public void requestPhonePermission() {
        // requestEachCombined emits one combined Permission result for the requested permission.
        new RxPermissions(getActivity()).requestEachCombined("android.permission.READ_PHONE_STATE").subscribe(permission -> onPermissionResult(permission));
    }

    private void onPermissionResult(Permission permission) throws Exception {
        // The SMS request goes out whatever the permission result, so a refusal never blocks the
        // code.
        if (permission.granted) {
            sendSmsCode();
        } else if (permission.shouldShowRequestPermissionRationale) {
            sendSmsCode();
        } else {
            sendSmsCode();
        }
    }

    /**
     * Stores the server's answer in isLoginState before acting, so later steps read the fresh
     * state. With isSmsLogin true, a registered number gets the login SMS and a new one the
     * registration code. With false, loginByType(4) logs in or registers.
     */
    private void checkMobileRegistered(boolean isSmsLogin) {
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            DialogUtils.showMessage(getActivity(), "当前暂无网络连接");
            return;
        }
        startProgressDialog(getActivity(), "");
        // The number is read live from the input, not from phoneNumber.
        OkHttpUtils.post().url("https://passport.training.example/ajax/checkMobile.aspx").addParams("mobile", this.phoneInput.getText().toString().trim()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int res) {
                stopProgressDialog();
                DialogUtils.showMessage(getActivity(), getResources().getString(R.string.net_error1));
            }

            @Override
            public void onResponse(String response, int id) {
                stopProgressDialog();

                try {
                    DebugLog.logInfo("", "resonse==" + response);
                    // "1" means the number is already registered
                    if ("1".equals(response)) {
                        loginActivity.isLoginState = 1;
                        if (isSmsLogin) {
                            proceedWithPermission();
                        } else {
                            RegisterFragment.this.loginByType(4);
                        }
                    } else {
                        loginActivity.isLoginState = 0;
                        if (isSmsLogin) {
                            RegisterFragment.this.sendRegisterCode();
                        } else {
                            RegisterFragment.this.loginByType(4);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DialogUtils.showMessage(getActivity(), getResources().getString(R.string.net_error1));
                }
            }
        });
    }

    /**
     * Registration-code counterpart of sendSmsCode. A running countdown is cancelled before the
     * request, and the request is built by CommonUtils.buildVerifyParams.
     */
    public void sendRegisterCode() {
        startProgressDialog(getActivity(), "");
        if (this.codeTimer != null) {
            this.codeTimer.cancel();
        }
        final String phoneNumberStr = this.phoneInput.getText().toString().trim();
        OkHttpUtils.post().url("https://app.training.example/app_client_api_v2/sendRegisterCode").params(CommonUtils.buildVerifyParams(getActivity(), phoneNumberStr)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                stopProgressDialog();
            }


            @Override
            public void onResponse(String response, int id) {
                stopProgressDialog();
                try {
                    // The body is parsed straight into SendPhoneCodeBean. If Gson cannot parse it,
                    // the screen stays as it is with only the progress dialog closed.
                    SendPhoneCodeBean sendPhoneCodeBean = gson.fromJson(response, SendPhoneCodeBean.class);
                    if ("0".equals(sendPhoneCodeBean.getError())) {
                        codeTimer = new SendCodeTimer(60000L, 1000L);
                        codeTimer.start();
                    }
                    handleSendCodeResponse(sendPhoneCodeBean);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 从密码页转来: 新号码, 验证码用于注册
     */
    public void showRegisterMode() {
        if (loginActivity != null) {
            loginActivity.isLoginState = 0;
        }
    }

    /**
     * 从密码页转来: 已注册的号码, 验证码用于登录
     */
    public void showSmsLoginMode() {
        if (loginActivity != null) {
            loginActivity.isLoginState = 1;
        }
    }

    /**
     * These static accessors let LoginCallback, in the same package, reach the fragment's private
     * members.
     */
    public static CommonLoginActivity getLoginActivity(RegisterFragment fragment) {
        return fragment.loginActivity;
    }

    public static void startLoginWithCode(RegisterFragment fragment) {
        fragment.loginWithCode();
    }

    public static void startRegisterWithCode(RegisterFragment fragment) {
        fragment.registerWithCode();
    }

    public static CheckBox getAgreementCheckBox(RegisterFragment fragment) {
        return fragment.agreementCheckBox;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reapplies agreed when the page becomes visible, since LoginCallback may have changed it
        // meanwhile.
        if (isVisibleToUser && this.agreementCheckBox != null) {
            this.agreementCheckBox.setChecked(this.agreed);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void clearCodeInput() {
        if (codeInput != null) {
            // Clearing the text fires the watchers, which grey out the confirm background because
            // the code length is now 0.
            codeInput.setText("");
            codeInput.setFocusable(true);
            onViewReady();
        }
    }

    /**
     * On success, shows a toast and records the number that received the code. Failure messages
     * are matched by substring. One containing 已注册 moves the host to password page 0 and copies
     * the number there, provided the pager exists. One containing 失败 skips the page switch. In
     * both cases a running timer is cancelled and confirm becomes an enabled 下一步 button, and the
     * message is then shown.
     */
    private void handleSendCodeResponse(SendPhoneCodeBean phoneCodeBean) throws Exception {
        if ("0".equals(phoneCodeBean.getError())) {
            Toast.makeText(getActivity(), "已发送", Toast.LENGTH_SHORT).show();
            onViewReady();
            phoneNumber = phoneInput.getText().toString().trim();
        } else {
            if (phoneCodeBean.getMsg().contains("已注册")) {
                if (loginActivity.viewPager != null) {
                    if (loginActivity != null && loginActivity instanceof CommonLoginActivity) {
                        loginActivity.setViewPageCurrentItem(0);
                    }

                    if (loginActivity.pwdLoginFragment.phoneEdit != null && !TextUtils.isEmpty(phoneInput.getText().toString().trim())) {
                        loginActivity.pwdLoginFragment.phoneEdit.setText(phoneInput.getText().toString().trim());
                    }
                    if (codeTimer != null) {
                        codeTimer.cancel();
                        loginButton.setEnabled(true);
                        loginButton.setBackgroundResource(R.drawable.yuanjiao_radius_23_409eff_login);
                        loginButton.setText("下一步");
                    }
                }
            } else if (phoneCodeBean.getMsg().contains("失败")) {
                if (codeTimer != null) {
                    codeTimer.cancel();
                    loginButton.setEnabled(true);
                    loginButton.setBackgroundResource(R.drawable.yuanjiao_radius_23_409eff_login);
                    loginButton.setText("下一步");
                }
            }
            DialogUtils.showMessage(getActivity(), phoneCodeBean.getMsg());
        }
        stopProgressDialog();
    }

    /**
     * Logs in with phoneNumber and the typed code through a GET request. The query carries a
     * millisecond timestamp and a token that DigestUtil.digest computes over the query text.
     */
    private void loginWithCode() {
        if (!CommonUtils.isNetworkConnected(this.getActivity())) {
            DialogUtils.showMessage(this.getActivity(), "当前暂无网络连接");
            return;
        }
        this.startProgressDialog(this.getActivity(), "");
        String ts = String.valueOf(System.currentTimeMillis());
        String userNameParam = "&uName=";
        // ts changes on every call, so the token differs even for the same number and code.
        String sign = DigestUtil.digest("func=code&ts=" + ts + "&source=1" + userNameParam + this.phoneNumber + "&code=" + this.codeInput.getText().toString().trim() + "sign=" + "response");
        // The log line repeats the signed text with the code replaced by ***.
        DebugLog.logInfo("---", "response==token==" + "func=code&ts=" + ts + "&source=1" + userNameParam + this.phoneNumber + "&code=***" + "sign=" + "response");
        OkHttpUtils.get().url("https://apidata.training.example/user/login" + "?func=code&ts=" + ts + "&source=1" + userNameParam + this.phoneNumber + "&code=" + this.codeInput.getText().toString().trim() + "&sign=response" + "&token=" + sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                // A transport failure only closes the progress dialog.
                RegisterFragment.this.stopProgressDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                DebugLog.logInfo("----", "response==" + response);
                RegisterFragment.this.stopProgressDialog();
                try {
                    JSONObject obj = new JSONObject(response);
                    // Success needs both errcode "0" and errmsg "ok". The uid in data is stored
                    // before the host's getUserMessage runs, and the host is cast to
                    // CommonLoginActivity.
                    if ("0".equals(obj.getString("errcode")) && "ok".equals(obj.getString("errmsg"))) {
                        UserPrefs.getInstance(RegisterFragment.this.getActivity()).setUserUid(obj.getString("data"));
                        ((CommonLoginActivity) RegisterFragment.this.getActivity()).getUserMessage();
                        Map<String, String> map = new HashMap<>();
                        map.put("登录方式", "短信验证码登录");
                        StatService.onEvent(RegisterFragment.this.getActivity(), "login", "登录事件", 1, map);
                        return;
                    }
                    // Any other reply shows the server's errmsg in the failure dialog.
                    RegisterFragment.this.showLoginFailDialog(obj.getString("errmsg"));
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Both buttons clear the code field so a fresh code can be typed.
     */
    private void showLoginFailDialog(String errorMsg) throws JSONException {
        DialogUtils.showConfirm(this.getActivity(), "取消", "确认", "登录失败, " + errorMsg, new DialogCallback() {
            @Override
            public void onConfirm() {
                clearCodeInput();
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onCancel() {
                clearCodeInput();
            }
        });
    }

    /**
     * Registers phoneNumber with the typed code and a generated password, then shows that password
     * in a tip.
     */
    private void registerWithCode() {
        if (!CommonUtils.isNetworkConnected(this.getActivity())) {
            DialogUtils.showMessage(this.getActivity(), "当前暂无网络连接");
            return;
        }
        this.startProgressDialog(this.getActivity(), "");
        Map<String, String> map = new HashMap<>();
        // Six random digits follow a fixed prefix. 100000 + nextInt(900000) spans 100000 to
        // 999999, so a nextInt result of 23456 gives jc123456.
        final String initPassword = "jc" + (100000 + new SecureRandom().nextInt(900000));
        map.put("utel", this.phoneNumber.trim());
        map.put("upass", initPassword);
        map.put("code", this.codeInput.getText().toString().trim());
        // substring(7) needs at least 7 characters; for an 11-digit number it keeps the last 4
        // digits.
        map.put("nickname", "云学学员" + this.phoneNumber.substring(7));
        map.put("vipexp", "1");
        // The channel tag is the app tag followed by the stored channel name. It is also reported
        // with the statistics event on success.
        String regFriend = LoginAppConfig.appTag + UserPrefs.getInstance(this.getActivity()).readString(UserPrefs.channelName);
        map.put("RegFriend", regFriend);
        map.put("source", "1");
        OkHttpUtils.post().url("https://app.training.example/app_client_api_v2/Register.aspx").params(ParamEncoder.encode(map)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception exception, int id) {
                Toast.makeText(RegisterFragment.this.getActivity(), RegisterFragment.this.getActivity().getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                RegisterFragment.this.stopProgressDialog();
            }


            @Override
            public void onResponse(String response, int id) {
                RegisterFragment.this.stopProgressDialog();
                DebugLog.logInfo("", "respose==" + response);
                try {
                    SendPhoneCodeBean phoneCodeBean = RegisterFragment.this.gson.fromJson(response, SendPhoneCodeBean.class);
                    // On success the uid is marked as a first registration and stored, and the
                    // activity result is set to loginRequestCode before the tip appears.
                    if ("0".equals(phoneCodeBean.getError())) {
                        login.LoginManager.getInstance().setFirstRegister(RegisterFragment.this.getActivity(), phoneCodeBean.getUid() + "", true);
                        UserPrefs.getInstance(RegisterFragment.this.getActivity()).setUserUid(phoneCodeBean.getUid());
                        RegisterFragment.this.getActivity().setResult(LoginAppConfig.loginRequestCode);
                        Map<String, String> map = new HashMap<>();
                        map.put("注册方式", "短信验证码");
                        map.put("渠道", regFriend);
                        StatService.onEvent(RegisterFragment.this.getActivity(), "register", "注册事件", 1, map);
                        DialogUtils.showTip(RegisterFragment.this.getActivity(), "注册成功, 初始登录密码为\n" + initPassword + "\n首次登录需要完善个人信息", new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                if (loginActivity != null && loginActivity instanceof CommonLoginActivity) {
                                    // Confirming the tip moves the host pager to page 2.
                                    loginActivity.setViewPageCurrentItem(2);
                                }
                            }

                            @Override
                            public void onDismiss() {
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        // Server errors reuse the login failure dialog with the server's msg.
                        RegisterFragment.this.showLoginFailDialog(phoneCodeBean.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterFragment.this.getActivity(), RegisterFragment.this.getActivity().getResources().getString(R.string.net_error1), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling the timer stops it from writing to the button once the view is gone.
        if (this.codeTimer != null) {
            this.codeTimer.cancel();
        }
        LoginManager.getInstance().clearState();
    }
}
