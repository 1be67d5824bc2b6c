/*
 * Supplies the course comment list and the course question list as observables, each read through
 * a cache provider under the caller's cacheKey. Each method builds the service request from maps
 * and lets the cache provider choose between the stored copy and a fresh load, using isUpdate as
 * the eviction flag. It then unwraps the Reply to its payload and applies the shared scheduler
 * transformer. No state is kept between calls; the cache itself sits behind ApiFactory.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.api.contract.CourseCommentQuestionContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class ActMoreCourseQuestionModel extends BaseModel implements CourseCommentQuestionContract.Model {

    /**
     * Empty constructor marked for injection so the dependency-injection graph can create this
     * model; it holds no fields.
     */
    @Inject
    public ActMoreCourseQuestionModel() {
    }

    /**
     * The service observable is built once, when this method runs, and handed to the cache
     * provider inside flatMap with isUpdate as its update policy. Subscribers get only the
     * payload: the Reply wrapper and its source are dropped.
     */
    @Override
    public Observable<CourseCommentListBean> getCourseCommentList(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        // Observable.just evaluates its argument right away, so the service observable is created
        // here from maps, but the request runs only when the cache provider subscribes to it.
        return Observable.just(ApiFactory.getApiDataV2020Api().queryCommentByTypeList(maps))
                .flatMap(new Function<Observable<CourseCommentListBean>, ObservableSource<CourseCommentListBean>>() {
                    @Override
                    public ObservableSource<CourseCommentListBean> apply(Observable<CourseCommentListBean> beanObservable) throws Exception {
                        // With isUpdate false, a stored entry under cacheKey is served when one
                        // exists; with true, the entry for that key is evicted and reloaded from
                        // the service observable. Different cacheKey values keep separate entries.
                        return ApiFactory.getCacheApi().getCourseComments(beanObservable, new DynamicKey(cacheKey), new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<CourseCommentListBean>, CourseCommentListBean>() {
                                    @Override
                                    public CourseCommentListBean apply(Reply<CourseCommentListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<CourseCommentListBean>applySchedulers());
    }


    @Override
    public Observable<CourseQuestionListBean> getCourseQuestionList(final Map<String, Object> maps, final String cacheKey, final boolean isUpdate) {
        // Same shape as the comment list: the question query is built from maps now, cached under
        // cacheKey, and reloaded when isUpdate is true.
        return Observable.just(ApiFactory.getApiDataV2020Api().querySubjectByTypeList(maps))
                .flatMap(new Function<Observable<CourseQuestionListBean>, ObservableSource<CourseQuestionListBean>>() {
                    @Override
                    public ObservableSource<CourseQuestionListBean> apply(Observable<CourseQuestionListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getCourseQuestions(beanObservable, new DynamicKey(cacheKey), new EvictDynamicKey(isUpdate)).
                                map(new Function<Reply<CourseQuestionListBean>, CourseQuestionListBean>() {
                                    @Override
                                    public CourseQuestionListBean apply(Reply<CourseQuestionListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.<CourseQuestionListBean>applySchedulers());
    }


}
