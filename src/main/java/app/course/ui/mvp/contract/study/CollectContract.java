/*
 * MVP contract for the collection lists. The Model fetches collected courses and collected
 * articles as Observables from params, a cache key and a cache-update flag, and removes an item
 * with params alone. The Presenter exposes the same three requests; the two list requests take a
 * loading flag. The View receives each result through its own return method.
 */
package app.course.ui.mvp.contract.study;

import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.study.CollectArticleBean;
import com.norvavel.libs_bean.study.CollectCourseBean;

import java.util.Map;

import app.mvp.BaseView;
import app.mvp.Detachable;
import io.reactivex.Observable;

/**
 * Collected courses, lives and articles (CollectListFragment), and removing an item from them.
 */
public interface CollectContract {

    interface Model extends Detachable {
        Observable<CollectCourseBean> getCollectCourseList(Map<String, Object> params, String cacheKey, boolean updateCache);

        Observable<CollectArticleBean> getCollectArticleList(Map<String, Object> params, String cacheKey, boolean updateCache);

        /**
         * Unlike the list calls, removal takes no cache key or cache flag.
         */
        Observable<CollectStateBean> unfavoriteCollect(Map<String, Object> params);
    }

    interface CollectView extends BaseView {
        void returnCollectArticleList(CollectArticleBean bean);

        void returnCollectCourseList(CollectCourseBean bean);

        void returnUnfavoriteResult(CollectStateBean bean);
    }

    interface Presenter extends app.mvp.Presenter<CollectView> {
        void getCollectArticleList(Map<String, Object> maps, boolean showLoad);

        void getCollectCourseList(Map<String, Object> maps, boolean showLoad);

        void unfavoriteCollect(Map<String, Object> maps);
    }
}
