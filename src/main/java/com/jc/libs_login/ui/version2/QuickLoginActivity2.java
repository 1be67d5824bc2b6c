/*
 * Runs a login screen that offers carrier one-key login, login with another phone number, WeChat
 * and QQ, each gated by agreement consent. The consent flag isCheckXieYi is shared state: the
 * checkbox listener, the agreement dialog and the one-key SDK callbacks all read or write it, and
 * any gated action taken without consent detours through showAgreementCheck, whose confirm resumes
 * that action by a type code. One-key login runs checkPhoneStatePermission, then optionally an
 * explanation dialog, then startOneKeyLoginPermissions2 and handlePermissionResult, and every
 * branch ends in startOneKeyLogin. On SDK success the returned map is posted to the server, and
 * the JSON reply decides between saving the user id and opening either a profile-completion screen
 * or the home screen.
 */
package com.jc.libs_login.ui.version2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jc.libs_login.R;
import com.jc.libs_login.base.LoginVersion;
import com.jc.libs_login.bean.LoginResultBean;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.OperationCallback;
import com.mob.secverify.SecVerify;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.tbruyelle.rxpermissions2.Permission;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import login.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.login.dialog.DialogCallback;
import app.login.membership.CommonUtils;
import app.login.membership.PrivacyDialogs;
import app.share.MobShareHelper;
import app.share.ShareSdkConfig;
import app.download.core.DebugLog;
import app.util.LoginCallback;
import app.text.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import app.util2.DebugLogger;
import app.http.util.ParamEncoder;

import okhttp3.Call;

/**
 * 一键登陆
 */
@Route(path = "/jc3/jcAppPath/LoginActivity")
public class QuickLoginActivity2 extends BaseActivity2 implements View.OnClickListener {
    /**
     * phoneLoginLayout is hidden in initView, but its id is still routed to the one-key path in
     * onClick.
     */
    private LinearLayout wechatLoginLayout, phoneLoginLayout;
    /**
     * Agreement consent, starting false; the checkbox is set from it in initView and onStart, and
     * it is written by the checkbox listener and by the dialog's confirm and cancel.
     */
    public boolean isCheckXieYi = false;
    /**
     * Cleared after the first one-key failure, so later failures in the same activity instance
     * show no message; nothing shown here sets it back to true.
     */
    private boolean canShowError = true;


    private TextView logoName, topPhoneView;

    private TextView oneKeyLoginView, otherPhoneView;
    private TextView userAgreementView, privacyPolicyView, carrierAgreementView;
    private ImageView logoTag;
    // qq登录入口
    private LinearLayout qqLoginLayout;

    private CheckBox checkXieyi;
    private LinearLayout agreementLayout;


    @Override
    public int attachLayoutRes() {
        return R.layout.activity_quick_login2;
    }


    /**
     * The close icon replaces the bar's left icon, and ARouter injection runs once the bar is
     * built.
     */
    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        mBarBuilder.setLeftIcon(R.drawable.ic_login_close2)
                .build();
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initData() {
        // The permission and one-key flow only starts here when consent is already true.
        if (isCheckXieYi) {
            checkPhoneStatePermission();
        }
    }


