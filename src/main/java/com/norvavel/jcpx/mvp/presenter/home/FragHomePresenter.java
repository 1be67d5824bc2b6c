/*
 * Drives the home screen. Each public method signs a parameter map with RequestParams.signParams
 * and asks the model for an Observable. It ties that Observable to the view's lifecycle with
 * bindToLife and hands the result to one HomeContract.View2 method. Most methods also override
 * onError: they build an empty bean with errcode 1 and pass it to the same view method, so the
 * view handles success and failure in one place. The exceptions are these: the splash request
 * writes the raw response into CacheManager, the message count is parsed from JSON, and the
 * banner-click statistic drops its result. loadHomeData and loadBannerAdList reshape their data
 * before it reaches the view.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.norvavel.jcpx.mvp.model.home.FragHomeModel;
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
import com.libs.base_mvp.mvp.BasePresenter;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import app.login.user.CacheManager;
import app.api.contract.HomeContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own. Every method reads the view and the model through the BasePresenter
 * getters, both when the request is built and again inside the callbacks.
 */
public class FragHomePresenter extends BasePresenter<HomeContract.Model, HomeContract.View2> implements HomeContract.Presenter {

    /**
     * Returns a new FragHomeModel. Every request below goes through getModel().
     */
    @Override
    public HomeContract.Model createModel() {
        return new FragHomeModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * 利用remark2字段对banner进行分组，并把标题和分组交给视图显示
     *
     * @param bannerBean
     */
    public void groupBannersByRemark(BannerAdBean bannerBean) {
        // Any errcode other than 0, including the errcode-1 beans built by loadHomeData's onError,
        // skips the grouping and sends null titles and null groups. When errcode is 0, getData()
        // is expected to be non-null.
        if (bannerBean.getErrcode() == 0) {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < bannerBean.getData().size(); i++) {
                // Banners with an empty or null remark2 get no title and so never appear in any
                // group.
                if (!TextUtils.isEmpty(bannerBean.getData().get(i).getRemark2())) {
                    titles.add(bannerBean.getData().get(i).getRemark2().trim());
                }
            }
            // The LinkedHashSet removes repeated titles but keeps the order in which each was
            // first seen. For example, remark2 values "A", " B", "A ", "" become the titles [A,
            // B].
            LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>(titles);
            titles.clear();
            titles.addAll(linkedHashSet);
            // banners.get(i) holds the group for titles.get(i), so the two lists handed to the
            // view line up index by index. In the example above the groups are [[item0, item2],
            // [item1]], and item3 is dropped.
            List<List<BannerAdBean.DataBean>> banners = new ArrayList<>();
            for (int i = 0; i < titles.size(); i++) {//遍历所有的标题
                banners.add(new ArrayList<BannerAdBean.DataBean>());
                for (int j = 0; j < bannerBean.getData().size(); j++) {
                    // Both sides are trimmed before comparing. This lets " B" join title "B",
                    // matching the trim applied when the titles were collected. Every title is
                    // checked against every banner, so the work grows as titles × banners.
                    if (!TextUtils.isEmpty(bannerBean.getData().get(j).getRemark2()) && bannerBean.getData().get(j).getRemark2().trim().equals(titles.get(i).trim())) {
                        banners.get(i).add(bannerBean.getData().get(j));
                    }
                }
            }
            this.getView().showBannerAds(titles, banners);
            return;
        }

        this.getView().showBannerAds(null, null);

    }

    @Override
    public void loadBannerAd(Map<String, Object> parameMap) {
        // The label is a fixed prefix followed by the joined parameters. It goes to the model
        // together with the connectivity flag, so the same parameters always produce the same
        // label.
        String comment = "getBannerInfo_" + RequestParams.joinParams(parameMap);
        // True only when the view's context reports a network connection. The model receives this
        // flag with every labelled request in this class.
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        this.getModel().getBannerInfo(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<BannerAdBean>(this.getView()) {
                    @Override
                    public void onSuccess(BannerAdBean bannerBean) {
                        HomeContract.View2 view = getView();
                        view.showBannerInfo(bannerBean);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first. Afterwards an errcode-1 bean with no data
                        // replaces the missing response, so showBannerInfo is still called once.
                        super.onError(e);
                        BannerAdBean bannerBean1 = new BannerAdBean();
                        bannerBean1.setErrcode(1);
                        HomeContract.View2 view = getView();
                        view.showBannerInfo(bannerBean1);
                    }
                });
    }

