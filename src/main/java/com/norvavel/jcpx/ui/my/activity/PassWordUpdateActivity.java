/*
 * Lets a user set a new password for a phone number already verified with a code. The Intent
 * supplies the phone number, the code and the starting text of the password fields, and the
 * button's click handler checks the fields before passing a parameter map to
 * ActPwdFindPresenter.startResetPwd. The result comes back through returnResetPwdResult. On error
 * code "0" it posts MessageHolder("0") on the default EventBus and opens MainJCActivity; otherwise
 * it shows the server message in a dialog. initView always hides the old-password field, so its
 * length check never applies.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.main.ActPwdFindPresenter;
import com.norvavel.jcpx.ui.main.activity.MainJCActivity;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.baselibs.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import app.message.MessageHolder;
import app.user.account.ResetPwdContract;
import app.util2.CryptoHelper;
import ui.dialog.DialogFragmentCallback;

import java.util.LinkedHashMap;

/**
 * 修改密码
 */
public class PassWordUpdateActivity extends BaseMvpJCActivity<ActPwdFindPresenter> implements ResetPwdContract.ResetPwdView{

    private String mPhoneNumber;
    private String mPhoneCode;
    private Button mBtnPhoneUpdatePwd;
    private ClearEditText mEdtUpdatePwd1;
    private ClearEditText mEdtUpdatePwd2;
    private ClearEditText mEdtUpdatePwd3;
    private View line_update_pwd_top;
    private LinearLayout mLyPhoneLoginGetcode;
    /**
     * Intent extra keys read in initDefultData; every extra is optional, and a missing one yields
     * null.
     */
    public static String KEY_PWD_SET_TXT1 = "KEY_PWD_SET_TXT1";
    public static String KEY_PWD_SET_TXT2 = "KEY_PWD_SET_TXT2";
    public static String KEY_PWD_Phone = "KEY_PWD_Phone";
    public static String KEY_PWD_Code = "KEY_PWD_Code";
    /**
     * These are static, so every instance of this screen shares them. They are overwritten from
     * the Intent on each launch and again after a submission passes its checks.
     */
    public static String mUpdatePwdTxt1 = "";
    public static String mUpdatePwdTxt2 = "";

    @Override
    public void initDefultData() {
        Intent intent = getIntent();
        mUpdatePwdTxt1 = intent.getStringExtra(KEY_PWD_SET_TXT1);
        mUpdatePwdTxt2 = intent.getStringExtra(KEY_PWD_SET_TXT2);
        mPhoneNumber = intent.getStringExtra(KEY_PWD_Phone);
        mPhoneCode = intent.getStringExtra(KEY_PWD_Code);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mLyPhoneLoginGetcode = findViewById(R.id.ly_phone_login_getcode);
        mEdtUpdatePwd1 = findViewById(R.id.edt_update_pwd1);
        mEdtUpdatePwd2 = findViewById(R.id.edt_update_pwd2);
        mEdtUpdatePwd3 = findViewById(R.id.edt_update_pwd3);
        mBtnPhoneUpdatePwd = findViewById(R.id.btn_phone_update_pwd);
        line_update_pwd_top = findViewById(R.id.line_update_pwd_top);

        // Field 3 is the confirmation field and gets the same text as field 2, so a prefilled new
        // password already matches.
        mEdtUpdatePwd1.setText(mUpdatePwdTxt1);
        mEdtUpdatePwd2.setText(mUpdatePwdTxt2);
        mEdtUpdatePwd3.setText(mUpdatePwdTxt2);
        mEdtUpdatePwd1.setVisibility(View.GONE);
        // The divider copies the old-password field's hidden state, so it disappears with that
        // field.
        line_update_pwd_top.setVisibility(mEdtUpdatePwd1.getVisibility());
    }

    @Override
    public void initListener() {
        mBtnPhoneUpdatePwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String txt1 = mEdtUpdatePwd1.getText().toString().trim();
                String txt2 = mEdtUpdatePwd2.getText().toString().trim();
                String txt3 = mEdtUpdatePwd3.getText().toString().trim();
                // The phone number and code come only from the Intent, so if either is missing the
                // form can never be submitted, whatever the user types.
                if (mPhoneNumber==null || mPhoneNumber.isEmpty()){
                    //手机号不能为空
                    showDefaultMsg("手机号不能为空");
                    return;
                }
                if (mPhoneCode==null || mPhoneCode.isEmpty()){
                    //验证码不能为空
                    showDefaultMsg("验证码不能为空");
                    return;
                }
                // This rule applies only while the old-password field is visible, and initView
                // hides it, so txt1 is never checked here.
                if (mEdtUpdatePwd1.getVisibility() != View.GONE && txt1.length() < 6){
                    //密码填写有误
                    showDefaultMsg("原密码输入有误");
                    return;
                }
                // Six trimmed characters is the minimum; for example, "abc12 " trims to five
                // characters and is rejected.
                if (txt2.length() < 6){
                    //密码填写有误
                    showDefaultMsg("新密码输入有误");
                    return;
                }
                if (txt3.length() < 6){
                    //密码填写有误
                    showDefaultMsg("确认密码输入有误");
                    return;
                }
                // Equality is tested after trimming, so "abcdef" and " abcdef" count as the same.
                if (!txt2.equals(txt3)){
                    //两次密码不一致
                    showDefaultMsg("两次新密码不一致");
                    return;
                }
                // These are stored only after every check passes, so a rejected attempt keeps the
                // earlier static values.
                mUpdatePwdTxt1 = txt1;
                mUpdatePwdTxt2 = txt2;
                // The key sent with the request is the phone number passed through
                // CryptoHelper.encrypt.
                String key = new CryptoHelper().encrypt(mPhoneNumber);
                // LinkedHashMap keeps the parameters in the order they are inserted when the
                // presenter reads them.
                LinkedHashMap<String, Object> paramMap = new LinkedHashMap<>();
                paramMap.put("utel", mPhoneNumber);
                paramMap.put("upass", txt2);
                paramMap.put("upass2", txt3);
                paramMap.put("code", mPhoneCode);
                paramMap.put("token", "YOUR_API_TOKEN");
                paramMap.put("key", key);
                mPresenter.startResetPwd(paramMap);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public ActPwdFindPresenter createPresenter() {
        return new ActPwdFindPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_update_pwd;
    }

    /**
     * Required by the contract, but empty because this screen never requests a code itself.
     */
    @Override
    public void startCountdown() {

    }

    @Override
    public void returnCheckRegisterResult(String json) {

    }

    @Override
    public void returnResetPwdResult(SendPhoneCodeBean sendPhoneCodeBean) {
        // Error code "0" means success; any other value, including null, leads to the error
        // dialog.
        if ("0".equals(sendPhoneCodeBean.getError())) {
            showDefaultMsg("修改密码成功");
            Intent intent = new Intent(mContext, MainJCActivity.class);
            // The event is posted before the main screen starts.
            EventBus.getDefault().post(new MessageHolder("0"));
            startActivity(intent);
        } else {
            // Confirming only closes the dialog, so the user can try again; cancelling also closes
            // this screen.
            showErrorMsg(sendPhoneCodeBean.getMsg(), new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                }
                @Override
                public void onFragmentCancel(DialogFragment mDialog, Object data) {
                    mDialog.dismiss();
                    finishActivity();
                }
            });
        }
    }
}
