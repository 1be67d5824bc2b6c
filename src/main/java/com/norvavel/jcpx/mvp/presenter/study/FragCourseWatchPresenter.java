/*
 * Feeds a course-watch screen with three model requests: watch history, series course types and
 * the study plan list. Each builds a prefixed cache key from its unsigned params, sends signed
 * params with the connectivity flag read at call time, and passes the result through the view's
 * bindToLife transformer. The series type response goes to two view callbacks in turn, on success
 * and on failure. On failure, history gets errcode 1 with an empty list, while the type and plan
 * fallbacks set only errcode 1.
 */
package com.norvavel.jcpx.mvp.presenter.study;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.study.FragCourseWatchModel;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.course.ui.mvp.contract.study.CoursePathContract;

public class FragCourseWatchPresenter extends BasePresenter<CoursePathContract.Model, CoursePathContract.CoursePathView>
        implements CoursePathContract.Presenter {

    @Override
    public CoursePathContract.Model createModel() {
        return new FragCourseWatchModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void getCourseHistory(Map<String, Object> maps) {
        String cacheKey = "getCourseHistory_" + RequestParams.joinParams(maps);
        getModel().getCourseHistory(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<OnlineCourseHistoryBean>bindToLife())
                .subscribe(new ViewDefaultObserver<OnlineCourseHistoryBean>(getView()) {
                    @Override
                    public void onSuccess(OnlineCourseHistoryBean beans) {
                        getView().returnCourseHistory(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        OnlineCourseHistoryBean bean = new OnlineCourseHistoryBean();
                        bean.setErrcode(1);
                        // History falls back to an empty list, unlike the type and plan fallbacks
                        // below, which leave data unset.
                        bean.setData(new ArrayList<>());
                        getView().returnCourseHistory(bean);
                    }
                });
    }

    @Override
    public void getSeriesCourseType(Map<String, Object> typeMaps, LinkedHashMap<String, Object> patchMaps) {
        // Only typeMaps is used, both for the key and for the signed request.
        String cacheKey = "getSeriesCourseType_" + RequestParams.joinParams(typeMaps);
        getModel().getSeriesCourseType(RequestParams.signParams(typeMaps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<SeriesCourseTypeBean>bindToLife())
                .subscribe(new ViewDefaultObserver<SeriesCourseTypeBean>(getView()) {
                    @Override
                    public void onSuccess(SeriesCourseTypeBean bean) {
                        // The same bean goes to both callbacks, returnSeriesCourseType first and
                        // then returnSeriesCourseTypeList; the error path keeps that order.
                        getView().returnSeriesCourseType(bean);
                        getView().returnSeriesCourseTypeList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The fallback sets only errcode 1, so both callbacks must handle a bean
                        // whose data was never set.
                        SeriesCourseTypeBean bean = new SeriesCourseTypeBean();
                        bean.setErrcode(1);
                        getView().returnSeriesCourseType(bean);
                        getView().returnSeriesCourseTypeList(bean);
                    }
                });
    }

    @Override
    public void getStudyPlanList(Map<String, Object> maps) {
        // The key uses the same prefix as ActStudyPlanPresenter, but the response type here is
        // MyStudyPlanListBean.
        String cacheKey = "getStudyPlanList_" + RequestParams.joinParams(maps);
        getModel().getStudyPlanList(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<MyStudyPlanListBean>bindToLife())
                .subscribe(new ViewDefaultObserver<MyStudyPlanListBean>(getView()) {
                    @Override
                    public void onSuccess(MyStudyPlanListBean bean) {
                        getView().returnMyStudyPlanList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only errcode is set, so returnMyStudyPlanList gets whatever default data
                        // a new bean holds.
                        MyStudyPlanListBean bean = new MyStudyPlanListBean();
                        bean.setErrcode(1);
                        getView().returnMyStudyPlanList(bean);
                    }
                });
    }

    public void getCourseWatchExtra(Map<String, Object> maps) {

    }

    @Override
    public void refreshMaps(Map<String, Object> maps) {

    }
}
