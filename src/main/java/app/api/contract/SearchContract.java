/*
 * Declares the search screen contract. The model has one request per result type (all types,
 * courses, lessons, articles and lives) plus a hot course list. Each request takes params, a url
 * and isShow, and returns an Observable. For each model method, the view has a show method whose
 * argument is the bean type that method emits. The presenter's load methods take only a parameter
 * map.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.SearchAllTypeBean;
import com.norvavel.libs_bean.home.SearchArticleBean;
import com.norvavel.libs_bean.home.SearchCourseBean;
import com.norvavel.libs_bean.home.SearchLessonBean;
import com.norvavel.libs_bean.home.SearchLiveBean;

import io.reactivex.Observable;

import java.util.Map;

public interface SearchContract {

    interface Model extends Detachable {
        Observable<SearchAllTypeBean> getAllTypeList(Map<String, Object> map, String url,boolean isShow);
        Observable<SearchCourseBean> getSearchCourseList(Map<String, Object> map, String url,boolean isShow);
        Observable<SearchLessonBean> getSearchLessonList(Map<String, Object> map, String url,boolean isShow);
        Observable<SearchArticleBean> getSearchArticleList(Map<String, Object> map, String url,boolean isShow);
        Observable<SearchLiveBean> getSearchLiveList(Map<String, Object> map, String url,boolean isShow);
        /**
         * Emits the same CategoryCourseListBean as the hot course requests in HomeContract and
         * HotCourseContract.
         */
        Observable<CategoryCourseListBean> getCourseHotList(Map<String, Object> map, String url,boolean isShow);
    }

    interface View2 extends BaseView{
        void showSearchCourses(SearchCourseBean resultBean);
        void showSearchLessons(SearchLessonBean resultBean);
        void showSearchArticles(SearchArticleBean resultBean);
        void showSearchLives(SearchLiveBean resultBean);
        void showSearchAllTypes(SearchAllTypeBean resultBean);
        /**
         * This is the only show method whose bean is not one of the Search types.
         */
        void showHotCourses(CategoryCourseListBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<View2> {
        /**
         * Each presenter method takes only paramsMap and corresponds to one view show method.
         */
        void loadHotCourses(Map<String, Object> paramsMap);
        void loadSearchAllTypes(Map<String, Object> paramsMap);
        void loadSearchCourses(Map<String, Object> paramsMap);
        void loadSearchLessons(Map<String, Object> paramsMap);
        void loadSearchLives(Map<String, Object> paramsMap);
        void loadSearchArticles(Map<String, Object> paramsMap);
    }
}
