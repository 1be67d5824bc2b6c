/*
 * Gives app screens a shared base that sets up window transitions, toolbar and status bar styling,
 * a cached user uid, toasts and dialogs. The static mTypeAnimation links launches together. The
 * two-argument startActivity overloads store a type. The startActivity overrides attach a
 * scene-transition bundle when that type is positive. The next activity's onCreate reads the same
 * value to pick Explode, Slide or Fade. getUid caches the uid in
 * LoginAppConfig.lastPageJumpTarget, and isLogin builds on it, while the battery-whitelist prompt
 * is gated by a stored preference, AutoStartUtils and the static isCheckShowWhiteListSetting flag.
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
import com.libs.base_mvp.base.BaseActivity;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.profile.Navigator;
import ui.dialog.DialogFragmentCallback;
import app.util2.AutoStartUtils;
import app.util2.ToastUtils2;

public abstract class BaseJCActivity extends BaseActivity{

    /**
     * Static, so one value is shared by every instance and by BaseLazyJCFragment: 1 is Explode, 2
     * is Slide, 3 is Fade, and any other value requests no window transition. Nothing in the
     * launch methods clears it, so a value set for one launch carries on to later one-argument
     * launches.
     */
    public static int mTypeAnimation=0;
    /**
     * Process-wide guard for the whitelist prompt, also read and written by BaseLazyJCFragment;
     * while it is true, checkOpenWhiteListSetting in any activity or fragment returns at once.
     */
    public static boolean isCheckShowWhiteListSetting = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //设置activity之间跳转的过渡动画
        addTransitionAnimation();
        //预先获取用户uid
        getUid();
        // Transition setup and the uid lookup come before this call; Window.requestFeature throws
        // once content has been added to the window, so moving addTransitionAnimation below
        // super.onCreate could fail.
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns this typed as BaseJCActivity, so the anonymous callbacks below can reach the
     * activity without a qualified this.
     */
    public BaseJCActivity getActivity() {
        return this;
    }

    /**
     * Lets the base class prepare mBarBuilder and immersionBar, then restyles them with this app's
     * icon and colours; each block is skipped when its object is null, and the immersive block
     * also when isImmersive is false.
     */
    @Override
    public void initBaseBar(boolean isImmersive) {
        super.initBaseBar(isImmersive);
        if (mBarBuilder != null) {
            mBarBuilder.setLeftIcon(R.drawable.ic_top_left)
                    .setToolbarBgColor(R.color.color_top_bar_bg1)
                    .setTitleColor(R.color.color_top_bar_txt1)
                    .build();
        }
        //设置沉浸式状态栏属性
        if (isImmersive&&immersionBar != null)
            immersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.color_top_bar_bg1)
                    .navigationBarColor(R.color.color_top_bar_bg1)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
    }

    /**
     * 设置activity之间跳转的过渡动画
     */
    private void addTransitionAnimation(){
        // Below Lollipop, or with a type outside 1 to 3, no content-transition feature is
        // requested and the window keeps its default animations; each case builds separate enter
        // and exit instances sharing the duration from R.integer.transition_animation_duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //设置activity之间跳转的过渡动画
            switch (mTypeAnimation) {
                //爆炸动画效果
                case 1:
                    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                    //设置切换动画
                    Explode explode = new Explode();
                    explode.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    Explode mExplode = new Explode();
                    mExplode.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    getWindow().setEnterTransition(explode);
                    getWindow().setExitTransition(mExplode);
                    break;
                //滑动动画效果
                case 2:
                    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                    //具体动画
                    Slide slide = new Slide();
                    slide.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    Slide mSlide = new Slide();
                    mSlide.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    getWindow().setEnterTransition(slide);
                    getWindow().setExitTransition(mSlide);
                    break;
                case 3:
                    getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
                    //具体动画
                    Fade fade = new Fade();
                    fade.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    Fade mFade = new Fade();
                    mFade.setDuration(getResources().getInteger(R.integer.transition_animation_duration));
                    getWindow().setEnterTransition(fade);
                    getWindow().setExitTransition(mFade);
                    break;
            }
        }
    }

    /**
     * 检测用户是否已登录(uid不为空)，未登录时交给Navigator跳转
     */
    public boolean isLogin() {
        // A null or zero-length uid counts as logged out: Navigator is called with this activity
        // before false is returned.
        String uid=getUid();
        if (TextUtils.isEmpty(uid)) {
            Navigator.getInstance().openPlayerActivity(getActivity());
            return false;
        }else {
            return true;
        }
    }

    /*************返回该用户Uid，为空时从本地读取*********************/
    public String getUid() {
        // The uid is cached in the static LoginAppConfig.lastPageJumpTarget shared with
        // BaseLazyJCFragment and is read through UserPrefs only while that cache is empty, so an
        // empty stored uid makes every call read again.
        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
            // getInstance is called only for its effect, its result discarded, before the static
            // getUserUid read.
            UserPrefs.getInstance(getActivity());
            LoginAppConfig.lastPageJumpTarget = UserPrefs.getUserUid();
        }
        return LoginAppConfig.lastPageJumpTarget;
    }

    public void checkOpenWhiteListSetting(){
        checkOpenWhiteListSetting(true);
    }

    /**
     * 未忽略电池优化时提示用户开启白名单设置
     */
    public void checkOpenWhiteListSetting(final boolean isCancelable){
        // Skips when the stored OPEN_WhiteListSetting opt-out is set, when AutoStartUtils reports
        // battery optimizations ignored, or when the session flag is already raised.
        if (UserPrefs.getInstance(mContext).readBoolean("OPEN_WhiteListSetting") || AutoStartUtils.isIgnoringBatteryOptimizations(getActivity()) || isCheckShowWhiteListSetting) {
            return;
        }
        // Raised before the dialog appears, so a second call, whether the dialog is still open or
        // closed, returns at the check above.
        isCheckShowWhiteListSetting = true;
        // isCancelable only changes the left button text, 取消 versus 不再提醒, and whether confirming
        // stores the opt-out; it is not passed on as the dialog's own cancelable setting.
        showErrorMsg(getResources().getString(R.string.download_content_15), AutoStartUtils.getAutoStartTip()
                , isCancelable ? "取消" : "不再提醒", "确定", new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                        mDialog.dismiss();
                        // Only the 不再提醒 variant persists the opt-out on confirm, which later trips
                        // the first check.
                        if (!isCancelable) {
                            //不再提醒
                            UserPrefs.getInstance(mContext).saveBoolean("OPEN_WhiteListSetting", true);
                        }
                    }
                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object result) {
                        // The cancel callback clears the stored opt-out and opens the auto-start
                        // settings through AutoStartUtils.
                        mDialog.dismiss();
                        //重置不再提醒标记
                        UserPrefs.getInstance(mContext).saveBoolean("OPEN_WhiteListSetting", false);
                        //跳转之白名单界面
                        AutoStartUtils.openAutoStartSettings(getActivity());
                    }
                });
    }

    /**************错误提示对话框<只有确定>***************/
    @Override
    public void showErrorMsg(String errorMsg){
        // Every showErrorMsg overload here passes R.layout.dialog_comment_jc to the base class's
        // layout-taking version, so that one layout styles all these dialogs.
        showErrorMsg(R.layout.dialog_comment_jc,errorMsg);
    }

    /**************错误提示对话框<只有确定>***************/
    @Override
    public void showErrorMsg(String errorMsg,final DialogFragmentCallback listener){
        // Single-button form: empty title and left button text, right button 确定.
        showErrorMsg(R.layout.dialog_comment_jc,"",errorMsg, "", "确定",listener);
    }

    /**************错误提示对话框<确定，取消>***************/
    @Override
    public void showErrorMsg(String title, String msg, String leftBtnName, String rightBtnName, final DialogFragmentCallback listener){
        showErrorMsg(R.layout.dialog_comment_jc,title,msg, leftBtnName, rightBtnName,listener);
    }

    /**
     * Not an override, and the only overload here that forwards isCancelable to the base dialog.
     */
    public void showErrorMsg(String title, String msg, String leftBtnName, String rightBtnName,final boolean isCancelable,final DialogFragmentCallback listener){
        showErrorMsg(R.layout.dialog_comment_jc,title,msg, leftBtnName, rightBtnName,isCancelable,listener);
    }

    /**************默认提示<Toast>***************/
    @Override
    public void showDefaultMsg(String msg){
        showMsg(msg);
    }

    /*******************居中Toast提示********************************/
    @Override
    public void showMsg(final String msg){
        // Null or empty text and a destroyed activity are dropped silently; runOnUiThread lets
        // background callers request the toast and runs it at once when already on the UI thread.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new ToastUtils2()).showToastWithGravity(getContext(), msg, Toast.LENGTH_SHORT,Gravity.CENTER);
            }
        });
    }

    /*******************权限提示对话框********************************/
    public void showPermissionsDialog(final String title,final String  msg,final String leftBtnStr,final String rightBtnStr,final DialogFragmentCallback listener){
        // Same guards as showMsg; an empty title becomes 提示, an empty right button 确定, an empty
        // left button stays empty, and the dialog is cancelable, unlike the fragment version.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity().isDestroyed()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PermissionsDialogFragment.Builder()
                        .setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                        .setContentMsg(msg)
                        .setLeftBtnTxt(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightBtnTxt(TextUtils.isEmpty(rightBtnStr) ? "确定" : rightBtnStr)
                        .setCancelable(true)
                        .setListener(listener)
                        .show(getActivity());
            }
        });
    }

    /******************************支持过渡动画跳转*****************************/
    @Override
    public void startActivity(Intent intent){
        // The scene-transition bundle is attached only on Lollipop and above with a positive
        // mTypeAnimation; for example 2 makes the target's onCreate use Slide, while 4 still
        // attaches the bundle but the target sets no custom transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mTypeAnimation>0){
            super.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        }else{
            super.startActivity(intent);
        }
    }
    /*************************支持过渡动画跳转****请求码**************************/
    @Override
    public void startActivityForResult(Intent intent, int requestCode){
        // Same rule as startActivity, for launches that expect a result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mTypeAnimation>0){
            super.startActivityForResult(intent, requestCode,ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        }else{
            super.startActivityForResult(intent, requestCode);
        }
    }

    public void startActivity(Intent intent,int typeAnimation) {
        // Written before launching so the new activity's onCreate sees it; startActivity(intent,
        // 1) leaves mTypeAnimation at 1, so later one-argument launches from any screen also use
        // Explode.
        BaseJCActivity.mTypeAnimation=typeAnimation;
        startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode,int typeAnimation) {
        BaseJCActivity.mTypeAnimation=typeAnimation;
        startActivityForResult(intent, requestCode);
    }

}
