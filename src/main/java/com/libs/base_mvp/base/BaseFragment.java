/*
 * Base class for the app's fragments: it runs fixed lifecycle steps and offers shared helpers for
 * dialogs, toasts, a loading indicator, permissions and page animations. onCreate runs
 * onCreateBefore, then builds the loading dialog and calls initParams. onCreateView inflates the
 * layout once, caches it in rootView, registers with EventBus and calls initView. onViewCreated
 * sets up the title bar and then calls bindViews, and onActivityCreated calls initData and then
 * initListener. onDestroyView unregisters from EventBus and clears rootView, and onDestroy
 * dismisses and drops the dialogs, so a rebuilt view goes through inflation and initView again.
 */
package com.libs.base_mvp.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.libs.baselibs.R;
import com.libs.baselibs.dialog.CommonSystemDialogFragment;
import com.libs.baselibs.dialog.Loading.QMUITipDialog;
import com.libs.baselibs.utils.TitleBarHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.trello.rxlifecycle2.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.util2.ToastUtils2;

/**
 * description：fragment的基类
 */
public abstract class BaseFragment extends RxFragment implements TitleBarHelper.RightTitleClickListener, TitleBarHelper.LeftBarBackClickListener {

    /***记录根布局**/
    public View rootView;
    /***记录提示dialog**/
    public QMUITipDialog loadingDialog;
    /**用于申请运行时权限使用，**/
    private RxPermissions rxPermissions;
    /***记录另一个dialog**/
    private AlertDialog.Builder alertDialogBuilder;

    /**弹出提示信息的dialog**/
    private AlertDialog alertDialog;

    /**
     * Built lazily by initTitleBar from the host activity and kept across view rebuilds, so a
     * second call reuses it and sets the listeners again.
     */
    public TitleBarHelper.Builder titleBarBuilder;

    /**打印log的辅助变量**/
    public final String simpleClassName = getClass().getSimpleName();
    public final String logPrefix = "--》";

    /**提供appContext**/
    public Context appContext;
    /***是否使用activity转换动画**/
    public boolean useTransition ;

    /**
     * useTransition is true until onCreate reads useFragmentTransition, so activity starts made
     * before onCreate still animate.
     */
    public BaseFragment() {
        useTransition = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can act before the support library restores
        // any saved fragment state.
        onCreateBefore(savedInstanceState);
        super.onCreate(savedInstanceState);

        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onCreate");
        // The fragment must already be attached here; the application context is kept because it
        // stays valid after the activity is destroyed.
        appContext = getActivity().getApplicationContext();
        // When useLoading returns false, loadingDialog stays null and showLoading and hideLoading
        // do nothing.
        initLoading(useLoading());

        initParams();
        // Read after initParams, so a subclass can base the choice on its arguments.
        useTransition = useFragmentTransition();
    }

    public void onCreateBefore(Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onCreateView");
        // A cached view is returned as is, which skips registration and initView; the cache only
        // lasts until onDestroyView clears it.
        if (rootView == null) {
            // Inflating with a null parent means the layout root's own layout_ attributes are not
            // applied; the container attaches the view itself.
            rootView  = inflater.inflate(getLayoutId(), null);
            // Registration is skipped if this instance is already registered, because EventBus
            // throws on a second register of the same subscriber.
            if (useEventBus()) {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }
            // Called only on a fresh inflate, before onViewCreated, so it runs before bindViews
            // and before the title bar is set up.
            initView();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onActivityCreated");
        // -------------操作业务
        initData();
        // Order across the lifecycle is initParams, initView, title bar, bindViews, initData,
        // initListener.
        initListener();
    }

    /**
     * 返回fragment 的Layout
     *
     * @return
     */
    @LayoutRes
    public abstract int getLayoutId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onViewCreated");
        // 子类需在bindViews方法中初始化所有控件
        initTitleBar(view);
        // Runs after initTitleBar, so bindViews can rely on the title bar being configured.
        bindViews(view);
    }

