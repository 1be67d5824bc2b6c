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
import app.util2.NetworkUtils;
import app.api.contract.ArticleTitleContract;
import app.net.ApiFactory;

import x.b.c_2;
import x.b.e_2;
import x.b.j_2;

/**
 * Reads come from the cache first; the refresh inside flatMap runs beside the returned stream.
 */
public class ActArticleCenterModel extends BaseModel implements ArticleTitleContract.Model {
    @Inject
    public ActArticleCenterModel() {
    }

    @Override
    public Observable<ArticleTitleListBean> getArticleTitleList(Map<String, Object> maps, String cacheType) {
        Observable<ArticleTitleListBean> observable0 = ApiFactory.getApiDataV2020Api().getArticleTitleList(maps);
        // The first lookup passes e_2(false). The refresh below repeats it with e_2(true).
        return ApiFactory.getCacheApi().getArticleTitleList(observable0, new c_2(cacheType), new e_2(false))
                .flatMap(new Function<j_2<ArticleTitleListBean>, ObservableSource<j_2<ArticleTitleListBean>>>() {
                    @Override
                    public ObservableSource<j_2<ArticleTitleListBean>> apply(j_2<ArticleTitleListBean> appListBeanReply) throws Exception {
                        DebugLogger.debug("---courselist:", "get cache success 文章中心分类列表");
                        Observable<j_2<ArticleTitleListBean>> cache = Observable.just(appListBeanReply);
                        //数据非来自云端且有网络时，在后台刷新缓存
                        if (appListBeanReply.b() != Source.CLOUD
                                && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // Built from the same maps instance when the first reply arrives, so
                            // later changes to maps reach this request.
                            Observable<ArticleTitleListBean> observable = ApiFactory.getApiDataV2020Api().getArticleTitleList(maps);
                            ApiFactory.getCacheApi().getArticleTitleList(observable, new c_2(cacheType),
                                    new e_2(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends j_2<ArticleTitleListBean>>>() {
                                        @Override
                                        public ObservableSource<? extends j_2<ArticleTitleListBean>> apply(Throwable throwable) throws Exception {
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
                        // Returned at once, so the caller gets the first reply without waiting for
                        // the refresh.
                        return cache;
                    }

                }).map(new Function<j_2<ArticleTitleListBean>, ArticleTitleListBean>() {

                    @Override
                    public ArticleTitleListBean apply(j_2<ArticleTitleListBean> appListBeanReply) throws Exception {
                        return appListBeanReply.a();
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }


}
