/*
 * Supplies the user-profile screen's data calls as Observables: a VIP activity check, clearing the
 * user's server-side cache, a live-course MD5 id and the full user info. The first three pass
 * params straight to an API taken from ApiFactory and compose defaultTransformer on the result.
 * getUserInfoAll instead routes its request through ApiFactory's cache API under a key the caller
 * chooses. The class keeps no fields, so the calls can be made in any order.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.VipActivityBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.UserInfoContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class FragMyModel extends BaseModel implements UserInfoContract.Model {
    @Inject
    public FragMyModel() {}

    @Override
    public Observable<VipActivityBean> checkVipActivity(Map<String, Object> params) {
        return ApiFactory.getApiDataV2020Api().checkVipActivity(params)
        .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> clearUserRedisCache(Map<String, Object> params) {
        // This call never reaches the cache API, so a user-info entry that getUserInfoAll stored
        // under some cacheKey stays in place after it.
        return ApiFactory.getApiDataV2020Api().clearUserRedisCache(params)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<GetMd5CodeBean> getLiveCourseMD5Uid(Map<String, Object> params) {
        // This goes to getDaodaoApi, while the other three methods in this class use
        // getApiDataV2020Api.
        return ApiFactory.getDaodaoApi().getLiveCourseMD5Uid(params)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<UserinfoLoginBean> getUserInfoAll(Map<String, Object> params, String cacheKey, boolean updateCache) {
        // The request Observable itself is emitted unsubscribed, so getUserInfoAllCache receives
        // it together with the caller's key. updateCache goes straight into EvictDynamicKey.
        return Observable.just(ApiFactory.getApiDataV2020Api().queryUserInfo(params))
                .flatMap(new Function<Observable<UserinfoLoginBean>, ObservableSource<UserinfoLoginBean>>() {
                    @Override
                    public ObservableSource<UserinfoLoginBean> apply(Observable<UserinfoLoginBean> o) throws Exception {
                        // With updateCache true, EvictDynamicKey drops the entry stored under
                        // cacheKey so the request's result is stored and returned; with false, an
                        // entry already stored for that key can be emitted instead.
                        return ApiFactory.getCacheApi().getUserInfoLogin(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<UserinfoLoginBean>, UserinfoLoginBean>() {
                                    @Override
                                    public UserinfoLoginBean apply(Reply<UserinfoLoginBean> listCacheReply) throws Exception {
                                        // Only the payload leaves the chain, and Reply's record of
                                        // whether it came from the cache or the network is dropped
                                        // here.
                                        return listCacheReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }
}
