/*
 * Hosts the main tabbed screen and runs the start-up work around it. Lifecycle callbacks start SDK
 * setup and send version, ad, push-id, device-binding and study-plan requests through the
 * presenter. The presenter's return* callbacks hand the results back, mostly into dialogs.
 * EventBus messages switch tabs, report login changes and trigger download, login-check and exam
 * prompts. The cached ad beans are kept so that onResume, the login event and the splash dismissal
 * can each try again to show the activity ads. Two flags coordinate which login prompt is raised
 * as the first one.
 */
package com.norvavel.jcpx.ui.main.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.baidu.mobstat.StatService;
import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.app.MyAppApplication;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.jcpx.dialog.SplashAdDialog;
import com.norvavel.jcpx.mvp.presenter.main.ActivityMainPresenter;
import com.norvavel.jcpx.service.DownloadingService;
import com.norvavel.jcpx.ui.home.fragment.HomeFragment;
import com.norvavel.jcpx.ui.liveVideo.fragment.LiveFragment;
import com.norvavel.jcpx.ui.my.fragment.MyFragment;
import com.norvavel.jcpx.ui.question.fragment.QuestionH5Fragment;
import com.norvavel.jcpx.ui.study.activity.DownloadCenterActivity;
import com.norvavel.jcpx.ui.study.fragment.StudyFragment;
import com.norvavel.jcpx.utils.ProtocolJcUtils;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.norvavel.libs_download.bean.DownState;
import com.libs.baselibs.adapter.PublicFragmentAdapter;
import com.libs.baselibs.utils.TimeSwitchUtils;
import com.libs.baselibs.utils.rxtools.RxTimeTool;
import com.libs.baselibs.widget.MainViewPager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import login.LoginManager;
import app.login.user.UserPrefs;
import app.login.user.CacheManager;
import app.login.membership.IpLocator;
import app.message.MessageHolder;
import app.event.EventMessage;
import app.event.EventPayload;
import app.util.policy.AppPolicyManager;
import app.config.constants.AppConstants;
import app.main.module.storage.utils.StoragePathUtils;
import app.ui.dialog.AdDialog;
import app.ui.dialog.ExamDialog;
import app.user.account.MainContract;
import app.profile.Navigator;
import app.profile.IndicatorBinder;
import app.profile.ItemStyle;
import app.download.manager.AppUpdater;
import ui.dialog.DialogFragmentCallback;
import app.util2.AppUtils2;
import app.util2.CryptoHelper;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import course.download.manager.DownloadCourseManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/jc2/jcAppPath/HomeActivity")
public class MainJCActivity extends BaseMvpJCActivity<ActivityMainPresenter> implements MainContract.MainView {

    public final static String KEY_AD_URL = "key_ad_url";
    /**
     * Intent extra read by showHomeSplashAD; only when it is true does the cached splash ad get
     * shown.
     */
    public final static String KEY_Acitvity_Splash = "key_splash_activity";

    private MainViewPager mVpUserHome;
    private MagicIndicator rdgMainMagicindicator;
    private LinearLayout llyMainBottomLogin;
    private RadioGroup mRdgUserHomeBottom;
    /**
     * Parallel to rdgTitlelist: entry i of each list is the same tab, and both are rebuilt
     * together in showFragmentView.
     */
    private List<Fragment> fragmentModules = new ArrayList<>();
    private List<ItemStyle> rdgTitlelist = new ArrayList<>();

    private ExamDialog testExameFinishDialog;
    private ExamDialog testExameStartDialog;

    private PublicFragmentAdapter mFragmentAdapter;
    private SplashAdDialog mSplashAdDialog;
    private BannerAdBean homeTrainingAdBean;//新用户活动广告
    private AdDialog mTrainingAdDialog;//新用户活动广告弹框
    /**
     * Set when the login-state check raises its prompt with true, and cleared when that check
     * starts. While it is set, returnCheckLogonOnlyOne passes false.
     */
    private boolean dialogCheckLoginState = false;//检测登录状态信息只显示最近一条
    /**
     * Mirror of dialogCheckLoginState for the single-login check. It is set in
     * returnCheckLogonOnlyOne and cleared by both bindUserDeviceid and checkUserOnlyOneLogin.
     */
    private boolean dialogCheckLoginOnle = false;//检测登录状态信息只显示最近一条

