/*
 * Lets a logged-in user submit a name of at least two characters, sent through the presenter as
 * "truename" together with the stored uid. The button listener checks the trimmed length and the
 * stored uid before calling sumitUserName. The presenter's reply comes back as a JSON string in
 * setUserInfoResult, where an "error" value of "0" counts as success. The title bar's right-hand
 * text opens a feedback page in the web view activity.
 */
package com.norvavel.jcpx.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.main.ActUpdateInfoPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.libs.baselibs.utils.TitleBarHelper;
import com.libs.baselibs.widget.ClearEditText;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;

import app.login.user.UserPrefs;
import app.message.MessageHolder;
import app.user.account.UserInfoContract;

import org.json.JSONException;
import org.json.JSONObject;

public class BindUserNameActivity extends BaseMvpJCActivity<ActUpdateInfoPresenter> implements UserInfoContract.UpdateInfoView, View.OnClickListener {
    private ClearEditText mEdtUserinfoNic;
    private Button mBtnUpdateUserinfo;
    private String mUserUid;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Uses the views assigned in initView, so initView must have run before this listener is
        // registered.
        mBtnUpdateUserinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is counted after trimming, so " a " becomes "a" (length 1) and is
                // rejected, just like empty input.
                if (mEdtUserinfoNic.getText().toString().trim().length() < 2) {
                    showDefaultMsg("请至少输入两位数的称呼！");
                } else {
                    // The returned instance is not used; the call only prepares UserPrefs before
                    // the static getUserUid read on the next line.
                    UserPrefs.getInstance(mContext);
                    // Cached in a field because sumitUserName reads it instead of fetching it
                    // again.
                    mUserUid = UserPrefs.getUserUid();
                    if (TextUtils.isEmpty(mUserUid)) {
                        showDefaultMsg("当前尚未登录");
                    } else {
                        sumitUserName();
                    }
                }
            }
        });
    }

    private void sumitUserName() {
        // Insertion order puts uid before truename in the request parameters; the trimmed text
        // matches what the length check accepted.
        LinkedHashMap<String, Object> userinfoParamete = new LinkedHashMap<>();
        userinfoParamete.put("uid", mUserUid);
        userinfoParamete.put("truename", mEdtUserinfoNic.getText().toString().trim());
        mPresenter.updateUserInfo(userinfoParamete);
    }

    @Override
    public void initDefultData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mEdtUserinfoNic = findViewById(R.id.edt_userinfo_nic);
        mBtnUpdateUserinfo = findViewById(R.id.btn_update_userinfo);
    }

    @Override
    public void initBaseBar(boolean initTitleBar) {
        super.initBaseBar(initTitleBar);
        // Sets up the right-hand title text, its colour and its click handler, then build applies
        // the configured bar.
        mBarBuilder.setRightText(getResources().getString(R.string.login_question_send)).setRightTextColor(R.color.color_txt11).setRightTitleListener(new TitleBarHelper.RightTitleClickListener() {
            @Override
            public void onRightTitleClick(View view) {
                Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                intent.putExtra(WebViewX5JCActivity.WEB_TITLE, getResources().getString(R.string.title_act_feedback));
                intent.putExtra(WebViewX5JCActivity.WEB_URL, "https://m.training.example/user/feedback/complainbox.aspx?");
                startActivity(intent);
            }
        }).build();
    }

    @Override
    public ActUpdateInfoPresenter createPresenter() {
        return new ActUpdateInfoPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_bind_username;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * If the reply is not valid JSON, or has no "error" key, a JSONException is raised and shown
     * as a failure with the exception message. A non-zero error code is appended to the failure
     * text.
     */
    @Override
    public void setUserInfoResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String errorId = jsonObject.getString("error");
            if ("0".equals(errorId)) {
                showDefaultMsg("修改成功");
                // Posts a MessageHolder carrying "0" to EventBus subscribers, then opens
                // MainJCActivity.
                EventBus.getDefault().post(new MessageHolder("0"));
                startActivity(new Intent(mContext, MainJCActivity.class));
            } else {
                showDefaultMsg("修改失败" + errorId);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            showDefaultMsg("修改失败" + e.getMessage());
        }
    }
}
