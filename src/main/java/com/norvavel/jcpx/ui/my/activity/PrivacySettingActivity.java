/*
 * Lets the user withdraw or restore consent to the privacy policy, stored in UserPrefs as "1" or
 * "0" under SHOW_OPEN_SERVICE_2. initListener sets the switch from the stored value before
 * attaching the change listener, so that first setChecked runs no callback. Turning the switch off
 * opens a dialog: one button turns it back on, and the other saves "0" and exits the app through
 * AppUtils2.exitApp. initData makes the policy title inside the description text into a link that
 * opens WebViewPublicActivity.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.DragEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;

import app.net.UrlConstants;
import app.login.user.UserPrefs;
import app.text.AgreementSpanHelper;
import app.text.Topic;
import app.util2.AppUtils2;
import ui.dialog.DialogFragmentCallback;

/**
 * 隐私设置
 */
public class PrivacySettingActivity extends BaseJCActivity {

    private RelativeLayout rlSetAgreePrivacy;
    private Switch switchSetAgreePrivacy;
    private TextView tvSetAgreePrivacy;

    @Override
    public void initDefultData() {
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        rlSetAgreePrivacy = (RelativeLayout) findViewById(R.id.rl_set_agree_privacy);
        switchSetAgreePrivacy = (Switch) findViewById(R.id.switch_set_agree_privacy);
        tvSetAgreePrivacy = (TextView) findViewById(R.id.tv_set_agree_privacy);
    }

    @Override
    public void initListener() {
        // Tapping anywhere on the row toggles the switch, which runs the same change listener as
        // touching the switch directly.
        rlSetAgreePrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSetAgreePrivacy.setChecked(!switchSetAgreePrivacy.isChecked());
            }
        });
        if (switchSetAgreePrivacy != null) {
            String openSerView2 = UserPrefs.getInstance(getActivity()).readString("SHOW_OPEN_SERVICE_2");
            // Any stored value other than "1", including none at all, starts the switch unchecked.
            switchSetAgreePrivacy.setChecked("1".equals(openSerView2));
            switchSetAgreePrivacy.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    return false;
                }
            });
            switchSetAgreePrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // Unchecking saves nothing yet; the stored value changes only when the
                    // dialog's cancel callback runs.
                    if (!checked) {
                        showErrorMsg("温馨提示","撤回对隐私协议的同意，您将无法再使用APP相关功能","取消","确定",false, new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment mDialog, Object o) {
                                // Turning the switch back on runs this listener again with checked
                                // true, which saves "1".
                                switchSetAgreePrivacy.setChecked(true);
                                mDialog.dismiss();
                            }
                            @Override
                            public void onFragmentCancel(DialogFragment mDialog, Object o) {
                                // The switch is already off here, so this call runs no callback.
                                // The "0" is written before the app exits.
                                switchSetAgreePrivacy.setChecked(false);
                                mDialog.dismiss();
                                UserPrefs.getInstance(getActivity()).saveString("SHOW_OPEN_SERVICE_2","0");
                                AppUtils2.exitApp(getActivity(),true);
                            }
                        });
                    } else {
                        UserPrefs.getInstance(getActivity()).saveString("SHOW_OPEN_SERVICE_2","1");
                        // The switch is already checked, so this call does not trigger the
                        // listener again.
                        switchSetAgreePrivacy.setChecked(true);
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        String privacy = "《隐私政策》";
        // Topic id 1 marks the privacy link, and onSpanClick matches on it. The content carries the
        // URL that opens.
        final Topic[] topics = new Topic[]{
                new Topic(1, privacy, UrlConstants.privacyPolicyUrl),
        };
        // If building the spans throws, the error is printed and the text stays as the layout
        // defined it.
        try {
            String privacyOrgin = tvSetAgreePrivacy.getText().toString();
            // The spans are built over the text the layout already holds, and the link is colored
            // with color_blue_1.
            tvSetAgreePrivacy.setText(AgreementSpanHelper.buildTopicText(tvSetAgreePrivacy,new int[]{getActivity().getResources().getColor(R.color.color_blue_1)}, privacyOrgin,topics,new AgreementSpanHelper.SpanClickListener(){
                @Override
                public void onSpanClick(Object item) {
                    Topic mTopic = (Topic) item;
                    // Only topic id 1 opens a page, with its content used as the URL and a fixed
                    // page title.
                    if(mTopic.getTopicId() == 1){
                        Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                        intent.putExtra(WebViewPublicActivity.WEB_URL, mTopic.getContent());
                        intent.putExtra(WebViewPublicActivity.WEB_TITLE, "隐私政策");
                        getActivity().startActivity(intent);
                    }
                }
            }));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        // The title is set after the base bar is initialized, so it uses the builder that the
        // superclass prepared.
        mBarBuilder.setTitle("隐私设置").build();
    }
}
