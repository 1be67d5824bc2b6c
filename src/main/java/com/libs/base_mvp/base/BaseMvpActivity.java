/*
 * MVP base on top of BaseActivity: initPresenter gets a presenter from createPresenter and
 * attaches this activity as its view. bindToLife ends Rx streams on the DESTROY event, and
 * onDestroy tells the presenter to tear down and then drops it.
 */
package com.libs.base_mvp.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatDelegate;

import com.libs.base_mvp.mvp.BasePresenter;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import app.mvp.BaseView;

/**
 * 需要使用mvp模式的时候，需要继承这个基类mvpactivity
 */
public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity
        implements BaseView {
    public P mPresenter;

    /**
     * Presenter 的工厂方法，以便子类选择性创建Presenter(多Presenter的情况)
     */
    public abstract P createPresenter();

    /**
     * 绑定的Presenter必须是本Activity生命周期
     */
    @Override
    public <T> LifecycleTransformer<T> bindToLife() {
        // Streams composed with this transformer end when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void initPresenter(Bundle savedInstanceState) {
        // A subclass can return null from createPresenter; in that case attachView is skipped and
        // mPresenter stays null.
        mPresenter = createPresenter();
        if (null != mPresenter) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is released after super.onDestroy has run the base class cleanup.
            mPresenter.onDestroy2();
        }
        mPresenter = null;
    }

    /**
     * 设置夜间模式与日间模式
     */
    @Override
    public void useNightMode(boolean isNight) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (isNight) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                getDelegate();
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
            // Recreating applies the night mode, which setDefaultNightMode sets for the whole
            // process.
            recreate();
        }
    }
}
