/*
 * Supplies the course-watch screen's path, type, history and plan data, each read through
 * ApiFactory's cache API rather than straight from the network. In every method the request is
 * created when the method is called and passed, not yet subscribed, into flatMap. There it goes to
 * a cache method together with DynamicKey(cacheKey) and EvictDynamicKey(updateCache), and
 * defaultTransformer then wraps the whole chain. The four methods share no fields, so the
 * presenter can call them in any order, and it alone decides the key and whether to refresh.
 */
package com.norvavel.jcpx.mvp.model.study;

import com.norvavel.libs_bean.study.MyStudyPathBean;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.course.ui.mvp.contract.study.CoursePathContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

/**
 * Course-watch model with four cached reads: series path, series type, course history and study
 * plans. Each wraps the request Observable and hands it to its own cache method with the caller's
 * key and policy. It then unwraps Reply.getData().
 */
public class FragCourseWatchModel extends BaseModel implements CoursePathContract.Model {
    @Inject
    public FragCourseWatchModel() {
    }

    @Override
    public Observable<MyStudyPathBean> getSeriesCoursePath(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // getSeriesCoursePath reads the getSeriesCourseStudyRate endpoint, while
        // getSeriesCourseType below reads getSeriesCoursePath, so the endpoint called, not the
        // model method's name, decides what is fetched.
        return Observable.just(ApiFactory.getApiDataV2020Api().getSeriesCourseStudyRate(params))
                .flatMap(new Function<Observable<MyStudyPathBean>, ObservableSource<MyStudyPathBean>>() {
                    @Override
                    public ObservableSource<MyStudyPathBean> apply(Observable<MyStudyPathBean> myStudyPathBeanObservable) throws Exception {
                        // With updateCache false and an entry under cacheKey, that entry can be
                        // emitted without the request running; true evicts the entry first, so the
                        // request's result is stored and returned.
                        return ApiFactory.getCacheApi().getMyStudyPaths(myStudyPathBeanObservable, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<MyStudyPathBean>, MyStudyPathBean>() {
                                    @Override
                                    public MyStudyPathBean apply(Reply<MyStudyPathBean> beanCacheReply) throws Exception {
                                        // Only the bean is emitted, so callers cannot tell a
                                        // cached answer from a fresh one once the Reply is
                                        // discarded here.
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<SeriesCourseTypeBean> getSeriesCourseType(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // The getSeriesCoursePath endpoint feeds the getSeriesCourseTypes store and yields a
        // SeriesCourseTypeBean.
        return Observable.just(ApiFactory.getApiDataV2020Api().getSeriesCoursePath(params))
                .flatMap(new Function<Observable<SeriesCourseTypeBean>, ObservableSource<SeriesCourseTypeBean>>() {
                    @Override
                    public ObservableSource<SeriesCourseTypeBean> apply(Observable<SeriesCourseTypeBean> o) throws Exception {
                        return ApiFactory.getCacheApi().getSeriesCourseTypes(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<SeriesCourseTypeBean>, SeriesCourseTypeBean>() {
                                    @Override
                                    public SeriesCourseTypeBean apply(Reply<SeriesCourseTypeBean> beanCacheReply) throws Exception {
                                        // As in the other three methods, only the Reply's data
                                        // reaches the caller.
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<OnlineCourseHistoryBean> getCourseHistory(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // History comes from getUserJcCourseRecord and is kept by the getOnlineCourseHistory
        // store.
        return Observable.just(ApiFactory.getApiDataV2020Api().getUserJcCourseRecord(params))
                .flatMap(new Function<Observable<OnlineCourseHistoryBean>, ObservableSource<OnlineCourseHistoryBean>>() {
                    @Override
                    public ObservableSource<OnlineCourseHistoryBean> apply(Observable<OnlineCourseHistoryBean> o) throws Exception {
                        // A stored history is returned when updateCache is false, so records added
                        // since the last fetch appear only after a call with true or once the
                        // stored entry is gone.
                        return ApiFactory.getCacheApi().getOnlineCourseHistory(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<OnlineCourseHistoryBean>, OnlineCourseHistoryBean>() {
                                    @Override
                                    public OnlineCourseHistoryBean apply(Reply<OnlineCourseHistoryBean> beanCacheReply) throws Exception {
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<MyStudyPlanListBean> getStudyPlanList(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // Plans come from getMyLearningPlans and go to the getMyStudyPlanList store, which is
        // separate from the getStudyPlanList store used in ActStudyPlanModel.
        return Observable.just(ApiFactory.getApiDataV2020Api().getMyLearningPlans(params))
                .flatMap(new Function<Observable<MyStudyPlanListBean>, ObservableSource<MyStudyPlanListBean>>() {
                    @Override
                    public ObservableSource<MyStudyPlanListBean> apply(Observable<MyStudyPlanListBean> o) throws Exception {
                        return ApiFactory.getCacheApi().getMyStudyPlanList(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<MyStudyPlanListBean>, MyStudyPlanListBean>() {
                                    @Override
                                    public MyStudyPlanListBean apply(Reply<MyStudyPlanListBean> beanCacheReply) throws Exception {
                                        // The Reply is unwrapped to the plan list bean before
                                        // defaultTransformer is applied to the chain.
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
