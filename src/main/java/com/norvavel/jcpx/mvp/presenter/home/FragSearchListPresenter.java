/*
 * Loads the lists shown on the search screen: lives, lessons, articles, hot courses, all
 * categories and courses. Each of the six load methods builds a label from a fixed prefix plus the
 * joined parameters, reads connectivity from the view's context and signs the map. It then calls
 * one model method, binds the result to the view's lifecycle and forwards it to a matching
 * SearchContract.View2 method. Every one uses ViewDefaultObserver with false as its second
 * argument. On failure, each calls super.onError and then hands the view a bean with errcode 1 and
 * an empty, non-null data list, so views can iterate without null checks.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.FragSearchListModel;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.SearchAllTypeBean;
import com.norvavel.libs_bean.home.SearchArticleBean;
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.norvavel.libs_bean.home.SearchLiveBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.api.contract.SearchContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

/**
 * Keeps no state. Each request reads the view and the model through the BasePresenter getters, at
 * call time and again inside the callbacks.
 */
public class FragSearchListPresenter extends BasePresenter<SearchContract.Model, SearchContract.View2>
        implements SearchContract.Presenter {
    /**
     * Returns a new FragSearchListModel. Every search request goes through getModel().
     */
    @Override
    public SearchContract.Model createModel() {
        return new FragSearchListModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * 获取直播列表
     *
     * @param parameMap
     */
    @Override
    public void loadSearchLives(Map<String, Object> parameMap) {
        // The label and the connectivity flag go to getSearchLiveList with the signed map. The
        // same parameters always give the same label.
        String comment = "getSearchLiveList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        this.getModel().getSearchLiveList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SearchLiveBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(SearchLiveBean beans) {
                        SearchContract.View2 view = getView();
                        view.showSearchLives(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first. The view then still gets one showSearchLives
                        // call, with errcode 1 and an empty list.
                        super.onError(e);
                        SearchLiveBean beans = new SearchLiveBean();
                        beans.setErrcode(1);
                        beans.setData(new ArrayList<SearchLiveBean.Data>());
                        SearchContract.View2 view = getView();
                        view.showSearchLives(beans);
                    }
                });
    }

    /**
     * 获取课时搜索列表
     *
     * @param parameMap
     */
    @Override
    public void loadSearchLessons(Map<String, Object> parameMap) {
        String comment = "getSearchLessonList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Same flow as loadSearchLives, but through getSearchLessonList and showSearchLessons.
        this.getModel().getSearchLessonList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SearchLessonBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(SearchLessonBean beans) {
                        SearchContract.View2 view = getView();
                        view.showSearchLessons(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SearchLessonBean beans = new SearchLessonBean();
                        beans.setErrcode(1);
                        // The empty list keeps data non-null on failure, the same as every other
                        // error bean in this class.
                        beans.setData(new ArrayList<SearchLessonBean.Data>());
                        SearchContract.View2 view = getView();
                        view.showSearchLessons(beans);
                    }
                });
    }

    /**
     * 获取文章搜索列表
     *
     * @param parameMap
     */
    @Override
    public void loadSearchArticles(Map<String, Object> parameMap) {
        String comment = "getSearchArticleList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Article search goes through getSearchArticleList. Its error bean uses
        // SearchArticleBean.DataBean for the empty list.
        this.getModel().getSearchArticleList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SearchArticleBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(SearchArticleBean beans) {
                        SearchContract.View2 view = getView();
                        view.showSearchArticles(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SearchArticleBean beans = new SearchArticleBean();
                        beans.setErrcode(1);
                        beans.setData(new ArrayList<SearchArticleBean.DataBean>());
                        SearchContract.View2 view = getView();
                        view.showSearchArticles(beans);
                    }
                });
    }

    /**
     * 获取热门课程列表
     *
     * @param parameMap
     */
    @Override
    public void loadHotCourses(Map<String, Object> parameMap) {
        String comment = "getCourseHotList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Same getCourseHotList call the home presenter uses, labelled "getCourseHotList_". Here
        // the full list reaches the view without the five-item cap.
        this.getModel().getCourseHotList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CategoryCourseListBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(CategoryCourseListBean beans) {
                        SearchContract.View2 view = getView();
                        view.showHotCourses(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CategoryCourseListBean beans = new CategoryCourseListBean();
                        beans.setErrcode(1);
                        // A failure shows an errcode-1 bean with no courses, not the previous
                        // list.
                        beans.setData(new ArrayList<CategoryCourseListBean.DataBean>());
                        SearchContract.View2 view = getView();
                        view.showHotCourses(beans);
                    }
                });
    }

    /**
     * 获取全部分类列表
     *
     * @param parameMap
     */
    @Override
    public void loadSearchAllTypes(Map<String, Object> parameMap) {
        // The variables are named comment1 and isPullLoad1, but this method makes only one
        // request, to getAllTypeList.
        String comment1 = "getAllTypeList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad1 = NetworkUtils.isConnected(this.getView().getContext());
        this.getModel().getAllTypeList(RequestParams.signParams(parameMap), comment1, isPullLoad1)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SearchAllTypeBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(SearchAllTypeBean beans) {
                        SearchContract.View2 view = getView();
                        view.showSearchAllTypes(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        SearchAllTypeBean beans = new SearchAllTypeBean();
                        beans.setErrcode(1);
                        // On failure showSearchAllTypes receives an empty category list with
                        // errcode 1.
                        beans.setData(new ArrayList<SearchAllTypeBean.DataBean>());
                        SearchContract.View2 view = getView();
                        view.showSearchAllTypes(beans);
                    }
                });
    }

    /**
     * 获取课程搜索列表
     *
     * @param parameMap
     */
    @Override
    public void loadSearchCourses(Map<String, Object> parameMap) {
        String comment = "getSearchCourseList_" + RequestParams.joinParams(parameMap);
        boolean isPullLoad = NetworkUtils.isConnected(this.getView().getContext());
        // Course search goes through getSearchCourseList and forwards to showSearchCourses.
        this.getModel().getSearchCourseList(RequestParams.signParams(parameMap), comment, isPullLoad)
                .compose(this.getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SearchCourseBean>(this.getView(), false) {
                    @Override
                    public void onSuccess(SearchCourseBean beans) {
                        SearchContract.View2 view = getView();
                        view.showSearchCourses(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // As with the other searches, an errcode-1 bean with an empty list
                        // replaces the missing response.
                        SearchCourseBean beans = new SearchCourseBean();
                        beans.setErrcode(1);
                        beans.setData(new ArrayList<SearchCourseBean.DataBean>());
                        SearchContract.View2 view = getView();
                        view.showSearchCourses(beans);
                    }
                });
    }
}
