/*
 * Takes a phone number, requests an SMS verification code for it, and with the entered code moves
 * to the next step chosen by the intent type. Tapping send checks the number's length and asks the
 * presenter whether the number is registered. returnCheckRegisterResult then requests the code
 * with getCodeParams, and the outcome comes back in returnUpdateVerificationCodeResult.
 * startCountdown runs a 60-second SendCodeCountdownTimer that keeps the send button disabled, and
 * onDestroy cancels it. intentType, read in initDefultData, sets the title in initData and decides
 * where the next-step button goes.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActSendPhoneCodePresenter;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.baselibs.widget.ClearEditText;

import java.util.LinkedHashMap;

import app.my.api.PhoneVerifyContract;
import app.util2.CryptoHelper;

/**
 * 输入手机号 然后更换
 */
public class SendPhoneCodeActivity extends BaseMvpJCActivity<ActSendPhoneCodePresenter> implements PhoneVerifyContract.View2 {

    /**
     * Intent extra key that holds intentType.
     */
    public static String KEY_Intent_Type = "KEY_Intent_Type";
    //输入密码的来源页面意图码
    public static int intentType_pwd = 0;
    //更改手机操作
    public static int intentType_Update_Phone = 1;
    /**
     * The default 0 equals intentType_pwd, so a caller that sends no extra gets the password flow.
     */
    private int intentType = 0;
    private LinearLayout mLyPhoneLoginGetcode;
    private Button mBtnPhone1Next;
    private TextView mTvPhonecodeActTitle;
    private ClearEditText mEdtInputSendPhoneNumber;
    private TextView mTvSendPhoneCode;
    private ClearEditText mEdtInputSendPhoneCode;
    //验证码
    private String mPhoneCode;
    /**
     * Set on every send tap and again on the next-step tap; getCodeParams uses the value stored by
     * the last send tap.
     */
    private String mPhoneNumber;
    /**
     * Replaced on every startCountdown call, after the previous timer has been cancelled.
     */
    public SendCodeCountdownTimer mCount;

    @Override
    public void initBaseBar(boolean isImmersionBar) {
        super.initBaseBar(isImmersionBar);
    }

    @Override
    public void initData() {
        // Relies on initDefultData having already read intentType.
        if (intentType == intentType_pwd) {
            mTvPhonecodeActTitle.setText("修改密码");
        } else {
            mTvPhonecodeActTitle.setText("更换手机");
        }
    }

    /**
     * 检测手机号码是否已注册
     */
    @Override
    public void returnCheckRegisterResult(String mResult) {
        // Only the exact string "1" counts as registered. Any other value, null included, shows
        // the not-registered message and sends no code.
        if ("1".equals(mResult)) {
            mPresenter.sendUpdateVerificationCode(getCodeParams());
        } else {
            showDefaultMsg("该手机号未注册");
        }
    }

    /**
     * 发送验证码的请求参数
     */
    private LinkedHashMap<String, Object> getCodeParams() {
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        // Both the plain number and its CryptoHelper-encrypted form are sent, the encrypted one
        // under "key".
        String mCodeStr = new CryptoHelper().encrypt(mPhoneNumber);
        params.put("mobile", mPhoneNumber);
        params.put("token", "YOUR_API_TOKEN");
        params.put("key", mCodeStr);
        return params;
    }

    /**
     * 开始倒计时
     */
    @Override
    public void startCountdown() {
        // Cancelling the old timer first stops two timers from both writing the button text.
        if (mCount != null) {
            mCount.cancel();
        }
        // Sixty seconds with a tick each second.
        mCount = new SendCodeCountdownTimer(60 * 1000, 1000);
        mCount.start();
    }

    @Override
    public void onDestroy() {
        // Stops the ticks so they no longer update views after the activity is destroyed.
        if (mCount != null) {
            mCount.cancel();
        }
        super.onDestroy();
    }

