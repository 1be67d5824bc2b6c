/*
 * Serves course category and course list data through RxCache, with one DynamicKey for each
 * cacheType. getCourseCategoryList and getCourseCategoryList2 read the cache without eviction.
 * When the reply did not come from the network and the device is online, they start a detached
 * request that evicts and refills the same key, while the caller gets the first reply at once.
 * getCourseCategoryList2 does this for a raw String response. getCategoryCourseList instead lets
 * the caller force eviction and has no background step. Every result passes through the default
 * transformer.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Source;

import java.util.Map;

import javax.inject.Inject;

import app.rx.scheduler.TransformerFactory;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.api.contract.CategoryCourseContract;
import app.net.ApiFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

/**
 * Has no fields; instances come from the injected empty constructor.
 */
public class ActCourseCategoryModel extends BaseModel implements CategoryCourseContract.Model {
    @Inject
    public ActCourseCategoryModel() {
    }

    @Override
    public Observable<CourseCategoryBean> getCourseCategoryList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // The cache provider subscribes to this request only when it cannot answer from its stored
        // entry.
        Observable<CourseCategoryBean> apiObservable = ApiFactory.getApiDataV2020Api().getCourseCategoryList(maps);
        // The first lookup always passes EvictDynamicKey(false), whatever isReflash holds. The refresh below
        // uses EvictDynamicKey(true).
        return ApiFactory.getCacheApi().getCourseCategories(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(false))
                .flatMap(new Function<Reply<CourseCategoryBean>, ObservableSource<Reply<CourseCategoryBean>>>() {
                    @Override
                    public ObservableSource<Reply<CourseCategoryBean>> apply(Reply<CourseCategoryBean> reply) throws Exception {
                        DebugLogger.debug("----home:", "get cache success");
                        // flatMap returns this wrapped reply whether or not a refresh starts.
                        Observable<Reply<CourseCategoryBean>> cache = Observable.just(reply);
                        //数据非来自云端且有网络时，在后台刷新缓存
                        if (reply.getSource() != Source.CLOUD
                                && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // A fresh request Observable for the refresh, separate from the one
                            // passed to the first lookup.
                            Observable<CourseCategoryBean> observable = ApiFactory.getApiDataV2020Api().getCourseCategoryList(maps);
                            // Its emission is ignored and its subscription is not stored, so the
                            // new data lands only in the cache, for the next call.
                            ApiFactory.getCacheApi().getCourseCategories(observable, new DynamicKey(cacheType),
                                    new EvictDynamicKey(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Reply<CourseCategoryBean>>>() {
                                        @Override
                                        public ObservableSource<? extends Reply<CourseCategoryBean>> apply(Throwable throwable) throws Exception {
                                            // Needed because the subscribe below has no error
                                            // handler, which would otherwise send a failed refresh
                                            // to RxJava's global error handler.
                                            return Observable.empty();
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                        }
                        // Returned without waiting for the refresh.
                        return cache;
                    }

                }).map(new Function<Reply<CourseCategoryBean>, CourseCategoryBean>() {

                    @Override
                    public CourseCategoryBean apply(Reply<CourseCategoryBean> reply) throws Exception {
                        // Reduces the Reply to its bean for the caller.
                        return reply.getData();
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * With isReflash true, the entry under cacheType is evicted and the data is fetched again.
     * With false, a stored entry can answer.
     */
    @Override
    public Observable<CategoryCourseListBean> getCategoryCourseList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // The API Observable is created when this method runs. The cache lookup with
        // EvictDynamicKey(isReflash) runs in flatMap on each subscription. This method has no background
        // refresh.
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseList(maps))
                .flatMap(new Function<Observable<CategoryCourseListBean>, ObservableSource<CategoryCourseListBean>>() {
                    @Override
                    public ObservableSource<CategoryCourseListBean> apply(Observable<CategoryCourseListBean> apiObservable) throws Exception {
                        // The key is only cacheType, so values in maps do not separate cache
                        // entries: two calls with different maps and the same cacheType share one
                        // entry.
                        return ApiFactory.getCacheApi()
                                .getCategoryCourseList(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(isReflash))
                                .map(new Function<Reply<CategoryCourseListBean>, CategoryCourseListBean>() {
                                    @Override
                                    public CategoryCourseListBean apply(Reply<CategoryCourseListBean> reReply) throws Exception {
                                        // Drops the Reply wrapper.
                                        return reReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Same cache-then-refresh flow as getCourseCategoryList, but the response stays an unparsed
     * String, stored through getStringData.
     */
    @Override
    public Observable<String> getCourseCategoryList2(Map<String, Object> maps, String cacheType, boolean isReflash) {
        Observable<String> apiObservable = ApiFactory.getApiDataV2020Api().getCategoryListRaw(maps);
        // The first lookup never evicts, so a stored String is returned first even when the device
        // is online.
        return ApiFactory.getCacheApi().getStringData(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(false))
                .flatMap(new Function<Reply<String>, ObservableSource<Reply<String>>>() {
                    @Override
                    public ObservableSource<Reply<String>> apply(Reply<String> reply) throws Exception {
                        DebugLogger.debug("----home:", "get cache success");
                        Observable<Reply<String>> cache = Observable.just(reply);
                        //数据非来自云端且有网络时，在后台刷新缓存
                        if (reply.getSource() != Source.CLOUD
                                && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            Observable<String> observable = ApiFactory.getApiDataV2020Api().getCategoryListRaw(maps);
                            // The background refresh writes the String under the same cacheType
                            // key with eviction on.
                            ApiFactory.getCacheApi().getStringData(observable, new DynamicKey(cacheType),
                                    new EvictDynamicKey(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Reply<String>>>() {
                                        @Override
                                        public ObservableSource<? extends Reply<String>> apply(Throwable throwable) throws Exception {
                                            // Swallows refresh errors, since the subscribe below
                                            // has no error callback.
                                            return Observable.empty();
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                        }
                        // Hands back the stored or freshly fetched reply without waiting for the
                        // refresh.
                        return cache;
                    }

                }).map(new Function<Reply<String>, String>() {

                    @Override
                    public String apply(Reply<String> reply) throws Exception {
                        return reply.getData();
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
