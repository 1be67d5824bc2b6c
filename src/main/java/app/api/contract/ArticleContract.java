/*
 * Groups the model, view and presenter interfaces for an article screen. The model exposes article
 * list and banner requests as RxJava Observables. The view has one method for each bean type those
 * Observables emit.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.ArticleBannerBean;
import com.norvavel.libs_bean.home.ArticleListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface ArticleContract {

    interface Model extends Detachable {
        Observable<ArticleListBean> getArticleList(Map<String, Object> map, String url,boolean isLoadMore);
        /**
         * Like getArticleList, this takes the parameter map, a url and a boolean flag, but here
         * the flag is named isShow rather than isLoadMore.
         */
        Observable<ArticleBannerBean> getArticleBanner(Map<String, Object> map, String url,boolean isShow);
    }

    interface View2 extends BaseView{
        void showArticleList(ArticleListBean resultBean);
        void showArticleBanner(ArticleBannerBean resultBean);
    }

    /**
     * The generic argument binds this presenter to View2.
     */
    interface Presenter extends app.mvp.Presenter<View2> {
        void loadArticleList(final Map<String, Object> params);
        void loadArticleBanner(final Map<String, Object> params);
    }
}
