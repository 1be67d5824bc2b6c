/*
 * Screen that completes a user profile by submitting a nickname. The submit button requires at
 * least two characters after trimming and a non-empty uid from getUid, then posts uid and truename
 * to ServerUrls.submitUserDetailUrl. An "error" value of "0" triggers a user-info refresh through
 * LoginManager3, and only when that succeeds does it post MessageHolder("0") on EventBus and go
 * home, finishing. The password field is hidden in initView, though its show/hide toggle stays
 * wired, and the title bar's right text opens a feedback web page.
 */
package com.jc.libs_login.ui.version2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.jc.libs_login.R;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

import app.login.settings.ServerUrls;
import app.message.MessageHolder;
import app.login.membership.CommonUtils;
import app.login.membership.DebugLog;
import app.login.membership.LoginManager3;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/*补全用户信息*/

public class BindAddUserInfoActivity2 extends BaseActivity2 implements View.OnClickListener {

    private Button submitButton;
    private ClearEditText nicknameEdit;
    private ClearEditText passwordEdit;
    private ImageView showPwdIcon;
    /**
     * True while the password is shown as plain text; it flips on each tap of the eye icon.
     */
    private boolean isShow = false;

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_update_userinfo2;
    }

    @Override
    public void initBaseBar(boolean isStatusBar) {
        // BaseActivity2.onCreate calls this before initView, and the right-title listener set here
        // replaces the one the superclass just set, so the bar is built a second time.
        super.initBaseBar(isStatusBar);
        mBarBuilder
                .setRightText(getResources().getString(R.string.login_error1))
                .setRightTextColor(R.color.color_gray_txt1)
                .setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
                    @Override
                    public void onRightTitleClick(View v) {
                        // This goes through the overridden startActivity, so whether it animates
                        // depends on the shared mTypeAnimation.
                        Intent intent = new Intent(BindAddUserInfoActivity2.this.getActivity(), WebViewPublicActivity.class);
                        intent.putExtra(WebViewPublicActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                        intent.putExtra(WebViewPublicActivity.WEB_TitleBarType, 1);
                        intent.putExtra(WebViewPublicActivity.WEB_URL, "https://m.app.example/user/feedback/complainbox.aspx?");
                        startActivity(intent);
                    }
                })
                .build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        nicknameEdit = (ClearEditText) findViewById(R.id.edt_userinfo_nic);
        passwordEdit = (ClearEditText) findViewById(R.id.edt_userinfo_pwd);
        // The password field stays hidden, and the request below sends only uid and nickname.
        passwordEdit.setVisibility(View.GONE);
        submitButton = (Button) findViewById(R.id.btn_update_userinfo);
        showPwdIcon = (ImageView) findViewById(R.id.iv_show_pwd);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked after trimming, so " a " becomes "a" with length 1 and is
                // rejected with a toast; the uid check also runs before any network call.
                if(nicknameEdit.getText().toString().trim().length()>=2){
                    if(TextUtils.isEmpty(getUid())){
                        showDefaultMsg("当前尚未登录");
                    }else{
                        sumitUserName();
                    }
                }else{
                    showDefaultMsg("请至少输入两位数的称呼！");
                }
            }
        });

        showPwdIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between plain and masked text and swaps the icon to match, for example
                // showing the password on the first tap because isShow starts false.
                if (!isShow) {
                    showPwdIcon.setImageResource(R.drawable.login_show_pwd);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    showPwdIcon.setImageResource(R.drawable.login_nushow_pwd);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                isShow = !isShow;
                // Puts the cursor back at the end of the text after the transformation changes.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
    }


    /**
     * Left empty; the clicks are handled by the anonymous listeners set in initListener.
     */
    @Override
    public void onClick(View v) {

    }

    /*提交信息*/
    private void sumitUserName() {
        String requestUrl = ServerUrls.submitUserDetailUrl;
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        params.put("truename", nicknameEdit.getText().toString().trim());
        // hideLoading in both callbacks only dismisses a dialog that is showing, so it does
        // nothing if no loading dialog was shown.
        OkHttpUtils.post().url(requestUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Request failures hide the loading dialog and show a failure message.
                hideLoading();
                showDefaultMsg("修改失败，" + e.getMessage());
            }

            @Override
            public void onResponse(String result, int id) {
                hideLoading();
                DebugLog.logInfo("", "result==" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only the string "0" counts as success; a missing "error" key throws a
                    // JSONException that the catch below reports, and any other value shows the
                    // raw response.
                    if ("0".equals(jsonObject.getString("error"))) {
                        // The refresh's showLoading and hideLoading are forwarded to this
                        // activity, so its loading dialog covers the fetch.
                        LoginManager3.getInstance().fetchUserInfo(getActivity(), getUid(), new LoginManager3.LoginCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                showDefaultMsg("修改成功");
                                // The event is posted before navigating home, so listeners hear
                                // about the change before this screen finishes.
                                EventBus.getDefault().post(new MessageHolder("0"));
                                CommonUtils.navigateHomeAndFinish(getActivity());
                            }

                            @Override
                            public void onFailure(Object error) {
                                showDefaultMsg("修改失败，" + error);
                            }

                            @Override
                            public void showLoading() {
                                BindAddUserInfoActivity2.this.showLoading();
                            }

                            @Override
                            public void hideLoading() {
                                BindAddUserInfoActivity2.this.hideLoading();
                            }
                        });
                    } else {
                        showDefaultMsg("修改失败，" + result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDefaultMsg("修改失败，" + e.getMessage());
                }
            }
        });
    }
}
