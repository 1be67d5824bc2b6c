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

import x.b.c_2;
import x.b.e_2;
import x.b.j_2;

public interface CacheProviders {
    /**
     * 24 * 60 = 1440 minutes.
     */
    int minutesPerDay = 24 * 60;//1天
    int minutesPerHour = 60;//1小时
    /**
     * 60 / 6 = 10 minutes, the same figure written as a literal in the ten-minute annotations
     * below. The annotations do not read this field, so changing it alone changes no lifetime.
     * Being implicitly static final with a constant initialiser, it is a compile-time constant
     * that an annotation value could use.
     */
    int cacheMinutes = minutesPerHour / 6;//缓存策略时间（分钟）

    /**
     * Ten-minute lifetime: once 10 minutes have passed, a cached result counts as expired and the
     * next call goes back to the source Observable.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyStudyNoteBean>> getMyStudyNotes(Observable<MyStudyNoteBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<OnlineCourseHistoryBean>> getOnlineCourseHistory(Observable<OnlineCourseHistoryBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<HomeLiveListBean>> getHomeLiveList(Observable<HomeLiveListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyCertificateListBean>> getMyCertificateList(Observable<MyCertificateListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<LiveCourseLessonListBean>> getLiveCourseLessonList(Observable<LiveCourseLessonListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<LiveCourseHistoryBean>> getLiveCourseHistory(Observable<LiveCourseHistoryBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyStudyPlanListBean>> getMyStudyPlanList(Observable<MyStudyPlanListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    /**
     * Sixty-minute lifetime, six times the ten-minute window, under the same expiry rule.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<BannerAdBean>> getBannerAds(Observable<BannerAdBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<LiveTypeBean>> getLiveTypes(Observable<LiveTypeBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<TrainingBean>> getTrainingList(Observable<TrainingBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<SearchLessonBean>> searchLessons(Observable<SearchLessonBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<LivePreviousReviewBean>> getLivePreviousReviews(Observable<LivePreviousReviewBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CategoryCourseListBean>> getCategoryCourseList(Observable<CategoryCourseListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyCourseLessonListBean>> getMyCourseLessonList(Observable<MyCourseLessonListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    /**
     * This detail can be up to 60 minutes old while the lesson list above is at most 10, so the
     * two may disagree within that gap.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyCourseDetailBean>> getMyCourseDetail(Observable<MyCourseDetailBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<SeriesCourseTypeBean>> getSeriesCourseTypes(Observable<SeriesCourseTypeBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<SearchArticleBean>> searchArticles(Observable<SearchArticleBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<WeatherInfoBean>> getWeatherInfo(Observable<WeatherInfoBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<SearchLiveBean>> searchLives(Observable<SearchLiveBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<NewcomerFreeeCourseBean>> getNewcomerFreeCourses(Observable<NewcomerFreeeCourseBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<SearchAllTypeBean>> searchAll(Observable<SearchAllTypeBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CollectArticleBean>> getCollectArticles(Observable<CollectArticleBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyStudyPathBean>> getMyStudyPaths(Observable<MyStudyPathBean> oAuth2AccessToken, c_2 key, e_2 policy);

    /**
     * Here the source parameter is named Key, differing only in case from the second parameter
     * key. Java treats them as two distinct names.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<LivePlatformDetialBean>> getLivePlatformDetail(Observable<LivePlatformDetialBean> Key, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CourseCommentListBean>> getCourseComments(Observable<CourseCommentListBean> Key, c_2 key, e_2 policy);

    /**
     * Without eviction, cached login info can be up to 60 minutes older than the server copy.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<UserinfoLoginBean>> getUserInfoLogin(Observable<UserinfoLoginBean> userinfoLoginBeanObservable, c_2 key, e_2 policy);

    /**
     * Caches plain String results. RxCache stores entries per provider method, so every caller of
     * getStringData shares one store, told apart only by the second argument.
     */
    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<String>> getStringData(Observable<String> userinfoLoginBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CourseNotesBean>> getCourseNotes(Observable<CourseNotesBean> Key, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<MyCertificateExameBean>> getMyCertificateExame(Observable<MyCertificateExameBean> myCertificateExameBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CollectCourseBean>> getCollectCourses(Observable<CollectCourseBean> collectCourseBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<SearchCourseBean>> searchCourses(Observable<SearchCourseBean> searchCourseBeanObservable, c_2 key, e_2 policy);

    /**
     * Same bean type as getOnlineCourseHistory, but as a separate method it keeps its own cached
     * copy. Refreshing one leaves the other untouched.
     */
    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<OnlineCourseHistoryBean>> getRecentOnlineCourses(Observable<OnlineCourseHistoryBean> onlineCourseHistoryBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<ArticleTitleListBean>> getArticleTitleList(Observable<ArticleTitleListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<LiveCourseDetailBean>> getLiveCourseDetail(Observable<LiveCourseDetailBean> liveCourseDetailBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<ArticleBannerBean>> getArticleBanners(Observable<ArticleBannerBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CourseQuestionListBean>> getCourseQuestions(Observable<CourseQuestionListBean> Key, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<ArticleListBean>> getArticleList(Observable<ArticleListBean> oAuth2AccessToken, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<EveryDayLiveStateBean>> getEveryDayLiveState(Observable<EveryDayLiveStateBean> everyDayLiveStateBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 10, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<StudyPlanListBean>> getStudyPlanList(Observable<StudyPlanListBean> studyPlanListBeanObservable, c_2 key, e_2 policy);

    @LifeCache(duration = 60, timeUnit = TimeUnit.MINUTES)
    Observable<j_2<CourseCategoryBean>> getCourseCategories(Observable<CourseCategoryBean> courseCategoryBeanObservable, c_2 key, e_2 policy);
}
