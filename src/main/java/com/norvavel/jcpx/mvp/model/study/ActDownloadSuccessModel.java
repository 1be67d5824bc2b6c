/*
 * Fetches one course's detail for the download-success screen, reading through ApiFactory's cache
 * API. It uses the same request, the same getMyCourseDetail cache method and the same key handling
 * as ActDownLoadMoreModel.getCourseDetail, so a call with an equal cacheKey reads and writes the
 * same cached entry as that method.
 */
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
import app.course.ui.mvp.contract.study.ActDownloadSuccessContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class ActDownloadSuccessModel extends BaseModel implements ActDownloadSuccessContract.Model {

    @Inject
    public ActDownloadSuccessModel() {
    }

    @Override
    public Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> params, String cacheKey, boolean updateCache) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseById(params))
                .flatMap(new Function<Observable<MyCourseDetailBean>, ObservableSource<MyCourseDetailBean>>() {
                    @Override
                    public ObservableSource<MyCourseDetailBean> apply(Observable<MyCourseDetailBean> o) throws Exception {
                        // The entry is evicted only when updateCache is true; otherwise an entry
                        // already stored under cacheKey may be returned without a fresh request.
                        return ApiFactory.getCacheApi().getMyCourseDetail(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<MyCourseDetailBean>, MyCourseDetailBean>() {
                                    @Override
                                    public MyCourseDetailBean apply(Reply<MyCourseDetailBean> beanCacheReply) throws Exception {
                                        // The Reply wrapper is dropped, leaving just the course
                                        // detail bean for the caller.
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
