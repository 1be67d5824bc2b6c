/*
 * Loads the free-course welfare list and claims a free course, passing each result to the view.
 * The list request is cached under a key made from a prefix and the joined parameters. The claim
 * request sends only the signed parameters, so claims get no cache key here. Both streams are tied
 * to the view with bindToLife and observed by a ViewDefaultObserver. On failure each builds a bean
 * with errcode 1 and sends it to the same view method used on success.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.ActWelfareModel;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.api.contract.WelfareFreeCourseContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

public class ActWelfarePresenter extends BasePresenter<WelfareFreeCourseContract.Model, WelfareFreeCourseContract.View2> implements WelfareFreeCourseContract.Presenter {
    /**
     * The ON_CREATE hook is empty, so nothing is prepared before the first request.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @Override
    public WelfareFreeCourseContract.Model createModel() {
        return new ActWelfareModel();
    }

    @Override
    public void loadWelfareFreeList(Map<String, Object> param) {
        // The key is built from the raw map rather than the signed one, so it depends only on what
        // the caller passed.
        String keyCacheName = "getWelfareFreeList_" + RequestParams.joinParams(param);
        // No connectivity flag is passed here, unlike the article and course-question requests.
        getModel().getWelfareFreeList(RequestParams.signParams(param), keyCacheName)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<NewcomerFreeeCourseBean>(getView()) {
                    @Override
                    public void onSuccess(NewcomerFreeeCourseBean beans) {
                        getView().returnWelfareFreeList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shared observer error handling runs before the fallback list result.
                        super.onError(e);
                        NewcomerFreeeCourseBean data = new NewcomerFreeeCourseBean();
                        // Only errcode is set, so returnWelfareFreeList must treat errcode 1 as a
                        // failed load rather than an empty list.
                        data.setErrcode(1);
                        getView().returnWelfareFreeList(data);
                    }
                });
    }

    @Override
    public void receiveFreeCourse(Map<String, Object> param) {
        // Claiming changes state on the server, so the signed parameters go out with no cache key.
        getModel().receiveFreeCourse(RequestParams.signParams(param))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean beans) {
                        getView().returnReceiveFreeCourse(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DoSuccessBean data = new DoSuccessBean();
                        // Errcode 1 lets the view show that the claim failed instead of waiting on
                        // a result that never comes.
                        data.setErrcode(1);
                        getView().returnReceiveFreeCourse(data);
                    }
                });
    }
}
