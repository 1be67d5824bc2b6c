/*
 * Collects a feedback message with a type and contact detail and sends it through the presenter.
 * It also opens the dialer for the service phone and asks before leaving if text was typed.
 * initDefultData reads intentType: 1 requires a login and a contact detail and attaches the uid,
 * while any other value sends without a uid. The send button path is a login check, then
 * startSendQuesion, then presenter.feedback, with the answer handled in returnFeedback.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.FragFeedbackPresenter;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;

import java.io.IOException;
import java.util.LinkedHashMap;

import app.login.user.UserPrefs;
import app.config.constants.AppConstants;
import app.my.api.FeedbackContract;
import app.profile.Navigator;
import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈,
 */
@Route(path = "/jc4/jcAppPath/FanKuiActivity")
public class MyFeedbackActivity extends BaseMvpJCActivity<FragFeedbackPresenter> implements FeedbackContract.View2 {

    public static String KEY_intentType = "KEY_intentType";
    /**
     * Defaults to 0 when the launching intent carries no extra.
     */
    private int intentType = 0;
    //0是未登录可以反馈,1是已登录反馈
    private RadioGroup mRgFeedbackError;
    private EditText mEdtFeedbackYijian;
    private EditText mEdtFeedbackLianxi;
    private RadioButton mRbtFeedbackGongneng, mRbtFeedbackOther;
    private TextView mTvKefuPhone;
    private Button mBtnFeddbackSend;
    /**
     * Label text of the chosen radio button, set by checkTypeString; stays null until one of the
     * two known buttons is checked.
     */
    private String suggestiongType;

