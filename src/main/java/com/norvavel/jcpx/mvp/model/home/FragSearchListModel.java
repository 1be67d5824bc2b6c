/*
 * Fetches search results of six kinds (all types, hot courses, articles, courses, lessons and live
 * sessions), and every method takes the same route. A network observable is built from the request
 * parameters and handed to an RxCache provider, keyed by the caller's string. The provider's Reply
 * envelope is then unwrapped, and the stream is passed through the shared default transformer. The
 * class holds no state, so cache identity lives entirely in the key argument. The needRefresh flag
 * decides whether the stored entry for that key is discarded before reading.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.SearchAllTypeBean;
import com.norvavel.libs_bean.home.SearchArticleBean;
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.norvavel.libs_bean.home.SearchLiveBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.api.contract.SearchContract;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

public class FragSearchListModel extends BaseModel implements SearchContract.Model {

    /**
     * The constructor is empty and marked for injection, so the injector can build the model with
     * no arguments; there are no fields to set up.
     */
    @Inject
    public FragSearchListModel() {
    }

    @Override
    public Observable<SearchAllTypeBean> getAllTypeList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        // The API method is invoked here, as soon as getAllTypeList is called, and returns an
        // Observable rather than a result. Observable.just wraps that Observable as a single item,
        // so flatMap can hand it to the cache layer as the loader for this key.
        return Observable.just(ApiFactory.getApiDataV2020Api().searchAll(paramsMap))
                .flatMap(new Function<Observable<SearchAllTypeBean>, ObservableSource<SearchAllTypeBean>>() {
                    @Override
                    public ObservableSource<SearchAllTypeBean> apply(Observable<SearchAllTypeBean> beanObservable) throws Exception {
                        // RxCache stores the result under DynamicKey(key). When needRefresh is
                        // true, EvictDynamicKey first drops the entry for that key, so the network
                        // observable is used again; when it is false, a cached value may be
                        // served. For example, two searches with different keywords but the same
                        // key and needRefresh false can both receive the first search's result.
                        return ApiFactory.getCacheApi().searchAll(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<SearchAllTypeBean>, SearchAllTypeBean>() {
                                    @Override
                                    public SearchAllTypeBean apply(Reply<SearchAllTypeBean> beanReply) throws Exception {
                                        // Only the payload is passed on. The Reply's record of
                                        // where the data came from (memory, disk or network) is
                                        // dropped, so callers cannot tell cached data from fresh
                                        // data.
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The hot-course list goes through the course-list endpoint and the getCategoryCourseList
     * cache provider. Whatever filters make the list hot must already be in paramsMap, because
     * nothing is added here.
     */
    @Override
    public Observable<CategoryCourseListBean> getCourseHotList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseList(paramsMap))
                .flatMap(new Function<Observable<CategoryCourseListBean>, ObservableSource<CategoryCourseListBean>>() {
                    @Override
                    public ObservableSource<CategoryCourseListBean> apply(Observable<CategoryCourseListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getCategoryCourseList(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<CategoryCourseListBean>, CategoryCourseListBean>() {
                                    @Override
                                    public CategoryCourseListBean apply(Reply<CategoryCourseListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Article search takes the same build, cache, unwrap and transform route, and is cached by the
     * searchArticles provider under the caller's key.
     */
    @Override
    public Observable<SearchArticleBean> getSearchArticleList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().searchArticle(paramsMap))
                .flatMap(new Function<Observable<SearchArticleBean>, ObservableSource<SearchArticleBean>>() {
                    @Override
                    public ObservableSource<SearchArticleBean> apply(Observable<SearchArticleBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().searchArticles(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<SearchArticleBean>, SearchArticleBean>() {
                                    @Override
                                    public SearchArticleBean apply(Reply<SearchArticleBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Course search is cached by the searchCourses provider. A different key per query or page
     * keeps results from overwriting one another.
     */
    @Override
    public Observable<SearchCourseBean> getSearchCourseList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().searchCourse(paramsMap))
                .flatMap(new Function<Observable<SearchCourseBean>, ObservableSource<SearchCourseBean>>() {
                    @Override
                    public ObservableSource<SearchCourseBean> apply(Observable<SearchCourseBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().searchCourses(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<SearchCourseBean>, SearchCourseBean>() {
                                    @Override
                                    public SearchCourseBean apply(Reply<SearchCourseBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Lesson search follows the same pattern through the searchLessons provider, with eviction
     * controlled by needRefresh.
     */
    @Override
    public Observable<SearchLessonBean> getSearchLessonList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().searchLesson(paramsMap))
                .flatMap(new Function<Observable<SearchLessonBean>, ObservableSource<SearchLessonBean>>() {
                    @Override
                    public ObservableSource<SearchLessonBean> apply(Observable<SearchLessonBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().searchLessons(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<SearchLessonBean>, SearchLessonBean>() {
                                    @Override
                                    public SearchLessonBean apply(Reply<SearchLessonBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Live-session search is cached by the searchLives provider. As in the other methods, the
     * caller's key alone decides which stored entry is read or replaced.
     */
    @Override
    public Observable<SearchLiveBean> getSearchLiveList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().searchLive(paramsMap))
                .flatMap(new Function<Observable<SearchLiveBean>, ObservableSource<SearchLiveBean>>() {
                    @Override
                    public ObservableSource<SearchLiveBean> apply(Observable<SearchLiveBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().searchLives(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<SearchLiveBean>, SearchLiveBean>() {
                                    @Override
                                    public SearchLiveBean apply(Reply<SearchLiveBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }
}