    private boolean isFromSplashPage;//是否从启动页进来

    private AdDialog mAllUserActAdDialog;//全部用户活动的广告弹框
    private BannerAdBean mAllUserActAdBean;// 全部用户活动
    private BannerAdBean mVipUserActAdBean;//会员专享广告
    private AdDialog mVipUserActAdDialog;//会员专享 广告弹框
    /**
     * Static, so it is shared by every instance in the process. Once the worker thread has bumped
     * it above zero, later onCreateBefor or onNewIntent calls skip SDK setup.
     */
    private static int mainSdkInitCount=0;

    @Override
    public ActivityMainPresenter createPresenter() {
        return new ActivityMainPresenter();
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_main_jc;
    }

    @Override
    public void onCreateBefor(Bundle savedInstanceState) {
        super.onCreateBefor(savedInstanceState);
        // SDK setup runs on a background thread, so the policy call below does not wait for it to
        // finish.
        startInitSDKParams();
        AppPolicyManager.applyPolicyTactics(getActivity(),UserPrefs.getInstance(getActivity()).readString("Key_App_PolicyTactics"),null);
    }

    /**
     * 启动异步加载偏好设置和第三方SDK
     */
    private void startInitSDKParams() {
        // Only the very first call in the process starts the thread; the count is increased inside
        // the thread itself.
        if (mainSdkInitCount==0){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    mainSdkInitCount++;
                    DebugLogger.info("---sp:",mTAG+"===创建时间==初始化sdk-start=:"+ RxTimeTool.getCurrentTime());
                    // The application object has to be MyAppApplication, or this cast throws on
                    // the worker thread.
                    MyAppApplication myAppApplication= (MyAppApplication) getApplication();
                    myAppApplication.initHttpRequestParams();
                    myAppApplication.initThirdPartySdk();
                    DebugLogger.info("---sp:",mTAG+"===创建时间==初始化sdk-end=:"+RxTimeTool.getCurrentTime());
                }
            }).start();
        }
    }

    @Override
    public void initListener() {
        llyMainBottomLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLogin();
            }
        });
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public boolean useActivityTransition() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mVpUserHome = findViewById(R.id.vp_user_home);
        rdgMainMagicindicator = findViewById(R.id.rdg_main_magicindicator);
        llyMainBottomLogin = findViewById(R.id.lly_main_bottom_login);

        // The bottom login bar is shown only while no uid is stored. Event messages "1" and "2"
        // refresh it after login changes.
        llyMainBottomLogin.setVisibility(TextUtils.isEmpty(getUid()) ? View.VISIBLE : View.GONE);

        showFragmentView();

        // The offscreen limit equals the tab count, so every tab fragment is kept alive while
        // switching, up to five of them.
        mVpUserHome.setOffscreenPageLimit(fragmentModules.size());
    }

    /**
     * 加载默认数据
     */
    @Override
    public void initDefultData() {
        DebugLogger.info("---sp:",mTAG+"===创建时间===onCreate"+RxTimeTool.getCurrentTime());
        StatService.onEvent(getApplicationContext(), "homePage", "进入到首页", 1);

        // Stores the task id in a shared static field that other code reads.
        AppConstants.lastSelectedIndex = getTaskId();
        // Must run after the layout exists, because the splash dialog is attached to this
        // activity.
        showHomeSplashAD();
    }

    /**
     * 加载数据
     */
    @SuppressLint("CheckResult")
    @Override
    public void initData() {
        //检测版本更新
        checkAppVersion();

        // The default storage path is written only once, as the app's Pictures directory, and is
        // never overwritten when already set.
        if (TextUtils.isEmpty(UserPrefs.getInstance(mContext).readString("Default_storage"))){
            UserPrefs.getInstance(mContext).saveString("Default_storage", StoragePathUtils.getDirectoryPath(getActivity(), Environment.DIRECTORY_PICTURES));
        }
        // Stops any running course downloads before the unfinished-task check. The check therefore
        // reads stored states rather than live transfers.
        DownloadCourseManager.getInstance().stopAll();
        checkCourseDownloading();

        // The three ad requests below answer through returnAppHomeTrainingAd, which routes each
        // response by the type of its first entry: 80, 47 or 999.
        saveJPushRegisID();
        (new IpLocator()).fetchIpCityQuietly(getActivity());
        //请求活动标题广告-新用户
        requestAppHomeAd(80);
        //请求活动标题广告-全部用户
        requestAppHomeAd(47);
        //请求活动标题广告-vip专属
        requestAppHomeAd(999);
    }

    private void showFragmentView() {
        fragmentModules.clear();
        rdgTitlelist.clear();
        // Each AppConstants flag adds one tab, so a tab's position depends on which flags are on.
        // With only the first and last flags true, for example, MyFragment sits at index 1.
        if (AppConstants.isAdEnabled) {
            fragmentModules.add(new HomeFragment());
            rdgTitlelist.add(new ItemStyle(getResources().getString(R.string.rdg_bottom_home), R.drawable.icon_m_home, R.drawable.icon_m_home_click));
        }
        if (AppConstants.isUpdateEnabled) {
            fragmentModules.add(new LiveFragment());
            rdgTitlelist.add(new ItemStyle(getResources().getString(R.string.rdg_bottom_live), R.drawable.icon_m_video, R.drawable.icon_m_video_onclick));
        }
        if (AppConstants.isLogEnabled) {
            fragmentModules.add(new QuestionH5Fragment());
            rdgTitlelist.add(new ItemStyle(getResources().getString(R.string.rdg_bottom_question), R.drawable.icon_m_question, R.drawable.icon_m_question_onclick));
        }
        if (AppConstants.isCacheEnabled) {
            fragmentModules.add(new StudyFragment());
            rdgTitlelist.add(new ItemStyle(getResources().getString(R.string.rdg_bottom_study), R.drawable.icon_m_study, R.drawable.icon_m_study_onclick));
        }
        if (AppConstants.isAutoPlay) {
            fragmentModules.add(new MyFragment());
            rdgTitlelist.add(new ItemStyle(getResources().getString(R.string.rdg_bottom_my), R.drawable.icon_m_user, R.drawable.icon_m_user_onclick));
        }
        // The binder receives both lists in the same order, so titles, icons and fragments line up
        // by index.
        IndicatorBinder.bindIconTabs(getActivity(), rdgMainMagicindicator,
                getActivity().getSupportFragmentManager(), mVpUserHome, rdgTitlelist, fragmentModules);
    }

    @Override
    public void returnUserInfoAll(UserinfoLoginBean userInfoAllBean) {


    }

    @Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // When AppUtils2 handles the back key as an exit, every course download is stopped and the
        // key is consumed. Otherwise normal key handling applies.
        if (AppUtils2.handleBackExit(keyCode, event, this)){
            DownloadCourseManager.getInstance().stopAll();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Goes through the static counter, so SDK setup is not repeated when a running activity is
        // reused.
        startInitSDKParams();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        //保存当前的APP版本号
        UserPrefs.getInstance(this).saveInt("version_code2", AppUtils2.getVersionCode(getActivity()));
        DownloadCourseManager.getInstance().stopAll();
        AppUpdater.getInstance().unregisterDownloadReceiver(this);
        // Only a splash dialog that is still visible is dismissed, so a dismissal listener does
        // not fire for one already closed.
        if (mSplashAdDialog != null && mSplashAdDialog.isShowing()) {
            mSplashAdDialog.dismissAd();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusSelectLiveState(EventPayload messageBottomBar) {
        if (messageBottomBar == null) {
            return;
        }
        if (mVpUserHome != null) {
            // The event type is used as a tab position, not as a fixed tab. Type 2 selects
            // whichever tab ended up third after showFragmentView; other types are ignored.
            if (messageBottomBar.getEventType() == 0) {
                mVpUserHome.setCurrentItem(0);
            } else if (1 == messageBottomBar.getEventType()) {
                mVpUserHome.setCurrentItem(1);
            } else if (2 == messageBottomBar.getEventType()) {
                mVpUserHome.setCurrentItem(2);
            } else if (3 == messageBottomBar.getEventType()) {
                mVpUserHome.setCurrentItem(3);
            } else if (4 == messageBottomBar.getEventType()) {
                mVpUserHome.setCurrentItem(4);
            }
        }
    }


    /**
     * Sticky, so the last posted MessageHolder is delivered as soon as this activity registers,
     * even if it was posted earlier. "1" is handled as a login, "2" only refreshes the login bar,
     * and "3" starts the login-state check and then device binding.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshUserInfo(MessageHolder messageHolder) {
        if (messageHolder == null) {
            return;
        }
        if ("1".equals(messageHolder.getMessage())) {
            //绑定用户id
            bindUserDeviceid();

            // Passing true records the current time as the last login, unless the 90-day limit has
            // already been reached.
            saveAndCheckLoginTime(true);

            //显示 底部登录
            if (llyMainBottomLogin != null) {
                llyMainBottomLogin.setVisibility(TextUtils.isEmpty(getUid()) ? View.VISIBLE : View.GONE);
            }
            // The cached ad beans are tried again now that a uid exists, because the new-user and
            // VIP ads are skipped without one.
            showHomeAllUserActivityAD(mAllUserActAdBean);
            showHomeVipUserActivityAD(mVipUserActAdBean);
            showHomeNewUserActivityAD(homeTrainingAdBean);

        } else if ("2".equals(messageHolder.getMessage())) {
            //显示 底部登录
            if (llyMainBottomLogin != null) {
                llyMainBottomLogin.setVisibility(TextUtils.isEmpty(getUid()) ? View.VISIBLE : View.GONE);
            }
        } else if ("3".equals(messageHolder.getMessage())) {
            //检测登录状态
            checkUserLoginInfoState();
            //绑定用户id
            bindUserDeviceid();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        //绑定设备id
        if (bindDeviceidState == 1) {
            bindUserDeviceid();
        }

        // Passing false only checks the 90-day limit; no new login time is saved.
        saveAndCheckLoginTime(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        //第一次使用的时候引导页
        showFirstRegistGuide();
        //显示 全部用户活动广告
        showHomeAllUserActivityAD(mAllUserActAdBean);
        //会员专享
        showHomeVipUserActivityAD(mVipUserActAdBean);
        //新用户活弹框
        showHomeNewUserActivityAD(homeTrainingAdBean);
        //检测练习
        requestMyStudyPlanState();
    }

    @Override
    public boolean useLoading() {
        // isFirstLaunch is false only while a splash ad is showing, and showHomeSplashAD sets it
        // again.
        return AppConstants.isFirstLaunch;
    }

    //检测版本更新信息
    private void checkAppVersion() {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
        // The uid is added only when logged in, so a logged-out check sends only app_type.
        mParams.put("app_type", AppConstants.selectedTab);
        if (!TextUtils.isEmpty(getUid())) {
            mParams.put("uid", getUid());
        }
        mPresenter.checkVersion(mParams);
    }

    @Override
    public void returnCheckVersion(UpdateAppBean bean) {
        // Without a network connection the response is ignored entirely, including the protocol
        // URL update.
        if (!NetworkUtils.isConnected(getActivity())) {
            return;
        }
        // Protocol URLs are updated before the null check, so a response with no data still
        // reaches ProtocolJcUtils.
        ProtocolJcUtils.updateProtocolUrls(bean);
        if (bean == null || bean.getData() == null) {
            return;
        }
        // The boolean flag is true only when the wifi_auto_apk preference is on and Wi-Fi is
        // connected.
        AppUpdater.getInstance().checkUpdate(getActivity(),
                bean,
                UserPrefs.getInstance(getActivity()).readBoolean("wifi_auto_apk") && NetworkUtils.isWifiConnected(getActivity()),
                R.mipmap.jc_app_icon,
                true);
    }

    //绑定设备ID
    private int bindDeviceidState = 1;
    private void bindUserDeviceid() {
        if (AppPolicyManager.isFlagOff()){
            return;
        }
        // Resets the single-login flag before the uid check, so a later returnCheckLogonState can
        // raise its own prompt even when no bind is sent.
        dialogCheckLoginOnle = false;
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
        mParams.put("uid", getUid());
        mParams.put("func", "bind");
        mParams.put("source", "1");
        mParams.put("from", "android_jcapp");
        mParams.put("ver", AppUtils2.getVersionCode(this));
        // If the device id lookup throws, the exception is printed and the bind request is not
        // sent.
        try {
            mParams.put("device_id", AppUtils2.getDeviceId(this));
            mPresenter.loadUserInfoAll(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void returnBindUserDeviceid(int state) {
        bindDeviceidState = state;
    }

    /**
     * 检测登录状态
     */
    private void checkUserLoginInfoState() {
        if (AppPolicyManager.isFlagOff()){
            return;
        }
        // Cleared before any early return, so a new check starts with no prompt recorded.
        dialogCheckLoginState = false;
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        // Needs the decrypted phone number, because it is the value sent as uName. With no stored
        // phone the check is skipped.
        if (TextUtils.isEmpty(UserPrefs.getInstance(mContext).readDecryptedString(UserPrefs.userPhone))) {
            return;
        }
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
        mParams.put("uName", UserPrefs.getInstance(mContext).readDecryptedString(UserPrefs.userPhone));
        mPresenter.checkLogonState(mParams);

    }

    @Override
    public void returnCheckLogonState(DoSuccessBean boss) {
        // Errcode 2 raises the prompt with true, but only while the single-login prompt flag is
        // clear. For example, errcode 2 with dialogCheckLoginOnle false sets dialogCheckLoginState
        // and passes true; any other errcode, or a set flag, passes false.
        if (2 != boss.getErrcode() || dialogCheckLoginOnle) {
            LogonAccountStateFail(false, boss.getErrmsg());
            return;
        }
        //第一次Dialog提醒
        dialogCheckLoginState = true;
        LogonAccountStateFail(true, boss.getErrmsg());
    }

    /**
     * 检测是否是同一个账号登录问题
     */
    private void checkUserOnlyOneLogin() {
        if (AppPolicyManager.isFlagOff()){
            return;
        }
        // Cleared before the uid check, just as in bindUserDeviceid, so a stale single-login flag
        // cannot block the login-state prompt.
        dialogCheckLoginOnle = false;
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
        mParams.put("uid", getUid());
        mParams.put("func", "check");
        mParams.put("source", "1");
        mParams.put("from", "android_jcapp");
        mParams.put("ver", AppUtils2.getVersionCode(this));
        try {
            mParams.put("device_id", AppUtils2.getDeviceId(this));
            mPresenter.checkLogonOnlyOne(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void returnCheckLogonOnlyOne(DoSuccessBean boss) {
        // Errcode 0 or an earlier login-state prompt passes false. Any other errcode sets
        // dialogCheckLoginOnle, posts event type 6 and passes true.
        if (boss.getErrcode() == 0 || dialogCheckLoginState) {
            LogonOnlyOne(false, boss.getErrmsg());
            return;
        }
        dialogCheckLoginOnle = true;
        // onEventBusRefreshHome ignores type 6, so this post does not re-enter the single-login
        // check here.
        EventBus.getDefault().post(new EventMessage(6, boss.getErrmsg()));
        //第一次提示
        LogonOnlyOne(true, boss.getErrmsg());
    }

    //保存极光的推送id
    private void saveJPushRegisID() {
        if (AppPolicyManager.isFlagOff()){
            return;
        }
        try {
            if (TextUtils.isEmpty(getUid())) {
                return;
            }
            //保存推送id
            String user_deviceId = AppUtils2.getDeviceId(getActivity());
            String user_decodeId = getUid(); // getUid() is already the plain uid
            // When the device id is empty, the uid is sent in the device field instead.
            user_deviceId = TextUtils.isEmpty(user_deviceId) ? user_decodeId : user_deviceId;
            LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
            mParams.put("uid", getUid());
            mParams.put("device", user_deviceId);
            mPresenter.submitJPushRegisID(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void startDownloadService() {
        // A finishing activity does not start the service, because the intent is built from this
        // activity.
        if (getActivity().isFinishing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent service = new Intent(getActivity(), DownloadingService.class);
                // From API 26 the service is started as a foreground service.
                if (Build.VERSION.SDK_INT >= 26) {//Build.VERSION_CODES.O
                    startForegroundService(service);
                } else {
                    startService(service);
                }
            }
        }).start();
    }


    //下载提示
    public void checkCourseDownloading() {
        // Runs only for a logged-in user whose IS_Show_User_Downloading flag is set. Event type 8
        // sets that flag when a download starts.
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        if (!UserPrefs.getInstance(mContext).readBoolean("IS_Show_User_Downloading")) {
            return;
        }
        DebugLogger.info("----down:", "加载本地课程列表");
        //开启多线程加载离线课程数据
        Observable.create(new ObservableOnSubscribe<List<downloadIngLessonBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<downloadIngLessonBean>> emitter) throws Exception {
                //获取列表数据
                List<LessonInfoBean> lessonList = DownloadCourseManager.getDao().queryAllLessons();
                //筛选下载状态为1、2、3的课程
                List<downloadIngLessonBean> downloadingList = new ArrayList<>();
                for (int i = 0; i < lessonList.size(); i++) {
                    // Lessons in the DOWN, PAUSE or STOP state count as unfinished; other states
                    // are dropped.
                    if (lessonList.get(i).getDownloadState() == DownState.DOWN || lessonList.get(i).getDownloadState() == DownState.PAUSE || lessonList.get(i).getDownloadState() == DownState.STOP) {
                        downloadingList.add(new downloadIngLessonBean(false, lessonList.get(i)));
                    }
                }
                // Emits once and never calls onComplete, so the observer handles a single list.
                emitter.onNext(downloadingList);
            }
        }).observeOn(AndroidSchedulers.mainThread())//指定后面的方法操作在哪一个线程中执行
                .subscribeOn(Schedulers.io())//指定这之前的操作在哪一个线程中进行执行
                .subscribe(new Observer<List<downloadIngLessonBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<downloadIngLessonBean> listData) {
                        // An empty list raises no dialog, so the flag stays set and the check
                        // repeats on the next initData.
                        if (listData != null && listData.size() > 0) {
                            showErrorMsg("下载提示", "检测到还有未完成的课程下载任务，是否前往查看", "取消", "确定", false, new DialogFragmentCallback() {
                                @Override
                                public void onFragmentConfirm(DialogFragment dialogFragment, Object result) {
                                    dialogFragment.dismiss();
                                    UserPrefs.getInstance(mContext).saveBoolean("IS_Show_User_Downloading", false);
                                }

                                @Override
                                public void onFragmentCancel(DialogFragment dialog, Object result) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(getActivity(), DownloadCenterActivity.class);
                                    intent.putExtra("KEY_Select_Frag", 1);
                                    startActivity(intent);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure in the DAO query or the filter ends here and shows a generic
                        // message.
                        showDefaultMsg(getResources().getString(R.string.download_content_13));
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }


    //显示引导界面
    private void showFirstRegistGuide() {
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        // LoginManager decides, per uid, whether this user still counts as a first registration.
        // Every resume that finds that true starts GuideActivity.
        boolean isFirsetRegist = LoginManager.getInstance().isFirstRegister(getActivity(), getUid());
        DebugLogger.info("----isFirsetRegist：", getUid() + "===" + isFirsetRegist);
        if (isFirsetRegist) {
            startActivity(new Intent(getActivity(), GuideActivity.class));
        }

    }

    private void showHomeSplashAD() {
        // The flag comes from the launching intent. It is reset to false right after being read,
        // though getIntent still holds the extra.
        isFromSplashPage = getIntent().getBooleanExtra(KEY_Acitvity_Splash, false);
        if (!isFromSplashPage) {
            return;
        }
        isFromSplashPage = false;
        String mSplashCouseJson = CacheManager.get(getActivity()).getAsString("Splash_AD_List");
        DebugLogger.info("-----splash:", "===广告-----main=" + mSplashCouseJson);
        // With no cached splash list, isFirstLaunch is set true and no splash ad is shown.
        if (TextUtils.isEmpty(mSplashCouseJson)) {
            AppConstants.isFirstLaunch = true;
            return;
        }
        // isFirstLaunch stays false while the splash ad is up, and the dismissal listener sets it
        // back to true.
        AppConstants.isFirstLaunch = false;
        mSplashAdDialog = new SplashAdDialog(this, mSplashCouseJson);
        DebugLogger.info("-----splash:", "===广告-----main222=" + mSplashCouseJson);
        mSplashAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AppConstants.isFirstLaunch = true;

                // Activity ads are held back while the splash dialog shows, so they are tried
                // again once it closes.
                showHomeAllUserActivityAD(mAllUserActAdBean);
                showHomeVipUserActivityAD(mVipUserActAdBean);
                showHomeNewUserActivityAD(homeTrainingAdBean);
            }
        });
        mSplashAdDialog.showAd();
    }

    /**
     * Shows the first ad entry, but only if the per-user shown flag is not set and no splash ad is
     * visible. The flag key joins a fixed prefix, the ad type, the ad id and the decrypted uid.
     * For type 47, ad id 12 and decrypted uid u1, it is Key_Dialog_Has_Show_AD4712u1. The same key
     * is passed to AdDialog. The given dialog is reused when present and returned, so the caller
     * keeps one instance per ad kind. An exception returns whatever dialog the variable held at
     * that point.
     */
    private AdDialog createHomeActivityAD(BannerAdBean mAdBean, AdDialog mAdDialog) {
        try {
            BannerAdBean.DataBean mDataBean = mAdBean.getData().get(0);
            String deCryptUid = (new CryptoHelper()).decrypt(getUid());
            String Key_Dialog_Has_Show_AD = "Key_Dialog_Has_Show_AD" + mDataBean.getType() + mDataBean.getAd_id() + deCryptUid;
            boolean mDialogShow_AD = UserPrefs.getInstance(getActivity()).readBoolean(Key_Dialog_Has_Show_AD);
            if (!mDialogShow_AD) {
                if (mSplashAdDialog == null || !mSplashAdDialog.isShowing()) {
                    if (mAdDialog == null) {
                        mAdDialog = new AdDialog(this, mDataBean.getTitle(), mDataBean.getImglink(),
                                mDataBean.getLink(), getUid(),Key_Dialog_Has_Show_AD);
                    }
                    mAdDialog.bindAd(mDataBean.getTitle(), mDataBean.getImglink(),
                            mDataBean.getLink(), getUid(),Key_Dialog_Has_Show_AD);
                    mAdDialog.showAd();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mAdDialog;
    }

    private void showHomeAllUserActivityAD(BannerAdBean mAdBean) {
        // Unlike the new-user and VIP variants, this one does not require a uid or check VIP
        // status.
        if (mAdBean == null || mAdBean.getData() == null || mAdBean.getData().size() == 0) {
            return;
        }
        mAllUserActAdDialog = createHomeActivityAD(mAdBean, mAllUserActAdDialog);
    }

    //首页活动广告
    private void requestAppHomeAd(int type) {
        LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
        // The type chooses the ad group, and responses are routed back by the type of their first
        // entry.
        mParams.put("type", type);
        mParams.put("source", 1);
        if (!TextUtils.isEmpty(getUid())) {
            mParams.put("uid", getUid());
        }
        mPresenter.loadAppHomeTrainingAd(mParams);
    }

    @Override
    public void returnAppHomeTrainingAd(BannerAdBean mAdBean) {
        if (mAdBean == null || mAdBean.getErrcode() != 0 || mAdBean.getData() == null || mAdBean.getData().size() <= 0) {
            return;
        }
        if (mAdBean.getErrcode() != 0) {
            return;
        }
        // The bean is cached before being shown, so onResume, the login event and the splash
        // dismissal can show it again. A first entry with any type other than 80, 47 or 999 is
        // dropped.
        if (mAdBean.getData().get(0).getType() == 80) {
            //新用户活动
            homeTrainingAdBean = mAdBean;
            showHomeNewUserActivityAD(mAdBean);
        } else if (mAdBean.getData().get(0).getType() == 47) {
            //全部用户活动
            mAllUserActAdBean = mAdBean;
            showHomeAllUserActivityAD(mAdBean);
        } else if (mAdBean.getData().get(0).getType() == 999) {
            //会员专享活动
            mVipUserActAdBean = mAdBean;
            showHomeVipUserActivityAD(mAdBean);
        }
    }

    /**
     * The new-user ad needs a logged-in, non-VIP user; the VIP ad below needs the opposite
     * membership.
     */
    private void showHomeNewUserActivityAD(BannerAdBean mAdBean) {
        if (mAdBean == null || mAdBean.getData() == null || mAdBean.getData().size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        if (isVipUser()) {
            return;
        }
        mTrainingAdDialog = createHomeActivityAD(mAdBean, mTrainingAdDialog);
    }

    private void showHomeVipUserActivityAD(BannerAdBean mAdBean) {
        if (mAdBean == null || mAdBean.getData() == null || mAdBean.getData().size() == 0) {
            return;
        }
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        if (!isVipUser()) {
            return;
        }
        mVipUserActAdDialog = createHomeActivityAD(mAdBean, mVipUserActAdDialog);
    }

    //系统定制显示测试练习弹框
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventBusRefreshHome(EventMessage messageBusEvent) {
        if (messageBusEvent == null) {
            return;
        }
        // Type 5 starts the single-login check, 8 starts downloading, 9 shows the exam-finish
        // dialog and 10 checks the study plan. Any other type is ignored.
        if (5 == messageBusEvent.getEventType()) {
            //检查用户是否在其他手机端登录
            checkUserOnlyOneLogin();
        } else if (8 == messageBusEvent.getEventType()) {
            startDownloadService();
            //开始下载
            UserPrefs.getInstance(mContext).saveBoolean("IS_Show_User_Downloading", true);
        } else if (9 == messageBusEvent.getEventType()) {
            // Created once with the first message, then rebound on each later event. While it is
            // showing, new results are dropped.
            if (testExameFinishDialog == null) {
                // The event's message has to be a String, or these casts throw.
                testExameFinishDialog = new ExamDialog(getActivity(), 0, getUid(), (String) messageBusEvent.getMessage(),true);
            }
            if (testExameFinishDialog.isShowing()) {
                return;
            }
            testExameFinishDialog.bindResult((String) messageBusEvent.getMessage(), getUid());
            testExameFinishDialog.showDialog();
        } else if (10 == messageBusEvent.getEventType()) {
            requestMyStudyPlanState();

        }
    }

    private void requestMyStudyPlanState() {
        try {
            if (TextUtils.isEmpty(getUid())) {
                return;
            }
            // The uid is run through CryptoHelper.encrypt here, whereas createHomeActivityAD uses
            // decrypt for its key.
            String deCryptUid = (new CryptoHelper()).encrypt(getUid());
            boolean isShowed_Dialg = UserPrefs.getInstance(mContext).readBoolean("Key_DialogTestExameHasShow" + deCryptUid);
            // The study-plan prompt is shown once per user (key: the encrypted uid, as ExamDialog
            // writes it). The request is also skipped when there is no presenter or isNetworkTip is off.
            if (isShowed_Dialg) {
                //练习弹框已展示
                return;
            }
            if (mPresenter == null) {
                return;
            }
            if (!AppConstants.isNetworkTip) {
                return;
            }
            LinkedHashMap<String, Object> mParams = new LinkedHashMap<>();
            mParams.put("uid", getUid());
            mPresenter.getMyStudyPlanState(mParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs only in offline mode and only with a uid present. A stored login time at least 90 days
     * old logs the user out; otherwise a login call stamps the current time. For example, a stored
     * time 91 days back clears the user info and opens the next screen, even with isLogin true.
     */
    private void saveAndCheckLoginTime(boolean isLogin) {
        if (!AppPolicyManager.isOfflineMode){
            return;
        }
        //离线模式:90天未登录系统自动登出------如果离线模式开启，登录时间保存一次，登录时自动判断一次
        if (TextUtils.isEmpty(getUid())) {
            return;
        }
        String last_login_time = UserPrefs.getInstance(getActivity()).readString(UserPrefs.lastLoginTime);
        // An empty stored time never triggers logout, so the first login under offline mode just
        // stores a time.
        if (!TextUtils.isEmpty(last_login_time) && TimeSwitchUtils.isDayIntervalReached(90, TimeSwitchUtils.currentDateTime(), last_login_time)) {
            clearUserInfoOutLogon();
            Navigator.getInstance().openPlayerActivity(getActivity());
        } else {
            if (isLogin) {
                UserPrefs.getInstance(getActivity()).saveString(UserPrefs.lastLoginTime, TimeSwitchUtils.currentDateTime());
            }
        }
    }

    @Override
    public void returnMyStudyPlanState(DoSuccessBean mData) {
        // The mData result is not read; VIP status alone chooses the text. VIP users get
        // course_content_19 followed by the stored Membership_Grade, others get course_content_20.
        String mStudyplan = "";
        if (isVipUser()) {
            //会员拼接
            mStudyplan = getActivity().getString(R.string.course_content_19) + UserPrefs.getInstance(mContext).readString("Membership_Grade");
        } else {
            mStudyplan = getActivity().getString(R.string.course_content_20);
        }
        // Built once with mode 1 and reused; a later result is dropped while the dialog is still
        // visible.
        if (testExameStartDialog == null) {
            testExameStartDialog = new ExamDialog(getActivity(), 1, getUid(), mStudyplan, false);
        }
        if (testExameStartDialog.isShowing()) {
            return;
        }
        testExameStartDialog.bindResult(mStudyplan, getUid());
        testExameStartDialog.showDialog();
    }
}
