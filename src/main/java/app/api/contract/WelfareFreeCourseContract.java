/*
 * Declares the free welfare course contract: the model lists courses as NewcomerFreeeCourseBean
 * and submits a receive request that returns DoSuccessBean. Each result has its own view method.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.NewcomerFreeeCourseBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import io.reactivex.Observable;

import java.util.Map;

public interface WelfareFreeCourseContract {

    interface Model extends Detachable {
        /**
         * Takes a url but, unlike most model methods in these contracts, no boolean flag.
         */
        Observable<NewcomerFreeeCourseBean> getWelfareFreeList(Map<String, Object> map, String url);
        Observable<DoSuccessBean> receiveFreeCourse(Map<String, Object> map);
    }

    interface View2 extends BaseView {
        void returnWelfareFreeList(NewcomerFreeeCourseBean resultBean);
        void returnReceiveFreeCourse(DoSuccessBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<WelfareFreeCourseContract.View2>  {
        void loadWelfareFreeList(final Map<String, Object> params);
        /**
         * Takes only a parameter map, like receiveFreeCourse on the model.
         */
        void receiveFreeCourse(Map<String, Object> paramsMaps);
    }
}
