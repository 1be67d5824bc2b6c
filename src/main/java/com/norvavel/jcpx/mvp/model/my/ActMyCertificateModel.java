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

import cache.store.CacheKey;
import cache.store.CacheReply;
import cache.store.CacheUpdatePolicy;

/**
 * Desc：我的证书列表Model
 */
public class ActMyCertificateModel extends BaseModel implements CertificateContract.Model {

    @Inject
    public ActMyCertificateModel() { }

    @Override
    public Observable<MyCertificateListBean> getMyCertificateList(Map<String, Object> map, String cacheKey, boolean isUpdate) {
        // The list request Observable is built right away by getMyCertificateList(map) and handed
        // unsubscribed to cacheMyCertificateList inside flatMap.
        return Observable.just(ApiFactory.getApiDataV2020Api().getMyCertificateList(map))
                .flatMap(new Function<Observable<MyCertificateListBean>, ObservableSource<MyCertificateListBean>>() {
                    @Override
                    public ObservableSource<MyCertificateListBean> apply(Observable<MyCertificateListBean> observable) throws Exception {
                        return ApiFactory.getCacheApi()
                                .cacheMyCertificateList(observable,new CacheKey(cacheKey), new CacheUpdatePolicy(isUpdate))
                                .map(new Function<CacheReply<MyCertificateListBean>, MyCertificateListBean>() {
                                    @Override
                                    public MyCertificateListBean apply(CacheReply<MyCertificateListBean> myCertificateListBeanCacheReply) throws Exception {
                                        // Unwraps CacheReply so the caller sees only the
                                        // MyCertificateListBean.
                                        return myCertificateListBeanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<ResponseBody> getMyCertificateDetail(Map<String,Object> map, String cacheKey) {
        // The detail reply is returned raw as a ResponseBody, and parsing is left to the caller.
        return ApiFactory.getApiDataV2020Api()
                .getMyCertificateDetail(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<CertificateInfoBean> getMyCertificateParameter(Map<String,Object> map, String cacheKey) {
        return ApiFactory.getApiDataV2020Api()
                .getMyCertificateParameter(map)
                .compose(TransformerFactory.defaultTransformer());
    }

}
