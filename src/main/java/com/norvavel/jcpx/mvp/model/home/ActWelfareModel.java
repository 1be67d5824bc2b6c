/*
 * Loads the new-user free course list with a cache-first policy, and sends the request that claims
 * a free course. The list is first read through the cache provider without eviction, so a stored
 * copy is emitted at once when there is one. If that copy did not come from the network and the
 * device is connected, a second, evicting request runs on its own thread to refresh the stored
 * entry for the next call.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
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

import app.api.contract.WelfareFreeCourseContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class ActWelfareModel extends BaseModel implements WelfareFreeCourseContract.Model {

    @Inject
    public ActWelfareModel() {
    }

    @Override
    public Observable<NewcomerFreeeCourseBean> getWelfareFreeList(final Map<String, Object> maps, String cacheKey) {
        // EvictDynamicKey(false) lets the cache provider answer from memory or disk under cacheKey
        // and fall back to the service only when nothing is stored for that key.
        return ApiFactory.getCacheApi().getNewcomerFreeCourses(ApiFactory.getApiDataV2020Api().getWelfareReceiveCourse(maps), new DynamicKey(cacheKey), new EvictDynamicKey(false))
                .flatMap(new Function<Reply<NewcomerFreeeCourseBean>, ObservableSource<Reply<NewcomerFreeeCourseBean>>>() {
                    @Override
                    public ObservableSource<Reply<NewcomerFreeeCourseBean>> apply(Reply<NewcomerFreeeCourseBean> reply) throws Exception {
                        DebugLogger.debug("---courselist:", "get cache success");
                        Observable observable = Observable.just(reply);

                        // Source.CLOUD means this reply was just fetched, so a second fetch is
                        // skipped; the refresh also needs a connection, checked against the
                        // application context.
                        if (reply.getSource() != Source.CLOUD && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // Detached refresh: eviction forces a reload under the same cacheKey,
                            // errors become an empty stream, and the result is discarded. The
                            // caller still gets the older cached reply now and sees the newer data
                            // only on a later call.
                            ApiFactory.getCacheApi().getNewcomerFreeCourses(ApiFactory.getApiDataV2020Api().getWelfareReceiveCourse(maps), new DynamicKey(cacheKey), new EvictDynamicKey(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Reply<NewcomerFreeeCourseBean>>>() {
                                        @Override
                                        public ObservableSource<? extends Reply<NewcomerFreeeCourseBean>> apply(Throwable throwable) throws Exception {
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

                        return observable;
                    }
                }).map(new Function<Reply<NewcomerFreeeCourseBean>, NewcomerFreeeCourseBean>() {
                    @Override
                    public NewcomerFreeeCourseBean apply(Reply<NewcomerFreeeCourseBean> reply) throws Exception {
                        return reply.getData();
                    }
                }).compose(TransformerFactory.<NewcomerFreeeCourseBean>applySchedulers());
    }

    @Override
    public Observable<DoSuccessBean> receiveFreeCourse(Map<String, Object> maps) {
        // Claiming goes straight to the service; nothing here touches the cached course list,
        // which keeps its old contents until a refresh replaces it.
        return ApiFactory.getApiDataV2020Api().receiveFreeCourse(maps).compose(TransformerFactory.<DoSuccessBean>applySchedulers());

    }



}
