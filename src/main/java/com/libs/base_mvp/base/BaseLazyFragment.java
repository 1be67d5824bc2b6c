/*
 * Lazy loading for fragments whose visibility is reported through setUserVisibleHint, such as
 * pages in a ViewPager. The first load, initLazyView and then lazyLoadData, runs only once the
 * view has been created and the page is visible, whichever comes last. After that,
 * onVisibilityChanged reports shown and hidden changes in matching pairs: a hidden event follows
 * only a shown one. onDestroyView resets every flag, so a rebuilt view loads again, but only after
 * the next setUserVisibleHint(true).
 */
package com.libs.base_mvp.base;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.view.View;

import app.util2.DebugLogger;

/**
 * fragment的懒加载
 */
public abstract class BaseLazyFragment extends BaseFragment {
    /**
     * 是否已分发过可见状态
     **/
    private boolean isPrepared = false;
    /**
     * 当前页面是否可见
     **/
    private boolean isVisibleToUser = false;
    /**
     * 是否初始化view完毕
     **/
    private boolean isViewInited = false;
    /**
     * 是否第一次加载数据,只加载一次
     **/
    private boolean isFirstLoad = true;

    /**
     * Called from BaseFragment.onCreateView on each fresh inflate. A subclass that overrides it
     * without calling super loses the visible event for a page that was visible before its view
     * existed.
     */
    @Override
    public void initView() {
        /**
         * 初始化view,这里实际是绑定的父类的重写方法
         **/
        if (isVisibleToUser) {
            // Example: setUserVisibleHint(true) arrives before the view, so rootView is null and
            // it returns early; this flag then lets onViewCreated send the shown event.
            isPrepared = true;
            // The visible event is sent from onViewCreated, once bindViews has run.
        }
    }

    /**
     * Called on the first load after initLazyView; when the page is already visible at view
     * creation, it runs in onViewCreated, before initData.
     */
    @UiThread
    public abstract void lazyLoadData();

    /**
     * 初始化控件相关View的回调
     *
     * @param view
     */
    public abstract void initLazyView(View view);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onDestroyView");
        // Runs after super has unregistered EventBus and cleared rootView.
        resetLazyState();

    }

    /**
     * Clearing isVisibleToUser means a page that stays visible while its view is rebuilt does not
     * load until visibility is reported again.
     */
    private void resetLazyState() {
        // 恢复成第一次加载时的初始值
        isPrepared = false;
        isFirstLoad = true;
        isViewInited = false;
        isVisibleToUser = false;
    }

    /**
     * 检测lazy
     */
    private void checkLazyLoad() {
        if (isFirstLoad) {
            DebugLogger.info(logPrefix + simpleClassName + "执行：", "第一次加载 isFirstLoad :" + isFirstLoad + " isInitView  :" +
                    isViewInited + "  isVisible  :" + isVisibleToUser);
        } else {
            DebugLogger.info(logPrefix + simpleClassName + "执行：", "不是第一次加载" + "isFirstLoad :" + isFirstLoad + " isInitView  :" +
                    isViewInited + "  isVisible  :" + isVisibleToUser);
        }
        // All three must hold: visible, view created and not yet loaded. Whichever of
        // onViewCreated or setUserVisibleHint(true) comes last triggers the load.
        if (isVisibleToUser && isViewInited && isFirstLoad) {
            DebugLogger.info(logPrefix + simpleClassName + "执行：", "完成数据第一次加载");
            // 初始化懒加载的view
            if (rootView != null) {
                // rootView can be null when the load starts from setUserVisibleHint with no view;
                // in that case only lazyLoadData runs.
                initLazyView(rootView);
            }
            // 加载数据
            lazyLoadData();
            // Set after loading, so visibility changes after this only produce onVisibilityChanged
            // events.
            isFirstLoad = false;
        }
    }

    /**
     * 保存当前fregment的状态，以避免fragment切换时重复加载
     *
     * @param isReady  是否准备好
     * @param isVisble 是否可见
     */
    private void dispatchVisibility(boolean isReady, boolean isVisble) {
        // In setUserVisibleHint, isReady is isViewInited, so nothing is sent before onViewCreated
        // has run.
        if (isReady) {
            onVisibilityChanged(isVisble);
        }
    }

    /**
     * 可见性改变回调函数，在该方法中可以进行上报等埋点
     * <p/>
     * 这里可以添加一些其他的控制状态的东西，，，，
     *
     * @param visibilty True if the Fragment is visible by the user.
     */
    public abstract void onVisibilityChanged(boolean visibilty);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs the title bar and bindViews first, so views are bound before the first load
        // runs.
        super.onViewCreated(view, savedInstanceState);
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "onViewCreated___setUserVisibleHint" + getClass().getSimpleName());
        // 设置界面已经初始化完毕
        isViewInited = true;
        // 判读能否懒加载
        checkLazyLoad();
        // A page already visible when its view was made gets its visible event here, after
        // bindViews and the first load.
        if (isPrepared) {
            // Sent after the first load, so onVisibilityChanged(true) sees data loading already
            // started.
            dispatchVisibility(true, true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUserParam) {
        DebugLogger.info(logPrefix + simpleClassName + "执行：", "setUserVisibleHint " + isVisibleToUserParam);
        // 记录当前可见状态
        this.isVisibleToUser = isVisibleToUserParam;
        // The flag is stored before calling super, so checkLazyLoad below sees the new value.
        super.setUserVisibleHint(isVisibleToUserParam);

        // A hidden page never loads, and a visible page without a view only records the flag and
        // waits for onViewCreated.
        if (isVisibleToUserParam) {
            checkLazyLoad();
        }
        // Without a view no visibility event is sent; onViewCreated sends the shown event later.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUserParam) {
            // Example: the page becomes visible after its view exists; the load runs just above
            // and then onVisibilityChanged(true) is called.
            isPrepared = true;
            dispatchVisibility(isViewInited, true);
        } else {
            // A hidden event is sent only when a shown event came before it, so two hide calls in
            // a row report once.
            if (isPrepared) {
                isPrepared = false;
                dispatchVisibility(isViewInited, false);
            }
        }
    }
}
