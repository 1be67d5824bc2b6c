/*
 * Backs a course detail screen with two kinds of call. Write calls (note, comment, question,
 * collect state, view count) send the caller's parameter map straight to the API and apply the
 * default transformer, with no caching. Read calls (comments, detail, lessons, questions, notes)
 * look up RxCache under DynamicKey(cacheType), evicting first when isReflash is true, and then
 * unwrap the Reply. Course detail and the lesson list finish with sharedTransformer, and the other
 * calls finish with defaultTransformer.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.rx.scheduler.TransformerFactory;
import app.api.contract.CourseContract;
import app.net.ApiFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

/**
 * Has no fields; instances come from the injected empty constructor.
 */
public class ActCourseDetailModel extends BaseModel implements CourseContract.Model {
    @Inject
    public ActCourseDetailModel() {
    }

    @Override
    public Observable<DoSuccessBean> SubmitCourseNote(Map<String, Object> maps) {
        // Nothing here caches or de-duplicates the call. The caller's map is sent as it is and the
        // server's DoSuccessBean comes back.
        Observable<DoSuccessBean> observable = ApiFactory.getApiDataV2020Api().saveStudyNote(maps);
        return observable.compose(TransformerFactory.defaultTransformer());
    }


    @Override
    public Observable<DoSuccessBean> addCommentByType(Map<String, Object> maps) {
        // Passes the map through unchanged, with no cache step.
        Observable<DoSuccessBean> observable = ApiFactory.getApiDataV2020Api().addCommentByType(maps);
        return observable.compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> addCourseQuestion(Map<String, Object> maps) {
        // Same uncached pass-through as the other write calls.
        Observable<DoSuccessBean> observable = ApiFactory.getApiDataV2020Api().addCourseQuestion(maps);
        return observable.compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<CourseCommentListBean> getCourseCommentList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // The request Observable is created now. The cache lookup with DynamicKey(cacheType) and
        // EvictDynamicKey(isReflash) runs on every subscription.
        return Observable.just(ApiFactory.getApiDataV2020Api().queryCommentByTypeList(maps))
                .flatMap(new Function<Observable<CourseCommentListBean>, ObservableSource<CourseCommentListBean>>() {
                    @Override
                    public ObservableSource<CourseCommentListBean> apply(Observable<CourseCommentListBean> apiObservable) throws Exception {
                        // The key is only cacheType, so different courses or pages need different
                        // cacheType values, or they share one stored list.
                        return ApiFactory.getCacheApi()
                                .getCourseComments(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(isReflash))
                                .map(new Function<Reply<CourseCommentListBean>, CourseCommentListBean>() {
                                    @Override
                                    public CourseCommentListBean apply(Reply<CourseCommentListBean> reReply) throws Exception {
                                        // Hands the caller only the data, without the Reply's
                                        // source.
                                        return reReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * 获取课程详情
     */
    @Override
    public Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // Unlike the comment list, this call and getCourseLessonList finish with sharedTransformer
        // instead of defaultTransformer.
        return Observable.just(ApiFactory.getApiDataV2020Api().getCourseById(maps))
                .flatMap(new Function<Observable<MyCourseDetailBean>, ObservableSource<MyCourseDetailBean>>() {
                    @Override
                    public ObservableSource<MyCourseDetailBean> apply(Observable<MyCourseDetailBean> apiObservable) throws Exception {
                        // With isReflash false and an entry already under cacheType, RxCache can
                        // answer from storage.
                        return ApiFactory.getCacheApi()
                                .getMyCourseDetail(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(isReflash))
                                .map(new Function<Reply<MyCourseDetailBean>, MyCourseDetailBean>() {
                                    @Override
                                    public MyCourseDetailBean apply(Reply<MyCourseDetailBean> reReply) throws Exception {
                                        return reReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.sharedTransformer());
    }

    @Override
    public Observable<MyCourseLessonListBean> getCourseLessonList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // Lesson list, same lookup. The map's values are not part of the cache key.
        return Observable.just(ApiFactory.getApiDataV2020Api().getLessonListByCourseId(maps))
                .flatMap(new Function<Observable<MyCourseLessonListBean>, ObservableSource<MyCourseLessonListBean>>() {
                    @Override
                    public ObservableSource<MyCourseLessonListBean> apply(Observable<MyCourseLessonListBean> apiObservable) throws Exception {
                        // isReflash true evicts the lesson list stored under this cacheType before
                        // the lookup.
                        return ApiFactory.getCacheApi()
                                .getMyCourseLessonList(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(isReflash))
                                .map(new Function<Reply<MyCourseLessonListBean>, MyCourseLessonListBean>() {
                                    @Override
                                    public MyCourseLessonListBean apply(Reply<MyCourseLessonListBean> reReply) throws Exception {
                                        return reReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.sharedTransformer());
    }

    /**
     * 获取课程问答列表
     */
    @Override
    public Observable<CourseQuestionListBean> getCourseQuestionList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // Question list, with the same per-cacheType cache lookup and the default transformer.
        return Observable.just(ApiFactory.getApiDataV2020Api().querySubjectByTypeList(maps))
                .flatMap(new Function<Observable<CourseQuestionListBean>, ObservableSource<CourseQuestionListBean>>() {
                    @Override
                    public ObservableSource<CourseQuestionListBean> apply(Observable<CourseQuestionListBean> apiObservable) throws Exception {
                        // With isReflash false, a question added through addCourseQuestion may not
                        // show until a later call evicts this key.
                        return ApiFactory.getCacheApi()
                                .getCourseQuestions(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(isReflash))
                                .map(new Function<Reply<CourseQuestionListBean>, CourseQuestionListBean>() {
                                    @Override
                                    public CourseQuestionListBean apply(Reply<CourseQuestionListBean> reReply) throws Exception {
                                        return reReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<CourseNotesBean> getLessonNotes(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // Same cache pattern; isReflash goes directly into EvictDynamicKey.
        return Observable.just(ApiFactory.getApiDataV2020Api().getUserNoteDetail(maps))
                .flatMap(new Function<Observable<CourseNotesBean>, ObservableSource<CourseNotesBean>>() {
                    // Notes come from getUserNoteDetail. After SubmitCourseNote, a read with
                    // isReflash false can still return the note list stored before the submit.
                    @Override
                    public ObservableSource<CourseNotesBean> apply(Observable<CourseNotesBean> apiObservable) throws Exception {
                        // Evicts and reloads the notes stored under cacheType only when isReflash
                        // is true.
                        return ApiFactory.getCacheApi()
                                .getCourseNotes(apiObservable, new DynamicKey(cacheType), new EvictDynamicKey(isReflash))
                                .map(new Function<Reply<CourseNotesBean>, CourseNotesBean>() {
                                    @Override
                                    public CourseNotesBean apply(Reply<CourseNotesBean> reReply) throws Exception {
                                        return reReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }


    /**
     * Sends the map to getCollectState and returns the resulting CollectStateBean. It is not
     * cached, so each call reaches the API.
     */
    @Override
    public Observable<CollectStateBean> setCourseCollect(Map<String, Object> maps) {
        Observable<CollectStateBean> observable = ApiFactory.getApiDataV2020Api().getCollectState(maps);
        return observable.compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> updataJCVideoSeeCount(Map<String, Object> maps) {
        // Uncached pass-through of the map to the view-count update.
        Observable<DoSuccessBean> observable = ApiFactory.getApiDataV2020Api().updataJCVideoSeeCount(maps);
        return observable.compose(TransformerFactory.defaultTransformer());
    }

}
