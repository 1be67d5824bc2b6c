/*
 * Fetches the user's message list and marks all messages as read, handing each result to the view.
 * Both calls send signed parameters to the model with no cache key and bind the stream to the
 * view's lifetime. They subscribe with a ViewDefaultObserver built without a loading flag. Each
 * failure becomes a bean with errcode 1, passed to the same view method used on success, so the
 * view sees failures through its normal result callback.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.ActMyNewsModel;
import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.api.contract.MessageContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

/**
 * Desc: 消息
 */
public class ActMyNewsPresenter extends BasePresenter<MessageContract.Model, MessageContract.View2> implements MessageContract.Presenter {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @Override
    public MessageContract.Model createModel() {
        return new ActMyNewsModel();
    }

    @Override
    public void getMessageList(Map<String, Object> param) {
        // Unlike the keyed list requests elsewhere, no cache key or connectivity flag is given to
        // the model here.
        getModel()
                .getMessageList(RequestParams.signParams(param))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyMessageListBean>(getView()) {
                    @Override
                    public void onSuccess(MyMessageListBean beans) {
                        getView().returnMessageList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the observer's shared error handling ahead of the
                        // fallback bean.
                        super.onError(e);
                        MyMessageListBean data = new MyMessageListBean();
                        // Only the errcode is set, so the view has to check for errcode 1 before
                        // reading any list from this bean.
                        data.setErrcode(1);
                        getView().returnMessageList(data);
                    }
                });
    }

    @Override
    public void submitAllReadMessage(Map<String, Object> param) {
        getModel()
                .submitAllReadMessage(RequestParams.signParams(param))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean beans) {
                        getView().returnAllReadMessage(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same order as the message list: base error handling first, then the
                        // fallback result.
                        super.onError(e);
                        DoSuccessBean data = new DoSuccessBean();
                        // Errcode 1 tells returnAllReadMessage that the mark-all-read request did
                        // not succeed.
                        data.setErrcode(1);
                        getView().returnAllReadMessage(data);
                    }
                });
    }
}
