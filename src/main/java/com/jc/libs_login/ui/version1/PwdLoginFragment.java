/*
 * Drives password-based sign-in inside the login activity's pager and also sends taps on the
 * WeChat, QQ and one-tap phone buttons to their own login flows. Each flow is gated by an
 * agreement checkbox; if it is unchecked, a privacy dialog must be confirmed first. A text watcher
 * restyles the form as the user types, and leaving the phone field checks the number with the
 * server. That check's reply sets the host activity's isLoginState and the wording of the register
 * link, and a later tap on that link uses the wording to choose register or SMS mode on the second
 * page. A successful password login stores the phone (re-encrypted), avatar and uid, then goes
 * home.
 */
package com.jc.libs_login.ui.version1;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.LoginCallBackBean;
import com.jc.libs_login.ui.web.WebViewPublicActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.CryptoHelper;
import app.util2.DigestUtil;
import app.login.dialog.DialogCallback;
import app.login.dialog.DialogUtils;
import app.login.membership.CommonUtils;
import app.login.membership.DebugLog;
import app.login.membership.LoginManager;
import app.login.membership.PrivacyDialogs;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.share.ShareSdkConfig;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

/**
 * Click handling arrives through onClick, because every clickable view registers this fragment as
 * its listener in bindViews.
 */
public class PwdLoginFragment extends BaseFragment1 {

    /**
     * Set only when the host activity is a CommonLoginActivity; otherwise it stays null, and the
     * register-link branch of onClick then does nothing.
     */
    private CommonLoginActivity loginActivity;

    public EditText phoneEdit;
    public EditText passwordEdit;
    public Button loginButton;

    public ImageView closePhoneIcon;
    public ImageView closePasswordIcon;
    public ImageView showPasswordIcon;
    public TextView errorMsgView;
    public TextView registerLink;
    public View maskView;
    /**
     * Becomes true the first time the password field gains focus and is never reset, so the mask
     * view is shown at most once per fragment instance.
     */
    public boolean maskShown = false;
    /**
     * Tracks whether the password is shown as plain text; onClick flips it after swapping the
     * transformation method.
     */
    private boolean passwordVisible = false;
    /**
     * Cached copies written by the text watcher and the login button handler; doLogin reads the
     * fields again into its own locals rather than using these.
     */
    private String phone;
    private String password;
    private Gson gson;
    /**
     * Single source of truth for consent, shared by the checkbox listener, the agreement dialog
     * callbacks and the lifecycle methods that re-sync the checkbox from it.
     */
    public boolean agreed = false;
    private CheckBox agreeCheckBox;

    /**
     * Builds the view tree in a fixed order: bindViews must run before setupListeners, which adds
     * watchers and focus listeners to the EditTexts that bindViews looks up.
     */
    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Inflated with a null parent, so the container's layout params are not applied to the
        // root.
        View rootView = inflater.inflate(R.layout.fragment_pwd_login1, null);
        onViewInflated(rootView);
        bindViews(rootView);
        setupListeners(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        // 查找各个控件
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        passwordEdit = (EditText) rootView.findViewById(R.id.et_pwd);
        loginButton = (Button) rootView.findViewById(R.id.bt_config);
        closePhoneIcon = (ImageView) rootView.findViewById(R.id.iv_close_phone);
        closePasswordIcon = (ImageView) rootView.findViewById(R.id.iv_close_pwd);
        showPasswordIcon = (ImageView) rootView.findViewById(R.id.iv_show_pwd);
        errorMsgView = (TextView) rootView.findViewById(R.id.tv_error_msg);
        registerLink = (TextView) rootView.findViewById(R.id.tv_go_register);
        maskView = rootView.findViewById(R.id.view_view);

        // All of these views share this fragment as listener, and onClick tells them apart by view
        // id.
        registerLink.setOnClickListener(this);
        rootView.findViewById(R.id.tvzhaohui).setOnClickListener(this);
        loginButton.setOnClickListener(this);
        rootView.findViewById(R.id.user_terms).setOnClickListener(this);
        rootView.findViewById(R.id.privacy_clause).setOnClickListener(this);
        closePhoneIcon.setOnClickListener(this);
        closePasswordIcon.setOnClickListener(this);
        showPasswordIcon.setOnClickListener(this);

        LinearLayout ivWeChat = (LinearLayout) rootView.findViewById(R.id.iv_login_wechar);
        ivWeChat.setOnClickListener(this);
        // A social login button is hidden when its app id is empty, so loginByType(2) or
        // loginByType(3) can only be reached when that platform is configured.
        ivWeChat.setVisibility(TextUtils.isEmpty(ShareSdkConfig.getWechatAppId()) ? View.GONE : View.VISIBLE);

        LinearLayout ivQQ = (LinearLayout) rootView.findViewById(R.id.iv_login_qq);
        ivQQ.setOnClickListener(this);
        ivQQ.setVisibility(TextUtils.isEmpty(ShareSdkConfig.getQqAppId()) ? View.GONE : View.VISIBLE);
        
        rootView.findViewById(R.id.iv_login_phone).setOnClickListener(this);

        agreeCheckBox = (CheckBox) rootView.findViewById(R.id.check_xieyi_text);
        // The checkbox starts from the stored flag, and the listener writes every toggle back to
        // it, so the box and the field stay in step.
        agreeCheckBox.setChecked(agreed);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }

