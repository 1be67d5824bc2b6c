/*
 * Declares the hot course list contract: one model request emits CategoryCourseListBean and one
 * view method receives it. The presenter has load, refresh and category methods.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.CategoryCourseListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface HotCourseContract {

    interface Model extends Detachable {
        /**
         * Takes a url but no boolean flag, unlike the same-named method in HomeContract.
         */
        Observable<CategoryCourseListBean> getCourseHotList(Map<String, Object> map, String url);
    }

    interface View2 extends BaseView {
        void showHotCourseList(CategoryCourseListBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<View2> {
        void loadHotCourseList(final Map<String, Object> params);
        /**
         * Has the same signature as loadHotCourseList: both take only a parameter map.
         */
        void refreshHotCourseList(final Map<String, Object> params);
        void loadHotCourseCategory(final Map<String, Object> params);
    }
}
