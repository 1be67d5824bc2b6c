/*
 * Fetches the study plan list and delivers it to the view. The unsigned params give the cache key,
 * the signed params go to the model with a connectivity flag, and the result is bound to the
 * view's lifecycle transformer. A successful response is passed through unchanged. A failure still
 * reaches the view as a bean with errcode 1 and an empty list, after the default observer has
 * handled the error.
 */
package com.norvavel.jcpx.mvp.presenter.study;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.study.ActStudyPlanModel;
import com.norvavel.libs_bean.study.StudyPlanListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.course.ui.mvp.contract.study.StudyPlanContract;

public class ActStudyPlanPresenter extends BasePresenter<StudyPlanContract.Model, StudyPlanContract.View> implements StudyPlanContract.Presenter {
    @Override
    public StudyPlanContract.Model createModel() {
        return new ActStudyPlanModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void getStudyPlanList(Map<String, Object> maps) {
        // The prefix matches the one FragCourseWatchPresenter uses for its own study plan request,
        // but the response types differ.
        String cacheKey = "getStudyPlanList_" + RequestParams.joinParams(maps);
        getModel().getStudyPlanList(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<StudyPlanListBean>bindToLife())
                .subscribe(new ViewDefaultObserver<StudyPlanListBean>(getView()) {
                    @Override
                    public void onSuccess(StudyPlanListBean beans) {
                        getView().returnStudyPlanList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errcode 1 marks the failure, and the empty list lets the view render as
                        // if the server had returned zero plans.
                        StudyPlanListBean bean = new StudyPlanListBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnStudyPlanList(bean);
                    }
                });
    }
}
