/*
 * Drives a two-step password reset: request a verification code, then submit a new password.
 * Tapping the code view validates the phone and password and checks the phone with a GET request.
 * Only when that body is exactly "1" does it post a code request and start a 60-second
 * ResendCodeTimer that locks the code view. Tapping the submit button copies all three inputs into
 * the shared fields phone, newPwd and code, validates them and posts the reset; the parsed
 * SendPhoneCodeBean then decides between opening PWDLoginActivity2 and an error dialog. The phone
 * is saved encrypted in UserPrefs and read back in initView to prefill the field.
 */
package com.jc.libs_login.ui.version2;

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
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import java.util.LinkedHashMap;

import app.login.dialog.DialogCallback;
import app.login.user.UserPrefs;
import app.util2.CryptoHelper;
import ui.dialog.DialogFragmentCallback;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
* 找回密码
*/
public class PWDFindActivity2 extends BaseActivity2 implements View.OnClickListener {

    /**
     * codeView serves as both the send-code button and the countdown label.
     */
    private ClearEditText phoneEdit, newPwdEdit, codeEdit;
    private TextView codeView;
    private Button bindButton;
    /**
     * onClick fills these with trimmed input; the async callbacks and the not-registered dialog
     * read them when they run, so they see whatever the latest tap stored.
     */
    private String phone ,newPwd ,code;
    /**
     * Only one timer is kept at a time; startCountdown cancels the old one before replacing it.
     */
    private ResendCodeTimer countdownTimer;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_forget_pwd2;
    }

    @Override
    public void initBaseBar(boolean immersionable) {
        super.initBaseBar(immersionable);
        // The right title text opens the feedback web page in WebViewPublicActivity, passing title
        // bar type 1 through unchanged.
        mBarBuilder.setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setRightTitleListener((TitleBarHelper.RightTitleClickListener) view -> {
                    // 打开意见反馈页面
                    Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                    intent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                    intent.putExtra(WebViewPublicActivity.WEB_TitleBarType,1);
                    intent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.training.example/user/feedback/complainbox.aspx?");
                    startActivity(intent);
                })
                .build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Both clickable views route to onClick, which branches on the view id.
        codeView.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        phoneEdit = findViewById(R.id.edt_forget_phone);
        newPwdEdit = findViewById(R.id.edt_forget_newpwd);
        codeEdit = findViewById(R.id.edt_forget_code);
        codeView = findViewById(R.id.tv_forget_getcode);
        bindButton = findViewById(R.id.btn_forget_bind);
        // Prefills the phone that an earlier tap stored with saveEncryptedString under the same
        // "editText_Phone" key.
        phoneEdit.setText(UserPrefs.getInstance(getActivity()).readDecryptedString("editText_Phone"));
    }

    /// 校验输入并提交新密码
    public void submitNewPassword(){
        // The checks run in a fixed order and stop at the first failure, so only one message
        // appears; e.g. a 10-character phone with an empty password shows only the length message.
        if (TextUtils.isEmpty(phone)){
            showDefaultMsg(getResources().getString(R.string.login_show_1));
            return;
        }
        // Only the length is checked: exactly 11 characters, whether or not they are digits.
        if (phone.length() != 11){
            showDefaultMsg(getResources().getString(R.string.login_show_2));
            return;
        }
        if (TextUtils.isEmpty(newPwd)){
            showDefaultMsg(getResources().getString(R.string.login_show_3));
            return;
        }
        // A minimum of 6 characters applies; there is no upper bound here.
        if (newPwd.length() < 6){
            showDefaultMsg(getResources().getString(R.string.login_show_4));
            return;
        }
        if (TextUtils.isEmpty(code)){
            showDefaultMsg(getResources().getString(R.string.login_show_5));
            return;
        }
        String token = "YOUR_API_TOKEN";
        CryptoHelper cryptoHelper = new CryptoHelper();
        // The phone passed through CryptoHelper.encrypt is sent as "key" next to the token, the
        // same way the code request sends it.
        String key = cryptoHelper.encrypt(phone);
        // LinkedHashMap keeps the parameters in insertion order.
        LinkedHashMap<String,String> params = new LinkedHashMap<>();
        params.put("utel",phone);/// 账号
        params.put("upass",newPwd);/// 密码
        // This screen has a single password field, so the same value fills both upass and upass2.
        params.put("upass2",newPwd);/// 密码2
        params.put("code",code);/// 验证码
        params.put("token",token);
        params.put("key",key);
        // Both callbacks below call hideLoading, which pairs with this showLoading.
        showLoading();

        OkHttpUtils.post().url("https://app.training.example/app_client_api_v2/resetPwd").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                showDefaultMsg("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                Gson gson = new Gson();
                // The reply is parsed into the same bean as the code request; returnResetPwdResult
                // treats error "0" as success.
                SendPhoneCodeBean phoneCodeBean = gson.fromJson(response,SendPhoneCodeBean.class);
                returnResetPwdResult(phoneCodeBean);
            }
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_forget_bind) {
            /// 获取手机号码
            phone = phoneEdit.getText().toString().trim();
            /// 获取密码
            newPwd = newPwdEdit.getText().toString().trim();
            /// 验证码
            code = codeEdit.getText().toString().trim();
            // submitNewPassword returns early on invalid input without telling the caller. The
            // phone is therefore saved on the next line even when no reset was sent.
            submitNewPassword();
            UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone",phone);
        } else if (viewId == R.id.tv_forget_getcode) {
            /// 获取手机号码
            phone = phoneEdit.getText().toString().trim();
            /// 获取密码
            newPwd = newPwdEdit.getText().toString().trim();
            // The code request also requires a valid new password, so the user must fill it in
            // before asking for a code.
            if (TextUtils.isEmpty(phone)){
                showDefaultMsg(getResources().getString(R.string.login_show_1));
                return;
            }
            if (phone.length() != 11){
                showDefaultMsg(getResources().getString(R.string.login_show_2));
                return;
            }
            if (TextUtils.isEmpty(newPwd)){
                showDefaultMsg(getResources().getString(R.string.login_show_3));
                return;
            }
            if (newPwd.length() < 6){
                showDefaultMsg(getResources().getString(R.string.login_show_4));
                return;
            }
            LinkedHashMap<String,String> params = new LinkedHashMap<>();
            params.put("mobile",phone);
            // Unlike the submit branch, this branch saves the phone only after validation passes.
            UserPrefs.getInstance(getActivity()).saveEncryptedString("editText_Phone",phone);
            showLoading();
            // The raw body of this check goes to returnCheckRegisterResult; on a network error
            // only the loading indicator is hidden.
            OkHttpUtils.get().url("https://passport.training.example/ajax/checkMobile.aspx").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    // 调用接口,返回结果
                    returnCheckRegisterResult(response);
                }
            });
        }

    }

    /// 验证返回结果, "1" 表示已经注册
    public void returnCheckRegisterResult(String response){
        // Only a body equal to exactly "1" counts as registered. Any other text, including "1"
        // with surrounding whitespace, takes the dialog branch.
        if ("1".equals(response)){
            // 获取验证码
            LinkedHashMap<String,String> params = new LinkedHashMap<>();
            String token = "YOUR_API_TOKEN";
            CryptoHelper cryptoHelper = new CryptoHelper();
            // This key is derived the same way as in submitNewPassword.
            String end = cryptoHelper.encrypt(phone);
            params.put("mobile",phone);
            params.put("token",token);
            params.put("key",end);
            showLoading();
            OkHttpUtils.post().url("https://app.training.example/app_client_api_v2/sendFindPwdCode").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    hideLoading();
                    showDefaultMsg("网络异常，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    hideLoading();
                    Gson gson = new Gson();
                    SendPhoneCodeBean phoneCodeBean = gson.fromJson(response,SendPhoneCodeBean.class);
                    // On error "0" the countdown starts. Otherwise the server message is shown
                    // both as a default message and through showErrorMsg.
                    if ("0".equals(phoneCodeBean.getError())){
                        showDefaultMsg("已发送");
                        startCountdown();
                    } else {
                        showDefaultMsg(phoneCodeBean.getMsg());
                        showErrorMsg(phoneCodeBean.getMsg());
                    }
                }
            });
        } else {
            // The confirm button only dismisses the dialog; the cancel button is the path that
            // leaves for PhoneLoginActivity2.
            CommonSystemDialogFragment.newInstance("提示"
                    ,getResources().getString(R.string.login_no_register)
                    ,"取消","确定")
                    .setButtonListener(new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment fragment, Object data) {
                            fragment.dismiss();

                        }

                        @Override
                        public void onFragmentCancel(DialogFragment fragment, Object data) {
                            fragment.dismiss();
                            // Carries the typed phone and jump code 2 to PhoneLoginActivity2, then
                            // finishes so that back does not return here.
                            Intent intent = new Intent(getActivity(),PhoneLoginActivity2.class);
                            intent.putExtra(PhoneLoginActivity2.KEY_PWD_LOGIN_Phone,phone);
                            intent.putExtra(PWDLoginActivity2.KEY_Page_Jump,2);
                            startActivity(intent);
                            finish();
                        }
                    }).showInActivity(this);
        }
    }

    /// 重置密码的结果
    public void returnResetPwdResult(SendPhoneCodeBean phoneCodeBean){
        // On success, PWDLoginActivity2 is started with the phone and jump code 1. No finish is
        // called, so this activity stays in the back stack.
        if ("0".equals(phoneCodeBean.getError())) {
            showDefaultMsg("修改密码成功");
            Intent intent = new Intent(getActivity(),PWDLoginActivity2.class);
            intent.putExtra(PWDLoginActivity2.KEY_PWD_LOGIN_Phone,phone);
            intent.putExtra(PWDLoginActivity2.KEY_Page_Jump,1);
            startActivity(intent);
        } else {
            // On failure, confirming the error dialog closes this screen; dismissing or cancelling
            // it leaves the screen open.
            showErrorMsg(phoneCodeBean.getMsg(), new DialogCallback() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onDismiss() {

                }

                @Override
                public void onCancel() {

                }
            });
        }
    }


    /// 开启 60 秒的重发验证码倒计时
    public void startCountdown(){
        // Cancelling first stops two timers from writing to codeView at once when a code is
        // requested again.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // The countdown runs 60000 ms in total, with a tick every 1000 ms.
        countdownTimer = new ResendCodeTimer(60 * 1000,1000);
        countdownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops ticks that would otherwise update codeView after the activity is destroyed.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }
    /**
     * This is an inner, non-static class, so its callbacks can reach codeView and getResources of
     * the enclosing activity.
     */
    public class ResendCodeTimer extends CountDownTimer{
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45500 ms left shows "45s". Making the view
            // unclickable on each tick blocks another code request until onFinish.
            codeView.setText(millisUntilFinished / 1000 + "s\t后可重新发送");
            codeView.setClickable(false);
        }
        @Override
        public void onFinish() {
            // Restores the original label and re-enables taps so a new code can be requested.
            codeView.setText(getResources().getString(R.string.login_code_time));
            codeView.setClickable(true);
        }
    }
}
