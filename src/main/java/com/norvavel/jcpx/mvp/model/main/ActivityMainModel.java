/*
 * Gathers the home screen's calls: login-session checks, version lookup, banner ads, study-plan
 * state, the full user profile and push device registration. Most methods forward their map to one
 * ApiFactory service through defaultTransformer. The banner-ad method is the exception: it routes
 * the network request through the RxCache provider under a caller-supplied key and can force a
 * refresh. Push registration exists in two forms that target different services.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.MainContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

/**
 * Desc：首页Model层
 */
public class ActivityMainModel extends BaseModel implements MainContract.MainModelContract {

    @Inject
    public ActivityMainModel() { }

    @Override
    public Observable<DoSuccessBean> checkLogonOnlyOne(Map<String, Object> map) {
        return ApiFactory.getApiDataApi()
                .checkLogonOnlyOne(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Both login checks emit a DoSuccessBean but go to different services: checkLogonOnlyOne goes
     * to api-data, and this one goes to passport.
     */
    @Override
    public Observable<DoSuccessBean> checkLogonState(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .checkLogonState(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<UpdateAppBean> checkVersion(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .getVersionCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Observable.just carries the unsubscribed network Observable as a single item, and flatMap
     * hands it to the getBannerAds cache provider, which, as an RxCache provider, returns the
     * entry stored under cacheKey or fills it from that Observable. EvictDynamicKey(isUpdate) set
     * to true drops that key's entry first. For example, isUpdate=true with cacheKey "k1"
     * refetches and re-stores under "k1", while false may return the stored copy.
     */
    @Override
    public Observable<BannerAdBean> getAppHomeTrainingAd(Map<String,Object> map,String cacheKey,boolean isUpdate) {
        // getBannerAdList(map) is called here, when this method runs rather than on subscription,
        // and only the Observable it returns travels down the chain.
        return Observable.just(ApiFactory.getApiDataV2020Api().getBannerAdList(map))
                .flatMap(new Function<Observable<BannerAdBean>, ObservableSource<BannerAdBean>>() {
                    @Override
                    public ObservableSource<BannerAdBean> apply(Observable<BannerAdBean> observable) throws Exception {
                        return ApiFactory
                                .getCacheApi()
                                .getBannerAds(observable,new DynamicKey(cacheKey), new EvictDynamicKey(isUpdate))
                                .map(new Function<Reply<BannerAdBean>, BannerAdBean>() {
                                    @Override
                                    public BannerAdBean apply(Reply<BannerAdBean> bannerAdBeanCacheReply) throws Exception {
                                         // Unwraps Reply so subscribers get a plain
                                         // BannerAdBean, the same type the uncached calls emit.
                                         return bannerAdBeanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> getMyStudyPlanState(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .getMyStudyPlanState(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<UserinfoLoginBean> getUserInfoAll(Map<String,Object> map, boolean isUpdate) {
        return ApiFactory.getApiDataV2020Api()
                .queryUserInfo(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This sends the push ID to the api-data service; submitJPushRegisID below sends the same map
     * to the 2020 service instead, with the same result type.
     */
    @Override
    public Observable<DoSuccessBean> savePushDeviceID(Map<String, Object> map) {
        return ApiFactory.getApiDataApi()
                .submitJPushRegisID(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> submitJPushRegisID(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .submitJPushRegisID(map)
                .compose(TransformerFactory.defaultTransformer());
    }
}
