/*
 * Declares RxCache providers that put a time-limited cache in front of network Observables. Each
 * method takes the Observable that loads fresh data, a DynamicKey that separates entries stored
 * under the same method, and an EvictDynamicKey that, when true, discards the entry for that key
 * so the loader runs again; it returns a Reply holding the data and the source it came from. The
 * instance is obtained through HttpManager.getCacheProvider, as ApiFactory.getCacheApi does, and
 * each LifeCache annotation sets how long an entry stays valid.
 */
package app.net.cache;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.WeatherInfoBean;
import com.norvavel.libs_bean.home.ArticleBannerBean;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.norvavel.libs_bean.home.ArticleTitleListBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.home.SearchAllTypeBean;
import com.norvavel.libs_bean.home.SearchArticleBean;
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.norvavel.libs_bean.home.SearchLiveBean;
import com.norvavel.libs_bean.home.TrainingBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseHistoryBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LivePlatformDetialBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.norvavel.libs_bean.study.MyStudyNoteBean;
import com.norvavel.libs_bean.study.MyStudyPathBean;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;
import com.norvavel.libs_bean.study.StudyPlanListBean;

import io.reactivex.Observable;
import io.rx_cache2.LifeCache;

import java.util.concurrent.TimeUnit;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

public interface CacheProviders {
    /**
     * Minutes in one day: 24 times 60 gives 1440.
     */
    int minutesPerDay = 24 * 60;//1天
    int minutesPerHour = 60;//1小时
    /**
     * Sixty divided by six gives 10, the same value the ten-minute LifeCache annotations below
     * write as a literal, so changing this constant leaves their lifetimes as they are.
     */
    int cacheMinutes = minutesPerHour / 6;//缓存策略时间（分钟）

