/*
 * Holds an MVP presenter's model, view and Rx subscriptions for one attach-to-destroy cycle.
 * attachView stores the view, adds observers to the view's lifecycle, and can register with
 * EventBus. onDestroy2 reverses this: it unregisters, clears subscriptions, detaches the model and
 * drops every reference.
 */
package com.libs.base_mvp.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import app.core.common.utils.ObjectChecks;
import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;
import org.greenrobot.eventbus.EventBus;


public abstract class BasePresenter<M extends Detachable, V extends BaseView> implements Presenter<V>, LifecycleObserver {
    public final String tag = getClass().getSimpleName();
    /**
     * Runs during field initialisation, before any subclass constructor body, so subclass fields
     * are not yet set inside createModel.
     */
    private M model  = createModel();
    private V view;
    /**
     * Created on first addDisposable and set to null by onDestroy2; a later add creates a new one.
     */
    public CompositeDisposable disposables;


    @Override
    public void onDestroy2() {

        if(isEventBusEnabled()){if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }}
        // clear disposes every held subscription while leaving the container reusable.
        clearDisposables();
        if (model != null) {
            model.onDetach();
        }
        model = null;
        view = null;
        disposables = null;
    }


    /**
     * 宿主销毁时移除生命周期监听
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        // Removes only this presenter from the lifecycle; the model observer stays registered.
        lifecycleOwner.getLifecycle().removeObserver(this);
    }

    @Override
    public void attachView(V mView) {
        this.view = mView;
        // The view's lifecycle gets the presenter and, if it is a LifecycleObserver, the model;
        // onDestroy removes only the presenter.
        if (view != null && view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);

            if (model != null && model instanceof LifecycleObserver) {
                ((LifecycleOwner) view).getLifecycle().addObserver(((LifecycleObserver) model));
            }
        }
        // The isRegistered check keeps repeated attachView calls from registering twice.
        if(isEventBusEnabled()){    if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }}
    }

    /**
     * 事件总线开关，默认为关闭状态
     */
    public boolean isEventBusEnabled() {
        // Subclasses return true to opt in; registration and unregistration happen only then.
        return false;
    }
    public abstract M createModel();

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public V getView() {
        // The view is null before attachView and after onDestroy2.
        ObjectChecks.checkNotNull(view, "%s cannot be null", BaseView.class.getName());
        return view;
    }

    public M getModel() {
        // The model is null after onDestroy2, or if createModel returned null.
        ObjectChecks.checkNotNull(model, "%s cannot be null", Detachable.class.getName());
        return model;
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }
}
