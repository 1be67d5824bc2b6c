/*
 * Collects a display name of at least two characters from a newly registered user. A submit click
 * checks the input and the stored uid, then posts uid and truename to
 * ServerUrls.submitUserDetailUrl. When the JSON reply has error "0", LoginManager3.fetchUserInfo
 * reloads the user; on its success a MessageHolder("0") is posted on EventBus and
 * CommonUtils.navigateHomeAndFinish leaves the page. Every failure along the way ends in a toast
 * and leaves the user on this page.
 */
package com.jc.libs_login.ui.version1;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jc.libs_login.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;

import app.login.membership.CommonUtils;
import app.login.membership.DebugLog;
import app.login.membership.LoginManager3;
import app.login.settings.ServerUrls;
import app.login.user.UserPrefs;
import app.message.MessageHolder;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*首次注册后补全用户信息(第一版登录页的第3页), 同 BindAddUserInfoActivity2*/
public class BindAddUserInfoFragment extends BaseFragment1 {

    /**
     * Bound to R.id.edt_userinfo_nic; its trimmed text is sent as truename.
     */
    public EditText phoneInput;// 称呼
    public Button submitButton;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // Only the name field of this layout is used here; the password field and its show toggle
        // are hidden below.
        View view = inflater.inflate(R.layout.activity_update_userinfo2, null);
        // Must run here so that onViewReady has a root view for closing the keyboard.
        onViewInflated(view);
        // 第一版页面的标题栏由 CommonLoginActivity 提供
        view.findViewById(R.id.bar_ly_base_rootview).setVisibility(View.GONE);
        view.findViewById(R.id.edt_userinfo_pwd).setVisibility(View.GONE);
        view.findViewById(R.id.iv_show_pwd).setVisibility(View.GONE);
        phoneInput = (EditText) view.findViewById(R.id.edt_userinfo_nic);
        submitButton = (Button) view.findViewById(R.id.btn_update_userinfo);
        submitButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click first closes the soft keyboard through onViewReady.
        onViewReady();
        if (v.getId() == R.id.btn_update_userinfo) {
            // Length is counted after trimming: "  a " is one character and is rejected, while
            // "ab" passes.
            if (phoneInput.getText().toString().trim().length() < 2) {
                showMsg("请至少输入两位数的称呼！");
            } else if (TextUtils.isEmpty(getUid())) {
                showMsg("当前尚未登录");
            } else {
                submitUserName();
            }
        }
    }

    /**
     * Reads the stored uid fresh on each call, without BaseActivity1's static cache, so one submit
     * reads it three times: the check, the params, and fetchUserInfo.
     */
    private String getUid() {
        UserPrefs.getInstance(getActivity());
        return UserPrefs.getUserUid();
    }

    /**
     * Skipped once the fragment is detached, for example when a reply arrives after the page is
     * gone.
     */
    private void showMsg(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /*提交信息*/
    private void submitUserName() {
        // An empty message shows BaseActivity1's default loading text.
        startProgressDialog(getActivity(), "");
        // LinkedHashMap keeps the parameters in insertion order, uid then truename.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("uid", getUid());
        params.put("truename", phoneInput.getText().toString().trim());
        OkHttpUtils.post().url(ServerUrls.submitUserDetailUrl).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopProgressDialog();
                showMsg("修改失败，" + e.getMessage());
            }

            @Override
            public void onResponse(String result, int id) {
                // Closed before parsing so that it is gone on every outcome; fetchUserInfo can
                // open it again through showLoading.
                stopProgressDialog();
                DebugLog.logInfo("", "result==" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws JSONException when "error" is missing, which the catch
                    // below shows as a failure. Any value other than "0" shows the whole raw
                    // reply.
                    if ("0".equals(jsonObject.getString("error"))) {
                        LoginManager3.getInstance().fetchUserInfo(getActivity(), getUid(), new LoginManager3.LoginCallback() {
                            @Override
                            public void onSuccess(Object data) {
                                showMsg("修改成功");
                                // Posted on the default EventBus before navigating home.
                                EventBus.getDefault().post(new MessageHolder("0"));
                                CommonUtils.navigateHomeAndFinish(getActivity());
                            }

                            @Override
                            public void onFailure(Object error) {
                                showMsg("修改失败，" + error);
                            }

                            @Override
                            public void showLoading() {
                                startProgressDialog(getActivity(), "");
                            }

                            @Override
                            public void hideLoading() {
                                stopProgressDialog();
                            }
                        });
                    } else {
                        showMsg("修改失败，" + result);
                    }
                } catch (JSONException e) {
                    showMsg("修改失败，" + e.getMessage());
                }
            }
        });
    }
}
