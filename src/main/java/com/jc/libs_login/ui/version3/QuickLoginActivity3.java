/*
 * Runs a quick-login screen that hides the QQ, WeChat and phone entries, wires the agreement links
 * and checkbox, and starts a one-key mobile login through the Mob SDK in startOneKeyLogin. When
 * the SDK returns operator tokens, the activity posts them to get a phone number back.
 * checkExistPhone then asks the passport service whether that number has an account, and the
 * answer leads to loginUserOneKey, to registLoginPhoneOneKey or to PhoneLoginActivity3. The field
 * isCheckXieYi holds the agreement consent shared by the checkbox, the prompt dialog and the login
 * paths. The SDK success callback, the SDK switch-account choice and the WeChat, QQ and one-key
 * clicks call showAgreementPrompt instead of going on while it is false.
 */
package com.jc.libs_login.ui.version3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.base.LoginVersion;
import com.jc.libs_login.bean.CommonLoginBean;
import com.jc.libs_login.bean.CommonSuccesBean;
import com.jc.libs_login.ui.version2.BaseActivity2;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.tbruyelle.rxpermissions2.Permission;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.text.StringUtils;
import login.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.settings.ServerUrls;
import app.login.dialog.DialogCallback;
import app.login.user.UserPrefs;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager2;
import app.login.membership.LoginManager3;
import app.login.membership.PrivacyDialogs;
import app.share.MobShareHelper;
import app.share.ShareSdkConfig;
import app.util.LoginCallback;
import app.manager.log.LogUtils;

import okhttp3.Call;
import app.http.util.ParamEncoder;

/**
 * 快速登录页面
 */
@Route(path = "/jc3/jcAppPath/LoginActivity")
public class QuickLoginActivity3 extends BaseActivity2 implements View.OnClickListener {

    /**
     * Agreement consent flag, kept equal to agreeCheckBox by the checked-change listener, by
     * onStart and by the prompt dialog callbacks. The login entry points read it before they go
     * on.
     */
    public boolean isCheckXieYi = false;

    private LinearLayout qqLoginLayout, wechatLoginLayout;
    private LinearLayout phoneLoginLayout;
    private LinearLayout agreementLayout;
    private TextView oneKeyLoginText;
    private TextView otherPhoneText;
    private TextView userAgreementText;
    private TextView privacyPolicyText;
    private TextView carrierAgreementText;
    private CheckBox agreeCheckBox;

    private TextView topPhoneText;
    private TextView logoNameText;
    private ImageView logoImage;

    /**
     * Lets onFailure show a failure message at most once. onFailure clears it after its first run,
     * so later SDK failures on this instance stay silent.
     */
    private boolean isErrorMsgEnabled = true;
    /**
     * Maps each phone number to the passport service's verdict, true for an active account and
     * false for an invalidated one. It is filled by checkExistPhone and checkInvalidPhone, and a
     * later answer for the same number overwrites the earlier one.
     */
    private Map<String, Boolean> phoneExistMap = new HashMap<>();

    /**
     * 一键登录
     */
    @SuppressLint("CheckResult")
    public void startOneKeyLoginPermissions2() {
        // requestEachCombined emits one combined Permission for the requested set, which
        // onPermissionResult handles. The returned Disposable is not kept, hence the CheckResult
        // suppression.
        getRxPermissions().requestEachCombined("android.permission.READ_PHONE_STATE").subscribe(this::onPermissionResult);
    }

    @SuppressLint("CheckResult")
    private void oneKeyLogin() {
    }

    private void onPermissionResult(Permission permission) throws Exception {
        // Each outcome (granted, denied with rationale, or denied for good) goes on to
        // startOneKeyLogin, so the SDK flow starts whether or not the permission was given.
        if (permission.granted) {
            startOneKeyLogin();
        } else if (permission.shouldShowRequestPermissionRationale) {
            startOneKeyLogin();
        } else {
            startOneKeyLogin();
        }
    }