    /**
     * 加载开屏广告
     *
     * @param parameMap
     */
    @Override
    public void loadSplashBanner(Map<String, Object> parameMap) {
        String comment = "getSplashBannerInfo_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // There is no onError override here. A failure goes only to ViewDefaultObserver's default
        // handling, and the view is never called.
        this.getModel().getSplashBannerInfo(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(this.getView()) {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body at once, and an OkHttp body can be
                            // read only once. If it fails with an IOException, the trace is
                            // printed and nothing is stored.
                            String result = responseBody.string();
                            DebugLogger.info("-----splash:", "===广告=--请求返回=" + result);
                            // An empty response leaves whatever was stored earlier under
                            // "Splash_AD_List" untouched.
                            if (!TextUtils.isEmpty(result)) {
                                CacheManager.get(getView().getContext()).put("Splash_AD_List", result);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public void getWelfareReceiveCourse(Map<String, Object> parameMap) {
        // Unlike the labelled requests, this call passes only the signed map, with no label or
        // connectivity flag. A failure still reaches showWelfareFreeCourse as an errcode-1 bean.
        this.getModel().getWelfareReceiveCourse(RequestParams.signParams(parameMap))
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<NewcomerFreeeCourseBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(NewcomerFreeeCourseBean newcomerFreeeCourseBean) {
                        HomeContract.View2 view = getView();
                        view.showWelfareFreeCourse(newcomerFreeeCourseBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        NewcomerFreeeCourseBean newcomerFreeeCourseBean = new NewcomerFreeeCourseBean();
                        newcomerFreeeCourseBean.setErrcode(1);
                        HomeContract.View2 view = getView();
                        view.showWelfareFreeCourse(newcomerFreeeCourseBean);
                    }
                });
    }

    @Override
    public void getWelfareCommunity(Map<String, Object> parameMap) {
        // Same pattern as getWelfareReceiveCourse: signed map only, and an errcode-1 bean for
        // showWelfareCommunity on failure.
        this.getModel().getWelfareCommunity(RequestParams.signParams(parameMap))
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<NewcomerSQBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(NewcomerSQBean newcomerSQBean) {
                        HomeContract.View2 view = getView();
                        view.showWelfareCommunity(newcomerSQBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        NewcomerSQBean newcomerSQBean = new NewcomerSQBean();
                        newcomerSQBean.setErrcode(1);
                        HomeContract.View2 view = getView();
                        view.showWelfareCommunity(newcomerSQBean);
                    }
                });
    }

    /**
     * 获取我的消息列表
     *
     * @param parameMap
     */
    @Override
    public void getMyNewsList(Map<String, Object> parameMap) {
        // Signed map only. On failure, showMyNews receives an errcode-1 bean with no data set.
        this.getModel().getMyNewsList(RequestParams.signParams(parameMap))
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyMessageListBean>(this.getView()) {
                    @Override
                    public void onSuccess(MyMessageListBean myMessageListBean) {
                        HomeContract.View2 view = getView();
                        view.showMyNews(myMessageListBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyMessageListBean myMessageListBean = new MyMessageListBean();
                        myMessageListBean.setErrcode(1);
                        HomeContract.View2 view = getView();
                        view.showMyNews(myMessageListBean);
                    }
                });
    }

    /**
     * 获取我的消息数量，出错时显示0
     *
     * @param parameMap
     */
    @Override
    public void getMyNewsCount(Map<String, Object> parameMap) {
        this.getModel().getMyNewsCount(RequestParams.signParams(parameMap))
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(this.getView()) {

                    // The body is treated as a JSON object whose "data" field holds an integer.
                    // For example, {"data":3} shows 3.
                    @Override
                    public void onSuccess(ResponseBody dataJson) {
                        String result;
                        try {
                            result = dataJson.string();
                            JSONObject object = new JSONObject(result);
                            HomeContract.View2 view = getView();
                            view.showNewsCount(object.getInt("data"));
                        } catch (IOException | JSONException e1) {
                            e1.printStackTrace();
                            getView().showNewsCount(0);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomeContract.View2 view = getView();
                        // A failed request shows 0, the same as the parse-failure path
                        // above.
                        view.showNewsCount(0);
                    }
                });
    }

    /**
     * 获取banner信息并按remark2分组显示
     *
     * @param parameMap
     */
    @Override
    public void loadHomeData(final Map<String, Object> parameMap) {
        // The label prefix names a course request, but the call made is getBannerInfo, and its
        // result is grouped by remark2 before display.
        String comment = "getCourseSXInfo_" + RequestParams.joinParams(parameMap);

        Observable<BannerAdBean> opHot = this.getModel().getBannerInfo(RequestParams.signParams(parameMap), comment, NetworkUtils.isConnected(this.getView().getContext()));
        opHot.compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<BannerAdBean>(this.getView()) {
                    @Override
                    public void onSuccess(BannerAdBean dataBeans) {
                        // Both the success path and the error path go through
                        // groupBannersByRemark. Every outcome therefore reaches the view as a
                        // showBannerAds call.
                        groupBannersByRemark(dataBeans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Because errcode is 1, groupBannersByRemark never reads this bean's unset
                        // data and sends showBannerAds(null, null).
                        BannerAdBean bean = new BannerAdBean();
                        bean.setErrcode(1);
                        groupBannersByRemark(bean);
                    }
                });


    }

    /**
     * 合并首页热门榜、免费榜、新课榜，每个榜单最多取前5条
     *
     * @param parameMap1 热门课程
     * @param parameMap2 免费课程
     * @param parameMap3 新课
     */
    @Override
    public void loadBannerAdList(Map<String, Object> parameMap1, LinkedHashMap<String, Object> parameMap2, LinkedHashMap<String, Object> parameMap3) {
        String comment1 = "getCourseHotList_" + RequestParams.joinParams(parameMap1);
        String comment2 = "getCourseFreeList_" + RequestParams.joinParams(parameMap2);
        String comment3 = "getCourseNewList_" + RequestParams.joinParams(parameMap3);

        // All three lists come from getCourseHotList. Only the parameter maps and labels set them
        // apart, and those decide which list the server returns.
        Observable<CategoryCourseListBean> op1 = this.getModel().getCourseHotList(RequestParams.signParams(parameMap1), comment1, NetworkUtils.isConnected(this.getView().getContext()));
        Observable<CategoryCourseListBean> op2 = this.getModel().getCourseHotList(RequestParams.signParams(parameMap2), comment2, NetworkUtils.isConnected(this.getView().getContext()));
        Observable<CategoryCourseListBean> op3 = this.getModel().getCourseHotList(RequestParams.signParams(parameMap3), comment3, NetworkUtils.isConnected(this.getView().getContext()));

        // zip waits until all three requests have emitted, then pairs their first results. If any
        // request fails, or apply throws, the whole chain goes to the single onError below, and
        // all three lists are lost together.
        Observable.zip(op1, op2, op3,
                new io.reactivex.functions.Function3<CategoryCourseListBean, CategoryCourseListBean, CategoryCourseListBean, HomeHotBDCourseBean>() {
                    @Override
                    public HomeHotBDCourseBean apply(@io.reactivex.annotations.NonNull CategoryCourseListBean categoryCourseListBean, @io.reactivex.annotations.NonNull CategoryCourseListBean categoryCourseListBean2, @io.reactivex.annotations.NonNull CategoryCourseListBean categoryCourseListBean3) throws Exception {
                        HomeHotBDCourseBean hotBean = new HomeHotBDCourseBean();
                        List<HomeHotBDCourseBean.DataBan> data = new ArrayList<>();

                        List<CategoryCourseListBean.DataBean> hotDataBeans = new ArrayList<>();
                        // Each loop walks the whole list but keeps only indices 0–4, so a list of
                        // 8 gives 5 items and a list of 3 gives all 3. getData() must be non-null.
                        // Otherwise apply throws and the chain ends in onError.
                        for (int i = 0; i < categoryCourseListBean.getData().size(); i++) {
                            if (i < 5) {
                                hotDataBeans.add(categoryCourseListBean.getData().get(i));
                            }
                        }
                        HomeHotBDCourseBean.DataBan hot = new HomeHotBDCourseBean.DataBan("热门榜", 1, hotDataBeans);

                        List<CategoryCourseListBean.DataBean> freeeDataBeans = new ArrayList<>();
                        for (int i = 0; i < categoryCourseListBean2.getData().size(); i++) {
                            if (i < 5) {
                                freeeDataBeans.add(categoryCourseListBean2.getData().get(i));
                            }
                        }
                        HomeHotBDCourseBean.DataBan freed = new HomeHotBDCourseBean.DataBan("免费榜", 2, freeeDataBeans);

                        List<CategoryCourseListBean.DataBean> newDataBeans = new ArrayList<>();
                        for (int i = 0; i < categoryCourseListBean3.getData().size(); i++) {
                            if (i < 5) {
                                newDataBeans.add(categoryCourseListBean3.getData().get(i));
                            }
                        }
                        HomeHotBDCourseBean.DataBan nBean = new HomeHotBDCourseBean.DataBan("新课榜", 3, newDataBeans);

                        // The order hot (1), free (2), new (3) decides the order in which the view
                        // receives the groups.
                        data.add(hot);
                        data.add(freed);
                        data.add(nBean);

                        hotBean.setCourseList(data);

                        // errcode is set to 0 without checking the errcodes of the three source
                        // beans.
                        hotBean.setErrcode(0);

                        return hotBean;
                    }
                }).compose(this.getView().<HomeHotBDCourseBean>bindToLife())
                .subscribe(new ViewDefaultObserver<HomeHotBDCourseBean>(this.getView()) {
                    @Override
                    public void onSuccess(HomeHotBDCourseBean dataBeans) {
                        getView().showHotCourses(dataBeans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        // The view gets an errcode-1 bean with no course list set.
                        super.onError(e);
                        HomeHotBDCourseBean bean = new HomeHotBDCourseBean();
                        bean.setErrcode(1);
                        getView().showHotCourses(bean);
                    }
                });

    }

    /**
     * 获取首页直播视频列表
     *
     * @param parameMap
     */
    @Override
    public void loadBannerInfo(Map<String, Object> parameMap) {
        String comment = "getHomeLiveVideoList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Fetches the live video list through getLiveVideoList and shows it with
        // showLiveVideoList.
        this.getModel().getLiveVideoList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<HomeLiveListBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(HomeLiveListBean beans) {
                        HomeContract.View2 view = getView();
                        view.showLiveVideoList(beans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomeLiveListBean beans = new HomeLiveListBean();
                        beans.setErrcode(1);
                        // The error bean carries an empty data list, not null, so the view can
                        // iterate it without a null check.
                        beans.setData(new ArrayList<HomeLiveListBean.DataBean>());
                        HomeContract.View2 view = getView();
                        view.showLiveVideoList(beans);
                    }
                });
    }

    /**
     * 获取文章列表
     *
     * @param parameMap 请求参数
     */
    @Override
    public void loadArticleList(Map<String, Object> parameMap) {
        String comment = "getArticleList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // The only request in this class whose ViewDefaultObserver is built with true as its
        // second argument. Errors produce an errcode-1 bean with an empty list.
        this.getModel().getArticleList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ArticleListBean>(this.getView(), true) {
                    @Override
                    public void onSuccess(ArticleListBean beans) {
                        HomeContract.View2 view = getView();
                        view.showArticleList(beans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ArticleListBean beans = new ArticleListBean();
                        beans.setErrcode(1);
                        beans.setData(new ArrayList<ArticleListBean.DataBean>());
                        HomeContract.View2 view = getView();
                        view.showArticleList(beans);
                    }
                });
    }

    /**
     * 获取应用中心广告
     *
     * @param parameMap
     */
    @Override
    public void loadLiveVideoList(Map<String, Object> parameMap) {
        String comment = "getAppCenterAdInfo_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Despite the method's name, this fetches banner data through getBannerInfo, under the
        // "getAppCenterAdInfo_" label, and passes it to showSplashBanner. On failure it passes an
        // errcode-1 bean.
        this.getModel().getBannerInfo(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<BannerAdBean>(this.getView()) {
                    @Override
                    public void onSuccess(BannerAdBean beans) {
                        HomeContract.View2 view = getView();
                        view.showSplashBanner(beans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        BannerAdBean beans = new BannerAdBean();
                        beans.setErrcode(1);
                        HomeContract.View2 view = getView();
                        view.showSplashBanner(beans);
                    }
                });
    }

    /**
     * 获取首页直播回放视频列表
     *
     * @param parameMap
     */
    @Override
    public void loadTrainingCourses(Map<String, Object> parameMap) {
        String comment = "getHomeLiveBackVideoList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Calls the same getLiveVideoList as loadBannerInfo. Only the label, the parameters and
        // the target view method (showLiveVideoPage) differ.
        this.getModel().getLiveVideoList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<HomeLiveListBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(HomeLiveListBean beans) {
                        HomeContract.View2 view = getView();
                        view.showLiveVideoPage(beans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomeLiveListBean beans = new HomeLiveListBean();
                        beans.setErrcode(1);
                        beans.setData(new ArrayList<HomeLiveListBean.DataBean>());
                        HomeContract.View2 view = getView();
                        view.showLiveVideoPage(beans);
                    }
                });
    }

    /**
     * 请求培训课程列表
     *
     * @param parameMap
     */
    @Override
    public void loadHotCourses(Map<String, Object> parameMap) {
        String comment = "getTrainingCourse_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Fetches training courses through getTrainingListCourse for showTrainingCourses. Unlike
        // the live and article error beans, this one leaves data unset.
        this.getModel().getTrainingListCourse(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<TrainingBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(TrainingBean beans) {
                        HomeContract.View2 view = getView();
                        view.showTrainingCourses(beans);
                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        TrainingBean beans = new TrainingBean();
                        beans.setErrcode(1);
                        HomeContract.View2 view = getView();
                        view.showTrainingCourses(beans);
                    }
                });
    }

    @Override
    public void putStatisticsBannerClick(Map<String, Object> parameMap) {
        // Reports a banner click. The result is ignored, and failures go only to the default
        // observer handling, so the view is not updated either way.
        this.getModel().putStatisticsBannerClick(RequestParams.signParams(parameMap))
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(this.getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }
}
