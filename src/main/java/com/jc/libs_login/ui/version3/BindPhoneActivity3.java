/*
 * Links a third-party account, given by the open id and open type from the intent, to a phone
 * number. "Get code" checks the name and phone, then checkPhoneRegistered asks the server whether
 * the number exists. An existing number goes straight to sendLoginPhoneCode, and an unknown one is
 * first registered by joinAccount, which then sends the code. The SMS reply is normalised into a
 * SendPhoneCodeBean; on success a 60-second SendCodeTimer labels and disables the code button. The
 * bind button checks the code and calls loginWithCode, which stores the decrypted uid and hands
 * over to LoginManager2. The shared timer mCount is cancelled before each new send, before each
 * new countdown and on destroy.
 */
package com.jc.libs_login.ui.version3;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.CommonLoginBean;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.jc.libs_login.ui.version2.BaseActivity2;

import java.util.LinkedHashMap;
import java.util.Map;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager2;
import app.util2.CryptoHelper;
import app.download.core.NetworkUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

public class BindPhoneActivity3 extends BaseActivity2 {
    public static final String KEY_USER_INFO = "key_user_info";
    public static final String KEY_checkBind = "key_check_yanzheng_url";
    public static final String KEY_regCode = "key_regCode";
    private EditText usernameEdit, phoneEdit, codeEdit;
    private TextView getCodeText;
    private Button bindButton;
    private String userInfo;
    private String openId;
    /**
     * Defaults to 1 when the intent has no "key_open_type" extra.
     */
    private int openType = 1;
    private String checkBindUrl = "";
    private String regCode;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_phone_bind2;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(true);
    }

    @Override
    public void initData() {
        userInfo = getIntent().getStringExtra(KEY_USER_INFO);
        checkBindUrl = getIntent().getStringExtra(KEY_checkBind);
        openType = getIntent().getIntExtra("key_open_type", 1);
        openId = getIntent().getStringExtra("key_open_id");
        regCode = getIntent().getStringExtra(KEY_regCode);
    }

    @Override
    public void initListener() {
        getCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is only checked for being non-empty after trimming. Checking it here
                // means registration in joinAccount always has a name to send.
                if (usernameEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(BindPhoneActivity3.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the length is checked, so any trimmed input of 11 or more characters
                // passes, digits or not.
                if (phoneEdit.getText().toString().trim().length() < 11) {
                    Toast.makeText(BindPhoneActivity3.this, "手机号输入有误！", Toast
                            .LENGTH_SHORT).show();
                    return;
                }

                checkPhoneRegistered();
            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usernameEdit.getText().toString().trim().length() < 1) {
                    Toast.makeText(BindPhoneActivity3.this, "请输入姓名！", Toast.LENGTH_SHORT).show();
                    return;
                }

                String phone = phoneEdit.getText().toString().trim();
                if (phone.length() < 11) {
                    Toast.makeText(BindPhoneActivity3.this, "手机号输入有误！", Toast
                            .LENGTH_SHORT).show();
                    return;
                }
                String code = codeEdit.getText().toString().trim();
                // The code must be at least 4 characters after trimming. Its content is checked
                // only by the server.
                if (code.length() < 4) {
                    Toast.makeText(BindPhoneActivity3.this, "验证码输入有误！", Toast
                            .LENGTH_SHORT).show();
                    return;
                }

                // The open id from the intent is sent as the login's openid, tying the phone to
                // the third-party account.
                loginWithCode(openId, phone, code);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        usernameEdit = (EditText) findViewById(R.id.edt_bind_username);
        phoneEdit = (EditText) findViewById(R.id.edt_bind_phone);
        codeEdit = (EditText) findViewById(R.id.edt_bind_code);
        getCodeText = (TextView) findViewById(R.id.tv_bind_getcode);
        bindButton = (Button) findViewById(R.id.btn_bind_go);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls, which would otherwise keep writing to getCodeText
        // after the activity is gone.
        if (mCount != null) {
            mCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 加入账号
     */
    private void joinAccount() {
        showLoading();
        final String phone = phoneEdit.getText().toString().trim();
        String username = usernameEdit.getText().toString().trim();
        Map<String, String> params2 = new LinkedHashMap<>();
        params2.put("umobile", phone);
        params2.put("utrueName", username);
        params2.put("openid", openId);
        params2.put("openidtype", "" + openType);
        // The registration source is the app tag followed by the channel name saved in UserPrefs.
        String sourceTemp = LoginAppConfig.appTag + UserPrefs.getInstance(getActivity()).readString
                (UserPrefs.channelName);
        // The helper returns the map to use, so params2 is reassigned rather than changed in
        // place.
        params2 = CommonUtils.addRegisterParams(getActivity(), params2, sourceTemp);

        GetBuilder pr = OkHttpUtils.get().url("https://passport.training.example/api/join");
        pr.params(ParamEncoder.encode(params2)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int oid) {
                hideLoading();
                CommonLoginBean resultLogin = new Gson().fromJson(result, com.jc.libs_login.bean.CommonLoginBean.class);
                if (resultLogin == null) {
                    return;
                }
                // Registration counts as done only with error 0, a non-empty euid and a timestamp;
                // the code is then sent to the same phone.
                if (resultLogin.getError() == 0 && !TextUtils.isEmpty(resultLogin.getEuid()) &&
                        !TextUtils.isEmpty(resultLogin.getTimestamp())) {
                    sendLoginPhoneCode(phone);
                } else if (1 == resultLogin.getError() && !TextUtils.isEmpty(resultLogin
                        .getTimestamp())) {
                    showDefaultMsg(resultLogin.getMsg());
                } else {
                    showDefaultMsg(result);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure here only clears the spinner and shows no message.
                hideLoading();
            }
        });
    }

    /**
     * 是否注册过
     */
    private void checkPhoneRegistered() {
        // The network check comes before showLoading, so an offline tap shows the error without
        // starting a spinner.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showErrorMsg("当前暂无网络连接");
            return;
        }
        showLoading();
        final String phone = phoneEdit.getText().toString().trim();
        Map<String, String> params2 = new LinkedHashMap<>();
        params2.put("mobile", phone);
        GetBuilder pr = OkHttpUtils.get().url("https://passport.training.example/api/checkExist");
        pr.params(ParamEncoder.encode(params2)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int oid) {
                hideLoading();
                CommonLoginBean resultLogin = new Gson().fromJson(result, com.jc.libs_login.bean.CommonLoginBean.class);
                if (resultLogin == null) {
                    return;
                }
                CryptoHelper cryptoHelper = new CryptoHelper();
                // The euid is decrypted before branching, because a registered number is
                // recognised by a real decrypted uid.
                String uid88 = cryptoHelper.decrypt(resultLogin.getEuid());
                // For this check, error 1 means the number exists: it needs a decrypted uid that
                // is neither empty nor "0", plus a timestamp, and the code is sent at once. Error
                // 0 with a timestamp means unknown, and the number is registered first.
                if (1 == resultLogin.getError() && !TextUtils.isEmpty(uid88) && !uid88.equals("0") && !TextUtils.isEmpty
                        (resultLogin.getTimestamp())) {
                    sendLoginPhoneCode(phone);
                } else if (resultLogin.getError() == 0 && !TextUtils.isEmpty(resultLogin.getTimestamp())) {
                    //注册
                    joinAccount();
                } else {
                    showDefaultMsg(result);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string
                        .net_error1), Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    /**
     * 登录
     *
     * @param openToken
     * @param phone
     * @param code
     */
    private void loginWithCode(String openToken, String phone, String code) {
        showLoading();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("openid", openToken);
        params.put("uName", phone);
        params.put("code", code);
        GetBuilder pr = OkHttpUtils.get().url("https://passport.training.example/api/login");
        pr.params(ParamEncoder.encode(params)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int oid) {
                hideLoading();
                CommonLoginBean resultLogin = new Gson().fromJson(result, com.jc.libs_login.bean.CommonLoginBean.class);
                if (resultLogin == null) {
                    return;
                }
                if (resultLogin.getError() == 0 && !TextUtils.isEmpty(resultLogin.getEuid()) &&
                        !TextUtils.isEmpty(resultLogin.getTimestamp())) {
                    CryptoHelper helper = new CryptoHelper();
                    // The decrypted uid is saved in UserPrefs before queryUserInfo runs, so the
                    // stored id is already set while the profile is loaded.
                    String uid88 = helper.decrypt(resultLogin.getEuid());
                    UserPrefs.getInstance(getActivity()).setUserUid(uid88);

                    LoginManager2.getInstance().queryUserInfo(getActivity(), uid88, openToken,
                            openType);
                } else if (1 == resultLogin.getError() && !TextUtils.isEmpty(resultLogin
                        .getTimestamp())) {
                    showDefaultMsg(resultLogin.getMsg());
                } else {
                    showDefaultMsg(result);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Like the phone check, a failed login shows a network-error toast.
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string
                        .net_error1), Toast.LENGTH_SHORT).show();
                hideLoading();
            }
        });
    }

    private void handleSendCodeResult(SendPhoneCodeBean newsResult) {
        // The error field was normalised by sendLoginPhoneCode to the string "0" or "1", so
        // comparing against "0" covers both reply formats.
        if ("0".equals(newsResult.getError())) {
            showDefaultMsg("已发送");
            startCountdown();
        } else {
            showDefaultMsg(newsResult.getMsg());
            showErrorMsg(newsResult.getMsg());
        }
    }

    public void sendLoginPhoneCode(final String mPhoneNumber) {
        // Any running countdown is stopped before the new request, and startCountdown starts a
        // fresh one only if the send succeeds.
        if (mCount != null) {
            mCount.cancel();
        }

        showLoading();
        PostFormBuilder pr = OkHttpUtils.post().url("https://passport.training.example/api/sendCodeSms.aspx");
        pr.params(CommonUtils.buildSmsParams(getActivity(), mPhoneNumber)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                hideLoading();
                SendPhoneCodeBean result = new SendPhoneCodeBean();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both values start at -1 so the code can tell which form the server used:
                    // error stays -1 when a string arrived, and errorStr stays "-1" when a number
                    // arrived.
                    int error = -1;
                    String errorStr = "-1";
                    // getString throws JSONException when "msg" or "error" is missing. The
                    // response is then logged and shown as it is, and no result is handled.
                    String msg = jsonObject.getString("msg");
                    // the server returns "error" either as a string or as a number
                    if (jsonObject.get("error") instanceof String) {
                        errorStr = jsonObject.getString("error");
                    } else {
                        error = jsonObject.getInt("error");
                    }
                    // Success is a numeric 0 or the string "0". For example, {"error":3,"msg":""}
                    // fails with error 3, and msg becomes the code_login_fail text followed by
                    // "3".
                    if (0 == error || "0".equals(errorStr)) {
                        result.setError("0");
                    } else {
                        result.setError("1");
                        if (TextUtils.isEmpty(msg)) {
                            // An empty failure message becomes a fixed text plus the server's error code.
                            msg = getResources().getString(R.string.code_login_fail) + (error == -1 ? errorStr : String.valueOf(error));
                        }
                    }
                    result.setMsg(TextUtils.isEmpty(msg) ? "" : msg);
                    handleSendCodeResult(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDefaultMsg(response);
                }
            }
        });
    }

    public SendCodeTimer mCount;

    public void startCountdown() {
        if (mCount != null) {
            mCount.cancel();
        }
        // Runs for 60000 ms with a tick each 1000 ms; the countdown is created and started again
        // on each successful send.
        mCount = new SendCodeTimer(60 * 1000, 1000);
        mCount.start();
    }

    /**
     * An inner class, so each tick can reach the activity's getCodeText and resources.
     */
    public class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish the button gets back its normal label and can be clicked again, ending the
            // lockout that the ticks applied.
            if (getCodeText != null) {
                getCodeText.setText(getResources().getString(R.string.login_code_time));
                getCodeText.setClickable(true);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, so 42500 ms shows as "42s", followed
            // by a tab and the "retry after" text.
            getCodeText.setText((millisUntilFinished / 1000) + "s\t后重新获取");
            // Clickability is turned off on every tick, so the button cannot request another code
            // until onFinish turns it back on.
            getCodeText.setClickable(false);
        }
    }
}
