/*
 * Runs a login screen whose non-swipe pager holds three pages: password login at index 0, register
 * at index 1 and an add-user-info page at index 2. A one-key login can start from onCreate; its
 * callback stores the returned parameter map in userParams, which nowRequestLogin then posts to a
 * login endpoint. A successful post either moves to page 2 for a state 201 result or calls
 * getUserMessage. getUserMessage is the shared last step; it is also reached from the skip button,
 * the back dialog and an EventBus message. It decodes the phone number, stores the profile in
 * UserPrefs and navigates home. The back key and the left back button share handleBackPress, which
 * walks back through the pages.
 */
package com.jc.libs_login.ui.version1;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.jc.libs_login.R;
import com.jc.libs_login.adapter.JCFragmentPagerAdapter;
import com.jc.libs_login.bean.LoginCallBackBean;
import com.jc.libs_login.bean.LoginResultBean;
import com.jc.libs_login.utils.ViewPagerNoSlider;
import com.mob.secverify.OAuthPageEventCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import login.LoginManager;
import app.login.settings.LoginAppConfig;
import app.login.dialog.DialogCallback;
import app.login.dialog.DialogUtils;
import app.message.MessageHolder;
import app.login.user.UserPrefs;
import app.login.membership.CommonUtils;
import app.login.membership.DebugLog;
import app.share.MobShareHelper;
import app.share.ShareSdkConfig;
import app.util.LoginCallback;
import app.util2.CryptoHelper;
import app.text.StringUtils;


import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;
import app.http.util.ParamEncoder;

/**
 * ARouter registers the activity under this path, and onCreate injects it so routed extras reach
 * the instance.
 */
@Route(path = "/jc3/jcAppPath/LoginActivity")
public class CommonLoginActivity extends BaseActivity1 {

    public LinearLayout leftBackLayout;
    public TextView helpText;
    public ViewPagerNoSlider viewPager;
    public PwdLoginFragment pwdLoginFragment;
    public RegisterFragment registerFragment;
    public int isLoginState = 0;
    public BindAddUserInfoFragment inputUserInfoFragment;
    /**
     * Index of the page in view; it starts from the intent extra key_page_type (default 1) and is
     * updated by onPageSelected.
     */
    private int pageType = 1;

    /**
     * Stays true until the first one-key failure, so only that first failure produces a message.
     */
    private boolean oneKeyEnabled = true;
    private Gson gson;
    /**
     * Parameter map returned by a successful one-key login; nowRequestLogin iterates it, so it
     * must be set before that call.
     */
    private Map<String, Object> userParams;


    @SuppressLint("CheckResult")
    public void startOneKeyLogin() {
        startProgressDialog(this, "");
        // The package tag is appTag followed by the stored channel name, e.g. appTag "a" and
        // channel "b" give "ab".
        String pkg = LoginAppConfig.appTag + UserPrefs.getInstance(getSelf()).readString(UserPrefs.channelName);
        // The agreement checkbox on the one-key page starts unchecked.
        UiSettings uiSettings = new UiSettings.Builder().setCheckboxDefaultState(false).setDialogTheme(false).build();
        MobShareHelper.getInstance().startOneKeyLogin(getApplicationContext(), pkg, ShareSdkConfig.getMobAppKey(),
                ShareSdkConfig.getMobAppSecret(), LoginAppConfig.appName, false, uiSettings,
                1, null, new OAuthPageEventCallback.LoginBtnClickedCallback() {
                    @Override
                    public void handle() {

                    }
                }, new OAuthPageEventCallback.CheckboxStatusChangedCallback() {
                    @Override
                    public void handle(boolean b) {

                    }
                }, new LoginCallback() {
                    @Override
                    public void onFailure(VerifyException e) {
                        DebugLog.logInfo("-----一键登录onFailure：", e.getCode() + "==== >>>>>>>" + e.getMessage());
                        try {

                            if (oneKeyEnabled) {
                                // A message with Chinese text or punctuation is shown to the user with a
                                // hint to pick another login method; any other message is replaced
                                // by a generic retry prompt.
                                if (StringUtils.containsChinesePunctuation(e.getMessage())) {
                                    showDefaultMsg(e.getMessage() + "，请选择其他登录方式");
                                } else {
                                    showDefaultMsg("一键登录失败，请重试！");
                                }
                            }
                        } catch (Exception e1) {
                            e1.printStackTrace();
                            showDefaultMsg("一键登录失败，请重试！");
                        }
                        // Cleared after every failure, whether or not a message was shown, so
                        // later failures stay silent.
                        oneKeyEnabled = false;
                    }

                    @Override
                    public void onSuccess(Map<String, Object> map) {
                        // The map is always stored, but the login request is sent only when the
                        // register or password page has its agreed flag set.
                        userParams = map;
                        if (registerFragment != null && registerFragment.agreed) {
                            nowRequestLogin();
                        } else if (pwdLoginFragment != null && pwdLoginFragment.agreed) {
                            nowRequestLogin();
                        }
                    }

                    @Override
                    public void onLoadingStart() {
                        // The library's loading start and end are mirrored by the activity's own
                        // progress dialog.
                        startProgressDialog(CommonLoginActivity.this, "");
                    }

                    @Override
                    public void onLoadingEnd() {
                        stopProgressDialog();
                    }

                    @Override
                    public void onTypeSelected(int selectType) {

                    }
                });

    }


