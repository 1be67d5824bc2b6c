/*
 * Implements account-and-password login. Tapping the login button first requires the agreement
 * checkbox; if it is unticked, the agreement row shakes and a protocol dialog is shown. Once
 * agreed, validateAndCheckPhone reads both fields, saves the phone number encrypted and calls
 * checkExistPhone. That request's response decides whether to run loginUserPassword, redirect to
 * PhoneLoginActivity3, or offer a dialog. strPhone and isCheckXieYi are shared by the listeners,
 * the network callbacks and applyIntentData, and the back paths finish with result code 2.
 */
package com.jc.libs_login.ui.version3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.CommonLoginBean;
import com.jc.libs_login.ui.version2.BaseActivity2;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ui.dialog.DialogFragmentCallback;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.dialog.DialogCallback;
import app.login.membership.LoginManager2;
import app.login.membership.PrivacyDialogs;
import app.login.user.UserPrefs;

import okhttp3.Call;

/**
 * 账号密码登录
 */
public class PWDLoginActivity3 extends BaseActivity2 {
    //找回密码
    private TextView tv_forget_pwd;
    //用户/隐私 协议
    private TextView tv_xy_user, tv_xy_ys;
    //切换到手机号登录
    private TextView tv_to_phone_login;
    //账号
    private ClearEditText edt_pwd_input_phone;
    //密码
    private ClearEditText edt_pwd_input_password;
    //登录按钮
    private Button btn_pwd_login;

    /**
     * Tapping this icon flips isShowPwd and swaps both its own image and the password field's
     * transformation.
     */
    private ImageView iv_show_pwd;

    /**
     * Holds the phone number from the intent extra, from saved prefs, or from the phone field at
     * login time. openPhoneLogin forwards this value.
     */
    private String strPhone;
    //密码是否可见
    private boolean isShowPwd = false;
    //是否同意协议
    public boolean isCheckXieYi = false;

    /**
     * This agreement row is the view shaken by shakeAndRequestAgreement.
     */
    private LinearLayout lly_login_xieyi;
    private CheckBox check_xieyi_text;


