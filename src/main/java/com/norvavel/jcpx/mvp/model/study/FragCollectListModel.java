/*
 * Backs the favourites screen with two cached lists, favourite courses and favourite articles,
 * plus one uncached call that changes a favourite's state. Both list methods emit the request
 * Observable through Observable.just and pass it in flatMap to their own cache method with
 * DynamicKey(cacheKey) and EvictDynamicKey(updateCache). They then map the Reply to its data
 * before defaultTransformer. unfavoriteCollect does not touch the cache, so a later list read with
 * updateCache false may still return the stored list from before the change.
 */
package com.norvavel.jcpx.mvp.model.study;

import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.course.ui.mvp.contract.study.CollectContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class FragCollectListModel extends BaseModel implements CollectContract.Model {
    @Inject
    public FragCollectListModel() {
    }

    @Override
    public Observable<CollectCourseBean> getCollectCourseList(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // The course request is created here, at call time; subscribing is what drives it through
        // the cache step.
        return Observable.just(ApiFactory.getApiDataV2020Api().getFavoriteCourseList(params))
                .flatMap(new Function<Observable<CollectCourseBean>, ObservableSource<CollectCourseBean>>() {
                    @Override
                    public ObservableSource<CollectCourseBean> apply(Observable<CollectCourseBean> o) throws Exception {
                        // Course and article lists use different cache methods, so the same
                        // cacheKey value used for both does not make one list replace the other.
                        return ApiFactory.getCacheApi().getCollectCourses(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<CollectCourseBean>, CollectCourseBean>() {
                                    @Override
                                    public CollectCourseBean apply(Reply<CollectCourseBean> collectCourseBeanCacheReply) throws Exception {
                                        return collectCourseBeanCacheReply.getData();
                                    }
                                });
                    }

                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<CollectArticleBean> getCollectArticleList(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // This is the same chain as getCollectCourseList, with getFavoriteArticleList and
        // getCollectArticles in place of the course request and store.
        return Observable.just(ApiFactory.getApiDataV2020Api().getFavoriteArticleList(params))
                .flatMap(new Function<Observable<CollectArticleBean>, ObservableSource<CollectArticleBean>>() {
                    @Override
                    public ObservableSource<CollectArticleBean> apply(Observable<CollectArticleBean> o) throws Exception {
                        return ApiFactory.getCacheApi().getCollectArticles(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<CollectArticleBean>, CollectArticleBean>() {
                                    @Override
                                    public CollectArticleBean apply(Reply<CollectArticleBean> listCacheReply) throws Exception {
                                        return listCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<CollectStateBean> unfavoriteCollect(Map<String, Object> params) {
        // Sends params to the getCollectState endpoint and returns its CollectStateBean directly,
        // with no cache step and no eviction of either list.
        return ApiFactory.getApiDataV2020Api().getCollectState(params)
                .compose(TransformerFactory.defaultTransformer());
    }
}
