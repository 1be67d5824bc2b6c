/*
 * An activity where a signed-in user sets a display name and, optionally, a new password. The
 * submit handler trims both fields, requires a name of at least two characters and a non-empty id
 * from getUid(), then calls resetUserName, which posts them as encoded form parameters. On a
 * success reply it refreshes the profile through LoginManager3 and, once that succeeds, broadcasts
 * a MessageHolder on EventBus and leaves for the home screen. The title bar's right-hand text
 * opens a feedback page in WebViewPublicActivity. The eye icon switches the password field between
 * hidden and plain text, tracked by passwordVisible.
 */
package com.jc.libs_login.ui.version3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jc.libs_login.R;
import com.jc.libs_login.bean.CommonLoginBean;
import com.jc.libs_login.ui.version2.BaseActivity2;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import app.message.MessageHolder;
import app.login.membership.CommonUtils;
import app.login.membership.LoginManager3;
import app.login.membership.DebugLog;

import okhttp3.Call;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

public class BindAddUserInfoActivity3 extends BaseActivity2 implements View.OnClickListener {
    private ClearEditText nicknameEdit;
    private Button submitButton;
    private String userName = "";
    private ClearEditText passwordEdit;
    private ImageView showPwdIcon;
    private String password = "";
    /**
     * True while the password is shown as plain text; it starts false, so the field begins hidden.
     */
    private boolean passwordVisible = false;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_update_userinfo2;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        // The right-hand title text opens the feedback page in WebViewPublicActivity with title
        // bar type 1 and the feedback title string.
        mBarBuilder.setRightText(getResources().getString(R.string.login_error1)).setRightTextColor(R.color
                .color_gray_txt1).setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
            @Override
            public void onRightTitleClick(View v) {
                Intent jyForum = new Intent(getActivity(), WebViewPublicActivity.class);
                jyForum.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R
                        .string.title_act_feedback));
                jyForum.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                jyForum.putExtra(WebViewPublicActivity.WEB_URL, "https://m.training.example/user/feedback/complainbox.aspx?");
                startActivity(jyForum);
            }
        }).build();
    }

    @Override
    public void initData() {
        userName = getIntent().getStringExtra("key_user_name");
        // The null check skips the prefill if the views are not yet bound, and an empty or missing
        // name leaves the field as it is.
        if (null != nicknameEdit && !TextUtils.isEmpty(userName)) {
            nicknameEdit.setText(userName);
        }
    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userName = nicknameEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Length is measured after trimming, so " a " becomes "a" with length 1 and is
                // rejected.
                if (userName.length() >= 2) {
                    // A missing user id stops the request and shows a "not logged in yet" message.
                    if (TextUtils.isEmpty(getUid())) {
                        showDefaultMsg("当前尚未登录");
                    } else {
                        resetUserName(userName, password);
                    }
                } else {
                    showDefaultMsg("请至少输入两位数的称呼！");
                }
            }
        });

        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and transformation are set for the new state before the flag flips, so
                // passwordVisible always matches what the field shows.
                if (!passwordVisible) {
                    showPwdIcon.setImageResource(R.drawable.login_show_pwd);
                    //选择状态 显示明文--设置为可见的密码
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPwdIcon.setImageResource(R.drawable.login_nushow_pwd);
                    //恢复为隐藏密码
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                //切换后将EditText光标置于末尾
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nicknameEdit = (ClearEditText) findViewById(R.id.edt_userinfo_nic);
        submitButton = (Button) findViewById(R.id.btn_update_userinfo);
        passwordEdit = (ClearEditText) findViewById(R.id.edt_userinfo_pwd);
        showPwdIcon = (ImageView) findViewById(R.id.iv_show_pwd);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() returns the newest intent from here on, so any later read of "key_user_name"
        // sees the relaunching intent's value.
        setIntent(intent);
    }

    /**
     * 重设用户名和密码
     *
     * @param utrueName
     */
    private void resetUserName(String utrueName, String pwd) {
        // LinkedHashMap keeps insertion order, so the encoder receives uid, utrueName, then uPwd.
        Map<String, String> params2 = new LinkedHashMap<>();
        params2.put("uid", getUid());
        params2.put("utrueName", utrueName);
        // An empty password leaves uPwd out, so the request changes only the name.
        if (!TextUtils.isEmpty(pwd)) {
            params2.put("uPwd", pwd);
        }
        PostFormBuilder pr = OkHttpUtils.post().url("https://passport.training.example/api/resetName");
        pr.params(ParamEncoder.encode(params2)).build().execute(new StringCallback() {
            @Override
            public void onResponse(String result, int oid) {
                // Loading is hidden before any parsing, so every branch below, including the early
                // returns, leaves the spinner cleared.
                hideLoading();
                DebugLog.logInfo("", "result==" + result);
                CommonLoginBean resultLogin;
                try {
                    // A malformed body raises JsonParseException and shows a failure message. An
                    // empty body makes Gson return null, and the null check below then ends the
                    // callback without a message.
                    resultLogin = new Gson().fromJson(result, com.jc.libs_login
                            .bean.CommonLoginBean.class);
                } catch (JsonParseException e) {
                    showDefaultMsg("修改失败");
                    return;
                }
                if (resultLogin == null) return;
                // Success needs error 0 and a non-empty timestamp. Error 1 with a timestamp shows
                // the server's msg, and any other reply shows the raw response text.
                if (resultLogin.getError() == 0 && !TextUtils.isEmpty(resultLogin.getTimestamp
                        ())) {
                    // The refreshed profile is fetched for the same uid, and this activity's own
                    // loading methods are passed into the callback so the manager drives the
                    // spinner.
                    LoginManager3.getInstance().fetchUserInfo(getActivity(), getUid(), new LoginManager3.LoginCallback() {
                        @Override
                        public void hideLoading() {
                            BindAddUserInfoActivity3.this.hideLoading();
                        }

                        @Override
                        public void showLoading() {
                            BindAddUserInfoActivity3.this.showLoading();
                        }

                        @Override
                        public void onSuccess(Object data) {
                            showDefaultMsg("修改成功");
                            // The event is posted before navigating, so listeners learn of the
                            // updated profile even though this screen is about to finish.
                            EventBus.getDefault().post(new MessageHolder("0"));
                            CommonUtils.navigateHomeAndFinish(getActivity());
                        }

                        @Override
                        public void onFailure(Object msg) {
                            // The manager's failure object is appended to the fixed failure text
                            // through string concatenation.
                            showDefaultMsg("修改失败，" + msg);
                        }
                    });
                } else if (1 == resultLogin.getError() && !TextUtils.isEmpty(resultLogin
                        .getTimestamp())) {
                    showDefaultMsg(resultLogin.getMsg());
                } else {
                    showDefaultMsg(result);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure clears the loading state and shows a failure message.
                hideLoading();
                showDefaultMsg("修改失败");
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
