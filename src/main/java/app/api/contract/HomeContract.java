/*
 * Declares the contract for the home screen, which draws on live videos, hot and training courses,
 * articles, messages, banners and welfare offers. Most model calls return Observables of parsed
 * beans, but getMyNewsCount and getSplashBannerInfo return a raw okhttp ResponseBody. Banner calls
 * take a cacheKey and an isUpdate flag instead of a url. View methods do not all map one to one
 * onto model results: showNewsCount takes an int, showBannerAds takes titles and nested lists, and
 * showHotCourses takes HomeHotBDCourseBean although getCourseHotList emits CategoryCourseListBean.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.ArticleListBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.HomeHotBDCourseBean;
import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.home.NewcomerSQBean;
import com.norvavel.libs_bean.home.TrainingBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public interface HomeContract {

    interface Model extends Detachable {
        Observable<HomeLiveListBean> getLiveVideoList(Map<String, Object> map, String url, boolean isLoadMore);
        Observable<CategoryCourseListBean> getCourseHotList(Map<String, Object> map, String url, boolean isShow);
        Observable<TrainingBean> getTrainingListCourse(Map<String, Object> map, String url, boolean isShow);
        Observable<ArticleListBean> getArticleList(Map<String, Object> map, String url, boolean isShow);
        /**
         * Message, statistics and welfare calls take only a parameter map, with no url or flag.
         */
        Observable<MyMessageListBean> getMyNewsList(Map<String, Object> map);
        Observable<DoSuccessBean> putStatisticsBannerClick(Map<String, Object> map);
        Observable<BannerAdBean> getBannerInfo(Map<String, Object> map, String cacheKey, boolean isUpdate);
        Observable<NewcomerFreeeCourseBean> getWelfareReceiveCourse(Map<String, Object> paramsMap);
        Observable<NewcomerSQBean> getWelfareCommunity(Map<String, Object> map);
        /**
         * Emits the unparsed response body, while showNewsCount receives an int.
         */
        Observable<ResponseBody> getMyNewsCount(Map<String, Object> map);
        /**
         * Takes the same cacheKey and isUpdate pair as getBannerInfo but emits a raw ResponseBody,
         * whereas showSplashBanner takes a BannerAdBean.
         */
        Observable<ResponseBody> getSplashBannerInfo(Map<String, Object> map, String cacheKey, boolean isUpdate);
    }

    interface View2 extends BaseView {
        void showMyNews(MyMessageListBean resultBean);
        void showArticleList(ArticleListBean resultBean);
        void showBannerInfo(BannerAdBean resultBean);
        void showLiveVideoList(HomeLiveListBean resultBean);
        /**
         * Takes a list of title strings and, separately, a list of lists of BannerAdBean.DataBean.
         */
        void showBannerAds(List<String> titles, List<List<BannerAdBean.DataBean>> bannerImgs);
        void showTrainingCourses(TrainingBean resultBean);
        void showHotCourses(HomeHotBDCourseBean resultBean);
        void showWelfareFreeCourse(NewcomerFreeeCourseBean resultBean);
        void showNewsCount(int count);
        void showSplashBanner(BannerAdBean resultBean);
        void showWelfareCommunity(NewcomerSQBean communityBean);
        /**
         * Takes the same HomeLiveListBean type as showLiveVideoList, through a second method.
         */
        void showLiveVideoPage(HomeLiveListBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<HomeContract.View2> {
        void loadLiveVideoList(final Map<String, Object> params);
        void loadHotCourses(final Map<String, Object> params);
        void loadTrainingCourses(final Map<String, Object> params);
        void loadArticleList(final Map<String, Object> params);
        void loadHomeData(final Map<String, Object> params);
        void getMyNewsList(final Map<String, Object> params);
        void loadSplashBanner(final Map<String, Object> params);
        void putStatisticsBannerClick(final Map<String, Object> params);
        void loadBannerInfo(final Map<String, Object> params);
        void getWelfareReceiveCourse(Map<String, Object> paramsMap);
        void getWelfareCommunity(Map<String, Object> params);
        void getMyNewsCount(Map<String, Object> params);
        /**
         * Takes the base params and two separate LinkedHashMaps, paramAdList and paramAd2List,
         * each keeping its keys in insertion order.
         */
        void loadBannerAdList(final Map<String, Object> params,
                              final LinkedHashMap<String, Object> paramAdList,
                              final LinkedHashMap<String, Object> paramAd2List);
        /**
         * Takes only params, unlike loadBannerAdList.
         */
        void loadBannerAd(Map<String, Object> params);
    }
}
