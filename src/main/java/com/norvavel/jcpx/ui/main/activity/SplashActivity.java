/*
 * Shows the launch screen and sends the user on to MainJCActivity once the privacy agreement is
 * settled. initData reads a stored agreement flag. If the flag is missing, it asks the presenter
 * for a version check, writes two Wi-Fi preferences and shows the protocol dialog, and the agree
 * paths of that dialog store the flag and continue. startOpenHomeAndPromission checks the runtime
 * permissions and may request them, depending on mProtocolUiType and a stored "already asked"
 * flag, before it calls startOpenHome. startOpenHome starts third-party SDK setup on a background
 * thread, reports the launch to the presenter, logs a statistics event, opens the home activity
 * and finishes this one.
 */
package com.norvavel.jcpx.ui.main.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.main.ActSplashPresenter;
import com.norvavel.jcpx.utils.ProtocolJcUtils;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import java.util.LinkedHashMap;

import com.gyf.barlibrary.ImmersionBar;
import app.login.user.UserPrefs;
import app.config.constants.AppConstants;
import app.user.account.AppStartContract;
import app.util2.AppUtils2;
import app.util2.DebugLogger;
import ui.dialog.DialogFragmentCallback;

/**
 * 启动页
 */
public class SplashActivity extends BaseMvpJCActivity<ActSplashPresenter> implements AppStartContract.SplashView {
    private static final String mTAG = SplashActivity.class.getSimpleName();
    /**
     * Preference key for an int flag. 0, the default when it is read, means the combined
     * permission request has not been shown yet; 1 is written once that request has returned a
     * result.
     */
    public static final String Have_All_Permissions = "Have_Show_All_Permissions";
    /**
     * 隐私授权界面类型
     */
    private int mProtocolUiType = 0;

    /**
     * Permissions checked and requested at launch. initPermissionList builds them on first use,
     * and they stay null until then. permissionHintList holds message strings in the same order,
     * so index i of each array refers to the same permission.
     */
    private String[] permissionList = null;
    private String[] permissionHintList = null;
    /**
     * Set from System.currentTimeMillis() in onCreateBefor, so it marks when this launch screen
     * began to be created. Because it is static, all instances share one value.
     */
    public static long startTime; // 启动页的开始时间
    private int adIndex = 0;
    private int adShowTime = 5;

    private TextView tvTimeCancle;
    private TextView tvContent;

