/*
 * Loads the hot course list with a cache-first policy plus a silent background refresh. The first
 * read goes through the cache provider without eviction, so a stored list under cacheKey is
 * emitted straight away. When that list came from memory or disk and the device is online, a
 * second request with eviction reloads the entry on a new thread for the next caller. Subscribers
 * see only the first reply's payload.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Source;

import java.util.Map;

import javax.inject.Inject;

import app.api.contract.HotCourseContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.download.core.NetworkUtils;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class FragBangDanModel extends BaseModel implements HotCourseContract.Model {

    @Inject
    public FragBangDanModel() {
    }

    @Override
    public Observable<CategoryCourseListBean> getCourseHotList(final Map<String, Object> maps, String cacheKey) {
        // cacheKey keeps lists for different request maps apart. Reusing one key with a different
        // map returns whichever list was stored first, until a refresh replaces it.
        return ApiFactory.getCacheApi().getCategoryCourseList(ApiFactory.getApiDataV2020Api().getCourseList(maps), new DynamicKey(cacheKey), new EvictDynamicKey(false))
                .flatMap(new Function<Reply<CategoryCourseListBean>, ObservableSource<Reply<CategoryCourseListBean>>>() {
                    @Override
                    public ObservableSource<Reply<CategoryCourseListBean>> apply(Reply<CategoryCourseListBean> reply) throws Exception {
                        Observable observable = Observable.just(reply);

                        // A reply whose source is CLOUD was just fetched, so refreshing again
                        // would only repeat the same request.
                        if (reply.getSource() != Source.CLOUD && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // The refresh is detached. Its errors become an empty stream, so a
                            // failed refresh never reaches the subscribe call, which has no error
                            // consumer. Its emitted value is discarded; only the stored entry
                            // changes.
                            ApiFactory.getCacheApi().getCategoryCourseList(ApiFactory.getApiDataV2020Api().getCourseList(maps), new DynamicKey(cacheKey), new EvictDynamicKey(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Reply<CategoryCourseListBean>>>() {
                                        @Override
                                        public ObservableSource<? extends Reply<CategoryCourseListBean>> apply(Throwable throwable) throws Exception {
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

                        // Returns the reply that was already loaded, without waiting for the
                        // refresh to finish.
                        return observable;
                    }
                }).map(new Function<Reply<CategoryCourseListBean>, CategoryCourseListBean>() {
                    @Override
                    public CategoryCourseListBean apply(Reply<CategoryCourseListBean> reply) throws Exception {
                        return reply.getData();
                    }
                }).compose(TransformerFactory.<CategoryCourseListBean>applySchedulers());
    }
}