    /***
     * 描述:检查手机号码是否已经注册
     * 接口参数:
     * mobile   手机号码
     */
    public void checkExistPhone(final String phone, final String pwd) {
        // Repeats the empty checks of validateAndCheckPhone so that direct callers are covered
        // too. These returns happen before showLoading, so no spinner is left showing.
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_12));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showDefaultMsg(getResources().getString(R.string.login_show_11));
            return;
        }

        // The spinner is hidden at the start of both the onError and onResponse callbacks of this
        // request.
        showLoading();

        // A LinkedHashMap keeps insertion order for ParamEncoder.encode; the same pattern is used
        // in loginUserPassword.
        Map<String, String> mMap = new LinkedHashMap<>();
        mMap.put("mobile", phone);

        final Gson gson = new Gson();
        OkHttpUtils.post().url("https://passport.training-site.example/api/checkExist").params(ParamEncoder.encode(mMap)).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                showDefaultMsg(getResources().getString(R.string.net_error1));
                hideLoading();
            }

            @Override
            public void onResponse(String str, int id) {
                hideLoading();
                DebugLogger.info("----", "userinfo绑定=" + str);
                // Gson returns null for an empty body, so an empty response ends here with no
                // message.
                CommonLoginBean result = gson.fromJson(str, CommonLoginBean.class);
                if (result == null) {
                    return;
                }

                // The euid is decrypted before the branches because only the first branch needs a
                // usable id: not empty and not "0".
                String euid = new CryptoHelper().decrypt(result.getEuid());

                // Outcomes: error 1 with invalid 0, a usable euid and a timestamp means
                // registered, so password login runs. Error 1 with invalid 1 shows a message and
                // opens phone login with jump code 5. Error 0 with a timestamp is treated as
                // unregistered. Anything else shows the raw response text.
                if (1 == result.getError() && 0 == result.getInvalid() && !TextUtils.isEmpty(euid) && !euid.equals("0") && !TextUtils.isEmpty(result.getTimestamp())) {
                    loginUserPassword(phone, pwd, true);
                } else if (1 == result.getError() && 1 == result.getInvalid()) {
                    showDefaultMsg(getResources().getString(R.string.login_show_10));
                    openPhoneLogin(true);
                } else if (0 == result.getError() && !TextUtils.isEmpty(result.getTimestamp())) {
                    showDefaultMsg(result.getMsg());
                    // The confirm button ("确定") only dismisses the dialog. The cancel button
                    // ("取消") dismisses it and opens phone login with jump code 2.
                    CommonSystemDialogFragment.newInstance("提示", getResources().getString(R.string.login_no_register), "取消", "确定")
                            .setButtonListener(new DialogFragmentCallback() {
                                @Override
                                public void onFragmentConfirm(DialogFragment dialog, Object tagObj) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onFragmentCancel(DialogFragment dialog, Object tagObj) {
                                    dialog.dismiss();
                                    openPhoneLogin(false);
                                }
                            }).showInActivity(getActivity());
                } else {
                    showDefaultMsg(str);
                }
            }
        });
    }


    //上个页面传入的跳转码
    private int LoginFrom = 0;

    /**
     * Runs from initView and from onNewIntent, and clears agreement each time. The null checks let
     * it run before the views are bound.
     */
    private void applyIntentData(Intent intent) {
        isCheckXieYi = false;

        if (null != check_xieyi_text) {
            check_xieyi_text.setChecked(false);
        }

        // If the phone extra is missing or empty, this falls back to the value stored under
        // "editText_Phone", the same key validateAndCheckPhone writes.
        strPhone = intent.getStringExtra(LoginAppConfig.pwdLoginPhoneKey);
        // Defaults to 0 when the caller passes no jump code.
        LoginFrom = intent.getIntExtra(LoginAppConfig.lastPageJumpCodeKey, 0);
        if (null == strPhone || strPhone.isEmpty()) {
            //没有传入手机号时读取上次输入的手机号
            strPhone = UserPrefs.getInstance(getActivity()).readDecryptedString("editText_Phone");
        }

        if (null != edt_pwd_input_phone) {
            edt_pwd_input_phone.setText(strPhone);
        }
    }


    /**
     * 跳转手机号登录
     */
    private void openPhoneLogin(boolean isHaveAuth) {
        // Passes the current strPhone and a jump code: 5 when isHaveAuth is true, otherwise 2.
        // finish then removes this screen, so back will not return here.
        Intent intent = new Intent(getActivity(), PhoneLoginActivity3.class);
        intent.putExtra(LoginAppConfig.pwdLoginPhoneKey, strPhone);
        intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, isHaveAuth ? 5 : 2);
        startActivity(intent);
        finish();
    }


    @Override
    public int attachLayoutRes() {
        return R.layout.activity_pwd_login2;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);

        // The right title opens a feedback web page in WebViewPublicActivity with title bar type
        // 1. The left back button mirrors onKeyDown by setting result 2 and finishing.
        mBarBuilder
                .setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setLeftBackListener(new TitleBarHelper.LeftBarBackClickListener() {
                    @Override
                    public void onLeftBarBackClick(View v) {
                        setResult(2);
                        finish();
                    }
                })
                .setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
                    @Override
                    public void onRightTitleClick(View v) {
                        Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                        intent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        intent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.training-site.example/user/feedback/complainbox.aspx?");
                        startActivity(intent);
                    }
                })
                .build();
    }


    @Override
    public void initData() {

    }

    /**
     * Binds every view that initListener and the network callbacks use, then applies the launching
     * intent, which sets the phone field and unticks the agreement.
     */
    @Override
    public void initView(Bundle savedInstanceState) {

        tv_to_phone_login = (TextView) findViewById(R.id.tv_to_phone_login);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        //用户协议
        tv_xy_user = (TextView) findViewById(R.id.tv_login_xy_user);
        //隐私政策
        tv_xy_ys = (TextView) findViewById(R.id.tv_login_xy_ys);

        edt_pwd_input_phone = (ClearEditText) findViewById(R.id.edt_pwd_input_phone);
        edt_pwd_input_password = (ClearEditText) findViewById(R.id.edt_pwd_input_password);
        btn_pwd_login = (Button) findViewById(R.id.btn_pwd_login);

        iv_show_pwd = (ImageView) findViewById(R.id.iv_show_pwd);

        lly_login_xieyi = (LinearLayout) findViewById(R.id.lly_login_xieyi);
        check_xieyi_text = (CheckBox) findViewById(R.id.check_xieyi_text);

        applyIntentData(getIntent());
    }

    /**
     * 未同意协议时抖动提示并弹出协议对话框，同意后继续执行对应操作
     */
    private void shakeAndRequestAgreement(final int type) {
        showDefaultMsg(getResources().getString(R.string.login_agree_pact));
        TranslateAnimation animation = new TranslateAnimation(0, -40, 0, 0);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(600);
        lly_login_xieyi.startAnimation(animation);
        PrivacyDialogs.showProtocolDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                // setChecked also fires the checkbox listener, which writes the same value to
                // isCheckXieYi, so the two stay equal.
                isCheckXieYi = true;
                check_xieyi_text.setChecked(isCheckXieYi);
                if (type == 2) {
                    LoginManager2.getInstance().authorizeWechat(getActivity());
                } else if (type == 3) {
                    LoginManager2.getInstance().authorizeQq(getActivity());
                } else if (type == 4) {
                    validateAndCheckPhone();
                }
            }

            @Override
            public void onCancel() {
                isCheckXieYi = false;
                check_xieyi_text.setChecked(isCheckXieYi);
            }

            @Override
            public void onDismiss() {

            }
        });
    }


    @Override
    public void initListener() {

        // The flag is flipped after the branch, so the first tap shows the password.
        iv_show_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShowPwd) {
                    iv_show_pwd.setImageResource(R.drawable.login_show_pwd);
                    edt_pwd_input_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    iv_show_pwd.setImageResource(R.drawable.login_nushow_pwd);
                    edt_pwd_input_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isShowPwd = !isShowPwd;
                // Puts the cursor back at the end of the text after the transformation is
                // replaced.
                edt_pwd_input_password.setSelection(edt_pwd_input_password.getText().length());
            }
        });

        tv_to_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhoneLogin(false);
            }
        });

        tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens password recovery with jump code 2 and request code 22. onActivityResult
                // checks for that request code.
                Intent intent = new Intent(getActivity(), PWDFindActivity3.class);
                intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 2);
                startActivityForResult(intent, 22);
            }
        });

        tv_xy_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
                intent.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
                startActivity(intent);
            }
        });
        tv_xy_ys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
                intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私条款");
                startActivity(intent);
            }
        });

        // Keeps isCheckXieYi equal to the checkbox, whether it changes by a user tap or by a
        // setChecked call from code.
        check_xieyi_text.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckXieYi = isChecked;
            }
        });

        btn_pwd_login.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // Without agreement, the flow goes through the dialog with type 4. Confirming
                // there calls validateAndCheckPhone, so the user does not need to tap again.
                if (!isCheckXieYi) {
                    shakeAndRequestAgreement(4);
                    return;
                }

                validateAndCheckPhone();
            }
        });

    }


    /**
     * strPhone is updated from the field before validation, so a later redirect to phone login
     * forwards what was typed. The number is saved encrypted only when both fields are non-empty.
     */
    private void validateAndCheckPhone() {
        strPhone = edt_pwd_input_phone.getText().toString();
        String strPwd = edt_pwd_input_password.getText().toString();

        if (TextUtils.isEmpty(strPhone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_12));
        } else if (TextUtils.isEmpty(strPwd)) {
            showDefaultMsg(getResources().getString(R.string.login_show_11));
        } else {
            UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone", strPhone);
            //检查手机号是否已注册
            checkExistPhone(strPhone, strPwd);
        }
    }

    /***
     * 描述:登录用户信息校验
     * 接口参数:
     * uName    账号
     * uPwd      密码
     */
    public void loginUserPassword(String strPhone, String strPwd, final boolean isHaveAuth) {
        if (TextUtils.isEmpty(strPhone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_12));
            return;
        }
        if (TextUtils.isEmpty(strPwd)) {
            showDefaultMsg(getResources().getString(R.string.login_show_11));
            return;
        }

        final Gson gson = new Gson();

        // The request keys are uName followed by uPwd, and insertion order is preserved for the
        // encoder.
        final Map<String, String> mMap = new LinkedHashMap<>();
        mMap.put("uName", strPhone);
        mMap.put("uPwd", strPwd);
        OkHttpUtils.post().url("https://passport.training-site.example/api/login").params(ParamEncoder.encode(mMap)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showDefaultMsg(getResources().getString(R.string.net_error1));
                hideLoading();
            }

            @Override
            public void onResponse(final String str, int id) {
                hideLoading();
                CommonLoginBean result = gson.fromJson(str, CommonLoginBean.class);
                if (result == null) {
                    return;
                }
                // This endpoint signals success with error 0, while checkExist uses error 1 for a
                // registered number. For example, {error:0, euid:"x", timestamp:"t"} logs in,
                // {error:1, timestamp:"t"} shows msg, and a reply with no timestamp shows the raw
                // text.
                if (0 == result.getError() && !TextUtils.isEmpty(result.getEuid()) && !TextUtils.isEmpty(result.getTimestamp())) {

                    String euid = new CryptoHelper().decrypt(result.getEuid());
                    // The decrypted uid is stored both in LoginAppConfig.lastPageJumpTarget and,
                    // further down, through UserPrefs.setUserUid, before LoginManager2 queries the
                    // user info.
                    LoginAppConfig.lastPageJumpTarget = euid;
                    DebugLogger.info("-----login==", getActivity().getClass().getSimpleName() + "--page-uid=" + LoginAppConfig.lastPageJumpTarget);

                    Map<String, String> map = new HashMap<>();
                    map.put("登录方式", "账号密码登录");
                    //统计登录事件
                    StatService.onEvent(getActivity(), "login", "登录事件", 1, map);
                    //uid写入
                    UserPrefs.getInstance(getActivity()).setUserUid(euid);

                    LoginManager2.getInstance().queryUserInfo(getActivity(), euid, "", 0);

                } else if (1 == result.getError() && !TextUtils.isEmpty(result.getTimestamp())) {
                    showDefaultMsg(result.getMsg());
                } else {
                    showDefaultMsg(str);//服务器接口返回信息
                }
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 22 returning result 3 with key_FinishActivity set to true closes this
        // screen with result 2. Any other result leaves it open.
        if (requestCode == 22 && resultCode > 0) {
            if (data != null && data.getExtras() != null &&
                    3 == resultCode &&
                    data.getExtras().getBoolean("key_FinishActivity", false)) {
                setResult(2);
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LoginManager2.prepareLogin is called with this activity each time it is destroyed,
        // whatever the login outcome.
        LoginManager2.prepareLogin(getActivity());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and ends the screen with result 2, the same as the title bar back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(2);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent rather than the original
        // one.
        setIntent(intent);
        applyIntentData(intent);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Restores the checkbox from isCheckXieYi whenever the screen becomes visible again.
        if (null != check_xieyi_text) {
            check_xieyi_text.setChecked(isCheckXieYi);
        }
    }

}
