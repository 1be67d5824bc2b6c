/*
 * Base activity that runs a fixed setup sequence in onCreate and offers shared helpers for loading
 * dialogs, error dialogs, toasts, permissions and an app-settings prompt. Subclasses supply a
 * layout and the init hooks; onCreate calls them in a set order only when attachLayoutRes() is
 * non-zero. Optional features are switched on by overriding useEventBus(), useLoading() and
 * useActivityTransition(), which are read during onCreate and again later. The loading and
 * settings dialogs are kept in fields so later calls and onDestroy can dismiss them, and the
 * dialog helpers post their work with runOnUiThread so background threads can call them.
 */
package com.libs.base_mvp.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.libs.base_mvp.R;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.dialog.Loading.QMUITipDialog;
import com.libs.baselibs.utils.PermissionHelper;
import com.libs.baselibs.utils.TitleBarHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import org.greenrobot.eventbus.EventBus;

import com.gyf.barlibrary.ImmersionBar;
import app.util2.ToastUtils2;
import app.util2.DebugLogger;
import ui.dialog.DialogFragmentCallback;

/**
 * Activity基类，抽取公共的方法以及必须方法
 */
public abstract class BaseActivity extends RxAppCompatActivity
        implements TitleBarHelper.LeftBarBackClickListener, TitleBarHelper.RightTitleClickListener {

    /**
     * Log tag prefix; together with mTAG it forms the tag for every lifecycle log line.
     */
    public final String mTAG2 = "--》";
    /**
     * Holds the runtime subclass name, so each subclass logs under its own name.
     */
    public String mTAG = getClass().getSimpleName();


    /**
     * Created by initCreateLoading; showLoading builds a new one whenever a message is passed, and
     * hideLoading and onDestroy dismiss it.
     */
    public QMUITipDialog mLoadingDialog;//加载进度条
    /**
     * Rebuilt on every goToAppSetting call; settDialog holds the dialog it last created.
     */
    public AlertDialog.Builder settDialogBuilder;
    public AlertDialog settDialog;

    /**
     * RxPermissions
     */
    public RxPermissions rxPermissions;
    /**
     * Context
     **/
    public Context mContext;
    /**
     * 沉浸式状态栏
     **/
    public ImmersionBar immersionBar;
    /**
     * 是否使用Activity切换动画
     */
    public boolean isUseActTransition = true;
    /**
     * 导航栏帮助类
     */
    public TitleBarHelper.Builder mBarBuilder;

    /**
     * 是否使用EventBus
     */
    public boolean useEventBus() {
        // Read in both onCreate and onDestroy, so an override must return the same value both
        // times or registration and unregistration will not match.
        return false;
    }

    @LayoutRes
    public abstract int attachLayoutRes();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initListener();

    public abstract void initDefultData();

    /**
     * When false, onCreate creates no loading dialog and showLoading never creates one.
     */
    public boolean useLoading() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setup order matters: the loading dialog and title bar exist before initDefultData, the
        // presenter is set up before initView, and listeners are attached before initData runs.
        super.onCreate(savedInstanceState);

        //先于initPresenter执行
        onCreateBefor(savedInstanceState);

        //获取Context
        mContext = getApplicationContext();

        DebugLogger.info(mTAG2 + mTAG + "执行：", "onCreate——" + mTAG);

        // A layout id of 0 skips the whole block, so no content view is set, EventBus is not
        // registered and none of the init hooks run.
        int layoutResID = attachLayoutRes();

        // Overwrites the field with the hook's value, so assigning isUseActTransition before
        // onCreate has no lasting effect; override useActivityTransition instead.
        isUseActTransition = useActivityTransition();

        if (layoutResID != 0) {
            //获取界面
            setContentView(layoutResID);
            //初始化EventBus
            if (useEventBus()) {
                // The isRegistered check prevents registering the same instance twice.
                if (!EventBus.getDefault().isRegistered(this))
                    EventBus.getDefault().register(this);
            }
            //初始化loading
            initCreateLoading(useLoading(), "");
            //初始化导航栏
            initBaseBar(true);
            //初始化公共部分的数据
            initDefultData();
            //初始化MVP
            initPresenter(savedInstanceState);
            //初始化界面View
            initView(savedInstanceState);

            //初始化监听事件
            initListener();
            //初始化数据
            initData();
        }
    }

    /**
     * 先于initPresenter执行
     */
    public void onCreateBefor(Bundle savedInstanceState) {
    }


    @Override
    public void onResume() {
        super.onResume();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "onResume——" + mTAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "onPause——" + mTAG);
    }

    @Override
    public void onStop() {
        super.onStop();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "onStop——" + mTAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "onStart——" + mTAG);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "onRestart——" + mTAG);
    }

    @Override
    public void finish() {
        super.finish();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "finish");
        // Runs the slide-out animation after every finish(), as long as transitions are enabled.
        overridePendingTransitionExit();
    }

    /**
     * Used by the title bar back button. On pre-Lollipop devices it calls super.finish() directly,
     * which skips this class's finish override and so skips its log line and exit animation.
     */
    public void finishActivity() {
        DebugLogger.info(mTAG2 + mTAG + "执行：", "finishActivity");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            super.finishAfterTransition();
        } else {
            super.finish();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        DebugLogger.info(mTAG2 + mTAG + "执行：", "startActivityForResult");
        // Forwards to the three-argument overload with null options, then applies the slide-in
        // animation.
        super.startActivityForResult(intent, requestCode, null);
        overridePendingTransitionEnter();
    }

    @Override
    public void startActivity(Intent intent) {
        DebugLogger.info(mTAG2 + mTAG + "执行：", "startActivity");
        super.startActivity(intent);
        overridePendingTransitionEnter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.info(mTAG2 + mTAG + "执行：", "onDestroy——" + mTAG);

        //注销EventBus
        if (useEventBus()) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this);
        }

        //取消多Toast连续显示
        ToastUtils2.getInstance().cancelToasts();

        // hideLoading posts its dismissal to run later, so the direct dismiss below closes the
        // loading dialog right away if it is still showing.
        hideLoading();
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        if (settDialog != null && settDialog.isShowing()) {
            settDialog.dismiss();
        }
    }


    public void overridePendingTransitionExit() {
        // The animation runs only when isUseActTransition is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && isUseActTransition)
            overridePendingTransition(R.anim.slide_form_left, R.anim.slide_to_right);
    }

    public void overridePendingTransitionEnter() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR && isUseActTransition)
            overridePendingTransition(R.anim.slide_form_right, R.anim.slide_to_left);
    }


    /**
     * Returns the application context stored in onCreate, not this activity, and is null before
     * onCreate runs. Toasts from showDefaultMsg use it.
     */
    public Context getContext() {
        return mContext;
    }

    public boolean useActivityTransition() {
        return true;
    }

    /**
     * 初始化Presenter
     */
    public void initPresenter(Bundle savedInstanceState) {
    }

    @Override
    public void onLeftBarBackClick(View view) {
        finishActivity();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button goes through onBackPressed, and the superclass result is still
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public RxPermissions getRxPermissions() {
        // Each call makes a new RxPermissions instance and replaces the field.
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        return rxPermissions;
    }

    /***
     * 前往设置界面
     */
    public void goToAppSetting() {
        // Shows the default message and opens app settings on confirm, with no extra listeners.
        goToAppSetting(null, true, null, null);
    }

    public void goToAppSetting(String desc, boolean goToAppSetting, final DialogInterface.OnClickListener listenerPositive, final DialogInterface.OnClickListener listenerNegative) {

        // Building a dialog on a destroyed activity would fail, so the call is dropped.
        if (isDestroyed()) {
            return;
        }

        // Dismisses any earlier prompt so only one settings dialog is on screen.
        if (settDialog != null) settDialog.dismiss();
        settDialogBuilder = new
                AlertDialog.Builder(this, com.libs.baselibs.R.style.Theme_AppCompat_Light_Dialog_Alert);
        // 弹出提示框
        settDialogBuilder.setTitle(com.libs.baselibs.R.string.DIALOG_SET_UP_TITLE);
        if (TextUtils.isEmpty(desc)) {
            settDialogBuilder.setMessage(com.libs.baselibs.R.string.DIALOG_SET_UP_CONTENT);
        } else {
            settDialogBuilder.setMessage(desc);
        }

        // The dialog cannot be cancelled, so only its two buttons close it.
        settDialogBuilder.setCancelable(false);
        settDialogBuilder.setPositiveButton(com.libs.baselibs.R.string.DIALOG_SET_UP_GO, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Uses the field as it stands at click time; if another prompt has replaced it by
                // then, the newer dialog is dismissed too.
                settDialog.dismiss();
                if (listenerPositive != null)
                    listenerPositive.onClick(dialog, which);
                // The caller's positive listener runs first, and the settings screen opens only
                // when goToAppSetting is true.
                if (goToAppSetting) PermissionHelper.openAppSettings(BaseActivity.this);
            }
        });
        settDialogBuilder.setNegativeButton(com.libs.baselibs.R.string.DIALOG_SET_UP_CANCEL,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        settDialog.dismiss();
                        if (listenerNegative != null)
                            listenerNegative.onClick(dialog, which);
                    }
                });
        settDialog = settDialogBuilder.create();
        // A freshly created dialog is not showing yet, so in practice this always shows it.
        if (!settDialog.isShowing()) {
            settDialog.show();
        }
    }

    /**
     * 初始化加载动画
     */
    public void initCreateLoading(boolean loading, String msg) {
        // When loading is false the existing mLoadingDialog is left as it is, which may be null.
        if (!loading) {
            return;
        }
        mLoadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(TextUtils.isEmpty(msg) ? getString(R.string.net_loading) : msg)
                .create();
        // A tap outside closes the loading dialog, so callers cannot assume it stays visible until
        // hideLoading.
        mLoadingDialog.setCanceledOnTouchOutside(true);
    }


    /**
     * 初始化 状态栏，和导航栏
     */
    public void initBaseBar(boolean initImmersionBar) {


        // Errors here, for example if the bar view is not a LinearLayout, are logged and
        // swallowed, and the status-bar setup below still runs.
        try {
            //判断是否存在标题栏
            LinearLayout barLayout = (LinearLayout) findViewById(R.id.bar_ly_base_rootview);
            if (barLayout != null && barLayout.getVisibility() == View.VISIBLE) {
                DebugLogger.error("---barLayout:", "标题栏：显示");

                // A builder that a subclass assigned before onCreate is reused rather than
                // replaced.
                if (mBarBuilder == null)
                    mBarBuilder = new TitleBarHelper.Builder(this);

                mBarBuilder.setRightTitleListener(this);
                mBarBuilder.setLeftBackListener(this);
                mBarBuilder.build();
            }

        } catch (Exception e) {
            e.printStackTrace();
            DebugLogger.error("---barLayout:", "标题栏：" + e.getMessage());
        }

        // immersionBar is always assigned; its colors are applied only when initImmersionBar is
        // true.
        immersionBar = ImmersionBar.with(this);
        if (initImmersionBar) {
            //状态栏颜色和黑色字体
            immersionBar.fitsSystemWindows(true).statusBarColor(R.color.colorPrimary).navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true, 0.2f).init();
        }
    }


    public void showErrorMsg(final int layoutRes, final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final boolean crossout, final DialogFragmentCallback listener) {

        // An empty message shows nothing and the listener is never called.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        // Posting to the UI thread lets network or worker callbacks call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // An empty title or left button text becomes "", and an empty right button text
                // falls back to the OK string.
                new CommonSystemDialogFragment.Builder()
                        .setLayoutRes(layoutRes)
                        .setFirstTitle(TextUtils.isEmpty(title) ? "" : title)
                        .setContent(msg)
                        .setLeftButtonText(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightButtonText(TextUtils.isEmpty(rightBtnStr) ? getResources().getString(R.string.mvp_dialog_ok) : rightBtnStr)
                        .setCancelable(crossout)
                        .setListener(listener)
                        .show(BaseActivity.this);


            }
        });
    }

    /**
     * This overload makes the dialog cancelable.
     */
    public void showErrorMsg(final int layoutRes, final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener) {

        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showErrorMsg(layoutRes, title, msg, leftBtnStr, rightBtnStr, true, listener);
    }

    public void showErrorMsg(String title, String msg, String leftBtnStr, String rightBtnStr, DialogFragmentCallback listener) {
        showErrorMsg(0, title, msg, leftBtnStr, rightBtnStr, listener);
    }


    public void showErrorMsg(String errorMsg, DialogFragmentCallback listener) {
        // No title and no left button, with OK on the right.
        showErrorMsg(0, "", errorMsg, "", getResources().getString(R.string.mvp_dialog_ok), listener);
    }

    public void showErrorMsg(int layoutR, String errorMsg, DialogFragmentCallback listener) {
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // Uses the reminder string as the title.
        showErrorMsg(layoutR, getResources().getString(R.string.mvp_dialog_reminder), errorMsg, "", getResources().getString(R.string.mvp_dialog_ok), listener);
    }

    public void showErrorMsg(final int layoutR, final String errorMsg) {
        // The default callback only dismisses the dialog, whichever button is pressed.
        showErrorMsg(layoutR, "", errorMsg, "", getResources().getString(R.string.mvp_dialog_ok), new DialogFragmentCallback() {
            @Override
            public void onFragmentConfirm(DialogFragment dialogFragment, Object var) {
                dialogFragment.dismiss();
            }

            @Override
            public void onFragmentCancel(DialogFragment dialogFragment, Object var) {
                dialogFragment.dismiss();
            }
        });
    }

    public void showErrorMsg(String errorMsg) {
        showErrorMsg(0, errorMsg);
    }

    public void showLoading() {
        showLoading("");
    }

    /**
     * A non-empty message always rebuilds the dialog. For example, showLoading("Saving") closes
     * any visible dialog and creates a "Saving" one; a later showLoading() reuses that same
     * dialog, so "Saving" is shown again.
     */
    public void showLoading(final String msg) {

        if (isDestroyed()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (useLoading()) {
                    if (mLoadingDialog == null || !TextUtils.isEmpty(msg)) {
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                            mLoadingDialog.dismiss();
                        }
                        initCreateLoading(true, msg);
                    }
                }
                // isDestroyed is checked again because the runnable may run after the activity has
                // been torn down.
                if (mLoadingDialog != null && !mLoadingDialog.isShowing() && !isDestroyed()) {
                    mLoadingDialog.show();
                }
            }
        });

    }

    /**
     * The dismissal is posted, so the dialog can still be visible briefly after this returns.
     */
    public void hideLoading() {

        if (isDestroyed()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-checked for the same reason as in showLoading.
                if (mLoadingDialog != null && mLoadingDialog.isShowing() && !isDestroyed()) {
                    mLoadingDialog.dismiss();
                }
            }
        });

    }

    public void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showDefaultMsg(msg);
    }

    public void showDefaultMsg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // Empty messages were already filtered out, so only non-empty text reaches the toast
        // helper.
        ToastUtils2.getInstance().showText(getContext(), msg);
    }

    /**
     * status is ignored; only a non-empty msg is shown, as a toast.
     */
    public void returnRequestNetStatus(int status, String msg) {
        if (TextUtils.isEmpty(msg)) return;
        showDefaultMsg(msg);
    }

    /**
     * 右侧导航栏点击事件
     */
    @Override
    public void onRightTitleClick(View view) {

    }


}
