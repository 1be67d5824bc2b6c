/*
 * About screen that shows the installed version and opens web pages for the policy, terms,
 * SDK-list and personal-data-list rows. A version-check row asks the presenter for the latest
 * release; the presenter replies in returnCheckVersion. That callback refreshes the protocol URLs,
 * compares version codes and either starts AppUpdater or shows a message. On an error response, a
 * dialog offers a download page. onDestroy unregisters the AppUpdater download receiver this
 * screen may have caused to be registered.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActSettingPresenter;
import com.norvavel.jcpx.utils.ProtocolJcUtils;
import com.norvavel.libs_download.version.NotificationHelper;
import com.norvavel.libs_download.version.UpdateAppBean;

import java.util.LinkedHashMap;

import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;
import app.text.StringUtils;
import app.login.settings.ServerUrls;
import app.download.manager.AppUpdater;
import app.config.constants.AppConstants;
import app.my.api.UpdateAppContract;
import app.net.UrlConstants;

/**
 * 关于活动控制器
 */
public class MyAboutActivity extends BaseMvpJCActivity<ActSettingPresenter> implements View.OnClickListener, UpdateAppContract.View2 {

    public RelativeLayout mRlSetXieYiUser;
    public RelativeLayout mRlSetPrivacy;
    private RelativeLayout mRlSetUpdataVersion;
    private TextView mTvSetUpdataVersion;
    private TextView tvAboutJcVersion;
    private TextView tvSetXieyiTitle;
    private TextView tvSetPrivacyTitle;
    private TextView tvUpdataVersionTitle;
    private TextView tvSdkListTitle;
    private RelativeLayout rlSetSdkList;
    private RelativeLayout rlGetUserinfoList;
    private TextView tvGetUserinfList;

    @Override
    public void initBaseBar(boolean isMyStatusBar) {
        super.initBaseBar(isMyStatusBar);
        mBarBuilder
                .setTitle("关于")
                .build();
    }

