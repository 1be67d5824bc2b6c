/*
 * Loads the certificate centre's exam list through RxCache. The request Observable from
 * createExamInfo is built first, then handed to the cache provider under a caller-chosen
 * DynamicKey. The cached Reply is unwrapped before defaultTransformer is applied. isUpdate decides
 * whether the stored entry for that key is evicted before the lookup.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.ExameContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

/**
 * Class discription：考试中心（证书中心）Model层
 */
public class ActCertificateCenterModel extends BaseModel implements ExameContract.Model {
    @Inject
    public ActCertificateCenterModel() {
    }

    /**
     * Two calls with the same cacheKey and isUpdate=false can both be answered from one cached
     * entry. A call with isUpdate=true evicts that key's entry, so the network Observable supplies
     * the data and re-stores it. Different keys keep separate entries.
     */
    @Override
    public Observable<MyCertificateExameBean> getExameList(Map<String,Object> map, String cacheKey, boolean isUpdate) {
        // createExamInfo(map) runs now, at call time; Observable.just only carries its Observable
        // into flatMap.
        return Observable.just(ApiFactory.getApiDataV2020Api().createExamInfo(map))
                .flatMap(new Function<Observable<MyCertificateExameBean>, ObservableSource<MyCertificateExameBean>>() {
                    @Override
                    public ObservableSource<MyCertificateExameBean> apply(Observable<MyCertificateExameBean> observable) throws Exception {
                        return ApiFactory.getCacheApi()
                                .getMyCertificateExame(observable,new DynamicKey(cacheKey), new EvictDynamicKey(isUpdate))
                                .map(new Function<Reply<MyCertificateExameBean>, MyCertificateExameBean>() {
                                    @Override
                                    public MyCertificateExameBean apply(Reply<MyCertificateExameBean> exameBeanCacheReply) throws Exception {
                                        // Strips the Reply wrapper so callers receive a
                                        // MyCertificateExameBean only.
                                        return exameBeanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

}
