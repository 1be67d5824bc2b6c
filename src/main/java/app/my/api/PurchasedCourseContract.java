/*
 * Declares the MVP roles for the purchased course list: the presenter takes a map, and the model
 * emits the PurchasedCourseBean that the view callback receives.
 */
package app.my.api;

import com.norvavel.libs_bean.my.PurchasedCourseBean;

import io.reactivex.Observable;

import java.util.Map;

public interface PurchasedCourseContract {
    interface Presenter extends app.mvp.Presenter<View2> {
        void loadPurchasedCourse(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<PurchasedCourseBean> getPurchasedCourse(Map<String, Object> ApiMet,String getApiWhereExtra);
    }
    interface View2 extends app.mvp.BaseView {
        void returnPurchasedCourse(PurchasedCourseBean datas);
    }
}
