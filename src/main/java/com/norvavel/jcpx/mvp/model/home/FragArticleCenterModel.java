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

import app.cache.CacheKey;
import app.cache.CacheReply;
import app.cache.CacheUpdatePolicy;

/**
 * Article banner and article list. Both are fetched through articleService and wrapped by the
 * cache provider.
 */
public class FragArticleCenterModel extends BaseModel implements ArticleContract.Model {

    @Inject
    public FragArticleCenterModel() {
    }

    /**
     * The request observable is created once and passed to the cache provider with isUpdate as the
     * update policy. Only the CacheReply payload is emitted.
     */
    @Override
    public Observable<ArticleBannerBean> getArticleBanner(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        return Observable.just(ApiFactory.articleService().getArticleBanner(maps))
                .flatMap(new Function<Observable<ArticleBannerBean>, ObservableSource<ArticleBannerBean>>() {
                    @Override
                    public ObservableSource<ArticleBannerBean> apply(Observable<ArticleBannerBean> beanObservable) throws Exception {
                        return ApiFactory.cacheProviders().getArticleBanner(beanObservable,new CacheKey(cacheKey),new CacheUpdatePolicy(isUpdate)).
                                map(new Function<CacheReply<ArticleBannerBean>, ArticleBannerBean>() {
                                    @Override
                                    public ArticleBannerBean apply(CacheReply<ArticleBannerBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<ArticleBannerBean>applySchedulers());
    }

    /**
     * FragHomeModel also stores its home article list through cacheProviders().getArticleList.
     * Give the two callers distinct keys unless they should share one entry.
     */
    @Override
    public Observable<ArticleListBean> getArticleList(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        return Observable.just(ApiFactory.articleService().getArticleList(maps))
                .flatMap(new Function<Observable<ArticleListBean>, ObservableSource<ArticleListBean>>() {
                    @Override
                    public ObservableSource<ArticleListBean> apply(Observable<ArticleListBean> beanObservable) throws Exception {
                        return ApiFactory.cacheProviders().getArticleList(beanObservable,new CacheKey(cacheKey),new CacheUpdatePolicy(isUpdate)).
                                map(new Function<CacheReply<ArticleListBean>, ArticleListBean>() {
                                    @Override
                                    public ArticleListBean apply(CacheReply<ArticleListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<ArticleListBean>applySchedulers());
    }

}
