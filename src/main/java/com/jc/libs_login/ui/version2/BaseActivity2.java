/*
 * Base activity whose onCreate, when attachLayoutRes returns non-zero, sets the layout, builds the
 * loading dialog, configures the title bar and immersion bar, then calls the subclass hooks
 * initView, initListener and initData in that order. Every instance joins
 * CommonUtils.activityStack in onCreate and leaves it in onDestroy. The toast and loading helpers
 * return early once the activity is destroyed and run their UI work through runOnUiThread. Both
 * startActivity paths add a scene transition when the static mTypeAnimation is above zero, and
 * goToAppSetting keeps at most one settings-prompt dialog in the dialog field.
 */
package com.jc.libs_login.ui.version2;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.libs.baselibs.R;
import com.libs.baselibs.dialog.Loading.QMUITipDialog;
import com.libs.baselibs.utils.PermissionHelper;
import com.libs.baselibs.utils.TitleBarHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;

import com.gyf.barlibrary.ImmersionBar;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;
import app.login.dialog.DialogCallback;
import app.login.dialog.DialogUtils;
import app.login.membership.CommonUtils;
import app.util2.DebugLogger;
import app.util2.ToastUtils2;

/**
 * desc : 基类
 */
public abstract class BaseActivity2 extends FragmentActivity implements TitleBarHelper.LeftBarBackClickListener,
        TitleBarHelper.RightTitleClickListener  {

    public RxPermissions rxPermissions;
    public TitleBarHelper.Builder mBarBuilder;
    /**
     * Static, so it is shared by every instance of every subclass; the transition-type overloads
     * write it and nothing in this class resets it, so one animated launch makes later plain
     * startActivity calls animate too on Lollipop and later.
     */
    public static int mTypeAnimation = 0;//跳转转场动画 大于0有动画效果
    /**
     * Built in onCreate when useLoading is true, and rebuilt by showLoading whenever new tip text
     * is passed.
     */
    public QMUITipDialog mLoadingDialog;//loading dialog
    public ImmersionBar immersionBar;//沉浸式

    //选择框
    public AlertDialog.Builder dialogBuilder;
    /**
     * The most recent settings prompt from goToAppSetting; it is dismissed before a new one is
     * built, so only one is shown at a time.
     */
    public AlertDialog dialog;

    /**
     * Returning false skips creating the loading dialog both in onCreate and in showLoading, but
     * showLoading still shows a dialog that already exists.
     */
    public boolean useLoading() {
        return true;
    }
    public BaseActivity2 getActivity() {
        return this;
    }
    /**
     * Created lazily on first use and then reused, with logging turned on.
     */
    public RxPermissions getRxPermissions() {
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(this);
            rxPermissions.setLogging(true);
        }
        return rxPermissions;
    }

    /**
     * The uid is cached in the static LoginAppConfig.lastPageJumpTarget; only when it is empty is
     * UserPrefs set up and the stored uid copied into the cache, which can still be empty if no
     * uid is stored.
     */
    public String getUid() {
        String uid = LoginAppConfig.lastPageJumpTarget;
        if (TextUtils.isEmpty(uid)) {
            UserPrefs.getInstance(getActivity());
            LoginAppConfig.lastPageJumpTarget = UserPrefs.getUserUid();
        }
        return LoginAppConfig.lastPageJumpTarget;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout of 0 skips the whole init chain, but the activity is still added to
        // CommonUtils.activityStack.
        int layoutRes = attachLayoutRes();
        if (layoutRes != 0) {
            setContentView(layoutRes);
            // The dialog and title bar exist before the subclass hooks run, so overrides such as
            // initBaseBar in subclasses and code in initView can use mBarBuilder and showLoading.
            initCreateLoading(useLoading(), false, "");
            initBaseBar(true);
            initView(savedInstanceState);
            initListener();
            initData();
        }
        CommonUtils.activityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before super.onDestroy so its window does not outlive
        // the activity.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        CommonUtils.activityStack.remove(this);
        super.onDestroy();
    }

    /**
     * set contentView id
     *
     * @return
     */
    @LayoutRes
    public abstract int attachLayoutRes();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initListener();

    public abstract void initData();

    /**
     * toast
     *
     * @param str
     */
    public void showDefaultMsg(String str) {

        // Null or empty text shows nothing.
        if (TextUtils.isEmpty(str)) {
            return;
        }

        // The destroyed check happens on the calling thread; the posted toast does not check
        // again.
        if (getActivity().isDestroyed()) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.getInstance().showToastWithGravity(getActivity(), str,0, Gravity.CENTER);
            }
        });
    }

    /**
     * toast
     *
     * @param str
     */
    public void showErrorMsg(String str) {
        showDefaultMsg(str);
    }

    /**
     * 确认对话框
     *
     * @param str
     */
    public void showErrorMsg(String str, DialogCallback dialogCallback) {
        // Empty labels make the four-argument overload fall back to its default cancel and confirm
        // texts.
        showErrorMsg(str, "", "", dialogCallback);
    }

    /**
     * 确认对话框
     *
     * @param content
     */
    public void showErrorMsg(String content, String cancelstr, String submitstr, DialogCallback dialogCallback) {

        // Each empty button label is replaced by a default, so callers may pass null or "" for
        // either label.
        DialogUtils.showConfirm(this, TextUtils.isEmpty(cancelstr) ? "取消" : cancelstr, TextUtils.isEmpty(submitstr) ? "确定" : submitstr, content, dialogCallback);
    }

    /**
     * show loading without cancel
     */
    public void showLoading() {
        showLoading("", false);
    }

    /**
     * show loading
     */
    public void showLoading(boolean isCancel) {
        showLoading("", isCancel);
    }

    /**
     * show loading
     */
    public void showLoading(final String content, final boolean isCancel) {

        // Once the activity is destroyed the call does nothing, so no runnable is posted.
        if (getActivity().isDestroyed()) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (useLoading()) {
                    // A rebuild happens only when new text is given or no dialog exists; for
                    // example, showLoading("Saving", true) followed by showLoading() shows the
                    // same dialog again with "Saving", because empty text reuses it.
                    if (!TextUtils.isEmpty(content) || mLoadingDialog == null) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        initCreateLoading(true, isCancel, content);
                    }
                }

                // The cancel flag is applied on every show so a reused dialog follows this call,
                // and isDestroyed is checked again because the runnable may run later than the
                // check above.
                if (null != mLoadingDialog && !mLoadingDialog.isShowing() && !isDestroyed()) {
                    mLoadingDialog.setCancelable(isCancel);
                    mLoadingDialog.show();
                }
            }
        });
    }

    public void hideLoading() {

        if (getActivity().isDestroyed()) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses only a showing dialog, so calling this without a prior showLoading
                // does nothing.
                if (null != mLoadingDialog && mLoadingDialog.isShowing() && !isDestroyed()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 初始化loading dialog
     */
    public void initCreateLoading(boolean canCreate, boolean isCancel, String content) {
        // When canCreate is false any existing dialog is left as it is.
        if (!canCreate) {
            return;
        }

        // Empty content falls back to the net_loading string.
        mLoadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(TextUtils.isEmpty(content) ? getString(R.string.net_loading) : content)
                .create();

        mLoadingDialog.setCancelable(isCancel);
    }

    /**
     * set the listener of left bar back
     */
    @Override
    public void onLeftBarBackClick(View v) {
        // The title bar's back button just finishes this activity.
        finish();
    }

    /**
     * set the listener of right text
     */
    @Override
    public void onRightTitleClick(View v) {

    }

    /**
     * 开启动画的跳转
     */
    @Override
    public void startActivity(Intent intent) {
        // Scene transitions need API 21, so older devices and a zero or negative type use the
        // plain launch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mTypeAnimation > 0)
            super.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        else
            super.startActivity(intent);
    }

    /**
     * 开启动画的跳转
     *
     * @param intent
     * @param transitionType 动画类型
     */
    public void startActivity(final Intent intent, int transitionType) {
        // The type is stored in the shared static before delegating, so it stays in effect for
        // later launches from any activity.
        mTypeAnimation = transitionType;
        startActivity(intent);
    }

    /**
     * 开启动画的跳转
     *
     * @param intent
     * @param requestCode    请求码
     * @param transitionType 动画类型
     */
    public void startActivityForResult(final Intent intent, int requestCode, int transitionType) {
        mTypeAnimation = transitionType;
        startActivityForResult(intent, requestCode);
    }

    /**
     * 开启动画的跳转
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mTypeAnimation > 0)
            super.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        else
            super.startActivityForResult(intent, requestCode);
    }

    //初始化Bar
    public void initBaseBar(boolean isStatusBar) {

        try {

            // Only a present and visible bar layout is configured; a failed cast or builder error
            // is caught and logged so onCreate continues, and the immersion bar below is set up
            // either way.
            LinearLayout barLayout = (LinearLayout) findViewById(R.id.bar_ly_base_rootview);
            if (null != barLayout && barLayout.getVisibility() == View.VISIBLE) {

                DebugLogger.error("---barLayout:", "标题栏：显示");

                if (mBarBuilder == null) {
                    mBarBuilder = new TitleBarHelper.Builder(this);
                }

                mBarBuilder.setLeftBackListener(this);
                mBarBuilder.setRightTitleListener(this);
                mBarBuilder.build();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.error("---barLayout:", "标题栏：" + e.getMessage());
        }

        //配置沉浸式
        immersionBar = ImmersionBar.with(this);
        // The ImmersionBar is always obtained but only configured and initialised when isStatusBar
        // is true, which is what onCreate passes.
        if (isStatusBar) {
            immersionBar.fitsSystemWindows(true)
                    .statusBarColor(R.color.public_color_white1)
                    .navigationBarColor(R.color.public_color_white1)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
        }
    }

    /**
     * 弹框跳转到setting页面
     */
    public void goToAppSetting() {
        // Null content selects the default message, and true means the confirm button opens the
        // app settings page.
        goToAppSetting(null, true, null, null);
    }

    public void goToAppSetting(String content, boolean isToSet, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener listenerNegative) {

        if (isDestroyed()) return;

        // Any earlier prompt is dismissed first so prompts never stack.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialogBuilder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert);
        dialogBuilder.setTitle(R.string.DIALOG_SET_UP_TITLE);
        if (TextUtils.isEmpty(content)) {
            dialogBuilder.setMessage(R.string.DIALOG_SET_UP_CONTENT);
        } else {
            dialogBuilder.setMessage(content);
        }
        // Not cancelable, so only the two buttons close the prompt.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setPositiveButton(R.string.DIALOG_SET_UP_GO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The dialog field is read at click time, which is this prompt because a newer
                // call would have dismissed it first.
                dialog.dismiss();
                if (positiveListener != null) {
                    positiveListener.onClick(dialogInterface, i);
                }
                // The caller's listener runs before the settings page is opened.
                if (isToSet) {
                    PermissionHelper.openAppSettings(BaseActivity2.this);
                }
            }
        });
        dialogBuilder.setNegativeButton(R.string.DIALOG_SET_UP_CANCEL, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                dialog.dismiss();
                if (listenerNegative != null) {
                    listenerNegative.onClick(dialogInterface, i);
                }
            }
        });
        dialog = dialogBuilder.create();

        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
