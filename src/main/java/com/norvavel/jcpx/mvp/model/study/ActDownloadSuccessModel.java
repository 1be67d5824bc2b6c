package com.norvavel.jcpx.mvp.model.study;

import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.study.api.DownloadSuccessContract;

import app.cache.CacheKey;
import app.cache.CacheReply;
import app.cache.CacheUpdatePolicy;

/**
 * Course-detail model for this screen. It uses the same getCourseDetail request and
 * getCourseDetailCache call as ActDownLoadMoreModel.
 */
public class ActDownloadSuccessModel extends BaseModel implements DownloadSuccessContract.Model {

    @Inject
    public ActDownloadSuccessModel() {
    }

    @Override
    public Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // The request Observable is handed unsubscribed to the cache API with the caller's key and
        // update flag. getData() unwraps the reply, and under RxJava 2 a null there fails the
        // stream.
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseDetail(params))
                .flatMap(new Function<Observable<MyCourseDetailBean>, ObservableSource<MyCourseDetailBean>>() {
                    @Override
                    public ObservableSource<MyCourseDetailBean> apply(Observable<MyCourseDetailBean> o) throws Exception {
                        return ApiFactory.getCacheApi().getCourseDetailCache(o, new CacheKey(cacheKey), new CacheUpdatePolicy(updateCache))
                                .map(new Function<CacheReply<MyCourseDetailBean>, MyCourseDetailBean>() {
                                    @Override
                                    public MyCourseDetailBean apply(CacheReply<MyCourseDetailBean> beanCacheReply) throws Exception {
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
