/*
 * Adds login and VIP checks, message dialogs, toasts and launch transitions to an MVP activity.
 * The uid and VIP results are cached in static LoginAppConfig fields, so every screen reads one
 * shared cache. Animation type and the whitelist prompt flag are statics on BaseJCActivity, so a
 * value set in one screen carries into later launches. The two login dialogs end by clearing user
 * data through clearUserInfoOutLogon. onCreate installs window transitions before the base class
 * runs, and the startActivity overrides attach matching options.
 */
package com.norvavel.jcpx.base;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.transition.Explode;
import android.transition.Fade;
import android.transition.Slide;
import android.view.Gravity;
import android.view.Window;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.libs.base_mvp.base.BaseMvpActivity;
import com.libs.base_mvp.mvp.BasePresenter;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;

import app.login.settings.LoginAppConfig;
import app.login.membership.LoginManager3;
import app.profile.Navigator;
import app.login.user.UserPrefs;
import app.message.MessageHolder;
import app.config.constants.AppConstants;
import app.util2.AutoStartUtils;
import app.util2.DebugLogger;
import app.util2.ToastUtils2;
import ui.dialog.DialogFragmentCallback;
import org.greenrobot.eventbus.EventBus;

/**
 * 程序打开的activity
 *
 */

public abstract class BaseMvpJCActivity<P extends BasePresenter> extends BaseMvpActivity<P> {

    /**
     * Each field keeps the last dialog its method showed, so the next call can dismiss it before
     * building a new one.
     */
    private DialogFragment logonStateDialog,logonOnlyOneDialog;