    /**
     * Copies each value into a string map by concatenation, so an Integer 5 becomes "5" and a null
     * value becomes "null"; LinkedHashMap keeps the source map's iteration order.
     */
    public void nowRequestLogin() {
        Map<String, String> params = new LinkedHashMap<>();
        Set<String> keys = userParams.keySet();
        for (String key : keys) {
            params.put(key, userParams.get(key) + "");
        }
        PostFormBuilder builder = OkHttpUtils.post().url("https://apidata.example/user/mobLogin.aspx");
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // The dialog is closed before parsing, so it goes away on every response,
                // including ones that fail to parse.
                stopProgressDialog();
                try {
                    // Malformed JSON or a missing data object throws into the catch below and ends
                    // in a plain failure toast.
                    LoginResultBean resultBean = gson.fromJson(response, LoginResultBean.class);
                    int code = resultBean.getErrcode();
                    String msg = resultBean.getErrmsg();
                    //登录成功，获取用户信息
                    if (code == 0 && "ok".equals(msg)) {
                        // Only states 200 and 201 count as success; any other state, or a learner
                        // id of 0, shows the failure toast with the server message.
                        if (resultBean.getData().getState() == 200 || resultBean.getData().getState() == 201) {
                            if (resultBean.getData().getLearnerId() == 0) {
                                Toast.makeText(CommonLoginActivity.this, "登录失败" + resultBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                // The learner id is stored as the user uid before branching, so it
                                // is in place for both the 201 and 200 paths.
                                UserPrefs.getInstance(CommonLoginActivity.this).setUserUid(resultBean.getData().getLearnerId() + "");
                                // State 201 marks a first registration: the flag is saved, the
                                // result code is set, and a tip dialog leads to page 2 to complete
                                // the profile.
                                if (resultBean.getData().getState() == 201) {
                                    LoginManager.getInstance().setFirstRegister(getSelf(), resultBean.getData().getLearnerId() + "", true);
                                    CommonLoginActivity.this.setResult(LoginAppConfig.loginRequestCode);
                                    DialogUtils.showTip(CommonLoginActivity.this, "注册成功, 首次登录需要完善个人信息", new DialogCallback() {
                                        @Override
                                        public void onConfirm() {
                                            if (CommonLoginActivity.this.viewPager != null) {
                                                // Confirming the tip moves to page index 2, the
                                                // add-user-info page.
                                                setViewPageCurrentItem(2);
                                            }
                                        }

                                        @Override
                                        public void onDismiss() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });

                                } else {
                                    // For state 200 the profile is fetched right away, and an
                                    // analytics event records the one-key login method.
                                    getUserMessage();
                                    Map<String, String> map = new HashMap<>();
                                    map.put("登录方式", "手机号码一键登录");
                                    StatService.onEvent(CommonLoginActivity.this, "login", "登录事件", 1, map);
                                }

                            }
                        } else {
                            Toast.makeText(CommonLoginActivity.this, "登录失败" + resultBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(CommonLoginActivity.this, "登录失败" + resultBean.getErrmsg(), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(CommonLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
                stopProgressDialog();
                Toast.makeText(CommonLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        };
        // The string map is passed through ParamEncoder and sent as the form body of the post.
        builder.params(ParamEncoder.encode(params)).build().execute(stringCallback);
    }


    /**
     * 说明：获取用户信息
     */
    public void getUserMessage() {
        // Fetches the profile for the current uid, stores it, then leaves for the home screen; on
        // a success it is the activity's exit path.
        startProgressDialog(this, "");
        // The uid is appended raw; the whole URL is encoded afterwards by ParamEncoder.
        String url = "https://passport.example/api/app_login.aspx?uid=" + getUid();
        StringCallback stringCallback = new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                DebugLog.logInfo("----", "loginsuccess=" + response);
                stopProgressDialog();
                LoginCallBackBean bean;
                try {
                    // Any parse exception becomes null, which is handled the same way as an empty
                    // body.
                    bean = gson.fromJson(response, LoginCallBackBean.class);
                } catch (Exception e) {
                    bean = null;
                }
                if (bean == null) {
                    Toast.makeText(CommonLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An error field of "0" means success; any other value is shown in a dialog
                // instead.
                if ("0".equals(bean.getError())) {
                    String mobile = bean.getMobile();
                    /*
                     * BASE64解密手机号
                     */
                    String resultString = "";
                    if (!TextUtils.isEmpty(mobile)) {
                        try {
                            // The mobile value is URL-decoded first, e.g. "QQ%3D%3D" becomes
                            // "QQ==", and then Base64-decoded as UTF-8; any exception leaves
                            // resultString empty.
                            byte[] result = Base64.decode(URLDecoder.decode(mobile, "utf-8"), Base64.DEFAULT);
                            resultString = new String(result, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    /*
                     * 解密手机号
                     */

                    String resultPhone = "";

                    // The second decryption step runs only if the first produced text, so a failed
                    // decode stores an empty phone.
                    if (!TextUtils.isEmpty(resultString)) {

                        resultPhone = new CryptoHelper().decrypt(resultString);

                    }

                    // The login message is cleared, and the phone is saved through the encrypted
                    // setter, while the icon and uid are stored as plain strings.
                    UserPrefs.getInstance(CommonLoginActivity.this).saveString(UserPrefs.LOGIN_MESSAGE, "");
                    UserPrefs.getInstance(CommonLoginActivity.this).saveEncryptedString(UserPrefs.userPhone, resultPhone);
                    UserPrefs.getInstance(CommonLoginActivity.this).saveString(UserPrefs.userIcon, bean.getImg());

                    UserPrefs.getInstance(CommonLoginActivity.this).setUserUid(bean.getUid());

                    try {
                        // The keyboard is hidden before navigating; any exception during
                        // navigation is swallowed, so the activity stays open in that case.
                        if (isSoftShowing()) {
                            hideSoftInput();
                        }
                        CommonUtils.navigateHomeAndFinish(getSelf());

                    } catch (Exception e) {

                    }
                } else {
                    // The dialog is skipped if the activity is already finishing, so it is never
                    // shown on a closing window.
                    if (CommonLoginActivity.this != null && !CommonLoginActivity.this.isFinishing()) {
                        DialogUtils.showMessage(CommonLoginActivity.this, "登录失败, " + bean.getError());
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A network error only closes the progress dialog; no message is shown.
                stopProgressDialog();
            }
        };
        OkHttpUtils.get().url(ParamEncoder.encode(url)).build().execute(stringCallback);

    }


    /**
     * Every branch returns true, so the back event is always consumed. Page 0 goes to page 1, page
     * 1 finishes, and page 2 asks before skipping; any other index, or a missing pager, finishes.
     */
    private boolean handleBackPress() {
        if (viewPager != null) {
            hideSoftInput();
            DebugLog.logInfo("---", "mViewPage.getCurrentItem()==" + viewPager.getCurrentItem());
            if (viewPager.getCurrentItem() == 0) {
                setViewPageCurrentItem(1);
                return true;
            } else if (viewPager.getCurrentItem() == 1) {
                finish();
                return true;
            } else {
                hideSoftInput();
                if (viewPager.getCurrentItem() == 2) {
                    // The cancel button ("skip") fetches the profile and leaves the screen; the
                    // confirm button ("continue") keeps the user on page 2.
                    DialogUtils.showConfirm(this, "跳过", "继续完善", "还差一步就完善信息啦", new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            //继续完善
                            if (inputUserInfoFragment != null) {
                                inputUserInfoFragment.phoneInput.setFocusable(true);
                                hideSoftInput();
                            }

                        }

                        @Override
                        public void onCancel() {
                            //跳过
                            getUserMessage();
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                } else {
                    finish();
                }

                return true;
            }
        } else {
            hideSoftInput();
            finish();
            return true;
        }
    }


    private void initView() {
        leftBackLayout = (LinearLayout) findViewById(R.id.ll_left);
        helpText = (TextView) findViewById(R.id.tv_denglu_wt);
        viewPager = (ViewPagerNoSlider) findViewById(R.id.mView_page);

        // Both views route their clicks to this activity's onClick.
        leftBackLayout.setOnClickListener(this);
        helpText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.ll_left) {
            handleBackPress();
        } else if (viewId == R.id.tv_denglu_wt) {
            // The help text doubles as a skip button on page 2; which role it plays is decided by
            // its label, which onPageSelected sets.
            if ("跳过".equals(helpText.getText().toString().trim())) {
                getUserMessage();
            } else {
                // Any other label opens the routed help/feedback screen with a slide-in
                // transition.
                ARouter.getInstance().build("/jc4/jcAppPath/FanKuiActivity").
                        withTransition(R.anim.push_right_in, R.anim.push_right_out)
                        .navigation();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setTranslucentStatus(false);
        setContentView(R.layout.activity_comm_login1);
        // The check prevents registering the same subscriber twice if onCreate runs again on this
        // instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();

        pwdLoginFragment = new PwdLoginFragment();
        registerFragment = new RegisterFragment();
        inputUserInfoFragment = new BindAddUserInfoFragment();
        // The add order fixes the page indices 0, 1 and 2 that setViewPageCurrentItem,
        // handleBackPress and onPageSelected all rely on.
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(pwdLoginFragment);
        fragments.add(registerFragment);
        fragments.add(inputUserInfoFragment);
        JCFragmentPagerAdapter adapter = new JCFragmentPagerAdapter(this, getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        pageType = getIntent().getIntExtra("key_page_type", 1);
        // Selecting page 0 or 1 here also clears that page's agreed flag, before the one-key check
        // further down reads it.
        setViewPageCurrentItem(pageType);

        // The listener is attached after the first selection, so helpText keeps its layout text
        // until the page changes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageType = position;
                if (position == 2) {
                    helpText.setText("跳过");
                } else {
                    helpText.setText("登录遇到问题？");
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Both response callbacks parse with this instance, so it has to exist before any request
        // completes.
        gson = new Gson();

        // One-key login starts only when a fragment's agreed flag is still true at this point.
        if (registerFragment != null && registerFragment.agreed) {
            startOneKeyLogin();
        } else if (pwdLoginFragment != null && pwdLoginFragment.agreed) {
            startOneKeyLogin();

        }


    }


    /**
     * Delivered on the main thread; only the message text WxLoginSuccess starts the profile fetch,
     * and other messages are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageHolder event) {
        if ("WxLoginSuccess".equals(event.getMessage())) {
            getUserMessage();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        DebugLog.logInfo("---onKeyDown", "返回");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is fully handled by handleBackPress, which always reports it as
            // consumed.
            return handleBackPress();
        } else {

            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Selecting page 0 or 1 resets that page's agreed flag, and page 2 leaves both flags alone.
     * The keyboard is hidden after every move, and nothing happens when the pager is null.
     */
    public void setViewPageCurrentItem(int index) {
        if (viewPager != null) {
            if (index == 0) {
                if (pwdLoginFragment != null) {
                    pwdLoginFragment.agreed = false;
                }
            } else if (index == 1) {
                if (registerFragment != null) {
                    registerFragment.agreed = false;
                }
            }
            viewPager.setCurrentItem(index);
            hideSoftInput();
        }

    }
}
