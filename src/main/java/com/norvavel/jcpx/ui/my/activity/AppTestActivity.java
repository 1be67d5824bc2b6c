/*
 * Debug screen where a tester can open a typed address as an H5 page, save a user id behind a
 * passcode field, compare channel values, run an IP lookup, post EventBus codes, and jump into a
 * live course by id. initView binds the widgets, fills the channel label and wires the buttons
 * that read only view state. initListener wires the remaining buttons and uses fields bound in
 * initView, such as btn_test_setting, so it must run after it. Every action reads the text fields
 * at click time.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvBitRate;
import com.easefun.polyvsdk.util.PlayMode;
import com.jc.libs_login.bean.IpAddressBean;
import com.jc.libs_login.ui.web.WebViewPublicActivity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseJCActivity;
import com.norvavel.jcpx.ui.liveVideo.activity.LiveCourseDetailActivity;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;

import app.util2.AppUtils2;
import login.LoginManager;
import app.login.membership.IpLocator;
import app.login.user.UserPrefs;
import app.ui.dialog.BirthdayDialog;
import app.event.EventMessage;
import app.util.policy.AppPolicyManager;

/**
 * 直播测试界面：选择直播间
 */
public class AppTestActivity extends BaseJCActivity {

    /**
     * Public widget fields are set once in initView and read by the click listeners whenever they
     * fire, so each action uses the text typed most recently.
     */
    public EditText edt_test_uid;
    public EditText edt_test_info;
    public EditText edt_dev_setting;
    public EditText edt_test_live_classid;
    public EditText edt_test_live_lessonid;
    public Button btn_test_setting;
    public TextView btn_test_app_qd;
    public TextView edt_test_app_cid;


