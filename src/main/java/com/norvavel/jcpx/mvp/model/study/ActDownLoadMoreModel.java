/*
 * Loads a course's detail and its lesson list for the download-more screen, and both reads go
 * through ApiFactory's cache API. Each method builds the request Observable at once and emits it
 * through Observable.just. In flatMap it hands that Observable to a cache method with
 * DynamicKey(cacheKey) and EvictDynamicKey(updateCache), then maps the Reply to its data. The two
 * methods share no state, so a caller may run them in either order or side by side.
 */
package com.norvavel.jcpx.mvp.model.study;

import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.course.ui.mvp.contract.study.ActDownLoadMoreContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class ActDownLoadMoreModel extends BaseModel implements ActDownLoadMoreContract.Model {
    @Inject
    public ActDownLoadMoreModel() {}

    /**
     * cacheKey and updateCache go unchanged into DynamicKey and EvictDynamicKey.
     * defaultTransformer is composed after flatMap, so it covers the cache step as well as the
     * request.
     */
    @Override
    public Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // getCourseById is invoked here, when getCourseDetail runs, not on subscription; only the
        // Observable it returns is carried into flatMap.
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseById(params))
                .flatMap(new Function<Observable<MyCourseDetailBean>, ObservableSource<MyCourseDetailBean>>() {
                    @Override
                    public ObservableSource<MyCourseDetailBean> apply(Observable<MyCourseDetailBean> o) throws Exception {
                        return ApiFactory.getCacheApi().getMyCourseDetail(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<MyCourseDetailBean>, MyCourseDetailBean>() {
                                    @Override
                                    public MyCourseDetailBean apply(Reply<MyCourseDetailBean> beanCacheReply) throws Exception {
                                        // The Reply is unwrapped so callers receive the bean
                                        // itself.
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<MyCourseLessonListBean> getCourseLessonList(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // This has the same shape as getCourseDetail, but the request is getLessonListByCourseId
        // and the store is getMyCourseLessonList. Because a separate cache method keeps it, a
        // lesson list and a course detail under the same cacheKey do not overwrite each other.
        return Observable.just(ApiFactory.getApiDataV2020Api().getLessonListByCourseId(params))
                .flatMap(new Function<Observable<MyCourseLessonListBean>, ObservableSource<MyCourseLessonListBean>>() {
                    @Override
                    public ObservableSource<MyCourseLessonListBean> apply(Observable<MyCourseLessonListBean> o) throws Exception {
                        // Passing updateCache true evicts the list stored under this key before
                        // the request result is saved; false lets a stored list answer.
                        return ApiFactory.getCacheApi().getMyCourseLessonList(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<MyCourseLessonListBean>, MyCourseLessonListBean>() {
                                    @Override
                                    public MyCourseLessonListBean apply(Reply<MyCourseLessonListBean> listCacheReply) throws Exception {
                                        // Only getData() is passed on, and the Reply wrapper ends
                                        // here.
                                        return listCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
