/*
 * Loads the list of courses the user has purchased. The params are signed, tagged from their
 * unsigned form and sent through the model, with the stream bound to the view's lifecycle. The
 * result goes to returnPurchasedCourse; on failure an errcode-1 bean with an empty data list goes
 * there instead, so the view receives a bean whether the call succeeds or fails.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActPurchasedCourseModel;
import com.norvavel.libs_bean.my.PurchasedCourseBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.my.api.PurchasedCourseContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

/**
 * Describe: 我的购买课程
 */
public class ActPurchasedCoursePresenter extends BasePresenter<PurchasedCourseContract.Model, PurchasedCourseContract.View2> implements PurchasedCourseContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public PurchasedCourseContract.Model createModel() {
        return new ActPurchasedCourseModel();
    }

    @Override
    public void loadPurchasedCourse(Map<String, Object> paramsMap) {
        String tag = "getPurchasedCourse_"+ RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getPurchasedCourse(newParamsMap, tag)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<PurchasedCourseBean>(getView()) {
                    @Override
                    public void onSuccess(PurchasedCourseBean bean) {
                        // Forwarded untouched; the view has to handle a nonzero errcode from the
                        // server.
                        getView().returnPurchasedCourse(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PurchasedCourseBean bean = new PurchasedCourseBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnPurchasedCourse(bean);
                    }
                });
    }
}