    /**
     * If the trimmed body is empty, the screen closes at once. Otherwise a dialog is shown: its
     * confirm callback only dismisses it, and its cancel callback dismisses it and closes the
     * screen.
     */
    private void showStopService() {
        if (!TextUtils.isEmpty(mEdtFeedbackYijian.getText().toString().trim())) {
            CommonSystemDialogFragment.newInstance("温馨提示", "您的反馈意见尚未提交哦, 确定退出吗?", "继续编辑", "退出")
                    .setButtonListener(new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object result) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object result) {
                            dialogFragment.dismiss();
                            finishActivity();
                        }
                    }).showInActivity(this);
        } else {
            finishActivity();
        }
    }

    private void startSendQuesion() {
        // The checked button is read again here because the change listener fires only on changes,
        // so a button checked from the start is picked up too.
        checkTypeString(mRgFeedbackError.getCheckedRadioButtonId());
        String yijian = mEdtFeedbackYijian.getText().toString().trim();
        String lianxi = mEdtFeedbackLianxi.getText().toString().trim();
        if (TextUtils.isEmpty(yijian)) {
            showDefaultMsg("内容不能为空");
            return;
        }
        // The contact field is required only when intentType is 1; in other modes an empty contact
        // is sent as an empty string.
        if (TextUtils.isEmpty(lianxi) && intentType == 1) {
            showDefaultMsg("联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(lianxi) && intentType != 1) {
            lianxi = "";
        }
        // The my_suggession format receives the app name, type, contact, version name and body in
        // that order, so its placeholders must follow the same order.
        String suggession = String.format(getString(R.string.my_suggession)
                , getResources().getString(R.string.JC_app_name) + ""
                , suggestiongType
                , lianxi
                , AppUtils2.getVersionName(this)
                , yijian);
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The uid is added only in logged-in mode; getInstance is called before the static
        // getUserUid, the same order used by the send button.
        if (intentType == 1) {
            UserPrefs.getInstance(mContext);
            map.put("uid", UserPrefs.getUserUid());
        }
        map.put("content", suggession);//以上的东西
        map.put("ver", String.valueOf(AppUtils2.getVersionCode(this)));//版本号
        map.put("os", android.os.Build.VERSION.RELEASE);//操作系统名称
        // The source is always sent as the string 1, and the version code is also sent as a
        // string.
        map.put("source", String.valueOf(1));
        mPresenter.feedback(map);
    }


    /**
     * Maps a radio button id to that button's label; any other id leaves suggestiongType
     * unchanged.
     */
    public void checkTypeString(int optionNum) {
        switch (optionNum) {
            case R.id.rbt_feedback_gongneng:
                suggestiongType = mRbtFeedbackGongneng.getText().toString().trim();
                break;
            case R.id.rbt_feedback_other:
                suggestiongType = mRbtFeedbackOther.getText().toString().trim();
                break;

        }
    }


    /**
     * 初始化标题栏
     */
    @Override
    public void initBaseBar(boolean b) {
        super.initBaseBar(b);
        mBarBuilder.setTitle("反馈建议").build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initDefultData() {
        intentType = getIntent().getIntExtra(KEY_intentType, 0);
    }

    @Override
    public void initListener() {
        mRgFeedbackError.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                checkTypeString(i);
            }
        });
        mTvKefuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                // ACTION_DIAL with a tel URI opens the dialer with the number filled in and does
                // not place the call itself.
                intent.setData(Uri.parse("tel://" + AppConstants.SERVICE_PHONE));
                startActivity(intent);
            }
        });
        mBtnFeddbackSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPrefs.getInstance(mContext);
                String userUid = UserPrefs.getUserUid();
                // Only logged-in mode (intentType 1) with a blank uid shows the login dialog; its
                // cancel callback opens the screen Navigator.openPlayerActivity leads to. Every
                // other case sends at once.
                if (TextUtils.isEmpty(userUid.trim()) && intentType == 1) {
                    CommonSystemDialogFragment.newInstance("温馨提示", "检测到您还未登录，请先登录", "取消", "跳转登录")
                            .setButtonListener(new DialogFragmentCallback() {
                                @Override
                                public void onFragmentConfirm(DialogFragment dialogFragment, Object result) {
                                    dialogFragment.dismiss();
                                }

                                @Override
                                public void onFragmentCancel(DialogFragment dialogFragment, Object result) {
                                    dialogFragment.dismiss();
                                    Navigator.getInstance().openPlayerActivity(MyFeedbackActivity.this);
                                }
                            }).showInActivity(MyFeedbackActivity.this);
                } else {
                    startSendQuesion();
                }
            }
        });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        mRgFeedbackError = (RadioGroup) this.findViewById(R.id.rg_feedback_error);
        mTvKefuPhone = (TextView) this.findViewById(R.id.tv_kefu_phone);
        mEdtFeedbackYijian = (EditText) this.findViewById(R.id.edt_feedback_yijian);
        mEdtFeedbackLianxi = (EditText) this.findViewById(R.id.edt_feedback_lianxi);
        mBtnFeddbackSend = (Button) this.findViewById(R.id.btn_feddback_send);
        mRbtFeedbackGongneng = (RadioButton) this.findViewById(R.id.rbt_feedback_gongneng);
        mRbtFeedbackOther = (RadioButton) this.findViewById(R.id.rbt_feedback_other);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same leave check as the title bar button; returning true
        // stops the default handling from closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStopService();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLeftBarBackClick(View v) {
        showStopService();
    }

    /**
     * 接收意见反馈后的反馈
     */
    @Override
    public void returnFeedback(ResponseBody responseBody) {
        // An "error" field of "0" means success. A JSON or read failure shows the failure
        // message and the screen stays open.
        try {
            JSONObject reponseJsonObject = new JSONObject(responseBody.string());
            // getString throws JSONException when the error field is absent, so a reply without it
            // takes the failure path below.
            String status = reponseJsonObject.getString("error");
            if ("0".equals(status)) {
                showDefaultMsg("反馈成功,感谢您的支持");
                finishActivity();
            } else {
                showErrorMsg("反馈失败,稍后重试");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showErrorMsg("反馈失败,稍后重试");
        } catch (IOException e) {
            e.printStackTrace();
            showErrorMsg("反馈失败,稍后重试");
        }
    }

    @Override
    public FragFeedbackPresenter createPresenter() {
        return new FragFeedbackPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_my_feedback;
    }


}