    /**
     * 标题栏布局可见时初始化标题栏
     * @param view 根布局
     */
    public void initTitleBar(View view) {
        try {
            // The title bar is set up only when the layout contains this view and it is visible; a
            // layout without it skips the whole block.
            LinearLayout barLayout = (LinearLayout) view.findViewById(com.libs.base_mvp.R.id.bar_ly_base_rootview);
            if (barLayout != null && barLayout.getVisibility() == View.VISIBLE) {
                DebugLogger.error("---barLayout:"  , "标题栏：" + "显示");

                if (titleBarBuilder == null) {
                    // Casting to BaseActivity throws if the host is another activity type; the
                    // catch below logs it and the title bar stays unconfigured.
                    titleBarBuilder = new TitleBarHelper.Builder((BaseActivity) getActivity());
                }
                this.titleBarBuilder.setLeftBackListener(this);
                this.titleBarBuilder.setRightTitleListener(this);
                titleBarBuilder.build();
                // Called after build, so configTitleBar gets a builder that already holds this
                // fragment's click listeners.
                configTitleBar(titleBarBuilder);
            }
        } catch (Exception e) {
            // Any failure while setting up the title bar is only logged, so onViewCreated still
            // goes on to bindViews.
            e.printStackTrace();
            DebugLogger.error("---barLayout:"  , "标题栏：" + e.getMessage());
        }

    }

    /**
     * 提供一个配置标题栏的接口函数,由子类实现
     * 主要是用来设置标题栏的各种属性和样式
     *
     * @param builder
     */
    public abstract void configTitleBar(TitleBarHelper.Builder builder);

    /**
     * 初始化数据 需要先初始化barLayout
     */
    public abstract void initData();

    /**
     * 初始化所有的控件,在onViewCreated方法中会回调这个方法。。
     */
    public abstract void bindViews(View view); // 子类需在这个方法中初始化所有控件

    /**
     * 初始化数据,比如bundle数据等
     */
    public abstract void initParams();

    /**
     * 初始化控件,我们需要设置控件最基本的信息，然后添加自定义的属性
     */
    public abstract void initView();

    /**
     * 初始化监听器
     */
    public abstract void initListener();