    /**
     * 表单监听
     */
    public class FormTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        /**
         * One watcher class serves both fields, and it reads both fields on every change, so the
         * icons and the button reflect the whole form whichever field changed.
         */
        @Override
        public void afterTextChanged(Editable s) {
            phone = phoneEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();

            if (TextUtils.isEmpty(phone)) {
                closePhoneIcon.setVisibility(View.GONE);
            } else {
                closePhoneIcon.setVisibility(View.VISIBLE);
            }

            if (TextUtils.isEmpty(password)) {
                closePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.GONE);
            } else {
                closePasswordIcon.setVisibility(View.VISIBLE);
                showPasswordIcon.setVisibility(View.VISIBLE);
            }

            // Only the button background changes here; the button is never disabled, so the click
            // handler re-checks that both fields are non-empty.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                loginButton.setBackgroundResource(R.drawable.yuanjiao_radius_23_409eff_login);
            } else {
                loginButton.setBackgroundResource(R.drawable.yuanjiao_radius_23_dcdfe6_login);
            }
        }
    }

    private void setupListeners(View rootView) {
        phoneEdit.addTextChangedListener(new FormTextWatcher());
        passwordEdit.addTextChangedListener(new FormTextWatcher());
        gson = new Gson();
        // getActivity() is read after the view exists; if the host is not a CommonLoginActivity,
        // loginActivity stays null.
        if (getActivity() instanceof CommonLoginActivity) {
            loginActivity = (CommonLoginActivity) getActivity();
        }
        phoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The server lookup runs only when the phone field loses focus; regaining focus
                // hides the error and register link again.
                if (!hasFocus) {
                    int len = phoneEdit.getText().toString().trim().length();
                    // Numbers that are not exactly 11 characters after trimming skip the lookup,
                    // e.g. "1380013800" (10 digits) returns here with no request.
                    if (len != 11) {
                        return;
                    }
                    String phone = phoneEdit.getText().toString().trim();
                    // Passing the length test is not enough; CommonUtils.isValidMobile must also
                    // accept the number before the checkMobile request is sent.
                    if (CommonUtils.isValidMobile(phone)) {
                        OkHttpUtils.post()
                                .url("https://passport.login-service.example/ajax/checkMobile.aspx")
                                .addParams("mobile", phone)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        stopProgressDialog();
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            DebugLog.logInfo("", "resonse==" + response);
                                            // A body of exactly "1" marks the number as known:
                                            // state 1 and an offer of SMS-code login in blue; any
                                            // other body sets state 0, shows the error text and a
                                            // red register prompt.
                                            if ("1".equals(response)) {
                                                loginActivity.isLoginState = 1;
                                                registerLink.setVisibility(View.VISIBLE);
                                                registerLink.setText("短信验证码登录?");
                                                registerLink.setTextColor(Color.parseColor("#409eff"));
                                            } else {
                                                // The link text set here is what onClick later
                                                // inspects, since it looks for the word for register
                                                // to decide between register and SMS-login mode.
                                                loginActivity.isLoginState = 0;
                                                errorMsgView.setVisibility(View.VISIBLE);
                                                registerLink.setVisibility(View.VISIBLE);
                                                registerLink.setText("去注册？");
                                                registerLink.setTextColor(Color.parseColor("#fffa5555"));
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    }
                } else {
                    // Focus returning to the phone field clears the previous lookup result, so
                    // stale prompts do not stay on screen while the number is edited.
                    errorMsgView.setVisibility(View.GONE);
                    registerLink.setVisibility(View.GONE);
                }
            }
        });
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The first time the password field gains focus, the mask view is shown and focus
                // is asked for again on the field.
                if (hasFocus && !maskShown) {
                    maskShown = true;
                    maskView.setVisibility(View.VISIBLE);
                    v.requestFocus();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        onViewReady();

        int id = v.getId();
        if (id == R.id.bt_config) {
            phone = phoneEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // Empty phone or password makes the tap a no-op; otherwise type 4 goes through
            // loginByType, so the agreement gate applies to password login too.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
                loginByType(4);
            }
        } else if (id == R.id.iv_close_phone) {
            if (phoneEdit != null) {
                phoneEdit.setText("");
            }
        } else if (id == R.id.iv_close_pwd) {
            if (passwordEdit != null) {
                passwordEdit.setText("");
            }
        } else if (id == R.id.user_terms) {
            Intent user_terms = new Intent(getActivity(), WebViewPublicActivity.class);
            user_terms.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
            user_terms.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
            getActivity().startActivity(user_terms);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (id == R.id.privacy_clause) {
            Intent privacy_clause = new Intent(getActivity(), WebViewPublicActivity.class);
            privacy_clause.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
            privacy_clause.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私政策");
            getActivity().startActivity(privacy_clause);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else if (id == R.id.iv_show_pwd) {
            // Switching between HideReturnsTransformationMethod and PasswordTransformationMethod
            // toggles plain versus masked display without changing the text itself.
            if (!passwordVisible) {
                showPasswordIcon.setImageResource(R.drawable.login_show_pwd);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                showPasswordIcon.setImageResource(R.drawable.login_nushow_pwd);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            passwordVisible = !passwordVisible;
            // Changing the transformation method can move the cursor, so it is put back at the end
            // of the text.
            passwordEdit.setSelection(passwordEdit.getText().length());
        } else if (id == R.id.tvzhaohui) {
            // Opens the forgot-password screen through ARouter with an int extra "type" of 2 and
            // the same slide transition as the web pages.
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/jc1/jcAppPath/ForgetPassWordActivity").withInt("type",2).withTransition(R.anim.push_right_in, R.anim.push_right_out).navigation();
        } else if (id == R.id.tv_go_register) {
            // Needs both a host CommonLoginActivity and a non-empty phone; the trimmed number is
            // copied into the second page's phone input in either branch.
            if (loginActivity != null && !TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
                // The branch depends on the link text that the phone-check response set: the
                // register wording leads to register mode with state 0, anything else to SMS login
                // with state 1.
                if (registerLink.getText().toString().trim().contains("注册")) {
                    loginActivity.isLoginState = 0;
                    loginActivity.registerFragment.phoneInput.setText(phoneEdit.getText().toString().trim());
                    loginActivity.registerFragment.showRegisterMode();
                    if (loginActivity != null && loginActivity instanceof CommonLoginActivity) {
                        loginActivity.setViewPageCurrentItem(1);
                    }
                } else {
                    // Mirrors the register branch but switches the second page to SMS-code login
                    // before moving the pager to index 1.
                    loginActivity.isLoginState = 1;
                    loginActivity.registerFragment.phoneInput.setText(phoneEdit.getText().toString().trim());
                    loginActivity.registerFragment.showSmsLoginMode();
                    if (loginActivity != null && loginActivity instanceof CommonLoginActivity) {
                        loginActivity.setViewPageCurrentItem(1);
                    }
                }
            }
        } else if (id == R.id.iv_login_wechar) {
            loginByType(2);
        } else if (id == R.id.iv_login_qq) {
            loginByType(3);
        } else if (id == R.id.iv_login_phone) {
            loginByType(1);
        }
    }

    /**
     * 登录类型，1 = 一键登录，2 = 微信，3 = QQ，4 = 账号密码，5 = 当前页面直接请求登录
     *
     * @param loginType 登录类型
     */
    public void loginByType(int loginType) {
        // Without consent, the dialog's confirm callback runs the same dispatch as the else
        // branch, so a login tapped before agreeing continues once the user accepts.
        if (!agreed) {
            PrivacyDialogs.showAgreementDialog(getActivity(), LoginAppConfig.appType, new DialogCallback() {
                @Override
                public void onConfirm() {
                    // Confirming counts as agreeing: the flag and the checkbox are both set before
                    // the chosen login starts.
                    agreed = true;
                    agreeCheckBox.setChecked(agreed);
                    // Types 1 and 5 call into the host only when it is a CommonLoginActivity that
                    // is not finishing; types 2 and 3 go to LoginManager.
                    if (loginType == 1) { // 快速登录
                        if (getActivity() instanceof CommonLoginActivity && !getActivity().isFinishing()) {
                            ((CommonLoginActivity) getActivity()).startOneKeyLogin();
                        }
                    } else if (loginType == 2) { // 微信登录
                        LoginManager.getInstance().shareWechat(getActivity());
                    } else if (loginType == 3) { // QQ登录
                        LoginManager.getInstance().shareQq(getActivity());
                    } else if (loginType == 5) {
                        if (getActivity() instanceof CommonLoginActivity && !getActivity().isFinishing()) {
                            ((CommonLoginActivity) getActivity()).nowRequestLogin();
                        }
                    } else {
                        // Type 4, and any number outside 1, 2, 3 and 5, ends up in doLogin.
                        doLogin();
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling keeps consent off and unchecks the box, so the requested login is
                    // dropped.
                    agreed = false;
                    agreeCheckBox.setChecked(agreed);
                }

                @Override
                public void onDismiss() {

                }
            });
        } else {
            // Same dispatch as in onConfirm, run at once because consent was already given.
            if (loginType == 1) { // 快速登录
                if (getActivity() instanceof CommonLoginActivity && !getActivity().isFinishing()) {
                    ((CommonLoginActivity) getActivity()).startOneKeyLogin();
                }
            } else if (loginType == 2) { // 微信登录
                LoginManager.getInstance().shareWechat(getActivity());
            } else if (loginType == 3) { // QQ登录
                LoginManager.getInstance().shareQq(getActivity());
            } else if (loginType == 5) {
                if (getActivity() instanceof CommonLoginActivity && !getActivity().isFinishing()) {
                    ((CommonLoginActivity) getActivity()).nowRequestLogin();
                }
            } else {
                doLogin();
            }
        }
    }

    /**
     * Sends the phone and password to the login endpoint and handles the JSON reply on the
     * StringCallback.
     */
    private void doLogin() {
        // 登录流程
        if (!CommonUtils.isNetworkConnected(getActivity())) {
            // Offline, the method returns before the progress dialog starts, so no dialog is left
            // open.
            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each callback path below calls stopProgressDialog to close this dialog.
        startProgressDialog(getActivity(), "");
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        CryptoHelper cryptoHelper = new CryptoHelper();
        // The username is sent as CryptoHelper output, not as the raw number typed in.
        phone = cryptoHelper.encrypt(phone);
        // The password is replaced by DigestUtil's digest before a slice of it is sent.
        password = DigestUtil.digest(password);
        // Digests longer than 24 characters keep indexes 8 through 23; a 32-character digest gives
        // a 16-character value. Shorter digests keep everything from index 8 on.
        if (password.length() > 24) {
            password = password.substring(8, 24);
        } else {
            password = password.substring(8);
        }

        // LinkedHashMap keeps the parameters in insertion order (func, username, pwd, os, ver,
        // source, appname) when they are passed to ParamEncoder.encode.
        Map<String, String> mainParams = new LinkedHashMap<String, String>();
        mainParams.put("func", "dislogin");
        mainParams.put("username", phone);
        mainParams.put("pwd", password);
        mainParams.put("os", Build.VERSION.RELEASE);
        mainParams.put("ver", CommonUtils.getVersionCode(getActivity()) + "");
        mainParams.put("source", "1");
        mainParams.put("appname", LoginAppConfig.appName + "");
        // The request sends the encoded map returned here, not mainParams.
        Map<String, String> content = ParamEncoder.encode(mainParams); // 转码传参
        OkHttpUtils.post()
                .url("https://passport.login-service.example/api/app_login.aspx?")
                .params(content)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The fragment may already be detached when the callback runs, so the
                        // toast is shown only while getActivity() is non-null.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_error1),
                                    Toast.LENGTH_SHORT).show();
                        }
                        stopProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        DebugLog.logInfo("", "" + response);
                        // The dialog is closed before parsing, so a parse failure does not leave
                        // it on screen.
                        stopProgressDialog();
                        try {
                            // A malformed body, or a null bean from Gson, throws inside this try
                            // and ends in the generic failure dialog in the catch block.
                            LoginCallBackBean bean = gson.fromJson(response, LoginCallBackBean.class);
                            // An error field of "0" means success; any other value is shown to the
                            // user after the failure text.
                            if ("0".equalsIgnoreCase(bean.getError())) {
                                //  获取手机号
                                String tel = bean.getMobile();
                                // Stays empty if the server sends no mobile or decoding fails, and
                                // the empty value is then saved to prefs.
                                String phone = "";
                                if (!TextUtils.isEmpty(tel)) {
                                    try {
                                        // The returned mobile is URL-decoded, then Base64-decoded,
                                        // then read as UTF-8 text.
                                        byte[] bytes = Base64.decode(URLDecoder.decode(tel, "utf-8"), Base64.DEFAULT);
                                        phone = new String(bytes, "utf-8");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // 加密一次
                                if (!TextUtils.isEmpty(phone)) {
                                    // The decoded number is stored encrypted with CryptoHelper,
                                    // the same way the username was encrypted for the request.
                                    phone = new CryptoHelper().encrypt(phone);
                                }
                                // 保存手机号码到本地
                                UserPrefs.getInstance(getActivity())
                                        .saveString(UserPrefs.userPhone, phone);
                                // 保存用户头像
                                String img = bean.getImg();
                                // Avatar and uid are stored as returned, with no check for null or
                                // empty.
                                UserPrefs.getInstance(getActivity())
                                        .saveString(UserPrefs.userIcon, img);
                                String uid = bean.getUid();
                                UserPrefs.getInstance(getActivity())
                                        .setUserUid(uid);
                                Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
                                // The home screen opens before the analytics event, and the event
                                // still uses getActivity() for its context.
                                CommonUtils.navigateHomeAndFinish(getActivity());
                                // Tags the "login" analytics event with the password-login method
                                // so it can be told apart from the other login types.
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("登录方式", "账号密码登录");
                                StatService.onEvent(getActivity(), "login", "登录事件", 1, map);
                            } else {
                                // Shows the server's error value after the failure text, e.g. an
                                // error of "2" appears as that text followed by 2.
                                DialogUtils.showMessage(getActivity(), "登录失败, " + bean.getError());
                            }
                        } catch (Exception e) {
                            // Any exception in parsing or saving lands here; the dialog is shown
                            // only while the fragment is still attached.
                            e.printStackTrace();
                            if (getActivity() != null) {
                                DialogUtils.showMessage(getActivity(), "登录失败");
                            }
                        }
                    }
                });
    }


    /**
     * When this page of the pager becomes visible, the checkbox is re-synced from the flag, which
     * the dialog callbacks may have changed. The null check covers calls made before the view
     * exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (agreeCheckBox != null) {
                agreeCheckBox.setChecked(agreed);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * On resume the checkbox is set from the stored flag again, guarded for the case where the
     * view is not built yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        onViewReady();
        if (agreeCheckBox != null) {
            agreeCheckBox.setChecked(agreed);
        }
    }

    /**
     * onViewReady is called on pause as well as on resume and on each click.
     */
    @Override
    public void onPause() {
        super.onPause();
        onViewReady();
    }

    /**
     * Shared LoginManager state is cleared when this view is torn down.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginManager.getInstance().clearState();
    }

    /**
     * Only REQUEST_BIND results are handled; every other request code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a bind result, a progress toast is shown and LoginManager checks the account
        // binding.
        if (requestCode == LoginManager.REQUEST_BIND) {
            Toast.makeText(getActivity(), "正在检查绑定信息", Toast.LENGTH_SHORT).show();
            // 检查是否有绑定
            LoginManager.getInstance().checkBinding(getActivity());
        }
    }

}
