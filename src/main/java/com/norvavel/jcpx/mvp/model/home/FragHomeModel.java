/*
 * Gathers the data behind the home screen contract: hot articles, banner ads, hot courses, live
 * classes, training camps, new-user welfare data, message counts and lists, the splash banner, and
 * banner click statistics. Hot articles use a cache-first read with a detached refresh. Banners,
 * courses, live classes and training camps go through the cache provider with the caller's
 * isUpdate as the eviction flag. The remaining calls go straight to the service with no cache.
 * Every method ends with the shared scheduler transformer, and the model keeps no state.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.home.NewcomerSQBean;
import com.norvavel.libs_bean.home.TrainingBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Source;

import java.util.Map;

import javax.inject.Inject;

import app.api.contract.HomeContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;

import okhttp3.ResponseBody;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class FragHomeModel extends BaseModel implements HomeContract.Model {

    /**
     * Injectable constructor; the model holds no fields, so one instance can serve any number of
     * calls.
     */
    @Inject
    public FragHomeModel() {
    }

    @Override
    public Observable<ArticleListBean> getArticleList(final Map<String, Object> maps, String cacheKey, final boolean isUpdate) {
       // The first read never evicts, so a stored hot-article list under cacheKey is returned at
       // once, and the network is used only when nothing is stored.
       return ApiFactory.getCacheApi().getArticleList(ApiFactory.getApiDataV2020Api().getHotArticleList(maps),new DynamicKey(cacheKey),new EvictDynamicKey(false))
                .flatMap(new Function<Reply<ArticleListBean>, ObservableSource<Reply<ArticleListBean>>>() {
                    @Override
                    public ObservableSource<Reply<ArticleListBean>> apply(Reply<ArticleListBean> reply) throws Exception {
                        DebugLogger.debug("----home:","get cache success");
                        Observable observable = Observable.just(reply);

                        // A background refresh runs only when the emitted reply came from memory
                        // or disk and a connection exists. For example, an offline start shows the
                        // stored list and skips the refresh.
                        if(reply.getSource() != Source.CLOUD && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // Same request with eviction forced, so the stored entry under
                            // cacheKey is replaced. Errors turn into an empty stream and the value
                            // is dropped, leaving the caller with the reply above.
                            ApiFactory.getCacheApi().getArticleList(ApiFactory.getApiDataV2020Api().getHotArticleList(maps),new DynamicKey(cacheKey),new EvictDynamicKey(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Reply<ArticleListBean>>>() {
                                        @Override
                                        public ObservableSource<? extends Reply<ArticleListBean>> apply(Throwable throwable) throws Exception {
                                            return Observable.empty();
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Consumer<Object>() {
                                        @Override
                                        public void accept(Object result) throws Exception {
                                            //do nothing
                                        }
                                    });
                        }

                        // The returned stream holds just the first reply. The refresh above is a
                        // separate subscription, so disposing the caller's subscription does not
                        // stop it.
                        return observable;
                    }
                }).map(new Function<Reply<ArticleListBean>, ArticleListBean>() {
                    @Override
                    public ArticleListBean apply(Reply<ArticleListBean> reply) throws Exception {
                        return reply.getData();
                    }
                }).compose(TransformerFactory.<ArticleListBean>applySchedulers());
    }

    @Override
    public Observable<BannerAdBean> getBannerInfo(final Map<String, Object> maps, final String cacheKey, boolean isUpdate) {
        // The banner request is created from maps here and handed to the cache provider, which
        // subscribes to it only when it has to load.
        return Observable.just(ApiFactory.getApiDataV2020Api().getBannerAdList(maps))
                .flatMap(new Function<Observable<BannerAdBean>, ObservableSource<BannerAdBean>>() {
                    @Override
                    public ObservableSource<BannerAdBean> apply(Observable<BannerAdBean> beanObservable) throws Exception {
                        // isUpdate true evicts the banner entry for cacheKey and reloads it; false
                        // serves the stored banners when present.
                        return ApiFactory.getCacheApi().getBannerAds(beanObservable,new DynamicKey(cacheKey),new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<BannerAdBean>, BannerAdBean>() {
                                    @Override
                                    public BannerAdBean apply(Reply<BannerAdBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<BannerAdBean>applySchedulers());
    }


    @Override
    public Observable<CategoryCourseListBean> getCourseHotList(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        // Uses the same course-list request and getCategoryCourseList provider as the hot-list
        // screen model, so the same cacheKey in both reads and writes one stored entry. Here,
        // though, reuse of that entry depends only on isUpdate, with no background refresh.
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseList(maps))
                .flatMap(new Function<Observable<CategoryCourseListBean>, ObservableSource<CategoryCourseListBean>>() {
                    @Override
                    public ObservableSource<CategoryCourseListBean> apply(Observable<CategoryCourseListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getCategoryCourseList(beanObservable,new DynamicKey(cacheKey),new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<CategoryCourseListBean>, CategoryCourseListBean>() {
                                    @Override
                                    public CategoryCourseListBean apply(Reply<CategoryCourseListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });

                    }
                }).compose(TransformerFactory.<CategoryCourseListBean>applySchedulers());
    }

    @Override
    public Observable<ResponseBody> getSplashBannerInfo(Map<String, Object> maps, String cacheKey, boolean isUpdate) {
        // The splash banner skips the cache layer and arrives as a raw ResponseBody, so parsing is
        // left to the caller.
        return ApiFactory.getApiDataV2020Api().getBannerList(maps).compose(TransformerFactory.<ResponseBody>applySchedulers());
    }

    @Override
    public Observable<HomeLiveListBean> getLiveVideoList(final Map<String, Object> maps, final String cacheKey,final boolean isUpdate) {
        // Live classes follow the cached pattern: the request is built from maps now, stored under
        // cacheKey, and evicted first when isUpdate is true.
        return Observable.just(ApiFactory.getApiDataV2020Api().getLiveClassList(maps))
                .flatMap(new Function<Observable<HomeLiveListBean>, ObservableSource<HomeLiveListBean>>() {
                    @Override
                    public ObservableSource<HomeLiveListBean> apply(Observable<HomeLiveListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getHomeLiveList(beanObservable,new DynamicKey(cacheKey),new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<HomeLiveListBean>, HomeLiveListBean>() {
                                    @Override
                                    public HomeLiveListBean apply(Reply<HomeLiveListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<HomeLiveListBean>applySchedulers());
    }

    @Override
    public Observable<TrainingBean> getTrainingListCourse(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        // Training camp data is read through its own provider, so its cacheKey space is separate
        // from the other lists.
        return Observable.just(ApiFactory.getApiDataV2020Api().getTrainingCampLiveInfo(maps))
                .flatMap(new Function<Observable<TrainingBean>, ObservableSource<TrainingBean>>() {
                    @Override
                    public ObservableSource<TrainingBean> apply(Observable<TrainingBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getTrainingList(beanObservable,new DynamicKey(cacheKey),new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<TrainingBean>, TrainingBean>() {
                                    @Override
                                    public TrainingBean apply(Reply<TrainingBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });

                    }
                }).compose(TransformerFactory.<TrainingBean>applySchedulers());
    }


    @Override
    public Observable<NewcomerSQBean> getWelfareCommunity(Map<String, Object> maps) {
        // Direct service call with no cache layer.
        return ApiFactory.getApiDataV2020Api().getWelfareCommunity(maps).compose(TransformerFactory.<NewcomerSQBean>applySchedulers());
    }

    @Override
    public Observable<NewcomerFreeeCourseBean> getWelfareReceiveCourse(Map<String, Object> maps) {
        // Unlike the welfare screen model, this reads the free course list without the cache
        // provider, so it neither uses nor updates the stored copy.
        return ApiFactory.getApiDataV2020Api().getWelfareReceiveCourse(maps).compose(TransformerFactory.<NewcomerFreeeCourseBean>applySchedulers());
    }

    @Override
    public Observable<ResponseBody> getMyNewsCount(Map<String, Object> maps) {
        // The unread count also arrives as a raw ResponseBody, with parsing left to the caller.
        return ApiFactory.getApiDataV2020Api().getMyNewsCount(maps).compose(TransformerFactory.<ResponseBody>applySchedulers());
    }

    @Override
    public Observable<MyMessageListBean> getMyNewsList(Map<String, Object> maps) {
        // Same message-list endpoint as the message screen model, also without a cache.
        return ApiFactory.getApiDataV2020Api().getMessageList(maps).compose(TransformerFactory.<MyMessageListBean>applySchedulers());
    }

    @Override
    public Observable<DoSuccessBean> putStatisticsBannerClick(Map<String, Object> maps) {
        // Banner click statistics are posted through saveStatData with whatever fields maps holds;
        // the reply is a DoSuccessBean rather than data to show.
        return ApiFactory.getApiDataV2020Api().saveStatData(maps).compose(TransformerFactory.<DoSuccessBean>applySchedulers());
    }


}