    /**
     * 初始化加载动画
     *
     * @param useLoading 是否需要初始化，如果不需要使用的话，应该传值为false
     */
    public void initLoading(boolean useLoading) {
        // This is also called from showLoading, which rebuilds the dialog after onDestroy has set
        // it to null.
        if (!useLoading) {
            return;
        }
        // 初始化loading提示
        loadingDialog = new QMUITipDialog.Builder(getActivity())
                .setIconType(1)
                .setTipWord(getString(com.libs.base_mvp.R.string.net_loading))
                .create();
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
     * 是否开启页面切换的动画效果， 默认开启动画效果
     *
     * @return
     */
    public boolean useFragmentTransition() {
        return true;
    }

    /**
     * 设置左上角返回按钮,这个还需要子类重写实现
     */
    @Override
    public void onLeftBarBackClick(View titleBar) {

    }


    /**
     * 设置右上角标题的内容,这个还需要子类重写实现
     */
    @Override
    public void onRightTitleClick(View titleBar) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onDestroy");
        // Cancels toasts through the shared ToastUtils2 instance, which can also clear toasts
        // shown by other screens.
        ToastUtils2.getInstance().cancelToasts();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        // Dismisses before dropping the references, so no dialog window is left attached to an
        // activity that is going away.
        loadingDialog = null;
        alertDialog = null;
        alertDialogBuilder = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onDestroyView");
        // 取消订阅
        if (useEventBus()) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
        // Clearing the cache makes the next onCreateView inflate again, since the old view tree
        // belongs to the destroyed view.
        rootView = null;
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
    public void startActivity(Intent intent) {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "frag--startActivity");
        super.startActivity(intent);
        // The animation is applied right after the start call, so it applies to the transition of
        // the activity just launched.
        overridePendingTransitionEnter();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "frag--startActivityForResult");
        // Calls the three-argument overload with null options so the start goes through the
        // support fragment's own result routing.
        super.startActivityForResult(intent, requestCode, null);
        overridePendingTransitionEnter();
    }

    /**
     * 结束当前activity
     */
    public void finishActivity() {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "finishActivity");
        //判断当前版本大于等于5.0
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and up, finishAfterTransition lets any shared-element exit transition play
            // before the activity closes.
            super.getActivity().finishAfterTransition();
        } else {
            super.getActivity().finish();
        }
        // Runs on every API level and sets the slide-out pair, unless useTransition is false.
        overridePendingTransitionExit();
    }

    /**
     * 启用页面进入动画
     */
    @SuppressWarnings("deprecation")
    public void overridePendingTransitionEnter() {
        // With useTransition false the system default animation is used; subclasses switch it off
        // through useFragmentTransition.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR && useTransition) {
            getActivity().overridePendingTransition(com.libs.base_mvp.R.anim.slide_form_right,
                    com.libs.base_mvp.R.anim.slide_to_left);
        }

    }

    /**
     * 启用页面退出动画
     */
    @SuppressWarnings("deprecation")
    public void overridePendingTransitionExit() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ECLAIR && useTransition) {
            getActivity().overridePendingTransition(com.libs.base_mvp.R.anim.slide_form_left,
                    com.libs.base_mvp.R.anim.slide_to_right);
        }
    }

    /**
     * 获取RxPermissions实例
     */
    public RxPermissions getRxPermissions() {
        // Each call makes a new RxPermissions bound to this fragment and replaces the stored one,
        // so callers should keep the instance they get back.
        rxPermissions = new RxPermissions(this);
        rxPermissions.setLogging(true);
        return rxPermissions;
    }

    /**
     * 显示设置权限提示
     */
    public void showDefaultSettingsDialog() {
        // A null message makes the dialog show the default setup text, and true sends the positive
        // button to the system settings screen.
        showSettingsDialogWithOptions(null, true, null, null);
    }

    /**
     * 具体权限显示对话框
     *
     * @param messageParam    提示信息内容
     * @param showWaySettings 设置方式是跳转到设置界面
     * @param listenerCancel  点击前往设置按钮的监听器
     * @param listenerNegative    点击取消按钮的监听器
     */
    public void showSettingsDialogWithOptions(String messageParam,
                                              final boolean showWaySettings,
                                              final DialogInterface.OnClickListener listenerCancel, final DialogInterface.OnClickListener listenerNegative) {
        // The dialog is built again on each call unless it is showing, so each call's messageParam
        // and listeners apply.
        if (alertDialog == null || !alertDialog.isShowing()) {
            // A new builder is made on each rebuild, so earlier messages or listeners do not carry
            // over.
            alertDialogBuilder = new AlertDialog.Builder(getActivity(),
                    R.style.Theme_AppCompat_Light_Dialog_Alert);
            alertDialogBuilder.setTitle(R.string.DIALOG_SET_UP_TITLE);
            // Empty covers both null and "", and either one falls back to the default message
            // resource.
            if (TextUtils.isEmpty(messageParam)) {
                alertDialogBuilder.setMessage(R.string.DIALOG_SET_UP_CONTENT);
            } else {
                alertDialogBuilder.setMessage(messageParam);
            }
            // Back and outside taps are ignored, so the dialog closes only through its two
            // buttons.
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setPositiveButton(R.string.DIALOG_SET_UP_GO,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both dismiss calls close the same dialog, because alertDialog is the
                            // one created from this builder.
                            dialog.dismiss();
                            alertDialog.dismiss();
                            if (listenerCancel != null) {
                                listenerCancel.onClick(dialog, which);
                            }
                            // When showWaySettings is true, this opens the system app-details page
                            // for this package.
                            if (showWaySettings) {
                                Intent settingsIntent = new Intent();
                                settingsIntent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                settingsIntent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                // Goes through this class's startActivityForResult, so the enter
                                // animation applies; the result arrives in onActivityResult with
                                // request code 1050.
                                startActivityForResult(settingsIntent, 1050);
                            }

                        }
                    });
            alertDialogBuilder.setNegativeButton(R.string.DIALOG_SET_UP_CANCEL,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Closes the dialog before running the caller's negative listener, so
                            // the listener sees a dialog that is already gone.
                            alertDialog.dismiss();
                            if (listenerNegative != null) {
                                listenerNegative.onClick(dialog, which);
                            }
                        }
                    });
            alertDialog = alertDialogBuilder.create();
        }
        // When the dialog is already showing, a new call neither rebuilds nor shows it again, so
        // the first call's message and listeners stay in place.
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 显示通用的提示对话框，可自定义布局、标题及按钮文字
     *
     * @param msg 提示内容，为空时不显示
     */
    public void showCommonDialog(final int layoutRes, final String title, final String msg,
                                 final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener) {
        // An empty message shows nothing, and the callback is never called.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // A detached fragment (no activity) or a destroyed activity shows nothing.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Posted to the UI thread, so network callbacks can call this from any thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty title or left text becomes "", and an empty right text falls back to
                // the library's OK string.
                CommonSystemDialogFragment.Builder builder = new CommonSystemDialogFragment.Builder()
                        .setLayoutRes(layoutRes)
                        .setFirstTitle(TextUtils.isEmpty(title) ? "" : title)
                        .setContent(msg)
                        .setLeftButtonText(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightButtonText(TextUtils.isEmpty(rightBtnStr) ? getResources().getString(com.libs.base_mvp.R.string.mvp_dialog_ok) : rightBtnStr)
                        .setCancelable(true)
                        .setListener(listener);
                // Shown in the child fragment manager under one fixed tag, so the dialog's
                // lifetime follows this fragment.
                builder.showWithTag(getChildFragmentManager(), "baseFragmentErrorTag");
            }
        });
    }

    /**
     * 显示日志提示消息
     *
     * @param errorMsg
     */
    public void showErrorMsg(String errorMsg) {
        // Layout 0 is passed; the message goes through showMessageDialog with buttons that only
        // dismiss.
        showErrorDialog(0, errorMsg);
    }

    /**
     * 有时候我们只是显示错误的对话框，并不需要用id设置外面的view布局
     *
     * @param errorMsg
     */
    public void showErrorDialog(int layoutR, final String errorMsg) {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Both callbacks only dismiss, so the user can close the dialog but nothing else happens.
        showMessageDialog(errorMsg, new DialogFragmentCallback() {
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
     * 有时候我们只是显示错误的对话框，并不需要用id设置外面的view布局 用于没有 rootId的情况
     *
     * @param errorMsg
     */
    public void showErrorDialogWithListener(int layoutR, String errorMsg, final DialogFragmentCallback callback) {
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // The title is the reminder string, the left button is empty, and the right button is OK;
        // the caller's callback gets both button events.
        showCustomDialog(getResources().getString(com.libs.base_mvp.R.string.mvp_dialog_reminder), errorMsg, "", getResources().getString(com.libs.base_mvp.R.string.mvp_dialog_ok), callback);
    }

    /**
     * 基本提示信息dialog
     *
     * @param errorMsg
     */
    public void showMessageDialog(String errorMsg, final DialogFragmentCallback callback) {
        // No title and no left button; only the OK button on the right is shown.
        showCommonDialog(0, "", errorMsg, "", getResources().getString(com.libs.base_mvp.R.string.mvp_dialog_ok), callback);
    }

    /**
     * 自定义 对话框按钮显示信息 及 标题
     */
    public void showCustomDialog(String title, String errorMsg, String leftBtnStr, String rightBtnStr, final DialogFragmentCallback callback) {
        showCommonDialog(0, title, errorMsg, leftBtnStr, rightBtnStr, callback);
    }

    /**
     * 如果是错误提示信息，那么做出相应的响应
     */
    public void returnRequestNetStatus(int status, String errorMsg) {
        if (TextUtils.isEmpty(errorMsg)) {
            return;
        }
        // An empty message is dropped here and again inside showDefaultMsg.
        showDefaultMsg(errorMsg);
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
        // Skips the toast once the fragment is detached or the host activity is destroyed.
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Uses the shared ToastUtils2 instance, so the toasts are cancelled together in onDestroy.
        ToastUtils2.getInstance().showText(getContext(), msg);
    }

    /**
     * 显示正常的提示消息
     *
     * @param msg
     */
    public void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        showDefaultMsg(msg);
    }

    /**
     * 显示加载示意图
     */
    public void showLoading() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Both showing and checking the dialog happen on the UI thread, so callers on background
        // threads are supported.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.error("---showLoading", getClass().getSimpleName() + "frag加载....");
                // loading未初始化时重新创建
                if (loadingDialog == null && useLoading()) {
                    // Rebuilds the dialog when it is null, for example after onDestroy cleared it,
                    // but only when useLoading still allows it.
                    initLoading(true);
                }
                // The isShowing check makes repeated calls harmless; there is no call counter, so
                // one hideLoading closes it.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }
        });
    }

    /**
     * 隐藏界面的加载示意图,主要是针对类似下拉刷新或者上拉加载显示的loading
     * 在activity销毁的后如果有其他异步加载响应消息回来，需要判断activity是否已经销毁
     * 否则可能出现windowmanagerleak错误
     */
    public void hideLoading() {
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        // Dismissal is posted to the UI thread as well, so it runs after any show posted before
        // it.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DebugLogger.error("---hideLoading", getClass().getSimpleName() + "frag....");
                // A null dialog means loading was turned off or already released, so nothing is
                // done.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置夜间模式与日间模式
     */
    public void useNightMode(boolean isNight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            if (isNight) {
                // AppCompatDelegate.setDefaultNightMode sets the mode for the whole process, not
                // only for this screen.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Recreating the host activity applies the new mode; below API 11 nothing is done at
            // all.
            getActivity().recreate();
        }
    }
}
