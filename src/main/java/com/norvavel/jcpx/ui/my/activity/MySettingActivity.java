/*
 * Runs the settings screen under My. initView binds the rows and switches and shows the current
 * cache size. initListener wires the clicks and restores each switch from stored preferences or
 * from the system notification state. onClick sends each row tap either to a switch toggle or to
 * another screen or action, and the switch listeners save their preference as soon as the state
 * changes. Cache clearing and deletion of downloaded videos both go through a storage permission
 * check and then a confirm dialog before doing their work. Returning from the system notification
 * settings resyncs the app push switch in onActivityResult.
 */
package com.norvavel.jcpx.ui.my.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.easefun.polyvsdk.PolyvSDKClient;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.presenter.my.ActSettingPresenter;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_download.version.NotificationHelper;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.tbruyelle.rxpermissions2.Permission;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.base.common.util.format.FileSizeFormatter;
import app.avatar.FileUtils;
import login.LoginManager;
import app.login.user.CacheManager;
import app.login.user.UserPrefs;
import course.download.manager.DownloadCourseManager;
import app.my.api.UpdateAppContract;
import app.feature.main.push.PushManager;
import app.course.play.LocalVideoPlayerHelper;

/**
 * Describe： 我的——设置
 */

public class MySettingActivity extends BaseMvpJCActivity<ActSettingPresenter> implements View.OnClickListener, UpdateAppContract.View2{

    /**
     * All view fields are bound in initView. Each Switch has a RelativeLayout row whose click in
     * onClick flips that switch.
     */
    private Button mTvSetUpdataPwd;
    private RelativeLayout mRlSetClearCache;
    private TextView mTvSetClearCacheNum;
    private RelativeLayout mRlSetSecurity;
    private Button btnOutLogin;//退出登录
    private Button btnSetAbout;//关于我们
    private Button btnSetGoodPl;//去评分
    private RelativeLayout rlSetWifi;//wifi下不提醒
    private Switch switchSetWifi;
    private RelativeLayout rlStorageSelect;//存储设备选择
    private RelativeLayout rlDeleteAllVideo;//删除所有视频
    private RelativeLayout rlSetAppPush;
    private Switch switchSetAppPush;
    private RelativeLayout rlSetSdkPush;
    private Switch switchSetSdkPush;
    private TextView tvSettingSecurity;
    private RelativeLayout rlSetPrivacy;//隐私设置
    private RelativeLayout rlSetAppUpdate;//自动更新
    private Switch switchSetAppUpdate;
    private RelativeLayout rlSetFlowSee;//流量观看
    private Switch switchSetFlowSee;

