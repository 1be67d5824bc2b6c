/*
 * Loads the article list and the article banner for the article center and hands each to the view.
 * Both requests build a cache key from a prefix plus the joined parameters and pass the signed
 * parameters, that key and the current connectivity flag to the model. They bind to the view's
 * lifetime and subscribe with a ViewDefaultObserver. A failed list load becomes a bean with
 * errcode 1 and an empty list sent to showArticleList. The banner observer overrides only
 * onSuccess, so showArticleBanner is called only when the banner request succeeds.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.FragArticleCenterModel;
import com.norvavel.libs_bean.home.ArticleBannerBean;
import com.norvavel.libs_bean.home.ArticleListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.api.contract.ArticleContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class FragArticleCenterPresenter extends BasePresenter<ArticleContract.Model, ArticleContract.View2> implements ArticleContract.Presenter {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @Override
    public ArticleContract.Model createModel() {
        return new FragArticleCenterModel();
    }

    @Override
    public void loadArticleList(Map<String, Object> param) {
        // The prefix keeps article list entries apart from banner entries built from the same map.
        String keyCacheName = "getArticleList_" + RequestParams.joinParams(param);
        getModel()
                .getArticleList(RequestParams.signParams(param), keyCacheName, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ArticleListBean>(getView()) {
                    @Override
                    public void onSuccess(ArticleListBean beans) {
                        getView().showArticleList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's own error handling runs before the fallback list is
                        // shown.
                        super.onError(e);
                        ArticleListBean bean = new ArticleListBean();
                        bean.setErrcode(1);
                        // The empty list lets showArticleList clear or render nothing through its
                        // normal path, with errcode 1 marking the failure.
                        bean.setData(new ArrayList<>());
                        getView().showArticleList(bean);
                    }
                });
    }

    @Override
    public void loadArticleBanner(Map<String, Object> param) {
        // Banner results get their own prefix, so they are cached separately from list results.
        String keyCacheName = "getArticleBanner_" + RequestParams.joinParams(param);
        getModel()
                .getArticleBanner(RequestParams.signParams(param), keyCacheName, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ArticleBannerBean>(getView()) {
                    // Failures use the observer's inherited onError, so no placeholder banner is
                    // built here.
                    @Override
                    public void onSuccess(ArticleBannerBean beans) {
                        getView().showArticleBanner(beans);
                    }
                });
    }
}
