/*
 * Loads the article category title list through RxCache under a key made from cacheType, then
 * unwraps each Reply to its bean. When the reply came from the local cache and the device is
 * online, a detached second request evicts and rewrites the same key. The caller gets the cached
 * copy at once, and the fresh data reaches the cache only for a later call.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.ArticleTitleListBean;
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
import app.api.contract.ArticleTitleContract;
import app.net.ApiFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

/**
 * Created through the injected empty constructor and holds no state, so calls are independent.
 */
public class ActArticleCenterModel extends BaseModel implements ArticleTitleContract.Model {
    @Inject
    public ActArticleCenterModel() {
    }

    @Override
    public Observable<ArticleTitleListBean> getArticleTitleList(Map<String, Object> maps, String cacheType) {
        // The request is handed to the cache provider, which subscribes to it only when the cache
        // has to go to the network.
        Observable<ArticleTitleListBean> apiObservable = ApiFactory.getApiDataV2020Api().queryArticleListByCategory(maps);
        // The first lookup passes EvictDynamicKey(false). The refresh below repeats it with EvictDynamicKey(true).
        return ApiFactory.getCacheApi().getArticleTitleList(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(false))
                .flatMap(new Function<Reply<ArticleTitleListBean>, ObservableSource<Reply<ArticleTitleListBean>>>() {
                    @Override
                    public ObservableSource<Reply<ArticleTitleListBean>> apply(Reply<ArticleTitleListBean> reply) throws Exception {
                        DebugLogger.debug("---courselist:", "get cache success 文章中心分类列表");
                        Observable<Reply<ArticleTitleListBean>> cache = Observable.just(reply);
                        //数据非来自云端且有网络时，在后台刷新缓存
                        if (reply.getSource() != Source.CLOUD
                                && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // A new request Observable is built for the refresh, separate from the
                            // one used by the first lookup.
                            Observable<ArticleTitleListBean> observable = ApiFactory.getApiDataV2020Api().queryArticleListByCategory(maps);
                            // Its result is discarded and its subscription is not kept, so the
                            // refresh outlives the caller's subscription and never changes what
                            // the caller receives.
                            ApiFactory.getCacheApi().getArticleTitleList(observable, new DynamicKey(cacheType),
                                    new EvictDynamicKey(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Reply<ArticleTitleListBean>>>() {
                                        @Override
                                        public ObservableSource<? extends Reply<ArticleTitleListBean>> apply(Throwable throwable) throws Exception {
                                            // The subscribe below has no error handler. Without
                                            // this step, a failed refresh would go to RxJava's
                                            // global error handler.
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
                        // Emits the first reply without waiting for the refresh.
                        return cache;
                    }

                }).map(new Function<Reply<ArticleTitleListBean>, ArticleTitleListBean>() {

                    @Override
                    public ArticleTitleListBean apply(Reply<ArticleTitleListBean> reply) throws Exception {
                        // Unwraps the Reply and drops its source information.
                        return reply.getData();
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }


}
