/*
 * Sends a feedback request through the model and hands the raw ResponseBody to the view via
 * returnFeedback. createModel supplies the FragFeedbackModel that the base presenter returns from
 * getModel.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.FragFeedbackModel;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.my.api.FeedbackContract;
import app.rx.observer.ViewDefaultObserver;

import okhttp3.ResponseBody;

public class FragFeedbackPresenter extends BasePresenter<FeedbackContract.Model, FeedbackContract.View2> implements FeedbackContract.Presenter {


    @Override
    public FeedbackContract.Model createModel() {
        return new FragFeedbackModel();
    }

    @Override
    public void feedback(Map<String, Object> maps) {
        // The map is sent as given, not passed through RequestParams.signParams.
        // compose(bindToLife()) applies the view's binding before subscribing, and because onError
        // is not overridden, failures get only ViewDefaultObserver's default handling.
        getModel().feedback(maps).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
            @Override
            public void onSuccess(ResponseBody bean) {
                getView().returnFeedback(bean);
            }
        });
    }


    /**
     * Runs on the ON_CREATE lifecycle event once this presenter observes a lifecycle, and does
     * nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
