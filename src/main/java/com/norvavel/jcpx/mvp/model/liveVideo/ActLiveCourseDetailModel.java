/*
 * Supplies data and actions for a live course detail view. Comments, course detail, the lesson
 * syllabus, notes, platform detail and previous-class reviews are read through RxCache. Posting
 * comments, applying, collecting, reporting view counts and fetching an MD5 code go straight to
 * the network. Each cached read builds the API observable at call time, passes it to a cache
 * provider under the caller's key, evicts that entry first when needRefresh is true, and unwraps
 * the Reply. Writes never touch the cache, so a later read, such as the comment list after
 * addCommentByType, can return the earlier list unless the caller passes needRefresh true.
 */
package com.norvavel.jcpx.mvp.model.liveVideo;

import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.DoSuccessMsgBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LivePlatformDetialBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.live.course.LiveCourseContract;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

public class ActLiveCourseDetailModel extends BaseModel implements LiveCourseContract.LiveCourseModel {

    /**
     * This is an empty injectable constructor; the model keeps no fields.
     */
    @Inject
    public ActLiveCourseDetailModel() {
    }

    /**
     * Sends the comment straight to the API with no cache step. To see the new comment in
     * getLiveCourseCommentList, the caller has to refresh that key.
     */
    @Override
    public Observable<DoSuccessBean> addCommentByType(Map<String, Object> paramsMap) {
        return ApiFactory.getApiDataV2020Api().addCommentByType(paramsMap).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Comments come from queryCommentByTypeList and are cached by the getCourseComments provider.
     * Which comments are fetched depends only on paramsMap.
     */
    @Override
    public Observable<CourseCommentListBean> getLiveCourseCommentList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().queryCommentByTypeList(paramsMap))
                .flatMap(new Function<Observable<CourseCommentListBean>, ObservableSource<CourseCommentListBean>>() {
                    @Override
                    public ObservableSource<CourseCommentListBean> apply(Observable<CourseCommentListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getCourseComments(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<CourseCommentListBean>, CourseCommentListBean>() {
                                    @Override
                                    public CourseCommentListBean apply(Reply<CourseCommentListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Unlike the other reads in this class, the last step here applies sharedTransformer instead
     * of defaultTransformer. What that changes is defined in TransformerFactory, so keep this
     * choice when editing the chain.
     */
    @Override
    public Observable<LiveCourseDetailBean> getLiveCourseDetail(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().queryLiveClassDetail(paramsMap))
                .flatMap(new Function<Observable<LiveCourseDetailBean>, ObservableSource<LiveCourseDetailBean>>() {
                    @Override
                    public ObservableSource<LiveCourseDetailBean> apply(Observable<LiveCourseDetailBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getLiveCourseDetail(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<LiveCourseDetailBean>, LiveCourseDetailBean>() {
                                    @Override
                                    public LiveCourseDetailBean apply(Reply<LiveCourseDetailBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.sharedTransformer());
    }

    /**
     * The lesson syllabus comes from queryLiveClassSyllabusById and is cached by the
     * getLiveCourseLessonList provider under the caller's key.
     */
    @Override
    public Observable<LiveCourseLessonListBean> getLiveCourseLessonList(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().queryLiveClassSyllabusById(paramsMap))
                .flatMap(new Function<Observable<LiveCourseLessonListBean>, ObservableSource<LiveCourseLessonListBean>>() {
                    @Override
                    public ObservableSource<LiveCourseLessonListBean> apply(Observable<LiveCourseLessonListBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getLiveCourseLessonList(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<LiveCourseLessonListBean>, LiveCourseLessonListBean>() {
                                    @Override
                                    public LiveCourseLessonListBean apply(Reply<LiveCourseLessonListBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This request goes to the getDaodaoApi service rather than the main API and has no cache
     * step, so a code is never served from cache here.
     */
    @Override
    public Observable<GetMd5CodeBean> getLiveCourseMD5Uid(Map<String, Object> paramsMap) {
        return ApiFactory.getDaodaoApi().getLiveCourseMD5Uid(paramsMap).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Lesson notes come from getUserNoteDetail and are cached by the getCourseNotes provider.
     * Since writes in this class skip the cache, updated notes appear only after a read with
     * needRefresh true.
     */
    @Override
    public Observable<CourseNotesBean> getLiveLessonNotes(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getUserNoteDetail(paramsMap))
                .flatMap(new Function<Observable<CourseNotesBean>, ObservableSource<CourseNotesBean>>() {
                    @Override
                    public ObservableSource<CourseNotesBean> apply(Observable<CourseNotesBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getCourseNotes(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<CourseNotesBean>, CourseNotesBean>() {
                                    @Override
                                    public CourseNotesBean apply(Reply<CourseNotesBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Platform detail is read from the getOrgInfo endpoint and cached by the getLivePlatformDetail
     * provider.
     */
    @Override
    public Observable<LivePlatformDetialBean> getLivePlatformDetail(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getOrgInfo(paramsMap))
                .flatMap(new Function<Observable<LivePlatformDetialBean>, ObservableSource<LivePlatformDetialBean>>() {
                    @Override
                    public ObservableSource<LivePlatformDetialBean> apply(Observable<LivePlatformDetialBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getLivePlatformDetail(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<LivePlatformDetialBean>, LivePlatformDetialBean>() {
                                    @Override
                                    public LivePlatformDetialBean apply(Reply<LivePlatformDetialBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                });
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The cache stream is composed with defaultTransformer inside flatMap, and the outer stream is
     * composed again, so this path passes through the default transformer twice.
     */
    @Override
    public Observable<LivePreviousReviewBean> getLivePreviousReview(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getPreviousClassDetail(paramsMap))
                .flatMap(new Function<Observable<LivePreviousReviewBean>, ObservableSource<LivePreviousReviewBean>>() {
                    @Override
                    public ObservableSource<LivePreviousReviewBean> apply(Observable<LivePreviousReviewBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getLivePreviousReviews(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<LivePreviousReviewBean>, LivePreviousReviewBean>() {
                                    @Override
                                    public LivePreviousReviewBean apply(Reply<LivePreviousReviewBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                }).compose(TransformerFactory.defaultTransformer());
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The apply request goes straight to the API with no caching and returns a DoSuccessMsgBean.
     */
    @Override
    public Observable<DoSuccessMsgBean> goDaoDaoCourseApply(Map<String, Object> paramsMap) {
        return ApiFactory.getApiDataV2020Api().goDaoDaoCourseApply(paramsMap).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The collect action calls the getCollectState endpoint with no caching. Everything the
     * request needs must be in paramsMap, because nothing is added here.
     */
    @Override
    public Observable<CollectStateBean> setCourseCollect(Map<String, Object> paramsMap) {
        return ApiFactory.getApiDataV2020Api().getCollectState(paramsMap).compose(TransformerFactory.defaultTransformer());
    }

    /**
     * The view-count update is sent directly and nothing is cached, so each subscription of the
     * returned chain reaches this endpoint.
     */
    @Override
    public Observable<DoSuccessBean> updataLiveVideoSeeCount(Map<String, Object> paramsMap) {
        return ApiFactory.getApiDataV2020Api().updataLiveVideoSeeCount(paramsMap).compose(TransformerFactory.defaultTransformer());
    }
}
