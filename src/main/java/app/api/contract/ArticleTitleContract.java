/*
 * Declares the contract for article titles: the model emits an Observable of ArticleTitleListBean,
 * while the view receives a List of ArticleTitleBean rather than that list bean.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.ArticleTitleBean;
import com.norvavel.libs_bean.home.ArticleTitleListBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

public interface ArticleTitleContract {

    interface Model extends Detachable {
        Observable<ArticleTitleListBean> getArticleTitleList(Map<String, Object> map, String url);
    }

    interface View2 extends BaseView {
        void returnArticleTitleList(List<ArticleTitleBean> resultBean);
    }

    interface Presenter extends app.mvp.Presenter<ArticleTitleContract.View2> {
        /**
         * Takes a list of article ids as its own argument, kept apart from the parameter map.
         */
        void loadArticleTitles(Map<String, Object> params, List<String> articleIds);
    }
}