    /**
     * 协议提醒框
     * promptState 1=一键登录，2=微信登录，3=QQ登录，4=其他手机号登录
     */
    private void showAgreementPrompt(int promptState) {
        // Shows the agree-first message, shakes the agreement row, then opens the protocol dialog.
        // promptState decides what runs after the user confirms.
        showDefaultMsg(getActivity().getResources().getString(R.string.login_agree_pact));
        // The 40-pixel offset is scaled by CycleInterpolator(3), a sine of three full periods. The
        // row swings between 40 pixels left and right three times within 600 ms and ends at zero
        // offset, where it started.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, -40, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(3));
        translateAnimation.setDuration(600);
        agreementLayout.startAnimation(translateAnimation);
        PrivacyDialogs.showProtocolDialog(getActivity(), new DialogCallback() {
            @Override
            public void onConfirm() {
                // Setting the checkbox fires the listener from initListener, which writes the same
                // value back into the flag, so both stay equal.
                isCheckXieYi = true;
                agreeCheckBox.setChecked(isCheckXieYi);
                // States 1 and 5 go to oneKeyLogin, and state 4 goes to openOtherPhoneLogin.
                // States 2 (WeChat) and 3 (QQ) only record consent, so the user has to tap that
                // button again.
                if (1 == promptState || 5 == promptState) {
                    oneKeyLogin();
                } else if (4 == promptState) {
                    openOtherPhoneLogin();
                }
            }

            @Override
            public void onCancel() {
                // Declining clears consent, so each guarded path prompts again on the next
                // attempt.
                isCheckXieYi = false;
                agreeCheckBox.setChecked(isCheckXieYi);
            }

            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * 开始一键登录
     */
    private void startOneKeyLogin() {
        // The channel string is the app tag followed by the stored channel name.
        // registLoginPhoneOneKey builds the same string for its registration request and
        // statistics event.
        String mobChannel = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);
        // Authorization page setup: a custom login button background, a switch-account label, an
        // agreement checkbox that starts unchecked, and the dialog theme turned off.
        UiSettings settings = new UiSettings.Builder()
                .setLoginBtnImgId(getActivity().getResources().getDrawable(R.drawable.selector_btn_blue_180dp)) // 自定义登录按钮背景
                .setSwitchAccText("其他手机号登录")
                .setCheckboxDefaultState(false)
                .setDialogTheme(false)
                .build();
        // Passes the channel, Mob app key and secret, app name and UI settings to the shared
        // helper. The last callback receives the login outcome, the loading state and the page's
        // type choices.
        MobShareHelper.getInstance().startOneKeyLogin(getActivity(),
                mobChannel,
                ShareSdkConfig.getMobAppKey(),
                ShareSdkConfig.getMobAppSecret(),
                LoginAppConfig.appName,
                false,
                settings, 1,
                null,
                null,
                new OAuthPageEventCallback.CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean isChecked) {//协议选择状态返回
                    }
                }, new LoginCallback() {
                    @Override
                    public void onSuccess(Map<String, Object> paramsMobMap) {
                        // Even when the SDK reports success with tokens, the local consent flag
                        // still gates the request. Without consent the prompt opens with state 1
                        // and these tokens are not sent.
                        if (!isCheckXieYi) {//协议选择
                            showAgreementPrompt(1);
                            return;
                        }
                        // LinkedHashMap keeps insertion order, so the parameters reach
                        // ParamEncoder in the order they are put below.
                        Map<String, String> valueMap = new LinkedHashMap<>();
                        showLoading();
                        valueMap.put("func", "getLocalMobile");
                        // Each token field is cast to String. A key absent from the SDK map puts a
                        // null value into the request map.
                        valueMap.put("appkey", (String) paramsMobMap.get("appkey"));
                        valueMap.put("clientToken", (String) paramsMobMap.get("clientToken"));
                        valueMap.put("opToken", (String) paramsMobMap.get("opToken"));
                        valueMap.put("operator", (String) paramsMobMap.get("operator"));
                        valueMap.put("appSecret", (String) paramsMobMap.get("appSecret"));
                        OkHttpUtils
                                .post()
                                .url("https://apidata.loginhost.example/user/mobLogin")
                                .params(ParamEncoder.encode(valueMap))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int i) {
                                        // On a network failure the generic network error is shown
                                        // and the spinner started before the request is cleared.
                                        showErrorMsg(QuickLoginActivity3.this.getActivity().getResources().getString(R.string.net_error1));
                                        hideLoading();
                                    }

                                    @Override
                                    public void onResponse(String response, int i) {
                                        hideLoading();
                                        Gson gson = new Gson();
                                        // Gson returns null for an empty body, which the early
                                        // return handles. Malformed JSON instead throws
                                        // JsonSyntaxException inside this callback.
                                        CommonSuccesBean resRult = gson.fromJson(response, CommonSuccesBean.class);
                                        if (resRult == null) {
                                            return;
                                        }
                                        // Only errcode 0 with a non-empty data string counts as
                                        // success, and data is then handed to checkExistPhone as
                                        // the phone number. Any other result shows the server's
                                        // errmsg.
                                        if (0 == resRult.getErrcode() && !TextUtils.isEmpty(resRult.getData())) {
                                            checkExistPhone(resRult.getData());
                                        } else {
                                            showErrorMsg(resRult.getErrmsg());
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onFailure(VerifyException e) {
                        LogUtils.debug("-----一键登录onFailure：", e.getCode() + "==== >>>>>>>" + e.getMessage());
                        try {
                            if (isErrorMsgEnabled) {//加载出错提醒
                                // If the SDK message contains Chinese punctuation, it is shown as
                                // is with a hint to pick another method. Any other message gets a
                                // fixed retry text, and so does any exception thrown while the
                                // text is being built.
                                if (StringUtils.containsChinesePunctuation(e.getMessage())) {
                                    showDefaultMsg(e.getMessage() + "，请选择其他登录方式");
                                } else {
                                    showDefaultMsg("一键登录失败，请重试！");
                                }
                            }//选过一次，提醒一次
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            showDefaultMsg("一键登录失败，请重试！");
                        }
                        // The flag is cleared whether or not a message was shown, so only the
                        // first failure on this instance is announced.
                        isErrorMsgEnabled = false;
                        // With consent already given, the user moves on to the other login route.
                        // Without it the screen stays as it is.
                        if (isCheckXieYi) {
                            openOtherPhoneLogin();//跳转到其他登录方式
                        }
                    }

                    @Override
                    public void onLoadingStart() {
                        // The SDK's loading start and end map onto the activity's spinner.
                        showLoading();
                    }

                    @Override
                    public void onLoadingEnd() {
                        hideLoading();
                    }

                    @Override
                    public void onTypeSelected(int type) {
                        // Type 1 is the SDK page's switch-account action, and other types are
                        // ignored. Without consent the prompt opens with state 4, and confirming
                        // it runs openOtherPhoneLogin.
                        if (1 == type) {//触发其他登录方式
                            if (!isCheckXieYi) {//协议选择
                                showAgreementPrompt(4);
                                return;
                            }
                            openOtherPhoneLogin();//跳转到其他登录方式
                        }
                    }
                });
    }

    //检测手机号码是否存在，不存在用户注册再登录，存在直接登录
    public void checkExistPhone(final String phone) {
        // Empty input shows one prompt and any length other than 11 shows another. Only an
        // 11-character string reaches the network, and the characters themselves are not checked.
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (phone.length() == 11) {
            // The number is stored encrypted before the request, so it stays saved even if the
            // request fails.
            UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone", phone);
            showLoading();
            Map<String, String> params = new LinkedHashMap<>();
            params.put("mobile", phone);
            final Gson gson = new Gson();
            OkHttpUtils
                    .post()
                    .url("https://passport.loginhost.example/api/checkExist")
                    .params(ParamEncoder.encode(params))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            hideLoading();
                            showDefaultMsg(getResources().getString(R.string.net_error1));
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            hideLoading();
                            CommonLoginBean resRult = gson.fromJson(response, CommonLoginBean.class);
                            if (resRult == null) return;
                            CryptoHelper cryptoHelper = new CryptoHelper();
                            // euid is decrypted before the branch test because the first branch
                            // needs a non-empty uid that is not "0".
                            String uid = cryptoHelper.decrypt(resRult.getEuid());
                            // Active account (error 1, invalid 0, a real uid and a timestamp): the
                            // number is logged in directly with isHaveAuth true.
                            if (1 == resRult.getError() && 0 == resRult.getInvalid() && !TextUtils.isEmpty(uid) && !uid.equals("0") && !TextUtils.isEmpty(resRult.getTimestamp())) {//还有效用户，无操作，登录
                                phoneExistMap.put(phone, true);
                                loginUserOneKey(phone, true);
                            } else if (1 == resRult.getError() && 1 == resRult.getInvalid()) {//用户已经失效
                                phoneExistMap.put(phone, false);
                                showDefaultMsg(getResources().getString(R.string.login_show_10));
                                Intent intent = new Intent(getActivity(), PhoneLoginActivity3.class);
                                intent.putExtra(LoginAppConfig.pwdLoginPhoneKey, phone);//传递手机号
                                intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 5);
                                startActivity(intent);
                            } else if (0 == resRult.getError() && !TextUtils.isEmpty(resRult.getTimestamp())) {//无用户，注册并登录
                                registLoginPhoneOneKey(phone);
                            } else {
                                // Any other combination shows the raw response body.
                                showDefaultMsg(response);
                            }
                        }
                    });
        } else {
            showDefaultMsg(getResources().getString(R.string.login_show_2));
        }
    }

    //查询手机号码是否失效
    public void checkInvalidPhone(final String phone) {
        // Sends the number with no local validation and no showLoading call, while both callbacks
        // still call hideLoading.
        final Gson gson = new Gson();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("mobile", phone);
        OkHttpUtils
                .post()
                .url("https://passport.loginhost.example/api/checkInvalid")
                .params(ParamEncoder.encode(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoading();
                        showDefaultMsg(getResources().getString(R.string.net_error1));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoading();
                        CommonLoginBean resRult = gson.fromJson(response, CommonLoginBean.class);
                        if (resRult == null) return;
                        // Here error 0 with a timestamp means the account is invalidated. Cached
                        // user info is cleared through LoginManager3 before the number logs in
                        // with isHaveAuth false.
                        if (0 == resRult.getError() && !TextUtils.isEmpty(resRult.getTimestamp()) && !TextUtils.isEmpty(resRult.getTimestamp())) {//失效用户
                            phoneExistMap.put(phone, false);
                            LoginManager3.getInstance().clearUserInfo(getActivity());
                            loginUserOneKey(phone, false);
                        } else if (1 == resRult.getError() && !TextUtils.isEmpty(resRult.getTimestamp())) {//用户有效
                            phoneExistMap.put(phone, true);
                            loginUserOneKey(phone, true);
                        } else {
                            showDefaultMsg(response);
                        }
                    }
                });
    }

  /**
   * 一键登录
   *
   * @param phone 手机号
   */
  public void loginUserOneKey(final String phone, boolean isHaveAuth) {
    final Gson gson = new Gson();
    Map<String, String> params = new LinkedHashMap<>();
    // Logs in by phone number alone: uName carries the phone, validateAuto is 1, and no password
    // is sent.
    params.put("uName", phone);
    params.put("validateAuto", "1");
    OkHttpUtils
        .post()
        .url("https://passport.loginhost.example/api/login")
        .params(ParamEncoder.encode(params))
        .build()
        .execute(new StringCallback() {
          @Override
          public void onError(Call call, Exception e, int i) {
            showDefaultMsg(getResources()
                .getString(R.string.net_error1));
            hideLoading();
          }

          @Override
          public void onResponse(String response, int i) {
            hideLoading();
            CommonLoginBean resRult = gson.fromJson(response, CommonLoginBean.class);
            if (resRult == null) return;
            // Success needs error 0 plus a non-empty euid and timestamp. euid is decrypted into
            // the uid that is stored and used below.
            if (0 == resRult.getError() && !TextUtils.isEmpty(resRult.getEuid())
                && !TextUtils.isEmpty(resRult.getTimestamp())) {
              CryptoHelper cryptoHelper = new CryptoHelper();
              String uid = cryptoHelper.decrypt(resRult.getEuid());
              // The uid also goes into the static LoginAppConfig.lastPageJumpTarget, which is
              // visible process-wide, and is logged.
              LoginAppConfig.lastPageJumpTarget = uid;
              DebugLogger.info("-----login==",
                  QuickLoginActivity3.this.getActivity().getClass().getSimpleName() + "--page-uid=" + LoginAppConfig.lastPageJumpTarget);
              Map<String, String> mapEvent = new HashMap<>();
              mapEvent.put("登录方式", "手机号码一键登录");
              // Reports a login event through StatService, tagged with the one-key method.
              StatService.onEvent(QuickLoginActivity3.this.getActivity(), "login", "登录事件", 1, mapEvent);
              // The uid is saved to UserPrefs first and then passed to
              // LoginManager2.queryUserInfo.
              UserPrefs.getInstance(QuickLoginActivity3.this.getActivity()).setUserUid(uid);//保存用户uid
              LoginManager2.getInstance()
                  .queryUserInfo(QuickLoginActivity3.this.getActivity(), uid, "", 0);
            } else if (1 == resRult.getError() && !TextUtils.isEmpty(resRult.getTimestamp())) {
              showDefaultMsg(resRult.getMsg());
            } else {
              showDefaultMsg(response);
            }
          }
        });
  }


    @Override
    public int attachLayoutRes() {
        return R.layout.activity_quick_login2;
    }

    @Override
    public void initBaseBar(boolean isSet) {
        // Base bar setup runs first, then the left icon is replaced with the close icon before the
        // bar is built.
        super.initBaseBar(isSet);
        mBarBuilder.setLeftIcon(R.drawable.ic_login_close2).build();
        ARouter.getInstance().inject(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        logoNameText = findViewById(R.id.tv_quick_logo_name);
        wechatLoginLayout = findViewById(R.id.iv_login_wechar);
        topPhoneText = findViewById(R.id.tv_quick_top_phone);
        otherPhoneText = findViewById(R.id.tv_quick_otherphone);
        oneKeyLoginText = findViewById(R.id.tv_quick_onekey_login);
        userAgreementText = findViewById(R.id.tv_login_xy_userq);
        privacyPolicyText = findViewById(R.id.tv_login_xy_ysq);
        carrierAgreementText = findViewById(R.id.tv_login_xy_mobile);
        qqLoginLayout = findViewById(R.id.iv_login_qq);
        phoneLoginLayout = findViewById(R.id.iv_login_phone);
        agreementLayout = findViewById(R.id.lly_login_xieyi);
        agreeCheckBox = findViewById(R.id.check_xieyi_text);
        // The checkbox starts from the flag, which is false on a new instance.
        agreeCheckBox.setChecked(isCheckXieYi);

        logoImage = findViewById(R.id.iv_quicklogin_tag);

        // The phone, QQ and WeChat entries are hidden as soon as the views are bound.
        phoneLoginLayout.setVisibility(View.GONE);
        logoNameText.setText(LoginAppConfig.appDisplayName);
        // A non-zero lastPageCode is used as a drawable resource id for the logo, and zero falls
        // back to the app icon.
        if (LoginAppConfig.lastPageCode != 0) {
            logoImage.setBackgroundResource(LoginAppConfig.lastPageCode);
        } else {
            logoImage.setBackgroundResource(R.mipmap.jc_app_icon);
        }
        qqLoginLayout.setVisibility(View.GONE);
        wechatLoginLayout.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // oneKeyLogin runs at start-up only when consent is already set, which is not the case on
        // a fresh instance.
        if (isCheckXieYi) {
            oneKeyLogin();
        }
    }

    @Override
    public void initListener() {
        wechatLoginLayout.setOnClickListener(this);
        oneKeyLoginText.setOnClickListener(this);
        otherPhoneText.setOnClickListener(this);
        userAgreementText.setOnClickListener(this);
        privacyPolicyText.setOnClickListener(this);
        carrierAgreementText.setOnClickListener(this);
        qqLoginLayout.setOnClickListener(this);
        // Each checkbox change writes the flag, including the programmatic setChecked calls in
        // this class, which write back the same value.
        agreeCheckBox.setOnCheckedChangeListener((compoundButton, b) -> isCheckXieYi = b);
        oneKeyLoginText.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches by view id. The three agreement links open WebViewPublicActivity with a URL
        // and a title and need no consent.
        int checkId = v.getId();
        if (checkId == R.id.tv_login_xy_userq) {//用户协议
            intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.serviceUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "用户条款");
            startActivity(intent);
        } else if (checkId == R.id.tv_login_xy_ysq) {//隐私协议
            intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.privacyUrl);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私条款");
            startActivity(intent);
        } else if (checkId == R.id.tv_login_xy_mobile) {//运营商协议
            intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_URL, "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true");
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "中国联通认证服务协议");
            startActivity(intent);
        } else if (checkId == R.id.tv_quick_otherphone) {//其他手机号
            // Switching to another number is not gated by the consent flag.
            openOtherPhoneLogin();
        } else if (checkId == R.id.iv_login_wechar) {//微信登录
            // WeChat, QQ and one-key each check consent first and, when it is missing, pass their
            // own promptState (2, 3 and 1) to showAgreementPrompt.
            if (!isCheckXieYi) {//协议选择
                showAgreementPrompt(2);
                return;
            }
            LoginManager2.getInstance().authorizeWechat(getActivity());
        } else if (checkId == R.id.iv_login_qq) {//QQ登录
            if (!isCheckXieYi) {//协议选择
                showAgreementPrompt(3);
                return;
            }
            LoginManager2.getInstance().authorizeQq(getActivity());
        } else if (checkId == R.id.tv_quick_onekey_login || checkId == R.id.iv_login_phone) {//一键登录
            if (!isCheckXieYi) {//协议选择
                showAgreementPrompt(1);
                return;
            }
            oneKeyLogin();
        }
    }

    /**
     * 打开其他登录方式
     */
    private void openOtherPhoneLogin() {
        // With loginVersion set to version3, PhoneLoginActivity3 opens with jump code 1. Any other
        // version opens the passport web join page in WebViewPublicActivity with title bar type 1.
        if (LoginVersion.version3 == LoginAppConfig.loginVersion) {
            Intent intent = new Intent(getActivity(), PhoneLoginActivity3.class);
            intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 1);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
            intent.putExtra(WebViewPublicActivity.WEB_TITLE, "登录");
            intent.putExtra(WebViewPublicActivity.WEB_URL, "https://passport.loginhost.example/test/join/join.aspx?tab=1&source=1");
            intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
            startActivity(intent);
        }
    }

    /**
     * 注册并登录
     *
     * @param phone 手机号
     */
    public void registLoginPhoneOneKey(final String phone) {
        if (TextUtils.isEmpty(phone)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        final Gson gson = new Gson();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("umobile", phone);
        // The default name is the resource text followed by the last four characters of the
        // number. For example, 13812345678 gives the resource text plus 5678, and a number of four
        // characters or fewer gives the resource text alone.
        params.put("utrueName", getResources().getString(R.string.login_user_default_name) + (phone.length() > 4 ? phone.substring(phone.length() - 4, phone.length()) : ""));
        params.put("validateAuto", "1");
        String mobChannel = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString(UserPrefs.channelName);//获取渠道号
        // CommonUtils adds further registration fields and the channel, and the map it returns,
        // not params, is what gets sent.
        Map<String, String> params2 = CommonUtils.addRegisterParams(getActivity(), params, mobChannel);//添加后续的参数
        OkHttpUtils
                .post()
                .url("https://passport.loginhost.example/api/join")
                .params(ParamEncoder.encode(params2))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        hideLoading();
                        showDefaultMsg(getResources().getString(R.string.net_error1));
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        hideLoading();
                        CommonLoginBean resRult = gson.fromJson(response, CommonLoginBean.class);
                        if (resRult == null) return;
                        // Registration success needs error 0, euid and timestamp. The decrypted
                        // uid is stored in lastPageJumpTarget, marked as a first registration,
                        // saved to UserPrefs and reported with the channel as a register_bind
                        // event, and then BindAddUserInfoActivity3 opens.
                        if (0 == resRult.getError() && !TextUtils.isEmpty(resRult.getEuid()) && !TextUtils.isEmpty(resRult.getTimestamp())) {//注册成功，登录
                            CryptoHelper cryptoHelper = new CryptoHelper();
                            String uid = cryptoHelper.decrypt(resRult.getEuid());
                            LoginAppConfig.lastPageJumpTarget = uid;
                            DebugLogger.info("-----login==", QuickLoginActivity3.this.getActivity().getClass().getSimpleName() + "--page-uid=" + LoginAppConfig.lastPageJumpTarget);
                            showDefaultMsg(getResources().getString(R.string.login_show_9));
                            LoginManager.getInstance().setFirstRegister(getActivity(), uid, true);
                            UserPrefs.getInstance(QuickLoginActivity3.this.getActivity()).setUserUid(uid);
                            Map<String, String> mapEvent = new HashMap<>();
                            mapEvent.put("注册方式", "手机号一键登录");
                            mapEvent.put("渠道", mobChannel);
                            StatService.onEvent(QuickLoginActivity3.this.getActivity().getApplicationContext(), "register_bind", "注册绑定事件", 1, mapEvent);//注册绑定
                            //直接进入到完善资料页
                            getActivity().startActivity(new Intent(getActivity(), BindAddUserInfoActivity3.class));
                        } else if (1 == resRult.getError() && !TextUtils.isEmpty(resRult.getTimestamp())) {
                            // Error 1 with a timestamp shows the server's message, and any other
                            // result shows the raw body.
                            showDefaultMsg(resRult.getMsg());
                        } else {
                            showDefaultMsg(response);
                        }
                    }
                });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);//Activity被复用时需要调用，否则后序getIntent还是原始的Intent
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // prepareLogin runs with this activity after the base teardown.
        LoginManager2.prepareLogin(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // getInstance is called before the static getUserUid read. A stored uid, such as one saved
        // by loginUserOneKey or registLoginPhoneOneKey, shows a message on every resume.
        UserPrefs.getInstance(getActivity());
        if (!TextUtils.isEmpty(UserPrefs.getUserUid())) {
            showDefaultMsg(getResources().getString(R.string.login_show_13));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-applies the flag on each start, and the null check skips this while the checkbox is
        // not yet bound.
        if (agreeCheckBox != null)
            agreeCheckBox.setChecked(isCheckXieYi);
    }
}
