/*
 * Backs the live-video home content. Subscribe and unsubscribe requests go straight to the API.
 * Banner ads, the live calendar state, live categories and three live lists are read through
 * RxCache. Each cached read builds the API observable at call time, gives it to a cache provider
 * with the caller's key and an eviction flag, and strips the Reply down to its data. The back
 * list, the subscribed list and the general list all use the getHomeLiveList provider, so the key
 * is the only thing keeping their cached results apart.
 */
package com.norvavel.jcpx.mvp.model.liveVideo;

import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.live.course.HomeLiveContract;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

public class FragLiveVideoModel extends BaseModel implements HomeLiveContract.HomeLiveModel {

    @Inject
    public FragLiveVideoModel() {
    }

    /**
     * Subscribes through subscribeLiveClass. No cached list is evicted here, so getLiveVideoDYList
     * needs needRefresh true to show the new subscription.
     */
    @Override
    public Observable<DoSuccessBean> addLiveVideoDY(Map<String, Object> paramsMap) {
        return ApiFactory.getApiDataV2020Api().subscribeLiveClass(paramsMap).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Cancelling a subscription also skips the cache, so subscribed lists read earlier stay stored
     * until they are refreshed.
     */
    @Override
    public Observable<DoSuccessBean> cancelLiveDY(Map<String, Object> paramsMap) {
        return ApiFactory.getApiDataV2020Api().cancelLiveDY(paramsMap).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Banner ads come from getBannerAdList and are cached by the getBannerAds provider under the
     * caller's key.
     */
    @Override
    public Observable<BannerAdBean> getAppLiveAd(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getBannerAdList(paramsMap))
                .flatMap(new Function<Observable<BannerAdBean>, ObservableSource<BannerAdBean>>() {
                    @Override
                    public ObservableSource<BannerAdBean> apply(Observable<BannerAdBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getBannerAds(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<BannerAdBean>, BannerAdBean>() {
                                    @Override
                                    public BannerAdBean apply(Reply<BannerAdBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The live calendar state is cached by the getEveryDayLiveState provider. The default
     * transformer is applied once inside flatMap and once on the outer stream.
     */
    @Override
    public Observable<EveryDayLiveStateBean> getEveryDayLiveVideoState(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getLiveCalendar(paramsMap))
                .flatMap(new Function<Observable<EveryDayLiveStateBean>, ObservableSource<EveryDayLiveStateBean>>() {
                    @Override
                    public ObservableSource<EveryDayLiveStateBean> apply(Observable<EveryDayLiveStateBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getEveryDayLiveState(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<EveryDayLiveStateBean>, EveryDayLiveStateBean>() {
                                    @Override
                                    public EveryDayLiveStateBean apply(Reply<EveryDayLiveStateBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                }).compose(TransformerFactory.defaultTransformer());
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Shares the getHomeLiveList provider with getLiveVideoDYList and getLiveVideoList. For
     * example, if the same key were passed here and to getLiveVideoList with needRefresh false,
     * the second call could receive whichever list was stored first.
     */
    @Override
    public Observable<HomeLiveListBean> getLiveDYBackList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getRecordLiveBackList(paramsMap))
                .flatMap(new Function<Observable<HomeLiveListBean>, ObservableSource<HomeLiveListBean>>() {
                    @Override
                    public ObservableSource<HomeLiveListBean> apply(Observable<HomeLiveListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getHomeLiveList(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<HomeLiveListBean>, HomeLiveListBean>() {
                                    @Override
                                    public HomeLiveListBean apply(Reply<HomeLiveListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                }).compose(TransformerFactory.defaultTransformer());
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The subscribed-class list comes from getRecordLiveClassList and is stored in the same
     * getHomeLiveList provider, so it needs its own key. It also goes through the default
     * transformer twice.
     */
    @Override
    public Observable<HomeLiveListBean> getLiveVideoDYList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getRecordLiveClassList(paramsMap))
                .flatMap(new Function<Observable<HomeLiveListBean>, ObservableSource<HomeLiveListBean>>() {
                    @Override
                    public ObservableSource<HomeLiveListBean> apply(Observable<HomeLiveListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getHomeLiveList(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<HomeLiveListBean>, HomeLiveListBean>() {
                                    @Override
                                    public HomeLiveListBean apply(Reply<HomeLiveListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                }).compose(TransformerFactory.defaultTransformer());
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The general live list is read from getLiveClassList into the shared getHomeLiveList
     * provider. Unlike the other two list reads, it applies the default transformer only once, on
     * the outer stream.
     */
    @Override
    public Observable<HomeLiveListBean> getLiveVideoList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getLiveClassList(paramsMap))
                .flatMap(new Function<Observable<HomeLiveListBean>, ObservableSource<HomeLiveListBean>>() {
                    @Override
                    public ObservableSource<HomeLiveListBean> apply(Observable<HomeLiveListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getHomeLiveList(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<HomeLiveListBean>, HomeLiveListBean>() {
                                    @Override
                                    public HomeLiveListBean apply(Reply<HomeLiveListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Live categories come from getLiveCategoryList and are cached by the getLiveTypes provider.
     * The default transformer is applied both inside flatMap and on the outer stream.
     */
    @Override
    public Observable<LiveTypeBean> getLiveVideoType(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getLiveCategoryList(paramsMap))
                .flatMap(new Function<Observable<LiveTypeBean>, ObservableSource<LiveTypeBean>>() {
                    @Override
                    public ObservableSource<LiveTypeBean> apply(Observable<LiveTypeBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getLiveTypes(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<LiveTypeBean>, LiveTypeBean>() {
                                    @Override
                                    public LiveTypeBean apply(Reply<LiveTypeBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                }).compose(TransformerFactory.defaultTransformer());
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }
}