    /**
     * Snapshot of whether system notifications are enabled, taken in initDefultData and used only
     * for the first state of switchSetAppPush. The listener and onActivityResult read the live
     * state instead.
     */
    private boolean isOpenSystemPush = false;
    /**
     * Request code passed when opening the system notification settings, so onActivityResult can
     * tell when the user comes back from that screen.
     */
    private int mRequestCode = 246;

    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        mBarBuilder.setTitle("设置").build();//设置app bar toolbar的标题
    }

    @Override
    public void initData() {
        // The login button label depends on getUid, so it is set here from the current login
        // state.
        refreshStateUI();
    }

    @Override
    public void initDefultData() {
        isOpenSystemPush = NotificationManagerCompat.from(this).areNotificationsEnabled();//判断推送状态
    }

    @Override
    public void initListener() {
        // Every clickable row and button shares onClick, which dispatches on the view id.
        mTvSetUpdataPwd.setOnClickListener(this);
        mRlSetClearCache.setOnClickListener(this);
        btnOutLogin.setOnClickListener(this);
        btnSetAbout.setOnClickListener(this);
        btnSetGoodPl.setOnClickListener(this);
        rlSetWifi.setOnClickListener(this);
        rlSetAppUpdate.setOnClickListener(this);
        rlSetFlowSee.setOnClickListener(this);
        rlSetAppPush.setOnClickListener(this);
        rlSetSdkPush.setOnClickListener(this);
        mRlSetSecurity.setOnClickListener(this);
        rlStorageSelect.setOnClickListener(this);
        rlDeleteAllVideo.setOnClickListener(this);
        rlSetPrivacy.setOnClickListener(this);

        //wifi设置
        switchSetWifi.setChecked(!UserPrefs.getInstance(mContext).readBoolean("wifi"));
        // Returning false makes the switch ignore drag-and-drop events. The same no-op drag
        // listener is set on each switch below.
        switchSetWifi.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        // The stored wifi flag is the inverse of the switch. Checking writes false, unchecking
        // writes true, and the first state is the negation of the stored value, so a stored true
        // shows the switch unchecked.
        switchSetWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    UserPrefs.getInstance(mContext).saveBoolean("wifi",false);

                    // Turning the switch on while not on wifi pauses every course download.
                    // pauseAll runs in subscribe, which subscribeOn moves to an io thread, while
                    // observeOn delivers results on the main thread so onError can touch the UI.
                    if(!NetworkUtils.isWifiConnected(getActivity())){
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                DownloadCourseManager.getInstance().pauseAll();
                                e.onNext(1);
                            }
                        })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Integer listData) {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // An exception thrown by pauseAll arrives here on the main
                                        // thread and is shown through showDefaultMsg. The 1
                                        // emitted on success carries no data and onNext ignores
                                        // it.
                                        showDefaultMsg(getResources().getString(R.string.download_content_13));
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });



                    }
                }else{
                    UserPrefs.getInstance(mContext).saveBoolean("wifi",true);
                }
            }
        });

        //自动更新设置
        switchSetAppUpdate.setChecked(UserPrefs.getInstance(mContext).readBoolean("wifi_auto_apk"));
        switchSetAppUpdate.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        // The auto-update state is stored directly under wifi_auto_apk: checked writes true,
        // unchecked writes false, and the switch starts from the stored value.
        switchSetAppUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    UserPrefs.getInstance(mContext).saveBoolean("wifi_auto_apk",true);
                }else{
                    UserPrefs.getInstance(mContext).saveBoolean("wifi_auto_apk",false);
                }
            }
        });

        //流量观看设置 0 关闭流量观看 1 开启流量观看
        switchSetFlowSee.setChecked(UserPrefs.getInstance(mContext).readInt("setting_flow2", 0) == 0?false:true);
        switchSetFlowSee.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        // Viewing on mobile data is stored as an int in setting_flow2, 1 when checked and 0 when
        // not. On read, any value other than 0 counts as checked, and 0 is passed as the default.
        switchSetFlowSee.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    UserPrefs.getInstance(mContext).saveInt("setting_flow2",1);
                }else{
                    UserPrefs.getInstance(mContext).saveInt("setting_flow2",0);
                }
            }
        });



        //app推送设置
        switchSetAppPush.setChecked(isOpenSystemPush);
        switchSetAppPush.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        // This switch stores nothing itself. When its new state differs from the live system
        // notification state, it opens the system notification settings with mRequestCode. For
        // example, with notifications off and the switch turned on, true differs from false, so
        // the settings open.
        switchSetAppPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                //开关状态与系统通知状态不一致时打开系统通知设置
                boolean isOpenAppPush = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();
                if (isChecked != isOpenAppPush){
                    NotificationHelper.openAppNotificationSettings(getActivity(), mRequestCode);
                }
            }
        });

        //SDK推送
        switchSetSdkPush.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return false;
            }
        });
        // Turning SDK push on while system notifications are off shows a prompt. The switch stays
        // on and push is still enabled either way, because the two lines after the if always run.
        switchSetSdkPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if(isChecked){//开启
                    boolean isOn = NotificationManagerCompat.from(getActivity()).areNotificationsEnabled();//系统通知开启状态
                    if(!isOn){//没有开启
                        showErrorMsg("提示","请先开启系统通知，该功能才能生效","取消","开启",new DialogFragmentCallback() {
                            @Override
                            public void onFragmentConfirm(DialogFragment mDialog, Object o) {
                                mDialog.dismiss();
                            }

                            @Override
                            public void onFragmentCancel(DialogFragment mDialog, Object o) {
                                mDialog.dismiss();
                                // Checking the app push switch fires its listener, and since
                                // system notifications are off the states differ, so the system
                                // notification settings open.
                                switchSetAppPush.setChecked(true);
                            }
                        });
                    }
                }
                // Calling setChecked with the value the switch already holds does not notify
                // listeners again, so this line causes no recursion.
                switchSetSdkPush.setChecked(isChecked);
                // Push delivery follows the switch state on every change, whether from a direct
                // flip or from a row tap in onClick.
                PushManager.setPushEnabled(getActivity(), isChecked);
            }
        });

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initListener uses these fields, so initView must bind them before it runs.
        // initSetCacheNumber at the end also writes into mTvSetClearCacheNum.
        mTvSetUpdataPwd = (Button) findViewById(R.id.tv_set_updata_pwd);

        mRlSetClearCache = (RelativeLayout) findViewById(R.id.rl_set_clear_cache);//清除缓存
        mRlSetClearCache.setVisibility(View.VISIBLE);//是否显示清除缓存

        mTvSetClearCacheNum = (TextView) findViewById(R.id.tv_set_clear_cache_num);//清除缓存数字
        mRlSetSecurity = (RelativeLayout) findViewById(R.id.rl_set_security);//账号安全
        btnOutLogin = (Button) findViewById(R.id.btn_out_login);
        btnSetAbout = (Button) findViewById(R.id.btn_set_about);
        btnSetGoodPl = (Button) findViewById(R.id.btn_set_good_pl);
        rlSetWifi = findViewById(R.id.rl_set_wifi);//wifi设置
        switchSetWifi = findViewById(R.id.switch_set_wifi);//wifi设置
        rlStorageSelect = findViewById(R.id.rl_storage_select);//存储设备选择
        rlDeleteAllVideo = findViewById(R.id.rl_delete_all_video);//删除所有视频
        rlSetAppPush = findViewById(R.id.rl_set_app_push);//app推送设置
        switchSetAppPush = findViewById(R.id.switch_set_app_push);
        rlSetSdkPush = findViewById(R.id.rl_set_sdk_push);//sdk推送设置
        switchSetSdkPush = findViewById(R.id.switch_set_sdk_push);
        tvSettingSecurity = findViewById(R.id.tv_setting_security);//安全中心
        rlSetPrivacy = findViewById(R.id.rl_set_privacy);//隐私设置
        rlSetAppUpdate = findViewById(R.id.rl_set_app_update);//自动更新
        switchSetAppUpdate = findViewById(R.id.switch_set_app_update);
        rlSetFlowSee = findViewById(R.id.rl_set_flow_see);//流量观看
        switchSetFlowSee = findViewById(R.id.switch_set_flow_see);

        // The cache size is computed once here and again after each cache clear.
        initSetCacheNumber();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the notification settings opened with mRequestCode is handled here.
        if (requestCode == mRequestCode) {
            boolean isOpenAppPush = NotificationManagerCompat.from(this).areNotificationsEnabled();
            if (switchSetAppPush != null) {
                // Syncing the switch fires its listener, but the listener then sees equal states
                // and does not reopen the settings, so no loop forms. For example, if the user
                // enabled notifications, setChecked(true) leads the listener to compare true with
                // true.
                if (switchSetAppPush.isChecked() != isOpenAppPush) {
                    switchSetAppPush.setChecked(isOpenAppPush);
                }
            }

        }
    }

    @Override
    public void onClick(final View mView) {
        // Each branch starts another screen, runs a permission-gated action, or flips a switch.
        // Flipping goes through setChecked, so the switch's change listener does the real work,
        // just as a direct tap would.
        int i = mView.getId();
        if (i == R.id.tv_set_updata_pwd) {

            //修改密码
            if(!isLogin()) return;
            Intent rsPwdIntent = new Intent(mContext, SendPhoneCodeActivity.class);
            rsPwdIntent.putExtra(SendPhoneCodeActivity.KEY_Intent_Type, SendPhoneCodeActivity.intentType_pwd);
            startActivity(rsPwdIntent);

        } else if (i == R.id.rl_set_clear_cache) {

            //清除数据缓存
            clearCache();


        } else if (i == R.id.rl_set_app_push) {//系统通知设置
            switchSetAppPush.setChecked(!switchSetAppPush.isChecked());

        } else if (i == R.id.rl_set_sdk_push) {//SDK推送
            switchSetSdkPush.setChecked(!switchSetSdkPush.isChecked());

        } else if (i == R.id.rl_set_security) {//账号安全
            if(!isLogin()) return;
            Intent aIntent2 = new Intent(getActivity(), WebViewX5JCActivity.class);
            aIntent2.putExtra(WebViewX5JCActivity.WEB_TITLE, tvSettingSecurity.getText().toString());
            // The account page opens in the web view. LoginManager.buildH5Url builds the final
            // address from the base page and the current activity, and the row's visible text
            // becomes the page title.
            aIntent2.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getActivity(), "https://m.training.example/user/setting/account.aspx?"));
            startActivity(aIntent2);


        } else if (i == R.id.btn_out_login) {//登出
            if(!isLogin()) return;//没有登录
            // The logout work runs in onFragmentCancel while onFragmentConfirm only dismisses. It
            // clears the user info, updates the button label, then closes this screen.
            showErrorMsg("","退出账号后，将无法正常播放视频，确定退出？","取消","退出",new DialogFragmentCallback() {
                @Override
                public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                    dialogFragment.dismiss();
                }

                @Override
                public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                    dialogFragment.dismiss();
                    clearUserInfoOutLogon();   //清空个人信息
                    refreshStateUI();
                    finishActivity();
                }
            });


        } else if (i == R.id.btn_set_about) {//关于
            startActivity(new Intent(mContext, MyAboutActivity.class));

        } else if (i == R.id.btn_set_good_pl) {//去评分
            //应用市场下载
            AppUtils2.openAppMarket(getActivity());

        } else if (i == R.id.rl_set_wifi) {
            //wifi下不提醒
            switchSetWifi.setChecked(!switchSetWifi.isChecked());

        } else if (i == R.id.rl_set_app_update) {//自动更新
            switchSetAppUpdate.setChecked(!switchSetAppUpdate.isChecked());

        } else if (i == R.id.rl_set_flow_see) {//流量观看
            switchSetFlowSee.setChecked(!switchSetFlowSee.isChecked());

        } else if (i == R.id.rl_storage_select) {//存储选择

            Intent intent = new Intent(this, StorageSelectActivity.class);
            startActivity(intent);
        } else if (i == R.id.rl_delete_all_video) {//删除所有下载的视频
            //删除数据库信息
            //删除sd卡内的视频文件
            //删除手机内存的视频及相关文件

            clearCourse();


        } else if (i == R.id.rl_set_privacy) {//隐私设置
            Intent intent = new Intent(mContext,PrivacySettingActivity.class);
            startActivity(intent);

        }
    }

    /**
     * 初始化缓存
     */
    private void initSetCacheNumber() {
        // The shown size is the sum of three folders: the log directory, the external cache
        // directory and the internal cache directory. For example, 1 MB of logs, 3 MB external and
        // 2 MB internal give 6 MB passed to formatSize.
        long log_size = FileUtils.getFolderSize(FileUtils.getDir(this, "log").getPath());
        String sd_cacheDir = getActivity().getExternalCacheDir().getPath();
        final String in_cacheDir = getActivity().getCacheDir().getPath();
        long sd_size = FileUtils.getFolderSize(sd_cacheDir);
        long in_size = FileUtils.getFolderSize(in_cacheDir);

        DebugLogger.error("---cache：", "sd地址:" + sd_cacheDir);
        DebugLogger.error("---cache：", "内部地址:" + in_cacheDir);
        DebugLogger.error("---cache：", "-c:" + log_size + "-sd:" + sd_size + "-nc:" + in_size);
        // The null check covers a call made before the text view is bound; initView binds it
        // before calling this method.
        if (mTvSetClearCacheNum != null) {
            mTvSetClearCacheNum.setText(FileSizeFormatter.formatSize(log_size + sd_size + in_size, 2));
        }

    }

    @SuppressLint("CheckResult")
    private void clearCache() {

        // Without storage permission, an explanation dialog comes first and the request follows
        // only from its onFragmentCancel callback. With the permission already held, the request
        // path runs directly and reaches the confirm dialog at once.
        if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//没有权限，显示对话框
            showPermissionsDialog(getResources().getString(R.string.app_promission_title2)
                    ,getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE)
                    ,getResources().getString(R.string.app_promission_btn2)
                    ,getResources().getString(R.string.app_promission_btn1)
                    ,new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                            clearCacheAppPermissions();

                        }
                    });
        } else {
            clearCacheAppPermissions();

        }

    }

    @SuppressLint("CheckResult")
    private void clearCacheAppPermissions() {
        // requestEachCombined folds the request into one Permission result. It falls into one of
        // three cases: granted, denied but can be asked again, or denied with no further system
        // prompt.
        getRxPermissions().requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.granted) {   //动态权限申请成功
                showErrorMsg("", "是否清空缓存？", "取消", "确定", new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object o) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object o) {
                        // Deletion runs on the main thread after the dialog closes. It clears the
                        // log folder, the external cache, the video SDK's cache and download
                        // folders, the internal and external caches through FileUtils, and the
                        // CacheManager store. The size is then recomputed so the row shows the new
                        // total.
                        mDialog.dismiss();

                        //删除sd卡cache卡数据
                        FileUtils.deleteFile(FileUtils.getDir(MySettingActivity.this, "log"));
                        FileUtils.deleteFile(FileUtils.getExternalCacheDirectory(mContext));

                        //删除视频缓存与下载目录
                        FileUtils.deleteFile(PolyvSDKClient.getInstance().getCacheDir());//视频缓存文件夹
                        FileUtils.deleteFile(PolyvSDKClient.getInstance().getDownloadDir());//视频下载文件夹
                        DebugLogger.info("----cache；1==", "getCacheDir==" + PolyvSDKClient.getInstance().getCacheDir());
                        DebugLogger.info("----cache；2==", "getDownloadDir==" + PolyvSDKClient.getInstance().getDownloadDir());


                        //删除文件方法
                        FileUtils.clearInternalCache(mContext);//delete internal cache
                        FileUtils.clearExternalCache(mContext);//delete external cache

                        //删除APP缓存
                        CacheManager.get(getActivity()).clearAll();

                        //重新计算
                        initSetCacheNumber();
                    }
                });
            } else if (permission.shouldShowRequestPermissionRationale) {//用户选择拒绝，如果用户选择"不再提醒",则会为false

                // After a plain denial the user is told storage is needed. goToAppSetting gets a
                // listener that reruns this method so the request can be retried, and a second
                // listener that does nothing.
                showDefaultMsg(getResources().getString(R.string.splash_permissions_need3));//需要开启存储权限才能正常使用app内部功能
                goToAppSetting(null,false,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialog, int which) {

                        clearCacheAppPermissions();
                    }
                },new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialog, int which) {

                    }
                });

            } else {//用户选择不再提醒
                // When the system will no longer show the prompt, the message is shown and
                // goToAppSetting is called with true and no listeners.
                showDefaultMsg(getResources().getString(R.string.splash_permissions_need3));//需要开启存储权限才能正常使用app内部功能
                goToAppSetting(null,true,null,null);

            }
        });
    }

    /**
     * 动态申请权限（删除视频）
     */
    @SuppressLint("CheckResult")
    private void clearCourse() {

        // Same permission gate as clearCache, but it leads to clearCourseAppPermissions.
        if (!getRxPermissions().isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {//没有权限，显示对话框
            showPermissionsDialog(getResources().getString(R.string.app_promission_title2),
                    getResources().getString(R.string.app_promission_WRITE_EXTERNAL_STORAGE),
                    getResources().getString(R.string.app_promission_btn2),
                    getResources().getString(R.string.app_promission_btn1),
                    new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                            dialogFragment.dismiss();
                            clearCourseAppPermissions();
                        }
                    });
        } else {
            clearCourseAppPermissions();

        }

    }

    /**
     * 动态权限申请（删除所有视频）
     */
    @SuppressLint("CheckResult")
    private void clearCourseAppPermissions() {
        getRxPermissions().requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
            if (permission.granted) {   //动态权限申请成功
                showErrorMsg("", "是否清空已下载的视频？", "取消", "确定", new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object o) {
                        mDialog.dismiss();
                    }

                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object o) {
                        mDialog.dismiss();
                        //删除自带播放器缓存
                        Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                //清除自带播放器视频缓存
                                LocalVideoPlayerHelper.getInstance().clearVideoCache(getActivity());
                                // Download tasks and stored lessons are both cleared, and the
                                // lessons are then queried again to check the result.
                                DownloadCourseManager.getInstance().deleteAll();//删除数据库内所有任务信息
                                DownloadCourseManager.getInstance();
                                DownloadCourseManager.getDao().clearAllLessons();
                                DownloadCourseManager.getInstance();
                                List<LessonInfoBean> listData = DownloadCourseManager.getDao().queryAllLessons();
                                //删除文件夹内视频
                                if (listData.size() == 0) {//表示已被删掉

                                    if (!TextUtils.isEmpty(UserPrefs.getInstance(mContext).readString("Default_storage"))) {
                                        FileUtils.deleteFile(UserPrefs.getInstance(mContext).readString("Default_storage") + "/jcFiles");
                                    }
                                }
                                // Manager resources are released before the remaining lesson count
                                // is emitted, whether or not the clear succeeded.
                                DownloadCourseManager.getInstance().releaseResources();
                                e.onNext(listData.size());
                            }
                        })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Observer<Integer>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Integer lessonsize) {

                                        // A count above 0 means some lessons survived the clear,
                                        // so failure is reported; 0 reports success.
                                        if (lessonsize > 0) {
                                            showDefaultMsg("删除失败，请重试！");
                                        } else {
                                            showDefaultMsg("删除成功");
                                        }

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });


                    }
                });
            } else if (permission.shouldShowRequestPermissionRationale) {//用户选择拒绝，如果用户选择"不再提醒",则会为false

                showDefaultMsg(getResources().getString(R.string.splash_permissions_need3));//需要开启存储权限才能正常使用app内部功能
                goToAppSetting(null,false,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialog, int which) {

                        clearCourseAppPermissions();
                    }
                },new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface mDialog, int which) {

                    }
                });

            } else {//用户选择不再提醒
                showDefaultMsg(getResources().getString(R.string.splash_permissions_need3));//需要开启存储权限才能正常使用app内部功能
                goToAppSetting(null,true,null,null);
            }
        });
    }

    /**
     * 判断当前登出状态
     */
    public void refreshStateUI() {
        String tvName = getUid();
        // A non-empty uid means the user is logged in, so the button offers logout, otherwise
        // login. This runs from initData and again during logout.
        if (!TextUtils.isEmpty(tvName)) {
            btnOutLogin.setText("退出登录");
        } else {
            btnOutLogin.setText("登录");
        }
    }

    @Override
    public ActSettingPresenter createPresenter() {
        return new ActSettingPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_my_set;
    }

    @SuppressLint("CheckResult")
    @Override
    public void returnCheckVersion(UpdateAppBean mUpdateAppBean) {
    }
}
