/*
 * Declares the contract for a screen showing course categories and a course list. The model offers
 * two category requests and one course list request as Observables. The view receives the category
 * bean and the course list.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

public interface CategoryCourseContract {

    interface Model extends Detachable{
        Observable<CategoryCourseListBean> getCategoryCourseList(Map<String, Object> map,String url,boolean isShow);
        Observable<CourseCategoryBean> getCourseCategoryList(Map<String, Object> map,String url,boolean isShow);
        /**
         * Has the same arguments as getCourseCategoryList but emits a raw String instead of a
         * parsed CourseCategoryBean.
         */
        Observable<String> getCourseCategoryList2(Map<String, Object> map,String url,boolean isShow);
    }

    interface View2 extends BaseView{
        void returnCourseCategoryList(CourseCategoryBean resultBean);
        /**
         * Receives the rows as MultiItemEntity items for a multi-type adapter, together with the
         * source bean, and the page size as a String.
         */
        void returnCourseList(ArrayList<MultiItemEntity> listAll, CategoryCourseListBean listBean,String pageSize);
    }

    interface Presenter extends app.mvp.Presenter<CategoryCourseContract.View2>{
        void loadCategoryList(Map<String, Object> params);
        /**
         * The page number is passed as a String, separate from the params map.
         */
        void loadCourseList(final Map<String, Object> params, final String pageNum);
    }
}
