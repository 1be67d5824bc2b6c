/*
 * Gives lazily loaded fragments the helpers BaseJCActivity offers, routed through the fragment and
 * its host activity. Dialog calls go to the base class's showCommonDialog or showErrorDialog with
 * R.layout.dialog_comment_jc. Toasts and permission dialogs run on the host activity after null
 * and destroyed checks. Launches read BaseJCActivity.mTypeAnimation. The uid cache in
 * LoginAppConfig.lastPageJumpTarget and the whitelist flag
 * BaseJCActivity.isCheckShowWhiteListSetting are the statics the activity uses, so a prompt shown
 * by either blocks the other.
 */
package com.norvavel.jcpx.base;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.libs.base_mvp.base.BaseLazyFragment;

import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.profile.Navigator;
import ui.dialog.DialogFragmentCallback;
import app.util2.AutoStartUtils;
import app.util2.ToastUtils2;

public abstract class BaseLazyJCFragment extends BaseLazyFragment {

    @Override
    public void showMessageDialog(String errorMsg, final DialogFragmentCallback listener) {
        // Single-button message: empty title and left text, right button 确定.
        showCommonDialog(R.layout.dialog_comment_jc,"",errorMsg, "", "确定",listener);
    }

    /********************显示自定义弹框***********************************/
    @Override
    public void showCustomDialog(String title, String msg, String leftBtnName, String rightBtnName, final DialogFragmentCallback listener){
        // The whitelist prompt below also goes through this method.
        showCommonDialog(R.layout.dialog_comment_jc,title, msg, leftBtnName, rightBtnName, listener);
    }

    @Override
    public void showErrorMsg(String errorMsg){
        showErrorDialog(R.layout.dialog_comment_jc, errorMsg);
    }

    /**************默认提示<Toast>***************/
    @Override
    public void showDefaultMsg(String msg){
        showMsg(msg);
    }

    /*******************居中Toast提示********************************/
    @Override
    public void showMsg(final String msg){
        // getActivity can be null while the fragment is detached, so a null or destroyed host
        // drops the toast; the final local makes the Runnable use the instance that passed the
        // check.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                (new ToastUtils2()).showToastWithGravity(activity, msg, Toast.LENGTH_SHORT,Gravity.CENTER);
            }
        });
    }

    /*******************权限提示对话框********************************/
    public void showPermissionsDialog(final String title, final String  msg, final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener){
        // Same guards and text defaults as BaseJCActivity's version, but shown on the child
        // fragment manager under basePermissionsTag and not cancelable.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        final Activity activity = getActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PermissionsDialogFragment.Builder()
                        .setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                        .setContentMsg(msg)
                        .setLeftBtnTxt(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightBtnTxt(TextUtils.isEmpty(rightBtnStr) ? "确定" : rightBtnStr)
                        .setCancelable(false)
                        .setListener(listener)
                        .show(getChildFragmentManager(),"basePermissionsTag");
            }
        });
    }

    /******************************支持过渡动画跳转*****************************/
    @Override
    public void startActivity(Intent intent){
        // Reads the activity's static type, so a type set by BaseJCActivity's two-argument launch
        // also animates fragment launches; the scene transition is built from the host activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && BaseJCActivity.mTypeAnimation>0){
            super.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
        }else{
            super.startActivity(intent);
        }
    }
    /*************************支持过渡动画跳转****请求码**************************/
    @Override
    public void startActivityForResult(Intent intent, int requestCode){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && BaseJCActivity.mTypeAnimation>0){
            super.startActivityForResult(intent, requestCode,ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
        }else{
            super.startActivityForResult(intent, requestCode);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //预先获取用户uid
        getUid();
        // The uid lookup runs before the base view is built so the static cache is filled for
        // later getUid and isLogin calls.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 检测用户是否已登录(uid不为空)，未登录时交给Navigator跳转
     */
    public boolean isLogin() {
        String uid=getUid();
        if (TextUtils.isEmpty(uid)) {
            // An empty uid is treated as logged out: Navigator receives this fragment and false is
            // returned.
            Navigator.getInstance().openPlayerFromFragment(this);
            return false;
        }else {
            return true;
        }
    }

    /**
     * 返回该用户Uid，为空时从本地读取
     */
    public String getUid() {
        // Shares the static uid cache with BaseJCActivity.getUid; an empty cache is refilled from
        // UserPrefs, with getInstance called first and its result unused.
        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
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
        // Same three skip conditions as the activity version, with appContext used for the stored
        // flag and the session flag kept on BaseJCActivity.
        if (UserPrefs.getInstance(appContext).readBoolean("OPEN_WhiteListSetting") || AutoStartUtils.isIgnoringBatteryOptimizations(getActivity()) || BaseJCActivity.isCheckShowWhiteListSetting) {
            return;
        }
        // Raised before the dialog shows, so the activity version also returns early while it
        // stays true.
        BaseJCActivity.isCheckShowWhiteListSetting = true;
        showCustomDialog(getResources().getString(R.string.download_content_15), AutoStartUtils.getAutoStartTip()
                , isCancelable ? "取消" : "不再提醒", "确定", new DialogFragmentCallback() {
                    @Override
                    public void onFragmentConfirm(DialogFragment mDialog, Object result) {
                        mDialog.dismiss();
                        // Only the non-cancelable variant stores the opt-out on confirm; cancel
                        // clears it and opens the auto-start settings.
                        if (!isCancelable) {
                            //不再提醒
                            UserPrefs.getInstance(appContext).saveBoolean("OPEN_WhiteListSetting", true);
                        }
                    }
                    @Override
                    public void onFragmentCancel(DialogFragment mDialog, Object result) {
                        mDialog.dismiss();
                        //重置不再提醒标记
                        UserPrefs.getInstance(appContext).saveBoolean("OPEN_WhiteListSetting", false);
                        //跳转之白名单界面
                        AutoStartUtils.openAutoStartSettings(getActivity());
                    }
                });
    }
}
