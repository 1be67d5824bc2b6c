/*
 * Backs the my-certificates screen with a cached certificate list plus two uncached calls for a
 * certificate's file and its order parameters. The list follows the RxCache route: it builds the
 * request Observable, looks it up by DynamicKey, may evict it by EvictDynamicKey and unwraps the
 * Reply. The detail and parameter calls forward their map straight to the 2020 api-data service.
 * All three apply defaultTransformer at the end.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.my.CertificateInfoBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.CertificateContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import okhttp3.ResponseBody;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

/**
 * Desc：我的证书列表Model
 */
public class ActMyCertificateModel extends BaseModel implements CertificateContract.Model {

    @Inject
    public ActMyCertificateModel() { }

    /**
     * cacheKey picks the RxCache entry, and isUpdate=true evicts it before the lookup, so such a
     * call draws on getCertificateList's Observable. With false, the entry already saved under
     * that key may be returned instead.
     */
    @Override
    public Observable<MyCertificateListBean> getMyCertificateList(Map<String, Object> map, String cacheKey, boolean isUpdate) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getCertificateList(map))
                .flatMap(new Function<Observable<MyCertificateListBean>, ObservableSource<MyCertificateListBean>>() {
                    @Override
                    public ObservableSource<MyCertificateListBean> apply(Observable<MyCertificateListBean> observable) throws Exception {
                        return ApiFactory.getCacheApi()
                                .getMyCertificateList(observable,new DynamicKey(cacheKey), new EvictDynamicKey(isUpdate))
                                .map(new Function<Reply<MyCertificateListBean>, MyCertificateListBean>() {
                                    @Override
                                    public MyCertificateListBean apply(Reply<MyCertificateListBean> myCertificateListBeanCacheReply) throws Exception {
                                        // Unwraps Reply so the caller sees only the
                                        // MyCertificateListBean.
                                        return myCertificateListBeanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This returns a raw ResponseBody, so the caller reads the body itself.
     */
    @Override
    public Observable<ResponseBody> getMyCertificateDetail(Map<String,Object> map, String cacheKey) {
        return ApiFactory.getApiDataV2020Api()
                .getCertificateFile(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This emits a parsed CertificateInfoBean from the 2020 service's getCertificateOrderParameter
     * call.
     */
    @Override
    public Observable<CertificateInfoBean> getMyCertificateParameter(Map<String,Object> map, String cacheKey) {
        return ApiFactory.getApiDataV2020Api()
                .getCertificateOrderParameter(map)
                .compose(TransformerFactory.defaultTransformer());
    }

}