    @Override
    public void initData() {
        // Both labels show the same version name from AppUtils2, one with a "v" prefix and one
        // with "Version ".
        mTvSetUpdataVersion.setText("v" + AppUtils2.getVersionName(mContext));
        tvAboutJcVersion.setText("Version " + AppUtils2.getVersionName(mContext));
    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {
        // All five rows share this activity's onClick, which dispatches on the clicked view's id.
        mRlSetUpdataVersion.setOnClickListener(this);
        mRlSetPrivacy.setOnClickListener(this);
        mRlSetXieYiUser.setOnClickListener(this);
        rlSetSdkList.setOnClickListener(this);
        rlGetUserinfoList.setOnClickListener(this);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_my_about;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvSetUpdataVersion = (TextView) findViewById(R.id.tv_set_updata_version);
        mRlSetPrivacy = (RelativeLayout) findViewById(R.id.rl_set_privacy);
        mRlSetXieYiUser = (RelativeLayout) findViewById(R.id.rl_set_xieyi_user);
        mRlSetUpdataVersion = (RelativeLayout) findViewById(R.id.rl_set_updata_version);
        tvAboutJcVersion = (TextView) findViewById(R.id.tv_about_jc_version);
        tvSetXieyiTitle = (TextView) findViewById(R.id.tv_set_xieyi_title);
        tvSetPrivacyTitle = (TextView) findViewById(R.id.tv_set_privacy_title);
        tvUpdataVersionTitle = (TextView) findViewById(R.id.tv_updata_version_title);
        tvSdkListTitle = (TextView) findViewById(R.id.tv_sdk_list_title);
        rlSetSdkList = (RelativeLayout) findViewById(R.id.rl_set_sdk_list);
        rlGetUserinfoList = (RelativeLayout) findViewById(R.id.rl_get_userinfo_list);
        tvGetUserinfList = (TextView) findViewById(R.id.tv_get_userinf_list);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_set_updata_version://版本更新
                // With notifications disabled the user is sent to the notification settings
                // instead. The version check runs only once notifications are enabled.
                boolean isEnk = NotificationManagerCompat.from(this).areNotificationsEnabled();
                if (!isEnk) {
                    NotificationHelper.openNotificationSettings(this);
                } else {
                    //检查APP更新信息
                    checkAppVersion();
                }
                break;
            case R.id.rl_set_privacy://隐私政策
                Intent intent_1 = new Intent(mContext, WebViewPublicActivity.class);
                // Each web row passes a URL constant plus the row's visible title, trimmed, as the
                // page title.
                intent_1.putExtra(WebViewPublicActivity.WEB_URL, UrlConstants.privacyPolicyUrl);
                intent_1.putExtra(WebViewPublicActivity.WEB_TITLE, tvSetPrivacyTitle.getText().toString().trim());
                startActivity(intent_1);
                break;
            case R.id.rl_set_xieyi_user://服务协议
                Intent intent_2 = new Intent(mContext, WebViewPublicActivity.class);
                intent_2.putExtra(WebViewPublicActivity.WEB_URL, UrlConstants.serviceUrl);
                intent_2.putExtra(WebViewPublicActivity.WEB_TITLE, tvSetXieyiTitle.getText().toString().trim());
                startActivity(intent_2);
                break;
            case R.id.rl_set_sdk_list:// SDK清单
                Intent intent_sdk = new Intent(mContext, WebViewPublicActivity.class);
                intent_sdk.putExtra(WebViewPublicActivity.WEB_URL, UrlConstants.sdkUrl);
                intent_sdk.putExtra(WebViewPublicActivity.WEB_TITLE, tvSdkListTitle.getText().toString().trim());
                startActivity(intent_sdk);
                break;
            case R.id.rl_get_userinfo_list:// 个人信息收集清单
                Intent intent_user = new Intent(mContext, WebViewPublicActivity.class);
                intent_user.putExtra(WebViewPublicActivity.WEB_URL, UrlConstants.userMsgUrl);
                intent_user.putExtra(WebViewPublicActivity.WEB_TITLE, tvGetUserinfList.getText().toString().trim());
                startActivity(intent_user);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The download receiver is unregistered before super.onDestroy so it no longer receives
        // events for this activity after it is gone.
        AppUpdater.getInstance().unregisterDownloadReceiver(this);
        super.onDestroy();
    }


    private void checkAppVersion() {

        LinkedHashMap<String, Object> mLinHashMap = new LinkedHashMap<String, Object>();
        // app_type comes from AppConstants.selectedTab. uid is added only when getUid returns
        // non-empty text, so anonymous users send app_type alone.
        mLinHashMap.put("app_type", AppConstants.selectedTab);
        if (!TextUtils.isEmpty(getUid())) {
            mLinHashMap.put("uid", getUid());
        }
        mPresenter.checkVersion(mLinHashMap);

    }

    @Override
    @SuppressLint("CheckResult")
    public void returnCheckVersion(UpdateAppBean updataApp) {


        // Success needs a non-null bean whose errcode is exactly "0". A null bean or any other
        // code goes to the error dialog below.
        if (updataApp != null
                && !TextUtils.isEmpty(updataApp.getErrcode())
                && "0".equals(updataApp.getErrcode())) {

            int versionData = 0;
            // A version that is not all digits leaves versionData at 0, so the comparison below
            // reports up to date. For example, "205" against local code 204 triggers the update,
            // while "2.0.5" leaves 0.
            boolean isNumeric = StringUtils.isAllDigits(updataApp.getData().getVersion());
            if (isNumeric) {
                versionData = Integer.parseInt("" + updataApp.getData().getVersion());
            }

            // Protocol URLs are refreshed on every successful response, whether or not an update
            // follows.
            ProtocolJcUtils.updateProtocolUrls(updataApp);

            //如果大于当前本地版本。那么就手动更新。
            if (AppUtils2.getVersionCode(getActivity()) < versionData) {
                //下载
                AppUpdater.getInstance().checkUpdate(getActivity(), updataApp, false, R.mipmap.jc_app_icon, false);
            } else {
                // An equal or higher local version code lands here, including the 0 case from a
                // non-numeric server version.
                showErrorMsg("已经是最新版本，无需更新");
            }

        } else {

            // Cancelling this dialog opens the app download page in a web view. Confirming does
            // nothing beyond closing it.
            showErrorMsg(getResources().getString(R.string.login_show_8), new DialogFragmentCallback() {
                @Override
                public void onFragmentCancel(DialogFragment dialogFragment, Object data) {

                    //这里跳走
                    Intent intent = new Intent(mContext, WebViewPublicActivity.class);
                    intent.putExtra(WebViewPublicActivity.WEB_URL, ServerUrls.appDownloadUrl);
                    intent.putExtra(WebViewPublicActivity.WEB_TITLE, "启航培训APP下载");
                    startActivity(intent);

                }

                @Override
                public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {

                }
            });


        }
    }

    @Override
    public ActSettingPresenter createPresenter() {
        return new ActSettingPresenter();
    }


}