    @Override
    public void initListener() {
        wechatLoginLayout.setOnClickListener(this);
        oneKeyLoginView.setOnClickListener(this);
        otherPhoneView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        privacyPolicyView.setOnClickListener(this);
        carrierAgreementView.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        // Keeps the flag in step with the box; setChecked calls elsewhere also fire this listener
        // when the state changes, which rewrites the same value.
        checkXieyi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isCheckXieYi = isChecked;
            }
        });

        // 预登录
        SecVerify.preVerify(new OperationCallback<Void>() {

            // When pre-verification succeeds, the one-key button appears and the other-phone
            // button is restyled as an outlined secondary button.
            @Override
            public void onComplete(Void data) {
                //预登录成功
                oneKeyLoginView.setVisibility(View.VISIBLE);
                otherPhoneView.setBackground(getResources().getDrawable(R.drawable.selector_btn_stroke_blue_bg_180dp2));
                otherPhoneView.setTextColor(getResources().getColor(R.color.public_txt_color2));
            }

            // When pre-verification fails, the one-key button is hidden and the other-phone button
            // gets the filled style, making it the main action.
            @Override
            public void onFailure(VerifyException e) {
                //预登录失败
                oneKeyLoginView.setVisibility(View.GONE);
                otherPhoneView.setBackground(getResources().getDrawable(R.drawable.selector_btn_blue_radius_180dp_1a8cfe2));
                otherPhoneView.setTextColor(getResources().getColor(R.color.public_color_white1));

            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // The views looked up here are dereferenced without null checks in initListener, onClick
        // and showAgreementCheck.
        logoName = (TextView) findViewById(R.id.tv_quick_logo_name);
        wechatLoginLayout = (LinearLayout) findViewById(R.id.iv_login_wechar);
        topPhoneView = (TextView) findViewById(R.id.tv_quick_top_phone);
        otherPhoneView = (TextView) findViewById(R.id.tv_quick_otherphone);
        oneKeyLoginView = (TextView) findViewById(R.id.tv_quick_onekey_login);
        userAgreementView = (TextView) findViewById(R.id.tv_login_xy_userq);
        privacyPolicyView = (TextView) findViewById(R.id.tv_login_xy_ysq);
        carrierAgreementView = (TextView) findViewById(R.id.tv_login_xy_mobile);
        qqLoginLayout = (LinearLayout) findViewById(R.id.iv_login_qq);
        phoneLoginLayout = (LinearLayout) findViewById(R.id.iv_login_phone);
        phoneLoginLayout.setVisibility(View.GONE);

        agreementLayout = (LinearLayout) findViewById(R.id.lly_login_xieyi);
        checkXieyi = (CheckBox) findViewById(R.id.check_xieyi_text);
        // The box starts from the flag, which is false unless set before this runs.
        checkXieyi.setChecked(isCheckXieYi);
        logoTag = (ImageView) findViewById(R.id.iv_quicklogin_tag);

        logoName.setText(LoginAppConfig.appDisplayName);
        int appType = LoginAppConfig.appType;
        // Picks the logo by app type: 7 gives the eq icon, 39 the dgc icon, and 1 or any unlisted
        // value the default icon.
        switch (appType) {
            case 1:
                logoTag.setBackground(getResources().getDrawable(R.mipmap.jc_app_icon));
                break;
            case 7:
                logoTag.setBackground(getResources().getDrawable(R.mipmap.jc_app_icon_eq));
                break;
            case 39:
                logoTag.setBackground(getResources().getDrawable(R.mipmap.jc_app_icon_dgc));
                break;

            default:
                logoTag.setBackground(getResources().getDrawable(R.mipmap.jc_app_icon));

                break;
        }


        //设置登录方式
        qqLoginLayout.setVisibility(TextUtils.isEmpty(ShareSdkConfig.getQqAppId()) ? View.GONE : View.VISIBLE);
        // TextUtils.isEmpty treats null as empty, so a missing or empty app id hides the WeChat
        // entry, as it hides QQ above.
        wechatLoginLayout.setVisibility(TextUtils.isEmpty(ShareSdkConfig.getWechatAppId()) ? View.GONE : View.VISIBLE);


    }

    /**
     * Agreement links and the other-phone button act without consent; WeChat, QQ and one-key first
     * check the flag and, if it is false, show the agreement check with their type code and stop.
     */
    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Each agreement link opens the shared web page activity with a URL and title passed as
        // extras.
        if (vId == R.id.tv_login_xy_userq) {
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
            startActivity(intent);
        } else if (vId == R.id.tv_login_xy_ysq) {
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私条款");
            startActivity(intent);
        } else if (vId == R.id.tv_login_xy_mobile) {
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "中国联通认证服务协议");
            startActivity(intent);
        } else if (vId == R.id.tv_quick_otherphone) {
            openLoginPage();

        } else if (vId == R.id.iv_login_wechar) {
            if (!isCheckXieYi) {
                showAgreementCheck(2);
                return;
            }
            app.login.membership.LoginManager.getInstance().shareWechat(getActivity());
        } else if (vId == R.id.iv_login_qq) {
            if (!isCheckXieYi) {
                showAgreementCheck(3);
                return;
            }
            app.login.membership.LoginManager.getInstance().shareQq(getActivity());
        } else if (vId == R.id.tv_quick_onekey_login || vId == R.id.iv_login_phone) {
            if (!isCheckXieYi) {
                showAgreementCheck(1);
                return;
            }
            checkPhoneStatePermission();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        app.login.membership.LoginManager.reserveHook(getActivity());
    }

    /**
     * A non-empty stored user id shows an already-logged-in style message on every resume; the
     * instance call comes before the static uid read.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserPrefs.getInstance(getActivity());
        if (!TextUtils.isEmpty(UserPrefs.getUserUid())) {
            showDefaultMsg(getResources().getString(R.string.login_show_13));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded because the box is only assigned in initView; without it an early onStart would
        // throw.
        if (checkXieyi != null) {
            checkXieyi.setChecked(isCheckXieYi);
        }
    }

    /**
     * 未勾选协议时抖动协议栏并弹出协议确认框，确认后继续对应的登录方式。
     *
     * @param agreementType 1、5：一键登录，2：微信登录，3：qq登录，4：其他手机号登录
     */
    private void showAgreementCheck(int agreementType) {
        // Moves the layout from 0 to -40 pixels on x; with CycleInterpolator(3) over 600 ms it
        // swings back and forth three times, about 200 ms per cycle.
        TranslateAnimation shakeAnimation = new TranslateAnimation(
                0, -40, 0, 0);
        shakeAnimation.setInterpolator(new CycleInterpolator(3));
        shakeAnimation.setDuration(600);
        agreementLayout.startAnimation(shakeAnimation);
        showDefaultMsg(getActivity().getResources().getString(R.string.login_agree_pact));
        // Confirm grants consent and resumes the action for agreementType; cancel clears consent;
        // dismiss does nothing.
        PrivacyDialogs.showProtocolDialog(getActivity(), new DialogCallback() {
            @SuppressLint("CheckResult")
            @Override
            public void onConfirm() {
                isCheckXieYi = true;
                // Syncs the box to the new value, which also fires the checkbox listener with the
                // same value.
                checkXieyi.setChecked(isCheckXieYi);
                // Types 1 and 5 both go to the permission check. Type 4 opens the login page. Any
                // other value records consent and does nothing more.
                switch (agreementType) {
                    case 1:
                        //一键登录
                        checkPhoneStatePermission();
                        break;
                    case 2:
                        app.login.membership.LoginManager.getInstance().shareWechat(getActivity());
                        break;
                    case 3:
                        app.login.membership.LoginManager.getInstance().shareQq(getActivity());
                        break;
                    case 4:
                        openLoginPage();
                        break;
                    case 5:
                        checkPhoneStatePermission();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Cancel leaves the action undone and sets both flag and box back to unchecked.
                isCheckXieYi = false;
               checkXieyi.setChecked(isCheckXieYi);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * With the permission already granted, login starts at once; otherwise an explanation dialog
     * appears first.
     */
    @SuppressLint("CheckResult")
    private void checkPhoneStatePermission() {
        if (getRxPermissions().isGranted(Manifest.permission.READ_PHONE_STATE)) {
            startOneKeyLoginPermissions2();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(getResources().getString(R.string.app_promission_READ_PHONE_STATE));
            builder.setPositiveButton("下一步", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Next requests the permission through the system prompt.
                    startOneKeyLoginPermissions2();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Cancel skips the request and still starts one-key login, so this dialog only
                    // decides whether the system prompt is shown.
                    startOneKeyLogin();
                }
            });
            builder.show();
        }
    }

    @SuppressLint("CheckResult")
    public void startOneKeyLoginPermissions2() {
        // requestEachCombined emits one combined Permission for the single requested permission,
        // handled below.
        getRxPermissions().requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                .subscribe(permission -> handlePermissionResult(permission));
    }

    /**
     * Each branch calls startOneKeyLogin, so login continues whether the permission was granted,
     * denied, or denied with no rationale to show.
     */
    private void handlePermissionResult(Permission permission) throws Exception {
        if (permission.granted) {
            startOneKeyLogin();
        } else if (permission.shouldShowRequestPermissionRationale) {
            startOneKeyLogin();
        } else {
            startOneKeyLogin();
        }
    }

    private void openLoginPage() {

        // Login version 2 opens the native phone login with jump code 0; any other version loads a
        // fixed web login page with title bar type 1.
        if (LoginAppConfig.loginVersion == LoginVersion.version2) {
            Intent intent = new Intent(getActivity(), PhoneLoginActivity2.class);
            intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 0);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "登录");
            intent.putExtra(WebViewPublicActivity.WEB_URL, "https://passport.learning-portal.example/test/join/join.aspx?tab=1&source=1");
            intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
            startActivity(intent);
        }
    }

    private void startOneKeyLogin() {
        // The channel name is the app tag followed by the stored channel; it is also reported in
        // the registration stats event below.
        String channelName = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);

        // The SDK's own checkbox changes are ignored; consent is enforced through isCheckXieYi in
        // onSuccess and onTypeSelected.
        OAuthPageEventCallback.CheckboxStatusChangedCallback checkboxStatusChangedCallback = new OAuthPageEventCallback.CheckboxStatusChangedCallback() {
            @Override
            public void handle(boolean isChecked) {

            }
        };

        // The SDK page gets the blue login button, an other-phone switch label, an unchecked
        // default checkbox and the full-page (non-dialog) theme.
        UiSettings uiSettings = new UiSettings.Builder()
                .setLoginBtnImgId(getActivity().getResources().getDrawable(R.drawable.selector_btn_blue_180dp))
                .setSwitchAccText("其他手机号登录").setCheckboxDefaultState(false)
                .setDialogTheme(false).build();

        MobShareHelper.getInstance().startOneKeyLogin(getActivity(), channelName, ShareSdkConfig.getMobAppKey(), ShareSdkConfig.getMobAppSecret(), LoginAppConfig.appName, false, uiSettings, 1, null, null, checkboxStatusChangedCallback, new LoginCallback() {
            @Override
            public void onFailure(VerifyException e) {
                // 取消授权或者唤起授权页失败
                String msg = e.getCode() + "==== >>>>>>>" + e.getMessage();
                // Logs the SDK error code and message together for every failure, including a user
                // cancel.
                DebugLog.info("-----一键登录onFailure：", msg);

                // The SDK message is shown with a hint only when it contains Chinese text or punctuation.
                // Anything else, or an exception while checking, shows the generic retry text.
                try {
                    // Only the first failure in this activity instance can show a message.
                    if (canShowError) {
                        if (StringUtils.containsChinesePunctuation(e.getMessage())) {
                            //包含中文
                            showDefaultMsg(e.getMessage() + "，请选择其他登录方式");
                        } else {
                            showDefaultMsg("一键登录失败，请重试！");
                        }
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    showDefaultMsg("一键登录失败，请重试！");
                }

                // After any failure, consent sends the user to the login page as the fallback;
                // without consent the user stays here.
                canShowError = false;
                if (isCheckXieYi) {
                    openLoginPage();
                }
            }

            @Override
            public void onSuccess(Map<String, Object> map) {
                // Without consent, the check is shown with type 1; confirming reruns the
                // permission and one-key flow rather than reusing this map.
                if (!isCheckXieYi) {
                    showAgreementCheck(1);
                    return;
                }
                // 获取到自己的TokenId,去自己的服务器请求登录
                // 走服务器接口 mobLogin
                LinkedHashMap<String, String> paramsMap = new LinkedHashMap<>();
                // Values become strings by concatenation, so a null value is sent as the text
                // null; insertion order is kept by LinkedHashMap.
                for (Map.Entry<String, Object> entry : map.entrySet()) {
                    paramsMap.put(entry.getKey(), entry.getValue() + "");
                }

                // The loading view shown here is hidden in both the error and response callbacks.
                showLoading();
                StringCallback callback = new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showErrorMsg(getActivity().getResources().getString(R.string.net_error1));
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideLoading();
                        LoginResultBean baseResult;
                        try {
                            // A malformed body is caught and treated like an empty one: Gson
                            // returns null for empty input, so both end in the failure message.
                            baseResult = new Gson().fromJson(response, LoginResultBean.class);
                        } catch (JsonParseException e1) {
                            baseResult = null;
                        }
                        if (baseResult == null) {
                            showErrorMsg("登录失败");
                            return;
                        }
                        int errcode = baseResult.getErrcode();
                        String errmsg = baseResult.getErrmsg();

                        // Success needs errcode 0, errmsg exactly ok and a non-null data object;
                        // anything else shows the generic failure.
                        if (0 == errcode && "ok".equals(errmsg) && baseResult.getData() != null) {
                            // Example: state 201 with learner id 12345 stores uid 12345 and takes
                            // the registration path; state 200 takes the login path; any other
                            // state, or learner id 0, fails.
                            if ((baseResult.getData().getState() == 200 || baseResult.getData().getState() == 201) && baseResult.getData().getLearnerId() != 0) {
                                //返回成功
                                String userid = baseResult.getData().getLearnerId() + "";
                                UserPrefs.getInstance(getActivity()).setUserUid(userid);
                                // The login request code is returned as the result code to the
                                // calling screen.
                                setResult(LoginAppConfig.loginRequestCode);
                                DebugLogger.info("-----一键预登录：", "返回成功 ");
                                // A 201 state marks a first registration, records a register event
                                // with the channel and opens the profile-completion screen without
                                // finishing this one.
                                if (201 == baseResult.getData().getState()) {
                                    showDefaultMsg("注册成功, 首次登录需要完善个人信息");

                                    LoginManager.getInstance().setFirstRegister(getActivity(), userid, true);

                                    Map<String, String> event = new HashMap<>();
                                    event.put("注册方式", "手机号一键登录");
                                    event.put("渠道", channelName);
                                    StatService.onEvent(getActivity().getApplicationContext(),
                                            "register_bind",
                                            "注册绑定事件", 1, event);
                                    getActivity().startActivity(new Intent(getActivity(), BindAddUserInfoActivity2.class));
                                } else {
                                    UserPrefs.getInstance(getActivity());
                                    DebugLogger.info("-----去登录：", " " + UserPrefs.getUserUid());

                                    // A 200 state records a login event and goes home, finishing
                                    // this activity.
                                    Map<String, String> event = new HashMap<>();
                                    event.put("登录方式", "手机号码一键登录");
                                    StatService.onEvent(getActivity().getApplicationContext(),
                                            "login",
                                            "登录事件", 1, event);
                                    CommonUtils.navigateHomeAndFinish(getActivity());
                                }
                            } else {
                                showErrorMsg("登录失败");
                            }
                        } else {
                            showErrorMsg("登录失败");

                        }
                    }
                };

                // The string map is encoded by ParamEncoder and posted as form parameters to the
                // mobLogin endpoint.
                OkHttpUtils.post().url("https://apidata.learning-portal.example/user/mobLogin.aspx")
                        .params(ParamEncoder.encode(paramsMap))
                        .build()
                        .execute(callback);

            }

            // These two callbacks tie the SDK's own loading phase to this screen's loading view.
            @Override
            public void onLoadingStart() {
                showLoading();
            }

            @Override
            public void onLoadingEnd() {
                hideLoading();
            }

            @Override
            public void onTypeSelected(int type) {
                // Type 1 is the switch to another phone number, gated by consent with type 4; any
                // other type is ignored.
                if (1 == type) {
                    if (!isCheckXieYi) {
                        showAgreementCheck(4);
                        return;
                    }
                    openLoginPage();
                }
            }
        });


    }
}
