/*
 * Serves a favorites screen with two list requests, one for articles and one for courses, and an
 * unfavorite action. Both list requests build a prefixed cache key from the unsigned params, send
 * signed params with a connectivity flag, and report failures as errcode 1 with an empty list. The
 * unfavorite call sends only signed params, with no cache key or connectivity flag, and on failure
 * reports errcode 1 with data 0. Every path binds to the view's lifecycle transformer and answers
 * the view even when a request fails.
 */
package com.norvavel.jcpx.mvp.presenter.study;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.study.FragCollectListModel;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.norvavel.libs_bean.study.CollectCourseBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.course.ui.mvp.contract.study.CollectContract;

public class FragCollectListPresenter extends BasePresenter<CollectContract.Model, CollectContract.CollectView> implements CollectContract.Presenter {

    @Override
    public CollectContract.Model createModel() {
        return new FragCollectListModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void getCollectArticleList(Map<String, Object> maps, boolean showLoad) {
        // The article and course lists use different prefixes, so the same params map gives each
        // its own key.
        String cacheKey = "getCollectArticleList_" + RequestParams.joinParams(maps);
        getModel().getCollectArticleList(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<CollectArticleBean>bindToLife())
                .subscribe(new ViewDefaultObserver<CollectArticleBean>(getView(), showLoad) {
                    @Override
                    public void onSuccess(CollectArticleBean beans) {
                        getView().returnCollectArticleList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The fallback has an empty list, so the article list callback never
                        // receives null data.
                        CollectArticleBean bean = new CollectArticleBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnCollectArticleList(bean);
                    }
                });
    }

    @Override
    public void getCollectCourseList(Map<String, Object> maps, boolean showLoad) {
        String cacheKey = "getCollectCourseList_" + RequestParams.joinParams(maps);
        getModel().getCollectCourseList(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<CollectCourseBean>bindToLife())
                .subscribe(new ViewDefaultObserver<CollectCourseBean>(getView(), showLoad) {
                    @Override
                    public void onSuccess(CollectCourseBean beans) {
                        getView().returnCollectCourseList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Same fallback as the article list: errcode 1 with an empty list of
                        // courses.
                        CollectCourseBean bean = new CollectCourseBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnCollectCourseList(bean);
                    }
                });
    }

    @Override
    public void unfavoriteCollect(Map<String, Object> maps) {
        // The model method here takes only the signed params, so this result never goes through
        // the key-and-connectivity path the list requests use.
        getModel().unfavoriteCollect(RequestParams.signParams(maps))
                .compose(getView().<CollectStateBean>bindToLife())
                .subscribe(new ViewDefaultObserver<CollectStateBean>(getView()) {
                    @Override
                    public void onSuccess(CollectStateBean beans) {
                        getView().returnUnfavoriteResult(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Data is set to 0 alongside errcode 1, so the view gets a concrete state
                        // value on failure instead of an unset one.
                        CollectStateBean bean = new CollectStateBean();
                        bean.setErrcode(1);
                        bean.setData(0);
                        getView().returnUnfavoriteResult(bean);
                    }
                });
    }
}
