/*
 * Runs a password-reset screen: the user enters a phone number and a new password, requests an SMS
 * code, then submits all three. Tapping the get-code view checks the input, saves the number
 * encrypted in preferences, and sends a GET to check registration. A reply of "1" leads to
 * returnCheckRegisterResult, which posts a code request; a successful send starts a
 * ResendCountdown that keeps the view unclickable for a minute. Tapping the bind button reads the
 * fields into shared state and calls resetPassword, whose reply goes to returnResetPwdResult.
 * sourceType, read in initData, decides whether a successful reset returns a result or opens the
 * password login screen.
 */
package com.jc.libs_login.ui.version3;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.jc.libs_login.ui.version2.BaseActivity2;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import java.util.LinkedHashMap;
import java.util.Map;

import ui.dialog.DialogFragmentCallback;
import app.login.dialog.DialogCallback;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.util2.CryptoHelper;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

public class PWDFindActivity3 extends BaseActivity2 implements View.OnClickListener {

    private ClearEditText phoneInput, newPasswordInput, codeInput;
    private TextView getCodeView;
    private Button bindButton;
    /**
     * These hold the values read on the most recent click. The network callbacks read phoneNumber
     * later, so it reflects the latest click, not the state when the request was sent.
     */
    private String phoneNumber, newPassword, verifyCode;
    /**
     * This is the caller's jump code. A value of 2 makes a successful reset end with setResult;
     * the default 0 and any other value open PWDLoginActivity3 instead.
     */
    private int sourceType = 0;
    /**
     * At most one countdown is kept. startCountdown cancels the previous timer before creating a
     * new one, and onDestroy cancels the current one.
     */
    private ResendCountdown countdownTimer;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    public void initBaseBar(boolean fullscreen) {
        super.initBaseBar(fullscreen);
        // The right-hand title text opens the feedback web page with title bar type 1.
        mBarBuilder
                .setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
                    @Override
                    public void onRightTitleClick(View rightTv) {
                        Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                        intent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        intent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.service.example/user/feedback/complainbox.aspx?");
                        startActivity(intent);
                    }
                })
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneInput = (ClearEditText) findViewById(R.id.edt_forget_phone);
        newPasswordInput = (ClearEditText) findViewById(R.id.edt_forget_newpwd);
        codeInput = (ClearEditText) findViewById(R.id.edt_forget_code);
        getCodeView = (TextView) findViewById(R.id.tv_forget_getcode);
        bindButton = (Button) findViewById(R.id.btn_forget_bind);
        UserPrefs userPrefs = UserPrefs.getInstance(getActivity());
        // Prefills the phone field with the number saved, encrypted, by an earlier click on either
        // button.
        phoneInput.setText(userPrefs.readDecryptedString("editText_Phone"));
    }

    @Override
    public void initListener() {
        getCodeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Falls back to 0 when the extra is absent, which the success path treats like any value
        // other than 2.
        sourceType = getIntent().getIntExtra(LoginAppConfig.lastPageJumpCodeKey, 0);
    }

    /**
     * 返回注册状态
     */
    public void returnCheckRegisterResult(String response) {
        // Only the exact body "1" counts as registered. Any other body, including an empty one,
        // shows the not-registered dialog.
        if ("1".equals(response)) {
            Map<String, String> paramsMap = new LinkedHashMap<>();
            CryptoHelper crytoHelper = new CryptoHelper();
            // The key sent with the number is the number encrypted by CryptoHelper, the same value
            // resetPassword derives.
            String keyStr = crytoHelper.encrypt(phoneNumber);
            paramsMap.put("mobile", phoneNumber);
            paramsMap.put("token", "YOUR_API_TOKEN");
            paramsMap.put("key", keyStr);
            showLoading();
            PostFormBuilder request = OkHttpUtils.post().url("https://app.service.example/app_client_api_v2/sendFindPwdCode");
            request.params(paramsMap).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    showDefaultMsg("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    SendPhoneCodeBean phoneBean = new Gson().fromJson(response, SendPhoneCodeBean.class);
                    // An error field of "0" means the code was sent.
                    if ("0".equals(phoneBean.getError())) {
                        showDefaultMsg("已发送");
                        // The countdown starts only on success, so the get-code view stays
                        // clickable after a failed send.
                        startCountdown();
                    } else {
                        showDefaultMsg(phoneBean.getMsg());
                        showErrorMsg(phoneBean.getMsg());
                    }
                }
            });
        } else {
            // The dialog's button labels are cancel, then confirm. Confirm only dismisses, while
            // the cancel callback opens PhoneLoginActivity3 with this number and jump code 3, then
            // closes this screen.
            CommonSystemDialogFragment dialog = CommonSystemDialogFragment.newInstance("提示",
                    getResources().getString(R.string.login_no_register),
                    "取消",
                    "确定");
            dialog.setButtonListener(new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                    dialogFragment.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                    dialogFragment.dismiss();
                    Intent intent = new Intent(getActivity(), PhoneLoginActivity3.class);
                    intent.putExtra(LoginAppConfig.pwdLoginPhoneKey, phoneNumber);
                    intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 3);
                    startActivity(intent);
                    finish();
                }
            }).showInActivity(PWDFindActivity3.this);
        }
    }

    /**
     * 进行表单提交
     */
    public void resetPassword() {
        // Checks run in order and stop at the first failure: empty phone, length not 11, empty
        // password, password under 6 characters, empty code. For example, a 10-digit number shows
        // login_show_2 and sends nothing.
        if (TextUtils.isEmpty(phoneNumber)) {
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        if (phoneNumber.length() != 11) {
            showDefaultMsg(getResources().getString(R.string.login_show_2));
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showDefaultMsg(getResources().getString(R.string.login_show_3));
            return;
        }
        if (newPassword.length() < 6) {
            showDefaultMsg(getResources().getString(R.string.login_show_4));
            return;
        }
        if (TextUtils.isEmpty(verifyCode)) {
            showDefaultMsg(getResources().getString(R.string.login_show_5));
            return;
        }
        CryptoHelper crytoHelper = new CryptoHelper();
        String keyStr = crytoHelper.encrypt(phoneNumber);
        Map<String, String> paramsMap = new LinkedHashMap<>();
        paramsMap.put("utel", phoneNumber);
        // The single password field is sent under both upass and upass2.
        paramsMap.put("upass", newPassword);
        paramsMap.put("upass2", newPassword);
        paramsMap.put("code", verifyCode);
        paramsMap.put("token", "YOUR_API_TOKEN");
        paramsMap.put("key", keyStr);
        // Both callbacks below hide the loading indicator before doing anything else.
        showLoading();
        PostFormBuilder request = OkHttpUtils.post().url("https://app.service.example/app_client_api_v2/resetPwd");
        request.params(paramsMap).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showDefaultMsg("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(final String response, int id) {
                hideLoading();
                SendPhoneCodeBean phoneBean = new Gson().fromJson(response, SendPhoneCodeBean.class);
                returnResetPwdResult(phoneBean);
            }
        });
    }

    /**
     * 返回重置密码结果
     */
    public void returnResetPwdResult(SendPhoneCodeBean phoneBean) {
        if ("0".equals(phoneBean.getError())) {
            showDefaultMsg("修改密码成功");
            // With sourceType 2, the caller gets result code 3 and a key_FinishActivity flag of
            // false. Otherwise PWDLoginActivity3 opens with the number and jump code 3. Both paths
            // then finish this screen.
            if (sourceType == 2) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putBoolean("key_FinishActivity", false);
                intent.putExtras(bundle);
                setResult(3, intent);
            } else {//其他情况
                Intent intent = new Intent(getActivity(), PWDLoginActivity3.class);
                intent.putExtra(LoginAppConfig.pwdLoginPhoneKey, phoneNumber);
                intent.putExtra(LoginAppConfig.lastPageJumpCodeKey, 3);
                startActivity(intent);
            }
            finish();
        } else {
            // On failure the server message is shown, and only confirming it closes the screen.
            // Cancel and dismiss leave the user here to try again.
            showErrorMsg(phoneBean.getMsg(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onDismiss() {
                }
            });
        }
    }

    /**
     * 开启倒计时
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The timer runs 60,000 ms in 1,000 ms ticks, so the label starts near 60 seconds and
        // counts down until onFinish restores it.
        countdownTimer = new ResendCountdown(60 * 1000, 1000);
        countdownTimer.start();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // This path also requires a valid new password, although the code request never sends it.
        // A code can only be requested once both fields pass.
        if (id == R.id.tv_forget_getcode) {
            phoneNumber = phoneInput.getText().toString().trim();
            newPassword = newPasswordInput.getText().toString().trim();
            if (TextUtils.isEmpty(phoneNumber)) {
                showDefaultMsg(getResources().getString(R.string.login_show_1));
                return;
            }
            if (phoneNumber.length() != 11) {
                showDefaultMsg(getResources().getString(R.string.login_show_2));
                return;
            }
            if (TextUtils.isEmpty(newPassword)) {
                showDefaultMsg(getResources().getString(R.string.login_show_3));
                return;
            }
            if (newPassword.length() < 6) {
                showDefaultMsg(getResources().getString(R.string.login_show_4));
                return;
            }
            Map<String, String> paramsMap = new LinkedHashMap<>();
            paramsMap.put("mobile", phoneNumber);
            UserPrefs userPrefs = UserPrefs.getInstance(getActivity());
            // The number is saved before the check, so it is prefilled next time even if the
            // request fails.
            userPrefs.saveEncryptedString("editText_Phone", phoneNumber);
            showLoading();
            GetBuilder request = OkHttpUtils.get().url("https://passport.service.example/ajax/checkMobile.aspx");
            request.params(paramsMap).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed registration check only hides loading and shows no message.
                    hideLoading();
                }

                @Override
                public void onResponse(final String response, int id) {
                    hideLoading();
                    returnCheckRegisterResult(response);
                }
            });
        } else if (id == R.id.btn_forget_bind) {
            // The bind path saves the number after resetPassword returns. It is stored even when
            // validation rejects it, including an empty string.
            phoneNumber = phoneInput.getText().toString().trim();
            newPassword = newPasswordInput.getText().toString().trim();
            verifyCode = codeInput.getText().toString().trim();
            resetPassword();
            UserPrefs userPrefs = UserPrefs.getInstance(getActivity());
            userPrefs.saveEncryptedString("editText_Phone", phoneNumber);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks from updating getCodeView after the screen is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls see the new extras. sourceType keeps the value read in initData
        // until that method runs again.
        setIntent(intent);
    }

    /**
     * This is an inner, non-static class, so it updates getCodeView of the enclosing activity
     * directly.
     */
    public class ResendCountdown extends CountDownTimer {

        public ResendCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时结束
            getCodeView.setText(getResources().getString(R.string.login_code_time));
            // The view becomes clickable again only after the full countdown, so no new code
            // request can start while it runs.
            getCodeView.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left; for example, 42,500 ms shows as 42. Each tick keeps the
            // view unclickable.
            getCodeView.setText(millisUntilFinished / 1000 + "s\t后可重新发送");
            getCodeView.setClickable(false);
        }
    }
}
