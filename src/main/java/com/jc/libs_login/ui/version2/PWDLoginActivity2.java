/*
 * Runs the phone-and-password login screen. The phone field is prefilled from the launching
 * intent, or else from the encrypted "editText_Phone" preference. A login tap first requires the
 * agreement checkbox (isCheckXieYi); if it is unchecked, promptAgreement shows the protocol
 * dialog. Otherwise submitLogin validates the input and posts the number to a registration check,
 * and returnCheckRegisterResult then either posts the signed login request or offers a switch to
 * PhoneLoginActivity2. A successful reply's data string goes through returnLoginResult to
 * UserPrefs and LoginManager. The phone, isCheckXieYi and jumpType fields are shared by the
 * listeners and by loadIntentData, which onNewIntent reruns.
 */
package com.jc.libs_login.ui.version2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jc.libs_login.R;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import app.login.settings.ServerUrls;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.login.membership.LoginManager;
import app.login.membership.PrivacyDialogs;
import app.login.dialog.DialogCallback;
import app.text.StringUtils;
import app.util2.DebugLogger;
import app.util2.DigestUtil;
import app.util2.AppUtils2;
import ui.dialog.DialogFragmentCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号密码登陆界面
 */
public class PWDLoginActivity2 extends BaseActivity2 {
    /**
     * Intent extra holding a phone number to prefill; loadIntentData reads it and falls back to
     * the stored number when it is null or empty.
     */
    public static String KEY_PWD_LOGIN_Phone ="KEY_PWD_LOGIN_Phone";
    /**
     * Intent extra for the jump type; it defaults to 0, and any nonzero value makes the
     * switch-to-phone-login link open PhoneLoginActivity2 before finishing.
     */
    public static String KEY_Page_Jump ="KEY_Page_jump";
    /**
     * Set by loadIntentData, overwritten from the input field in submitLogin and
     * returnCheckRegisterResult, and forwarded to PhoneLoginActivity2 as its prefill.
     */
    private String phone;

    private Button btn_pwd_login;
    private TextView tv_to_phone_login;
    private TextView tv_forget_pwd;
    private TextView tv_login_xy_user;
    private TextView tv_login_xy_ys;
    private ClearEditText edt_pwd_input_phone;
    private ClearEditText edt_pwd_input_password;
    private ImageView iv_show_pwd;