    @Override
    public void initBaseBar(boolean isMyStatusBar) {
        super.initBaseBar(isMyStatusBar);
        mBarBuilder
                .setTitle("调试页面...")
                .build();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initDefultData() {

    }

    @Override
    public void initListener() {

        ((Button) findViewById(R.id.btn_test_url)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edt_test_uid.getText().toString())) {
                } else {
                    // The typed address is wrapped by LoginManager.buildH5Url before
                    // WebViewPublicActivity receives it as WEB_URL.
                    Intent intent = new Intent(getActivity(), WebViewPublicActivity.class);
                    intent.putExtra(WebViewPublicActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), edt_test_info.getText().toString()));
                    startActivity(intent);
                }
            }
        });

        ((Button) findViewById(R.id.btn_test_url_x5)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(edt_test_uid.getText().toString())) {
                } else {
                    // Same flow as the button above, but the wrapped address goes to
                    // WebViewX5JCActivity under its own WEB_URL key.
                    Intent intent = new Intent(getActivity(), WebViewX5JCActivity.class);
                    intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), edt_test_info.getText().toString()));
                    startActivity(intent);
                }
            }
        });

        btn_test_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comparison is exact and untrimmed, so a trailing space fails. Only the user
                // id is trimmed before AppPolicyManager stores it.
                if (edt_dev_setting.getText().toString().equals("jc2486")) {
                    AppPolicyManager.setUserId(getActivity(), edt_test_uid.getText().toString().trim());
                } else {
                    showDefaultMsg("Dev错误");
                }
            }
        });

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_my_testpage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        edt_test_uid = (EditText) findViewById(R.id.edt_test_uid);
        edt_dev_setting = (EditText) findViewById(R.id.edt_dev_setting);
        edt_test_info = (EditText) findViewById(R.id.edt_test_info);
        edt_test_live_classid = (EditText) findViewById(R.id.edt_test_live_classid);
        edt_test_live_lessonid = (EditText) findViewById(R.id.edt_test_live_lessonid);
        btn_test_setting = (Button) findViewById(R.id.btn_test_setting);
        btn_test_app_qd = (TextView) findViewById(R.id.btn_test_app_qd);
        edt_test_app_cid = (TextView) findViewById(R.id.edt_test_app_cid);

        // Three channel sources are read side by side: raw manifest meta-data, the APK channel
        // from AppUtils2, and the value saved in UserPrefs.
        String baiDuChannel = getTestAppChannel(this, "BaiduMobAd_CHANNEL");
        String baiDuChannel2 = AppUtils2.getBaiduChannel(this);
        String baiDuChannel3 = UserPrefs.getInstance(this).readString(UserPrefs.channelName);
        // The text builds on the label's current layout text, so that caption stays as the first
        // line. One line follows for each source, then the two resolved values from
        // AppUtils2.getChannelName.
        StringBuffer stringBuffer = new StringBuffer()
                .append(btn_test_app_qd.getText().toString())
                .append("\n_BaiduMobAd初始：" + baiDuChannel)
                .append("\n_apk渠道：" + baiDuChannel2)
                .append("\n_保存的渠道：" + baiDuChannel3)
                .append("\n==最终JCAppChannelTag渠道参数：" + AppUtils2.getChannelName(getActivity(), "JCAppChannelTag"))
                .append("\n==最终BaiduMobAdCHANNEL渠道参数：" + AppUtils2.getChannelName(getActivity(), "BaiduMobAd_CHANNEL"));
        btn_test_app_qd.setText(stringBuffer.toString());


        findViewById(R.id.btn_test_getip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh IpLocator is made per click. On success a sample BirthdayDialog is
                // shown. The failure callback is empty, so a failed lookup shows nothing.
                IpLocator ipLocator = new IpLocator();
                ipLocator.fetchIpCity(getActivity(), new IpLocator.IpCallback() {
                    @Override
                    public void onSuccess(String ip, IpAddressBean ipAddressBean) {
                        BirthdayDialog birthdayDialog = new BirthdayDialog(getActivity(), "小明", "2024-1-12", "");
                        birthdayDialog.showDialog();
                        birthdayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {

                            }
                        });
                    }

                    @Override
                    public void onFailure(String e, int code) {

                    }
                });
            }
        });

        findViewById(R.id.btn_test_vip_exame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Code 10 is posted on the default EventBus for whatever subscriber handles it,
                // and this screen then closes.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(10));
                finish();
            }
        });

        findViewById(R.id.btn_test_golive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String lessonid = edt_test_live_lessonid.getText().toString();
                String classid = edt_test_live_classid.getText().toString();

                // Blank fields keep 0. For example, lesson "" and class "15" give lessonidINT 0
                // and classidINT 15, which takes the class-only branch below.
                int lessonidINT = 0;
                int classidINT = 0;

                try {
                    if (!TextUtils.isEmpty(lessonid)) {
                        lessonidINT = Integer.parseInt(lessonid);
                    }
                    if (!TextUtils.isEmpty(classid)) {
                        classidINT = Integer.parseInt(classid);
                    }
                } catch (NumberFormatException e) {
                    // Returning here means no event is posted and no screen opens when either
                    // field holds non-digits, such as "12a".
                    showDefaultMsg("ID格式错误");
                    return;
                }

                // Code 3 is posted on every valid input before navigating, even when both ids are
                // 0.
                org.greenrobot.eventbus.EventBus.getDefault().post(new EventMessage(3));
                // A non-zero lesson id picks the overload that takes both ids, with its first flag
                // true. Otherwise only the class id is passed, with that flag false.
                if (lessonidINT != 0) {
                    LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "", PolyvBitRate.ziDong.getNum(), true, false, classidINT, lessonidINT, null, "");
                } else {
                    LiveCourseDetailActivity.intentTo(getActivity(), PlayMode.portrait, "",
                            PolyvBitRate.ziDong.getNum(), false, false, classidINT, "");
                }
            }
        });

    }

    /**
     * 获取对应测试的包渠道信息
     *
     * @return 返回对应测试渠道包的方法
     */
    public static String getTestAppChannel(Context applicationContext, String testChanneNamel) {
        // This is the value returned when the package lookup fails or the key is absent. Only a
        // null context returns null instead.
        String channelName = "";
        if (applicationContext == null) {
            return null;
        } else {
            ApplicationInfo ai = null;
            try {
                PackageManager packageManager = applicationContext.getPackageManager();
                if (packageManager != null) {
                    // GET_META_DATA is required for ai.metaData to be populated. A
                    // NameNotFoundException is logged and falls through to the empty default.
                    ai = packageManager.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                    if (ai != null) {
                        Bundle bundle = ai.metaData;
                        if (bundle != null) {
                            // Bundle.getString yields null for a missing key or a non-string
                            // value. The return below turns that null into an empty string.
                            channelName = bundle.getString(testChanneNamel);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return !TextUtils.isEmpty(channelName) ? channelName : "";
    }

}