    /**
     * 所有需要动态申请的权限都在这里设置
     */
    private void initPermissionList() {
        // On API 31 (S) and above, the list has seven permissions, including BLUETOOTH_CONNECT;
        // below that, the same list without it has six.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionList = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.RECORD_AUDIO
            };
            permissionHintList = new String[]{getActivity().getResources().getString(R.string.app_promission_READ_PHONE_STATE),
                    getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE),
                    getActivity().getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE),
                    getActivity().getResources().getString(R.string.app_promission_CAMERA),
                    getActivity().getResources().getString(R.string.app_promission_BLUETOOTH_CONNECT),
                    getActivity().getResources().getString(R.string.app_promission_ACCESS_COARSE_LOCATION),
                    getActivity().getResources().getString(R.string.app_promission_RECORD_AUDIO)
            };
        } else {
            permissionList = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.RECORD_AUDIO
            };
            permissionHintList = new String[]{getActivity().getResources().getString(R.string.app_promission_READ_PHONE_STATE),
                    getActivity().getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE),
                    getActivity().getResources().getString(R.string.app_promission_READ_EXTERNAL_STORAGE),
                    getActivity().getResources().getString(R.string.app_promission_CAMERA),
                    getActivity().getResources().getString(R.string.app_promission_ACCESS_COARSE_LOCATION),
                    getActivity().getResources().getString(R.string.app_promission_RECORD_AUDIO)
            };
        }
    }

    @Override
    public void onCreateBefor(@Nullable Bundle savedInstanceState) {
        super.onCreateBefor(savedInstanceState);
        startTime = System.currentTimeMillis();
        DebugLogger.info("---sp:", mTAG + "===创建时间===onCreateBefor" + RxTimeTool.getCurrentTime());
        // With the window background drawable cleared, the window itself paints nothing behind the
        // splash layout.
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public void initBaseBar(boolean useSupport) {
        // Passes false to the base implementation whatever the caller asked, then uses
        // ImmersionBar for full screen with a transparent status bar.
        super.initBaseBar(false);
        ImmersionBar.with(this).fullScreen(true).transparentStatusBar().init();
    }

    @Override
    public ActSplashPresenter createPresenter() {
        return new ActSplashPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTimeCancle = (TextView) findViewById(R.id.tv_splash_time_cancle);
        tvContent = (TextView) findViewById(R.id.tv_splash_showcontent);
        // Both text views start invisible, and nothing in this class makes them visible again.
        tvTimeCancle.setVisibility(View.INVISIBLE);
        tvContent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initData() {
        /**
         * 1.先判断协议是否同意
         * 2.再判断权限是否同意
         */
        if (isAgreeProtocol()) {
            // If the agreement is already stored, the dialog is skipped and control goes straight
            // to the permission check and the home screen; isAgreeProtocol has already set up the
            // app's HTTP request params on this path.
            startOpenHomeAndPromission();
        } else {
            // 请求升级接口
            LinkedHashMap<String, Object> json = new LinkedHashMap<>();
            json.put("app_type", AppConstants.selectedTab);
            // The uid key is added only when getUid() returns a non-empty string, so a launch
            // without a user sends app_type alone.
            if (!TextUtils.isEmpty(getUid())) {
                json.put("uid", getUid());
            }
            mPresenter.checkVersion(json);

            // These two Wi-Fi flags are written only on the path where no agreement is stored yet.
            UserPrefs.getInstance(mContext).saveBoolean("wifi", false);
            UserPrefs.getInstance(mContext).saveBoolean("wifi_auto_apk", true);

            ProtocolJcUtils.showProtocolDialog(getActivity(), mProtocolUiType, new ProtocolJcUtils.ProtocolDialogCallback() {
                @Override
                public void onRefuse(final int type) {
                    // Refusing opens a second prompt. Its confirm callback closes the launch
                    // screen; its cancel callback stores the agreement the same way onAgree does
                    // and continues.
                    showErrorMsg("",
                            "不同意将无法体验我们更优质的产品和服务",
                            "不同意", "同意并继续", new DialogFragmentCallback() {
                                @Override
                                public void onFragmentConfirm(DialogFragment fragment, Object result) {
                                    finish();
                                }

                                @Override
                                public void onFragmentCancel(DialogFragment fragment, Object result) {
                                    UserPrefs.getInstance(SplashActivity.this).saveString("SHOW_OPEN_SERVICE_2", "1"); //同意协议
                                    startOpenHomeAndPromission();
                                }
                            });
                }

                @Override
                public void onAgree(int type) {
                    UserPrefs.getInstance(SplashActivity.this).saveString("SHOW_OPEN_SERVICE_2", "1"); //同意协议
                    startOpenHomeAndPromission();
                }

                @Override
                public void onDismiss(int type) {

                }
            });
        }
    }

    /**
     * 判断用户是否同意协议
     */
    private boolean isAgreeProtocol() {
        boolean isAgree = false;
        String showMsg = UserPrefs.getInstance(mContext).readString("SHOW_OPEN_SERVICE_2");
        // Agreement is stored as the string "1" under SHOW_OPEN_SERVICE_2, and any other value,
        // including none, counts as not agreed. When the agreement is found, each call also
        // initialises the application's HTTP request params as a side effect.
        if ("1".equals(showMsg)) {
            isAgree = true;
            MyAppApplication getApp = (MyAppApplication) (SplashActivity.this).getApplication();
            getApp.initHttpRequestParams();
        }
        return isAgree;
    }

    /**
     * 开启线程初始化第三方sdk
     */
    private void startInitSDKParams() {
        // initThirdPartySdk runs on a plain new thread that is neither kept nor joined, so the
        // home screen can open before it finishes, and each call starts another thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.info("---sp:", mTAG + "===创建时间==初始化sdk-start=:" + RxTimeTool.getCurrentTime());
                ((MyAppApplication) SplashActivity.this.getApplication()).initThirdPartySdk();
                DebugLogger.info("---sp:", mTAG + "===创建时间==初始化sdk-end=:" + RxTimeTool.getCurrentTime());
            }
        }).start();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void returnQuestionnaire() {

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    public boolean useActivityTransition() {
        return false;
    }

    @Override
    public void initDefultData() {

    }

    private void startOpenHome() {
        // Opens the home screen with an empty ad URL.
        startOpenHome("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.info("---sp:", mTAG + "===创建时间===onDestroy" + RxTimeTool.getCurrentTime());
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLogger.info("---sp:", mTAG + "===创建时间===onStop" + RxTimeTool.getCurrentTime());
    }

    @SuppressLint("CheckResult")
    private void startOpenHomeAndPromission() {
        DebugLogger.info("---qdy:", "===跳转时间===");
        UserPrefs preferences = UserPrefs.getInstance(mContext);
        int haveShowAll = preferences.readInt(Have_All_Permissions, 0);   // 是否已经弹出过所有权限框
        boolean haveAll = true;     // 是否已经获取了所有权限
        // Built on first use. The arrays depend only on the SDK level, which stays the same while
        // the app runs.
        if (permissionList == null) {
            initPermissionList();
        }
        // Stops at the first permission that is not granted. For example, if only CAMERA is
        // missing, haveAll becomes false when the loop reaches index 3.
        for (int i = 0; i < permissionList.length; i++) {
            if (!getRxPermissions().isGranted(permissionList[i])) {
                haveAll = false;
                break;
            }
        }

        // With protocol UI type 0, the request is skipped and the home screen opens at once,
        // whether or not the permissions are granted.
        if (mProtocolUiType == 0) {
            startOpenHome();
        } else {
            // The request runs only while the stored flag is still 0 and at least one permission
            // is missing, so the system prompts appear once until that preference is cleared.
            if (haveShowAll == 0 && !haveAll) {
                DebugLogger.info("-----splash:", "===广告==0=");
                // requestEachCombined emits one combined result for the whole list. A grant, a
                // denial that allows a rationale and a permanent denial all store the flag as 1
                // and open the home screen, so launch continues whatever the user chose.
                getRxPermissions()
                        .requestEachCombined(permissionList)
                        .subscribe(
                                permission -> {
                                    if (permission.granted) {
                                        DebugLogger.info("-------dialog:", "===一个拒绝===");
                                        UserPrefs.getInstance(mContext).saveInt(Have_All_Permissions, 1);
                                        startOpenHome();
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        DebugLogger.info("-------dialog:", "===一个拒绝===");
                                        UserPrefs.getInstance(mContext).saveInt(Have_All_Permissions, 1);
                                        startOpenHome();

                                    } else {
                                        DebugLogger.info("-------dialog:", "===至少有一个===");
                                        UserPrefs.getInstance(mContext).saveInt(Have_All_Permissions, 1);
                                        startOpenHome();
                                    }
                                });
            } else {
                startOpenHome();
            }
        }
    }

    /**
     * 跳转首页、发送启动统计接口
     *
     * @param msg 广告地址
     */
    private void startOpenHome(String msg) {
        // Called for its side effect: when the agreement is stored, it initialises the HTTP
        // request params before the launch report below is built.
        isAgreeProtocol();
        startInitSDKParams();
        // The SDK thread has already started by this check, so it runs even when the activity is
        // finishing and nothing below executes.
        if (this.isFinishing()) {
            return;
        }
        String membership_grade = UserPrefs.getInstance(this).readString("Membership_Grade");
        String mobileModel = Build.MODEL; // 手机型号
        String phoneBrand = Build.MANUFACTURER; // 手机品牌

        LinkedHashMap params = new LinkedHashMap<>();
        // A missing uid is sent as "0" and a missing grade as an empty string. source is fixed at
        // "4", and device joins manufacturer and model with an underscore, so manufacturer M and
        // model X give "M_X".
        params.put("uid", TextUtils.isEmpty(getUid()) ? "0" : getUid());//uid
        params.put("grade", TextUtils.isEmpty(membership_grade) ? "" : membership_grade);//当前用户的会员等级
        params.put("source", "4"); //来源
        params.put("ver", AppUtils2.getVersionCode(SplashActivity.this) + "");//版本号
        params.put("os_version", Build.VERSION.RELEASE);//设备的操作系统版本
        params.put("device", phoneBrand + "_" + mobileModel); //设备的型号
        // The launch report is sent only while the presenter exists, the activity is not destroyed
        // and the agreement is stored; the home screen opens in every case.
        if (mPresenter != null && !isDestroyed() && isAgreeProtocol()) {
            mPresenter.StartApp(params);
        }
        StatService.onEvent(getApplicationContext(), "signin", "示例启动首页", 1);

        // The home activity receives the ad URL (empty when called from startOpenHome()) and a
        // flag saying it was opened from the launch screen.
        Intent intent = new Intent(this, MainJCActivity.class);
        intent.putExtra("key_ad_url", msg);
        intent.putExtra("key_splash_activity", true);
        startActivity(intent);
        DebugLogger.info("---sp:", mTAG + "===创建时间==startOpenHome=:" + RxTimeTool.getCurrentTime());
        finishActivity();
    }

    @Override
    public void returnStartApp(String msg) {

    }

}
