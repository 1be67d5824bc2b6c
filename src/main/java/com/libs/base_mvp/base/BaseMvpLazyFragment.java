/*
 * Defers a fragment's one-time view setup and data load until two conditions hold: its view has
 * been created and it is visible to the user. It then reports later visible and hidden changes to
 * the subclass. onViewCreated and setUserVisibleHint each record their half of the condition and
 * call loadDataIfReady, so the load runs on whichever call arrives second. onDestroyView destroys
 * the presenter and resets every flag, so a recreated view loads again.
 */
package com.libs.base_mvp.base;

import android.os.Bundle;
import android.support.annotation.UiThread;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import app.util2.DebugLogger;
import app.mvp.BaseView;
import app.mvp.Presenter;

/**
 * 结合MVP和懒加载做到按需加载
 */
public abstract class BaseMvpLazyFragment<P extends Presenter> extends BaseFragment implements BaseView {

    /**
     * Created and attached in onViewCreated and set to null in onDestroyView, so it is null
     * outside that window.
     */
    public P presenter;

    /**
     * 懒加载控制变量
     */
    private boolean isLazyVisible = false;
    /**
     * Last value passed to setUserVisibleHint; true is one half of the first-load condition.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set only in onViewCreated; until then every visibility event is dropped by
     * dispatchVisibility.
     */
    private boolean isInitView = false;
    /**
     * Stays true until the first load completes, so later visible hints do not reload.
     */
    private boolean isFirstLoad = true;
    /**
     * Fragment当前状态是否可见
     *
     * @param isVisible true     不可见 -> 可见
     *                  false   可见  -> 不可见
     */
    private void dispatchVisibility(boolean isInitView, boolean isVisible) {
        // A hint that arrives before the view exists is not forwarded to onUserVisibilityChanged.
        if (isInitView) {
            onUserVisibilityChanged(isVisible);
        }
    }

    /**
     * Puts the flags back to their initial values so the next created view repeats the first load.
     */
    private void resetLazyState() {
        isLazyVisible  = false;
        isFirstLoad    = true;
        isInitView     = false;
        isVisibleToUser = false;
    }

    private void loadDataIfReady() {
        if (isFirstLoad) {
            DebugLogger.info("--》" + simpleClassName + "执行：", "第一次加载 isFirstLoad :" + isFirstLoad + " isInitView  :" + isInitView + "  isVisible  :" + isVisibleToUser);
        } else {
            DebugLogger.info("--》" + simpleClassName + "执行：", "不是第一次加载isFirstLoad :" + isFirstLoad + " isInitView  :" + isInitView + "  isVisible  :" + isVisibleToUser);
        }
        // Example: the hint becomes true first, but isInitView is false, so nothing runs;
        // onViewCreated then sets isInitView and calls again, and the load runs.
        if (this.isVisibleToUser && this.isInitView && this.isFirstLoad) {
            DebugLogger.info("--》" + simpleClassName + "执行：", "完成数据第一次加载");
            // If rootView is null, view setup is skipped but loadData still runs.
            if (rootView != null) {
                initView(rootView);
            }
            loadData();
            // Only repeats a visible state already sent; a hidden state is never sent from here.
            if (this.isLazyVisible) {
                dispatchVisibility(this.isInitView, true);
            }
            // Cleared only after loadData returns, so an exception thrown from loadData leaves the
            // load pending.
            this.isFirstLoad = false;

        }
    }

    @Override
    public void initView() {
        // 当前可见时分发可见状态
        if (isVisibleToUser) {
            // Sends a visible event only when the current hint is visible; otherwise this does
            // nothing.
            isLazyVisible = true;
            dispatchVisibility(isInitView, true);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLogger.info("--》" + simpleClassName + "执行：", "onDestroyView");
        if (presenter != null) {
            // The presenter is destroyed before its reference is dropped so it can release its
            // view, model and subscriptions.
            presenter.onDestroy2();
        }
        presenter       = null;
        rootView        = null;
        // Without this reset, isFirstLoad would stay false and a recreated view would never load.
        resetLazyState();
    }





    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DebugLogger.info("--》" + simpleClassName + "执行：", "onViewCreated___setUserVisibleHint" + getClass().getSimpleName());
        // 初始化标识
        isInitView           = true;
        // The presenter exists before loadDataIfReady, so loadData can use it on its first call.
        presenter = createPresenter();
        if(presenter!=null){
            presenter.attachView(this);
        }
        loadDataIfReady();
    }

    @Override
    public  <T> LifecycleTransformer<T> bindToLife() {
        // Streams bound here end when the view is destroyed, the same point at which the presenter
        // is released.
        return bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }


    /**
     * 懒加载逻辑入口，可见状态变化时调用
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        DebugLogger.info("--》" + simpleClassName + "执行：", "setUserVisibleHint " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;

        if (isVisibleToUser) {
            // Runs before the rootView check, so the first load does not depend on a root view.
            loadDataIfReady();
        }
        // Without a root view, no visible or hidden event is sent.
        if (rootView == null) {
            return;
        }
        if (isVisibleToUser) {
            isLazyVisible = true;
            dispatchVisibility(isInitView, true);
        } else {
            // A hidden event is sent only after a visible one, so repeated false hints send at
            // most one.
            if (isLazyVisible) {
                isLazyVisible = false;
                dispatchVisibility(isInitView, false);
            }
        }
    }

    /**
     * 是否可见状态改变，显示隐藏切换的时候调用
     */
    public abstract void onUserVisibilityChanged(boolean isVisibleToUser);

    public abstract void initView(View v);
    /**
     * 首次对用户可见的时候调用
     */
    @UiThread
    public abstract void loadData();

    /**
     * 创建presenter
     */
    public abstract P createPresenter();
}