    /**
     * The first parameter, named oAuth2AccessToken here and in many methods, is the loader
     * Observable of the same bean type; once the ten-minute entry expires, the next call
     * subscribes to it instead of replying from cache.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyStudyNoteBean>> getMyStudyNotes(Observable<MyStudyNoteBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Passing an EvictDynamicKey of false keeps any valid entry; true discards only the entry
     * under this DynamicKey, leaving the method's other keys intact.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<OnlineCourseHistoryBean>> getOnlineCourseHistory(Observable<OnlineCourseHistoryBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Callers read the bean through Reply.getData(), while Reply.getSource() reports whether it
     * came from memory, from disk or from the loader.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<HomeLiveListBean>> getHomeLiveList(Observable<HomeLiveListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyCertificateListBean>> getMyCertificateList(Observable<MyCertificateListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LiveCourseLessonListBean>> getLiveCourseLessonList(Observable<LiveCourseLessonListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LiveCourseHistoryBean>> getLiveCourseHistory(Observable<LiveCourseHistoryBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyStudyPlanListBean>> getMyStudyPlanList(Observable<MyStudyPlanListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Banner ads keep sixty minutes, six times the lifetime of the lists above, so a changed
     * banner can take up to an hour to appear unless the caller passes an EvictDynamicKey set to
     * true.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<BannerAdBean>> getBannerAds(Observable<BannerAdBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LiveTypeBean>> getLiveTypes(Observable<LiveTypeBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<TrainingBean>> getTrainingList(Observable<TrainingBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Entries are stored per DynamicKey, so two different searches made with the same key read one
     * shared entry; the key has to carry whatever distinguishes the queries.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<SearchLessonBean>> searchLessons(Observable<SearchLessonBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LivePreviousReviewBean>> getLivePreviousReviews(Observable<LivePreviousReviewBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CategoryCourseListBean>> getCategoryCourseList(Observable<CategoryCourseListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyCourseLessonListBean>> getMyCourseLessonList(Observable<MyCourseLessonListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Course detail is kept for sixty minutes while getMyCourseLessonList above keeps ten, so the
     * detail can be up to an hour old while the lesson list is at most ten minutes old.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyCourseDetailBean>> getMyCourseDetail(Observable<MyCourseDetailBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<SeriesCourseTypeBean>> getSeriesCourseTypes(Observable<SeriesCourseTypeBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<SearchArticleBean>> searchArticles(Observable<SearchArticleBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<WeatherInfoBean>> getWeatherInfo(Observable<WeatherInfoBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Live search shares the ten-minute lifetime of the other search providers, so results can
     * miss newly added lives for up to ten minutes unless evicted.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<SearchLiveBean>> searchLives(Observable<SearchLiveBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<NewcomerFreeeCourseBean>> getNewcomerFreeCourses(Observable<NewcomerFreeeCourseBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<SearchAllTypeBean>> searchAll(Observable<SearchAllTypeBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CollectArticleBean>> getCollectArticles(Observable<CollectArticleBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyStudyPathBean>> getMyStudyPaths(Observable<MyStudyPathBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * The loader parameter is named Key while the DynamicKey is named key; they differ only by
     * letter case and have different types.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LivePlatformDetialBean>> getLivePlatformDetail(Observable<LivePlatformDetialBean> Key, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CourseCommentListBean>> getCourseComments(Observable<CourseCommentListBean> Key, DynamicKey key, EvictDynamicKey policy);

    /**
     * Login user info is held for sixty minutes, so profile changes made elsewhere show up only
     * after expiry or after the caller forces an eviction.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<UserinfoLoginBean>> getUserInfoLogin(Observable<UserinfoLoginBean> userinfoLoginBeanObservable, DynamicKey key, EvictDynamicKey policy);

    /**
     * Caches plain String responses under one method, so unrelated callers that share it must use
     * distinct DynamicKey values or they read each other's entries.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<String>> getStringData(Observable<String> userinfoLoginBeanObservable, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CourseNotesBean>> getCourseNotes(Observable<CourseNotesBean> Key, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<MyCertificateExameBean>> getMyCertificateExame(Observable<MyCertificateExameBean> myCertificateExameBeanObservable, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CollectCourseBean>> getCollectCourses(Observable<CollectCourseBean> collectCourseBeanObservable, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<SearchCourseBean>> searchCourses(Observable<SearchCourseBean> searchCourseBeanObservable, DynamicKey key, EvictDynamicKey policy);

    /**
     * Takes the same bean type as getOnlineCourseHistory but is a separate provider method, so its
     * entries are stored, expired and evicted apart from that one.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<OnlineCourseHistoryBean>> getRecentOnlineCourses(Observable<OnlineCourseHistoryBean> onlineCourseHistoryBeanObservable, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<ArticleTitleListBean>> getArticleTitleList(Observable<ArticleTitleListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<LiveCourseDetailBean>> getLiveCourseDetail(Observable<LiveCourseDetailBean> liveCourseDetailBeanObservable, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<ArticleBannerBean>> getArticleBanners(Observable<ArticleBannerBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CourseQuestionListBean>> getCourseQuestions(Observable<CourseQuestionListBean> Key, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<ArticleListBean>> getArticleList(Observable<ArticleListBean> oAuth2AccessToken, DynamicKey key, EvictDynamicKey policy);

    /**
     * Daily live state uses the ten-minute lifetime, so a state change can take up to ten minutes
     * to show without an eviction.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<EveryDayLiveStateBean>> getEveryDayLiveState(Observable<EveryDayLiveStateBean> everyDayLiveStateBeanObservable, DynamicKey key, EvictDynamicKey policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<StudyPlanListBean>> getStudyPlanList(Observable<StudyPlanListBean> studyPlanListBeanObservable, DynamicKey key, EvictDynamicKey policy);

    /**
     * Sixty minutes is the longest lifetime in this interface; every provider here uses either ten
     * or sixty minutes.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<Reply<CourseCategoryBean>> getCourseCategories(Observable<CourseCategoryBean> courseCategoryBeanObservable, DynamicKey key, EvictDynamicKey policy);
}
