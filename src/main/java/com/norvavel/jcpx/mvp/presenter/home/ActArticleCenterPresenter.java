/*
 * Requests the article category list from the model and turns it into a list of ArticleTitleBean
 * for the view. The cache key is built from the joined request parameters, and the request is sent
 * with the signed map. Any category whose name contains a fixed marker is replaced by an entry
 * with id 0 and a fixed title. Every other category keeps its category id and name. On error, the
 * view receives an empty list.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.ActArticleCenterModel;
import com.norvavel.libs_bean.home.ArticleTitleBean;
import com.norvavel.libs_bean.home.ArticleTitleListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.contract.ArticleTitleContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;
import app.util2.RequestParams;

/**
 * 文章中心页
 */
public class ActArticleCenterPresenter extends BasePresenter<ArticleTitleContract.Model, ArticleTitleContract.View2> implements ArticleTitleContract.Presenter {
    @Override
    public ArticleTitleContract.Model createModel() {
        return new ActArticleCenterModel();
    }

    @Override
    public void loadArticleTitles(Map<String, Object> maplist, List<String> urllist) {
        // The key uses the parameters joined before signing, while the model call receives the
        // signed map.
        String cacheKey = "getArticleTitleList_" + RequestParams.joinParams(maplist);
        getModel().getArticleTitleList(RequestParams.signParams(maplist), cacheKey).compose(getView().<ArticleTitleListBean>bindToLife())
                .subscribe(new ViewDefaultObserver<ArticleTitleListBean>(getView()) {
                    @Override
                    public void onSuccess(ArticleTitleListBean beans_article) {
                        List<ArticleTitleBean> list = new ArrayList<>();
                        // Output order follows the response data. A marker category keeps its
                        // position but loses its real id and name.
                        for (int i = 0; i < beans_article.getData().size(); i++) {
                            if (beans_article.getData().get(i).getName().contains("精品连载")) {
                                list.add(new ArticleTitleBean(0, "最新文章"));
                            } else {
                                list.add(new ArticleTitleBean(beans_article.getData().get(i).getCategory_id(), beans_article.getData().get(i).getName()));
                            }
                        }
                        DebugLogger.info("---courselist:", "文章中心分类列表");
                        getView().returnArticleTitleList(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // An empty list is passed after the observer's default error handling, so
                        // the view gets a result callback on failure as well as on success.
                        ArrayList<ArticleTitleBean> list = new ArrayList<>();
                        getView().returnArticleTitleList(list);
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
