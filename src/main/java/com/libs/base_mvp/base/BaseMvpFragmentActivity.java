/*
 * MVP base on top of BaseFragmentActivity: the presenter is created and attached in initView, so
 * it exists during onCreate before initData and initListener run. Rx streams end on DESTROY, and
 * onDestroy releases the presenter.
 */
package com.libs.base_mvp.base;

import android.os.Bundle;

import com.libs.base_mvp.mvp.BasePresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.mvp.BaseView;

/**
 * fragment的activity中 使用mvp模式的话，继承这个activity基类
 */

public abstract class BaseMvpFragmentActivity<P extends BasePresenter> extends BaseFragmentActivity implements BaseView {

    public P mPresenter;

    @Override
    public void initView(Bundle savedInstanceState) {

        // Only runs when attachLayoutRes is non-zero; a subclass overriding initView has to call
        // super, or no presenter is created.
        mPresenter = createPresenter();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
    }

    /**
     * Presenter 的工厂方法，以便子类选择性创建Presenter(多Presenter的情况)
     */
    public abstract P createPresenter();

    /**
     * 绑定的Presenter必须是本Activity生命周期
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Transformer that ends streams at this activity's DESTROY event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onDestroy() {
        // Base cleanup runs first: the loading dialog is dismissed and EventBus unregistered, then
        // the presenter is torn down.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy2();
        }
        mPresenter = null;
    }
}