    //修改手机号码的验证码处理
    @Override
    public void returnUpdateVerificationCodeResult(SendPhoneCodeBean mSendPhoneCodeBean) {
        // "0" means the code was sent. Using "0".equals also sends a null error to the failure
        // branch.
        if ("0".equals(mSendPhoneCodeBean.getError())) {
            showDefaultMsg("已发送");
        } else {
            showErrorMsg(mSendPhoneCodeBean.getMsg());
        }
    }

    @Override
    public void initDefultData() {
        // A missing extra gives 0, the password flow.
        intentType = getIntent().getIntExtra(KEY_Intent_Type, 0);
    }

    @Override
    public ActSendPhoneCodePresenter createPresenter() {
        return new ActSendPhoneCodePresenter();
    }

    @Override
    public int attachLayoutRes() {
        // The layout must contain every view ID that initView looks up.
        return R.layout.activity_update_phone1;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        //下一步
        mBtnPhone1Next = findViewById(R.id.btn_phone_code_next);
        mLyPhoneLoginGetcode = findViewById(R.id.ly_phone_login_getcode);
        mTvPhonecodeActTitle = findViewById(R.id.tv_phonecode_act_title);
        //输入手机号
        mEdtInputSendPhoneNumber = findViewById(R.id.edt_input_send_phone_number);
        //发送验证码
        mTvSendPhoneCode = findViewById(R.id.tv_send_phone_code);
        mEdtInputSendPhoneCode = findViewById(R.id.edt_input_send_phone_code);
    }

    @Override
    public void initListener() {
        //发送验证码
        mTvSendPhoneCode.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // Only the length is checked: 11 characters after trimming, with no check on the
                // characters themselves.
                mPhoneNumber = mEdtInputSendPhoneNumber.getText().toString().trim();
                if (mPhoneNumber.length() != 11) {
                    showDefaultMsg("手机号码输入有误");
                    return;
                }
                LinkedHashMap<String, Object> params = new LinkedHashMap<>();
                params.put("mobile", mPhoneNumber);
                mPresenter.checkRegisterPhone(params);
            }
        });
        //下一步
        mBtnPhone1Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a non-empty code is required here. The number is re-read from its field,
                // and that value is what gets passed on.
                mPhoneCode = mEdtInputSendPhoneCode.getText().toString().trim();
                mPhoneNumber = mEdtInputSendPhoneNumber.getText().toString().trim();
                if (mPhoneCode.isEmpty()) {
                    showDefaultMsg("验证码不能为空");
                    return;
                }
                if (intentType == intentType_pwd) {
                    // The password screen receives its two label texts, the phone number and the
                    // entered code.
                    Intent mIntent = new Intent(mContext, PassWordUpdateActivity.class);
                    mIntent.putExtra(PassWordUpdateActivity.KEY_PWD_SET_TXT1, PassWordUpdateActivity.mUpdatePwdTxt1);
                    mIntent.putExtra(PassWordUpdateActivity.KEY_PWD_SET_TXT2, PassWordUpdateActivity.mUpdatePwdTxt2);
                    mIntent.putExtra(PassWordUpdateActivity.KEY_PWD_Phone, mPhoneNumber);
                    mIntent.putExtra(PassWordUpdateActivity.KEY_PWD_Code, mPhoneCode);
                    startActivity(mIntent);
                }
                if (intentType == intentType_Update_Phone) {

                }
            }
        });
    }

    /**
     * 计时器
     */
    public class SendCodeCountdownTimer extends CountDownTimer {
        public SendCodeCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder; for example, 45500 ms left shows 45. The send
            // text stays disabled on every tick.
            mTvSendPhoneCode.setText(millisUntilFinished / 1000 + "s\t后可重新发送");
            mTvSendPhoneCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the original label and re-enables sending once the 60 seconds are over.
            mTvSendPhoneCode.setText("获取验证码");
            mTvSendPhoneCode.setEnabled(true);
        }
    }
}
