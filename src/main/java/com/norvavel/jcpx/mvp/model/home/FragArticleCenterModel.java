/*
 * Supplies the article banner and the knowledge article list, each read through the cache provider
 * under a caller-chosen cacheKey. Both methods follow one pattern: create the service observable
 * from maps, pass it to the cache provider with isUpdate as the eviction flag, unwrap the Reply,
 * and apply the shared scheduler transformer. Both requests go to the service returned by
 * getApiDataApi, not the V2020 one the other home models use. Banners and articles use separate
 * providers, so the same cacheKey string does not mix them.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.norvavel.libs_bean.home.ArticleBannerBean;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.api.contract.ArticleContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class FragArticleCenterModel extends BaseModel implements ArticleContract.Model {

    @Inject
    public FragArticleCenterModel() {
    }

    /**
     * The request observable is created once and passed to the cache provider with isUpdate as the
     * update policy. Only the Reply payload is emitted.
     */
    @Override
    public Observable<ArticleBannerBean> getArticleBanner(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        // The banner request is built from maps as soon as this method runs. It is subscribed to
        // only when the cache provider must load, that is, when nothing is stored under cacheKey
        // or isUpdate is true.
        return Observable.just(ApiFactory.getApiDataApi().getBannerImageList(maps))
                .flatMap(new Function<Observable<ArticleBannerBean>, ObservableSource<ArticleBannerBean>>() {
                    @Override
                    public ObservableSource<ArticleBannerBean> apply(Observable<ArticleBannerBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getArticleBanners(beanObservable,new DynamicKey(cacheKey),new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<ArticleBannerBean>, ArticleBannerBean>() {
                                    @Override
                                    public ArticleBannerBean apply(Reply<ArticleBannerBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<ArticleBannerBean>applySchedulers());
    }

    @Override
    public Observable<ArticleListBean> getArticleList(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        // getKnowledgeList supplies the data. isUpdate true evicts the stored list for cacheKey
        // and reloads it; false lets a stored list answer without contacting the service.
        return Observable.just(ApiFactory.getApiDataApi().getKnowledgeList(maps))
                .flatMap(new Function<Observable<ArticleListBean>, ObservableSource<ArticleListBean>>() {
                    @Override
                    public ObservableSource<ArticleListBean> apply(Observable<ArticleListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getArticleList(beanObservable,new DynamicKey(cacheKey),new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<ArticleListBean>, ArticleListBean>() {
                                    @Override
                                    public ArticleListBean apply(Reply<ArticleListBean> beanReply) throws Exception {
                                        // Only the payload reaches subscribers, so callers cannot
                                        // tell whether the list came from the cache or the
                                        // service.
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<ArticleListBean>applySchedulers());
    }

}
