/*
 * Requests a course's detail through the model and forwards the response to the view. The cache
 * key is made from the unsigned params with a method prefix, the signed params are sent along with
 * the connectivity flag read at call time, and the subscription passes through the view's
 * bindToLife transformer. A failure is left to the default observer, so the view receives no reply
 * in that case.
 */
package com.norvavel.jcpx.mvp.presenter.study;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.study.ActDownloadSuccessModel;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.course.ui.mvp.contract.study.ActDownloadSuccessContract;

public class ActDownloadSuccessPresenter extends BasePresenter<ActDownloadSuccessContract.Model, ActDownloadSuccessContract.View>
        implements ActDownloadSuccessContract.Presenter{

    @Override
    public ActDownloadSuccessContract.Model createModel() {
        return new ActDownloadSuccessModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void getCourseDetail(Map<String, Object> maps, boolean ShowLoading) {
        String cacheKey = "getCourseDetail_" + RequestParams.joinParams(maps);
        // ShowLoading is passed to the default observer, which decides how loading is shown for
        // this request.
        getModel().getCourseDetail(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<MyCourseDetailBean>bindToLife())
                .subscribe(new ViewDefaultObserver<MyCourseDetailBean>(getView(), ShowLoading) {
                    @Override
                    public void onSuccess(MyCourseDetailBean bean) {
                        getView().returnCourseDetail(bean);
                    }
                });
    }

}