    /**
     * Any earlier account-state dialog is dismissed first, so only the newest one is tracked, and
     * show=false just closes it. An empty errrmsg falls back to R.string.login_show_7. The dialog
     * is not cancelable, so the user must pick a button. Both callbacks clear the login data, and
     * the cancel callback also navigates through navigateDefault.
     */
    public void LogonAccountStateFail(boolean show,  String errrmsg) {
        if (logonStateDialog!=null){
            logonStateDialog.dismiss();
        }
        if (show) {
            logonStateDialog = new CommonSystemDialogFragment.Builder()
                    .setLayoutRes(R.layout.dialog_comment_jc)
                    .setFirstTitle("")
                    .setContent(!TextUtils.isEmpty(errrmsg)?errrmsg:getResources().getString(R.string.login_show_7))
                    .setLeftButtonText("取消")
                    .setRightButtonText("确定")
                    .setCancelable(false)
                    .setListener(new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                                clearUserInfoOutLogon();

                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                            clearUserInfoOutLogon();
                            // Navigation runs after clearing, so the screen that navigateDefault
                            // opens starts with the login data already removed.
                            Navigator.getInstance().navigateDefault(getActivity());
                        }
                    })
                    .show(getActivity());
        } else {
            if (logonStateDialog!=null){
                logonStateDialog.dismiss();
            }
        }
    }
    /**
     * Uses the "取消" left label; the boolean overload holds the checks that decide whether anything
     * appears.
     */
    public void checkOpenWhiteListSetting(){
        checkOpenWhiteListSetting(true);
    }

    /**
     * Empties the cached uid, the logged-in user data and the stored login key, then posts
     * MessageHolder("2") through EventBus. Because the cache is emptied, a later getUid()
     * reloads from UserPrefs instead of returning the old uid.
     */
    public void clearUserInfoOutLogon() {
        LoginAppConfig.lastPageJumpTarget = "";
        DebugLogger.info("-----login==", "--clearUserInfoOutLogon-uid="+ LoginAppConfig.lastPageJumpTarget);
        AppConstants.isDebugMode = true;
        LoginManager3.getInstance().clearUserInfo(getActivity().getApplicationContext());
        UserPrefs.getInstance(getActivity()).saveString(UserPrefs.LOGIN_MESSAGE, "");
        EventBus.getDefault().post(new MessageHolder("2"));
    }

    /**
     * Follows the same pattern as LogonAccountStateFail, but falls back to R.string.login_show_6
     * and passes an empty left-button label. Its cancel callback opens the screen reached through
     * openPlayerActivity instead of navigateDefault.
     */
    public void LogonOnlyOne(boolean show, String errrmsg) {
        if (logonOnlyOneDialog!=null){
            logonOnlyOneDialog.dismiss();
        }
        if (show) {
            logonOnlyOneDialog = new CommonSystemDialogFragment.Builder()
                    .setLayoutRes(R.layout.dialog_comment_jc)
                    .setFirstTitle("")
                    .setContent(!TextUtils.isEmpty(errrmsg)?errrmsg:getResources().getString(R.string.login_show_6))
                    .setLeftButtonText("")
                    .setRightButtonText("确定")
                    .setCancelable(false)
                    .setListener(new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                                clearUserInfoOutLogon();

                        }

                        @Override
                        public void onFragmentCancel(DialogFragment dialogFragment, Object data) {
                            dialogFragment.dismiss();
                            clearUserInfoOutLogon();
                            Navigator.getInstance().openPlayerActivity(getActivity());
                        }
                    })
                    .show(getActivity());
        } else {
            if (logonOnlyOneDialog!=null){
                logonOnlyOneDialog.dismiss();
            }
        }
    }
    /**
     * LoginAppConfig.lastPageJumpTarget is a static shared with the fragment base class, so a uid
     * loaded by any screen is reused by all of them. Only an empty value triggers a read. For
     * example, after clearUserInfoOutLogon empties it, the next call stores
     * UserPrefs.getUserUid(), and later calls return that value without touching prefs.
     */
    public String getUid() {
        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
            // The returned instance is discarded; the call only makes sure UserPrefs is obtained
            // with this activity before the static getUserUid() read.
            UserPrefs.getInstance(getActivity());
            LoginAppConfig.lastPageJumpTarget = UserPrefs.getUserUid();
        }
        return LoginAppConfig.lastPageJumpTarget;
    }

    /**
     * Applies the app's back icon and top-bar colours over the base bar. Each builder is touched
     * only if super created it, and the immersion settings apply only when immersive is true.
     */
    @Override
    public void initBaseBar(boolean immersive) {
        super.initBaseBar(immersive);
        if (mBarBuilder != null) {
            mBarBuilder
                    .setLeftIcon(R.drawable.ic_top_left)
                    .setToolbarBgColor(R.color.color_top_bar_bg1)
                    .setTitleColor(R.color.color_top_bar_txt1).build();
        }

        if (immersive && immersionBar != null) {
            immersionBar.fitsSystemWindows(true)
                    .navigationBarColor(R.color.color_top_bar_bg1)
                    .statusBarColor(R.color.color_top_bar_bg1)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    /**
     * An empty uid counts as logged out: the screen behind openPlayerActivity is started and false
     * is returned, so callers should simply stop on false.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(getUid())) {
            Navigator.getInstance().openPlayerActivity(getActivity());
            return false;
        }
        return true;
    }

    /**
     * LoginAppConfig.loginFlag is a static cache. While it is false, the VIP state is recomputed
     * on every call from the uid and the stored "user_vip_type", "jc_Buy_State" and
     * "user_vip_state". Once it is true, this class returns it without recomputing.
     */
    public boolean isVipUser() {
        if (!LoginAppConfig.loginFlag) {
            LoginAppConfig.loginFlag = LoginManager3.getInstance().computeVipState(getUid(), UserPrefs.getInstance(mContext).readInt("user_vip_type", 0), UserPrefs.getInstance(mContext).readInt("jc_Buy_State", 0), UserPrefs.getInstance(mContext).readString("user_vip_state"));
        }
        DebugLogger.info("----vip:", "" + LoginAppConfig.loginFlag);
        return LoginAppConfig.loginFlag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Window.requestFeature must be called before content is added to the window, which is why
        // transitions are set up before super.onCreate. getUid() then fills the shared uid cache
        // early.
        addTransitionAnimation();
        getUid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void showDefaultMsg(String msg) {
        showMsg(msg);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        showErrorMsg(R.layout.dialog_comment_jc, errorMsg);
    }

    /**
     * Empty messages and destroyed activities are ignored. The toast is posted through
     * runOnUiThread, so callers may use this from a background thread; it is centred and uses
     * Toast.LENGTH_SHORT.
     */
    @Override
    public void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2 toastUtils = new ToastUtils2();
                toastUtils.showToastWithGravity(getActivity(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        });
    }

    @Override
    public void showErrorMsg(String errorMsg, final DialogFragmentCallback listener) {
        showErrorMsg(R.layout.dialog_comment_jc, "", errorMsg, "", "确定", listener);
    }

    /**
     * This overload makes the dialog cancelable.
     */
    public void showPermissionsDialog(final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener) {
        showPermissionsDialog(title, msg, leftBtnStr, rightBtnStr, true, listener);
    }

    /**
     * An empty msg shows nothing. A blank title falls back to "提示" and a blank right label to
     * "确定", while a blank left label stays empty. The dialog is built on the UI thread after the
     * destroyed check.
     */
    public void showPermissionsDialog(final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final boolean isCancelable, final DialogFragmentCallback listener) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PermissionsDialogFragment.Builder()
                        .setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                        .setContentMsg(msg)
                        .setLeftBtnTxt(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightBtnTxt(TextUtils.isEmpty(rightBtnStr) ? "确定" : rightBtnStr)
                        .setCancelable(isCancelable)
                        .setListener(listener)
                        .show(getActivity());
            }
        });
    }

    //********************* 利用Transition实现Activity跳转过渡动画，<Android5.0版本支持>*********************
    /**
     * 使用动画跳转<Android5.0版本支持>
     */
    public void startActivity(Intent intent, int typeAnimation) {
        // BaseJCActivity.mTypeAnimation is static, so the chosen type stays in force for every
        // later untyped startActivity or startActivityForResult from any screen, until another
        // typed call changes it. Activities built on this class also read it in onCreate to
        // install their own transitions.
        BaseJCActivity.mTypeAnimation = typeAnimation;
        startActivity(intent);
    }

    /**
     * 更新Activity跳转动画类型
     */
    private void addTransitionAnimation() {
        // This only acts on API 21 and above. Types 1, 2 and 3 install Explode, Slide or Fade for
        // both enter and exit, each with the duration from
        // R.integer.transition_animation_duration. Any other value, 0 included, leaves the
        // window's default. Example: after startActivity(intent, 3), the new screen fades in, and
        // because the type stays 3, its own next launch also gets a scene transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            switch (BaseJCActivity.mTypeAnimation) {
                case 1:// 分解动画
                    // FEATURE_CONTENT_TRANSITIONS must be requested for the window's enter and
                    // exit transitions to play.
                    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

                    Explode explode = new Explode();
                    explode.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    Explode exitExplode = new Explode();
                    exitExplode.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    getWindow().setEnterTransition(explode);
                    getWindow().setExitTransition(exitExplode);
                    break;
                case 2:// 滑动动画
                    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

                    Slide slide = new Slide();
                    slide.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    Slide exitSlide = new Slide();
                    exitSlide.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    getWindow().setEnterTransition(slide);
                    getWindow().setExitTransition(exitSlide);
                    break;
                case 3:// 淡入淡出动画
                    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

                    Fade fade = new Fade();
                    fade.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    Fade exitFade = new Fade();
                    exitFade.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    getWindow().setEnterTransition(fade);
                    getWindow().setExitTransition(exitFade);
                    break;
            }
        }
    }

    /**
     * The scene-transition bundle is passed only on API 21 and above with a positive type; every
     * other case uses a plain launch. That bundle is what lets the transitions set in
     * addTransitionAnimation run.
     */
    @Override
    public void startActivity(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BaseJCActivity.mTypeAnimation > 0) {
                super.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            } else {
                super.startActivity(intent);
            }
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Follows the same rule as startActivity(Intent): options are attached only on API 21 and
     * above when the shared type is positive.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BaseJCActivity.mTypeAnimation > 0) {
                super.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
            } else {
                super.startActivityForResult(intent, requestCode);
            }
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 使用动画跳转<Android5.0版本支持>
     */
    public void startActivityForResult(Intent intent, int requestCode, int typeAnimation) {
        // The type is stored before delegating, so the two-argument override sees it when deciding
        // whether to attach transition options.
        BaseJCActivity.mTypeAnimation = typeAnimation;
        startActivityForResult(intent, requestCode);
    }
    //***************************** End Activity跳转动画 *********************************

    @Override
    public void showErrorMsg(final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener) {
        showErrorMsg(R.layout.dialog_comment_jc, title, msg, leftBtnStr, rightBtnStr, listener);
    }

    public void showErrorMsg(final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final boolean isCancelable, final DialogFragmentCallback listener) {
        showErrorMsg(R.layout.dialog_comment_jc, title, msg, leftBtnStr, rightBtnStr, isCancelable, listener);
    }
    /**
     * Returns this activity, so the anonymous callbacks can make the same getActivity() call a
     * fragment would.
     */
    public BaseMvpJCActivity getActivity(){
        return this;
    }

    /**
     * The prompt appears only when all three conditions hold: "OPEN_WhiteListSetting" is not
     * stored as true, the app is not ignoring battery optimizations, and the static
     * BaseJCActivity.isCheckShowWhiteListSetting is false. The flag is set before showing, so
     * while it stays true no other screen shows the prompt again.
     */
    public void checkOpenWhiteListSetting(final boolean showCancelButton) {
        if (!UserPrefs.getInstance(mContext).readBoolean("OPEN_WhiteListSetting")) {
            if (!AutoStartUtils.isIgnoringBatteryOptimizations(getActivity())) {
                if (!BaseJCActivity.isCheckShowWhiteListSetting) {
                    BaseJCActivity.isCheckShowWhiteListSetting = true;
                    // showCancelButton changes only the left label, between "取消" and "不再提醒"; both
                    // variants share the same callbacks.
                    showErrorMsg(getResources().getString(R.string.download_content_15), AutoStartUtils.getAutoStartTip(), showCancelButton ? "取消" : "不再提醒", "确定", new DialogFragmentCallback() {
                        @Override
                        public void onFragmentConfirm(DialogFragment mDialog, Object data) {
                            mDialog.dismiss();
                            // Saving true here makes every later check skip the prompt. When
                            // showCancelButton is true, nothing is stored, and only the static
                            // flag holds the prompt back.
                            if (!showCancelButton) {
                                UserPrefs.getInstance(mContext).saveBoolean("OPEN_WhiteListSetting", true);
                            }
                        }

                        @Override
                        public void onFragmentCancel(DialogFragment mDialog, Object data) {
                            mDialog.dismiss();
                            // The cancel callback stores false and opens the auto-start settings
                            // screen through AutoStartUtils.
                            UserPrefs.getInstance(mContext).saveBoolean("OPEN_WhiteListSetting", false);
                            AutoStartUtils.openAutoStartSettings(getActivity());
                        }
                    });
                }
            }
        }
    }

}