    private LinearLayout lly_login_xieyi;
    private CheckBox check_xieyi_text;
    /**
     * Mirrors the agreement checkbox; the login button does nothing but prompt until this is true,
     * and loadIntentData resets it to false for each intent.
     */
    public boolean isCheckXieYi=false;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_pwd_login2;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);

        // The right-hand title text opens the feedback page in WebViewPublicActivity with title
        // bar type 1; the left back arrow simply finishes.
        mBarBuilder.setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setLeftBackListener(new TitleBarHelper.LeftBarBackClickListener() {
                    @Override
                    public void onLeftBarBackClick(View v) {
                        finish();
                    }
                }).setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
                    @Override
                    public void onRightTitleClick(View v) {
                        Intent mIntent = new Intent(getActivity(), WebViewPublicActivity.class);
                        mIntent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                        mIntent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        mIntent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.edu-portal.example/user/feedback/complainbox.aspx?");
                        startActivity(mIntent);
                    }
                }).build();


    }



    @Override
    public void initView(Bundle savedInstanceState) {
        // This runs before the views below are looked up, so its null-guarded checkbox and
        // phone-field updates are skipped here, and the phone is applied to the field after lookup
        // instead.
        loadIntentData(getIntent());

        this.tv_to_phone_login=(TextView) this.findViewById(R.id.tv_to_phone_login);
        this.tv_forget_pwd=(TextView) this.findViewById(R.id.tv_forget_pwd);
        this.tv_login_xy_user=(TextView) this.findViewById(R.id.tv_login_xy_user);
        this.tv_login_xy_ys=(TextView) this.findViewById(R.id.tv_login_xy_ys);
        this.edt_pwd_input_phone=(ClearEditText) this.findViewById(R.id.edt_pwd_input_phone);
        this.edt_pwd_input_password=(ClearEditText) this.findViewById(R.id.edt_pwd_input_password);
        this.btn_pwd_login=(Button) this.findViewById(R.id.btn_pwd_login);
        this.iv_show_pwd=(ImageView)this.findViewById(R.id.iv_show_pwd);

        // 设置号码
        edt_pwd_input_phone.setText(phone);

        this.lly_login_xieyi = (LinearLayout) this.findViewById(R.id.lly_login_xieyi);
        this.check_xieyi_text = (CheckBox) this.findViewById(R.id.check_xieyi_text);
        // isCheckXieYi was just reset to false by loadIntentData, so the box always starts
        // unchecked.
        this.check_xieyi_text.setChecked(isCheckXieYi);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        /**
         * 显示或隐藏密码
         */
        iv_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordVisible starts false, so the first tap reveals the text with
                // HideReturnsTransformationMethod and the second masks it again.
                if(!passwordVisible) {
                    iv_show_pwd.setImageResource(R.drawable.login_show_pwd);
                    edt_pwd_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_show_pwd.setImageResource(R.drawable.login_nushow_pwd);
                    edt_pwd_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

                passwordVisible = !passwordVisible;
                // Replacing the transformation method can move the caret, so it is put back at the
                // end of the text.
                edt_pwd_input_password.setSelection(edt_pwd_input_password.getText().length());
            }
        });

        tv_to_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the default jumpType 0 the screen only finishes, returning to whatever is
                // below it; otherwise it opens PhoneLoginActivity2 with the phone and jump code 1,
                // then finishes.
                if (jumpType!=0){
                    Intent phoneToLogin = new Intent(getActivity(), PhoneLoginActivity2.class);
                    phoneToLogin.putExtra(PhoneLoginActivity2.KEY_PWD_LOGIN_Phone,phone);
                    phoneToLogin.putExtra(LoginAppConfig.lastPageJumpCodeKey,1);
                    startActivity(phoneToLogin);
                }
                finish();

            }
        });

        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PWDFindActivity2.class));
            }
        });

        // 用户条款
        tv_login_xy_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), WebViewPublicActivity.class);
                mIntent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
                mIntent.putExtra(WebViewPublicActivity.WEB_TITLE,"用户条款");
                startActivity(mIntent);
            }
        });

        // 隐私条款
        tv_login_xy_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent(getActivity(), WebViewPublicActivity.class);
                mIntent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
                mIntent.putExtra(WebViewPublicActivity.WEB_TITLE,"隐私条款");
                startActivity(mIntent);
            }
        });

        //同意条款
        this.check_xieyi_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also fires for the programmatic setChecked calls in onStart, loadIntentData and
                // the protocol dialog, keeping the field and the box in step.
                isCheckXieYi = isChecked;
            }
        });

        //立即登陆
        btn_pwd_login.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View v) {
                // promptAgreement(4) shakes the agreement row and opens the protocol dialog;
                // confirming there calls submitLogin itself, so this click needs no retry.
                if(!isCheckXieYi){
                    promptAgreement(4);
                    return;
                }
                submitLogin();
            }
        });

    }

    /**
     * 是否选中密码可视化 id= iv_show_pwd
     */
    private boolean passwordVisible = false;

    @Override
    public void onStart() {
        super.onStart();
        // Reapplies the stored agreement state when the screen becomes visible again; the guard
        // covers a call before initView has found the view.
        if(this.check_xieyi_text!=null){
            this.check_xieyi_text.setChecked(isCheckXieYi);
        }
    }

    private int jumpType = 0;
    private void loadIntentData(Intent intent){
        // Each incoming intent clears the agreement, so a reused instance reached through
        // onNewIntent asks for consent again.
        isCheckXieYi = false;
        if(this.check_xieyi_text!=null) this.check_xieyi_text.setChecked(false);
        phone = intent.getStringExtra(KEY_PWD_LOGIN_Phone);
        this.jumpType = intent.getIntExtra(KEY_Page_Jump, 0);
        // An empty or missing extra falls back to the number that submitLogin last saved in
        // encrypted form.
        if (null == phone || phone.isEmpty() ) {
            phone = UserPrefs.getInstance(getActivity()).readDecryptedString("editText_Phone");
        }
        if(this.edt_pwd_input_phone!=null) edt_pwd_input_phone.setText(phone);
    }

    /**
     * 登陆请求
     */
    private void submitLogin() {
        // Checks run in order, phone then password; either one empty shows a message and sends no
        // request.
        phone = edt_pwd_input_phone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg("账号输入有误！");
            return;
        }

        String password = edt_pwd_input_password.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showDefaultMsg("密码输入有误！");
            return;
        }

        // The number is saved before the format check, so an entry that fails isValidMobile is
        // still prefilled next time.
        UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone",phone);
        // A number that is not a valid mobile skips the registration check and is passed on as
        // result "1", so the login request is sent directly with that account name.
        if (!app.login.membership.CommonUtils.isValidMobile(phone)) {
            returnCheckRegisterResult("1");
            return;
        }

        // The check sends only the mobile field; the loading indicator stays until either callback
        // hides it.
        LinkedHashMap<String, String> reParams = new LinkedHashMap<>();
        reParams.put("mobile", edt_pwd_input_phone.getText().toString());
        showLoading();
        OkHttpUtils.post()
                .url("https://passport.edu-portal.example/ajax/checkMobile.aspx")
                .params(reParams)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        showDefaultMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        // The raw body is passed on unchanged; only an exact "1" counts as
                        // registered, and any other text, including "1" with surrounding
                        // whitespace, leads to the not-registered dialog.
                        returnCheckRegisterResult(response);
                    }
                });

    }

    /**
     * 处理账号注册检查结果，已注册则提交登陆
     */
    public void returnCheckRegisterResult(String response) {

        // "1" means registered, so the login request is built; any other value shows the
        // not-registered dialog below.
        if ("1".equals(response)) {
            String ts = String.valueOf(System.currentTimeMillis());

            final LinkedHashMap<String, String> reParams = new LinkedHashMap<>();
            // Both values are trimmed here, while the emptiness checks and the registration
            // request use the untrimmed text.
            final String userName = edt_pwd_input_phone.getText().toString().trim();
            phone = userName;
            final String pwd = edt_pwd_input_password.getText().toString().trim();

            reParams.put("func", "user");
            reParams.put("source", "1");
            reParams.put("uName", userName);
            reParams.put("uPwd", pwd);
            reParams.put("remark2", LoginAppConfig.appDisplayName);
            // Current epoch milliseconds as a decimal string, put into the request before the
            // token is computed.
            reParams.put("ts", ts);
            // sign is the digest of the user name joined with a fixed suffix.
            reParams.put("sign", DigestUtil.digest(userName + "SIGN_SALT_PLACEHOLDER"));
            // token digests ParamEncoder's encoding of every parameter added so far, sign
            // included; LinkedHashMap keeps the insertion order func, source, uName, uPwd,
            // remark2, ts, sign, and device_id, added afterwards, is not part of it.
            reParams.put("token", DigestUtil.digest(ParamEncoder.encodeParams(reParams)));

            try {
                // If the id lookup throws, device_id is sent as an empty string and the login
                // still goes out.
                String DEVICE_ID = AppUtils2.getUniqueId(getActivity(), userName, "");
                reParams.put("device_id", DEVICE_ID);
            } catch (Exception e) {
                e.printStackTrace();
                reParams.put("device_id", "");
            }

            DebugLogger.info("----login:", "ts=" + ts + "--uName=" + phone);
            showLoading();

            OkHttpUtils.post()
                    .url("https://apidata.edu-portal.example/user/login")
                    .params(reParams)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideLoading();
                            showDefaultMsg(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideLoading();
                            JSONObject jsonLive = null;
                            try {
                                jsonLive = new JSONObject(response);
                                int errCodeInt = -1;
                                String errCodeStr = "-1";
                                // errcode may be a JSON string or a number; a String value goes to
                                // errCodeStr, otherwise getInt fills errCodeInt. For example
                                // "errcode":"0" gives errCodeStr "0", and "errcode":0 gives
                                // errCodeInt 0. A missing key throws JSONException, which the
                                // catch below handles.
                                if("String".equals(jsonLive.get("errcode").getClass().getSimpleName())){
                                    errCodeStr = jsonLive.getString("errcode");
                                } else {
                                    errCodeInt = jsonLive.getInt("errcode");
                                }

                                // Success needs a zero errcode in either form and errmsg exactly
                                // "ok"; a "login" event tagged with the password login method is
                                // then sent through StatService before the data string is handed
                                // on.
                                if ((errCodeInt == 0 || "0".equals(errCodeStr)) && "ok".equals(jsonLive.getString("errmsg"))) {
                                    Map<String, String> StatisticsMap = new HashMap<>();
                                    StatisticsMap.put("登录方式", "账号密码登录");
                                    StatService.onEvent(getActivity().getApplicationContext(), "login"
                                            , "登录事件", 1, StatisticsMap);
                                    returnLoginResult(jsonLive.getString("data"));
                                } else {
                                    // On any other code, the server's errmsg is shown to the user.
                                    showErrorMsg(jsonLive.getString("errmsg"));
                                }
                            } catch (JSONException e1) {
                                // Malformed JSON or a missing errmsg or data field ends here with
                                // the parser's message.
                                e1.printStackTrace();
                                showDefaultMsg(e1.getMessage());
                            }
                        }
                    });
        } else {
            /**
             *  无注册跳转页面--弹窗
             */
            CommonSystemDialogFragment
                    .newInstance("提示", getResources().getString(R.string.login_no_register), "取消", "确定")
                    .setButtonListener(new DialogFragmentCallback() {
                        // This callback only closes the dialog and keeps the user on this screen.
                        @Override
                        public void onFragmentConfirm(DialogFragment fragment, Object object) {
                            fragment.dismiss();

                        }

                        // This callback closes the dialog, opens PhoneLoginActivity2 with the
                        // entered phone and jump code 1, and finishes this screen.
                        @Override
                        public void onFragmentCancel(DialogFragment fragment, Object object) {
                            fragment.dismiss();
                            // 未注册，跳转手机号登陆界面
                            Intent phoneToLogin = new Intent(getActivity(), PhoneLoginActivity2.class);
                            phoneToLogin.putExtra(PhoneLoginActivity2.KEY_PWD_LOGIN_Phone,phone);
                            phoneToLogin.putExtra(LoginAppConfig.lastPageJumpCodeKey,1);
                            startActivity(phoneToLogin);
                            finish();
                        }
                    }).showInActivity(this);
        }
    }

    /**
     * 记录登陆
     */
    public void returnLoginResult(String userInfo) {
        // The raw data string is stored as the user uid and passed unchanged to
        // LoginManager.loadUserInfo, which does any parsing of it.
        UserPrefs.getInstance(getActivity()).setUserUid(userInfo);
        LoginManager.getInstance().loadUserInfo(PWDLoginActivity2.this.getActivity(), userInfo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // LoginManager.reserveHook is called with this activity each time the screen is destroyed,
        // after the superclass teardown.
        LoginManager.reserveHook(this.getActivity());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once and consumes the key, so the superclass never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads the phone and jumpType from the new intent and resets the agreement, just as a
        // fresh launch would.
        loadIntentData(intent);
    }

    private void promptAgreement(final int typePage) {
        // Shakes the agreement row: it slides from 0 to -40 px on X, and CycleInterpolator(3)
        // repeats that swing three times within 600 ms.
        TranslateAnimation anim = new TranslateAnimation(0,-40,0,0  ) ;
        //设置动画的插值器，正弦正玄曲线
        anim.setInterpolator(new CycleInterpolator(3));
        anim.setDuration(600l);
        this.lly_login_xieyi.startAnimation(anim);
        showDefaultMsg(getResources().getString(R.string.login_agree_pact));

        // Confirming ticks the box and resumes the blocked action by typePage: 4 runs submitLogin,
        // 3 shareQq, 2 shareWechat, and any other value only ticks the box; this screen passes
        // only 4.
        PrivacyDialogs.showProtocolDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                isCheckXieYi = true;
                check_xieyi_text.setChecked(isCheckXieYi);
                switch (typePage){
                    case 4:
                        submitLogin();
                        break;
                    case 3:
                        LoginManager.getInstance().shareQq(getActivity());
                        break;
                    case 2:
                        LoginManager.getInstance().shareWechat(getActivity());
                        break;
                }
            }
            @Override
            public void onCancel() {
                // Declining leaves the box unticked, so the next login tap prompts again.
                isCheckXieYi = false;
                check_xieyi_text.setChecked(isCheckXieYi);
            }
            @Override
            public void onDismiss() {
            }
        });

    }

}
