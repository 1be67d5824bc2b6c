/*
 * Base FragmentActivity that runs fixed setup steps and offers the same helpers as the fragment
 * base: a loading dialog, message dialogs, toasts, EventBus registration and page animations.
 * onCreate calls onCreateBefor before super, then, if attachLayoutRes gives a non-zero layout,
 * sets the content view, builds the loading dialog, registers with EventBus and calls initView,
 * initData and initListener in that order. A zero layout skips all of these steps. Each
 * showErrorMsg overload funnels into the six-argument one, which shows the dialog on the UI
 * thread. onDestroy dismisses the loading dialog, cancels toasts and unregisters from EventBus.
 */
package com.libs.base_mvp.base;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.MenuItem;

import com.libs.base_mvp.R;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.dialog.Loading.QMUITipDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;

import org.greenrobot.eventbus.EventBus;

import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.util2.ToastUtils2;

/**
 * fragment做成的activity
 */
public abstract class BaseFragmentActivity extends RxFragmentActivity {
    /**
     * 记录提示dialog
     **/
    private QMUITipDialog loadingDialog;
    /**
     * simpleName
     **/
    public final String simpleClassName = getClass().getSimpleName();
    /**
     * log的预先值
     **/
    public final String logPrefix = "--》";
    /**
     * 获取全局的context
     **/
    public Context mContext;
    /**
     * 用于申请运行时权限使用，
     **/
    private RxPermissions rxPermissions;
    /**
     * 默认使用activity转换动画
     **/
    public boolean isUseActTransition = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can make theme or window changes that have to
        // precede content creation.
        onCreateBefor(savedInstanceState);
        super.onCreate(savedInstanceState);
        // The application context is kept so it stays valid after this activity is destroyed.
        mContext = getApplicationContext();

        int layoutId = attachLayoutRes();
        // A subclass returning 0 gets no content view, no loading dialog, no EventBus registration
        // and no init calls, and must set these up itself.
        if (layoutId != 0) {
            // 设置根布局
            setContentView(layoutId);

            // When useLoading returns false, loadingDialog stays null until showLoading builds it.
            initCreateLoading(useLoading());

            // 是否使用eventbus
            if (useEventBus()) {
                // EventBus throws when the same subscriber registers twice, so registration only
                // happens when this instance is not yet registered.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }

            // initView receives the saved state; presenter subclasses create their presenter here,
            // before initData runs.
            initView(savedInstanceState);
            initData();
            initListener();
        }
    }

    /**
     * 在super.onCreate之前执行的方法，子类可做处理
     *
     * @param savedInstanceState
     */
    public void onCreateBefor(Bundle savedInstanceState) {

    }

    /**
     * 初始化除了根布局外的布局设置
     *
     * @param savedInstanceState
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 绑定需要监听的控件
     */
    public abstract void initListener();

    /**
     * 绑定当前的布局界面
     *
     * @return
     */
    @LayoutRes
    public abstract int attachLayoutRes();

    /**
     * 初始化加载动画
     *
     * @param useLoading 是否需要初始化，如果不需要使用的话，应该传值为false
     */
    public void initCreateLoading(boolean useLoading) {
        // Skipping leaves loadingDialog null, which showLoading and hideLoading both handle.
        if (!useLoading) {
            return;
        }
        // 初始化loading提示
        loadingDialog = new QMUITipDialog.Builder(this)
                .setIconType(1)
                .setTipWord(getString(R.string.net_loading))
                .create();
    }

    /**
     * 是否开启activity切换的动画效果， 默认开启动画效果
     *
     * @return
     */
    public boolean useActivityTransition() {
        return true;
    }

    /**
     * 是否使用loading
     *
     * @return
     */
    public boolean useLoading() {
        return true;
    }

