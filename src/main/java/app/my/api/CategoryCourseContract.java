/*
 * Declares the MVP roles for a category course list: the presenter's loadPurchasedCourse takes a
 * request map, the model emits a CategoryCourseListBean, and the view's callback accepts that same
 * type.
 */
package app.my.api;

import com.norvavel.libs_bean.home.CategoryCourseListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface CategoryCourseContract {
    interface Presenter extends app.mvp.Presenter<View2> {
        void loadPurchasedCourse(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<CategoryCourseListBean> getPurchasedCourse(Map<String, Object> ApiMet, String getApiWhereExtra);
    }
    interface View2 extends app.mvp.BaseView {
        void returnPurchasedCourse(CategoryCourseListBean datas);
    }
}