    /**
     * 是否使用eventbus,注意，如果这里为true ，需要在子类中需实现对应的接收eventbus 事件的方法
     *
     * @return false 不使用eventbus
     */
    public boolean useEventBus() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back key, and the event still goes on to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // The super result is returned even for home, so this override does not mark the item as
        // handled by itself.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy, while the window is still attached.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        // Cancels the toasts held by the shared ToastUtils2 instance.
        ToastUtils2.getInstance().cancelToasts();
        // 取消订阅
        if (useEventBus()) {
            // Unregisters only when useEventBus is true and this instance is registered, which
            // matches the registration in onCreate.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "startActivity");
        // The enter animation is set after the start call so it applies to the activity being
        // opened.
        super.startActivity(intent);
        overridePendingTransitionEnter();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "startActivityForResult");
        // The three-argument overload with null options is used; the enter animation is set right
        // after.
        super.startActivityForResult(intent, requestCode, null);
        overridePendingTransitionEnter();
    }

    @Override
    public void finish() {
        // Every finish() call, including one made by onBackPressed, is followed by the slide-out
        // animation.
        super.finish();
        overridePendingTransitionExit();
    }

    /**
     * 结束当前activity
     */
    public void finishActivity() {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "finishActivity");
        //判断当前版本大于等于5.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, finishAfterTransition lets any shared-element exit transition play
            // first.
            super.finishAfterTransition();
        } else {
            // super.finish() skips this class's finish override, so this branch does not apply the
            // exit animation set there.
            super.finish();
        }
    }

    /**
     * 启用activity对应的进入效果
     */
    @SuppressWarnings("deprecation")
    public void overridePendingTransitionEnter() {
        // isUseActTransition is a public flag read by both transition methods; setting it to false
        // keeps the system default animations.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR && isUseActTransition) {
            overridePendingTransition(R.anim.slide_form_right, R.anim.slide_to_left);
        }
    }

    /**
     * 启用activity对应的退出效果
     */
    public void overridePendingTransitionExit() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR && isUseActTransition) {
            overridePendingTransition(R.anim.slide_form_left, R.anim.slide_to_right);
        }
    }

    /**
     * 获取RxPermissions实例
     */
    public RxPermissions getRxPermissions() {
        // Each call makes a new RxPermissions for this activity and overwrites the stored one.
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        return rxPermissions;
    }

    /**
     * 显示错误提示
     */
    public void showErrorMsg(String msg, final DialogFragmentCallback listener) {
        // Empty title and left button, with the literal right-button text.
        showErrorMsg(0, "", msg, "", "确定", listener);
    }

    /**
     * 显示带回调,自己定义按钮信息，标题的dialog
     */
    public void showErrorMsg(String title, String msg, String leftStr, String rightStr, final DialogFragmentCallback listener) {
        showErrorMsg(0, title, msg, leftStr, rightStr, listener);
    }

    /**
     * 显示错误提示dialog，点击按钮后关闭
     *
     * @param errorMsg 显示的错误提示
     */
    public void showErrorMsg(int layoutR, final String errorMsg) {
        // Both buttons only dismiss the dialog.
        showErrorMsg(layoutR, "", errorMsg, "", "确定", new DialogFragmentCallback() {
            @Override
            public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                dialogFragment.dismiss();
            }

            @Override
            public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                dialogFragment.dismiss();
            }
        });
    }


    /**
     * 可以点击，然后继续操作
     *
     * @param layoutR
     * @param errorMsg
     */
    public void showErrorMsg(int layoutR, String errorMsg, final DialogFragmentCallback listener) {
        // An empty message returns before anything is built.
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // Same as the six-argument call, but with the literal title text and a fixed right button.
        showErrorMsg(layoutR, "提示", errorMsg, "", "确定", listener);
    }

    /**
     * 显示默认的普通 错误消息dialog
     *
     * @param layoutRes
     * @param title
     * @param msg
     * @param leftBtnStr
     * @param listener
     */
    public void showErrorMsg(final int layoutRes, final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener) {
        // An empty message shows nothing, so the listener is never called.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A destroyed activity cannot host a dialog fragment, so the call is dropped.
        if (isDestroyed()) {
            return;
        }
        // Posted to the UI thread so callers on background threads can use it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonSystemDialogFragment.Builder builder = new CommonSystemDialogFragment.Builder()
                        .setLayoutRes(layoutRes)
                        .setFirstTitle(TextUtils.isEmpty(title) ? "" : title)
                        .setContent(msg)
                        .setLeftButtonText(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightButtonText(TextUtils.isEmpty(rightBtnStr) ? "确定" : rightBtnStr)
                        .setCancelable(true)
                        .setListener(listener);
                // The dialog fragment builder receives this activity and shows the dialog for it.
                builder.show(BaseFragmentActivity.this);
            }
        });
    }

    /**
     * 显示默认的样式,就是普通的 Toast msg必须不能为空
     *
     * @param msg
     */
    public void showDefaultMsg(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The application context lets the toast outlive this activity; onDestroy cancels it.
        ToastUtils2.getInstance().showText(getApplicationContext(), msg);
    }

    /**
     * 显示日志提示消息
     *
     * @param errorMsg
     */
    public void showErrorMsg(String errorMsg) {
        showErrorMsg(0, errorMsg);
    }

    /**
     * 显示正常的提示消息
     *
     * @param msg
     */
    public void showMsg(String msg) {
        showDefaultMsg(msg);
    }

    /**
     * 设置夜间模式与日间模式
     */
    public void useNightMode(boolean isNight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (isNight) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Recreating applies the process-wide night mode to this activity.
            recreate();
        }
    }


    /**
     * 显示加载示意图
     */
    public void showLoading() {
        // loading未初始化时重新创建
        if (loadingDialog == null && useLoading()) {
            // Rebuilds the dialog if it was never created, but only while useLoading returns true.
            initCreateLoading(true);
        }
        // Unlike the fragment version, this runs on the calling thread, and it does nothing once
        // the activity is destroyed.
        if (loadingDialog != null && !loadingDialog.isShowing() && (!isDestroyed())) {
            loadingDialog.show();
        }
    }


    /**
     * 隐藏界面的加载示意图,主要是针对类似下拉刷新或者上拉加载显示的loading
     * 在activity销毁的后如果有其他异步加载响应消息回来，需要判断activity是否已经销毁
     * 否则可能出现windowmanagerleak错误
     */

    public void hideLoading() {
        // Skipped after destruction; onDestroy has already dismissed the dialog by then.
        if (loadingDialog != null && (!isDestroyed())) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 如果是错误提示信息，那么做出相应的响应
     */
    public void returnRequestNetStatus(int status, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        showDefaultMsg(errorMsg);
    }
}
