/*
 * Declares the MVP roles for reading and updating the user's personal info, with one presenter
 * method, one model call and one view callback for each direction.
 */
package app.my.api;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import io.reactivex.Observable;

import java.util.Map;

public interface PersonInfoContract {
    interface Presenter extends app.mvp.Presenter<PersonInfoContract.View2> {
        void loadPersonUserInfo(Map<String, Object> WhereContentMap);

        void updatePersonUserInfo(Map<String, Object> WhereContentMap);
    }

    interface Model extends app.mvp.Detachable {
        //加载
        Observable<UserinfoLoginBean> getPersonUserInfo(Map<String, Object> ApiMet, boolean isRead);

        /**
         * Unlike the read call, the update takes no isRead flag, and its result is a DoSuccessBean
         * rather than a UserinfoLoginBean.
         */
        Observable<DoSuccessBean> updatePersonUserInfo(Map<String, Object> ApiMet);
    }

    interface View2 extends app.mvp.BaseView {
        void returnPersonUserInfo(UserinfoLoginBean personLoginBean);

        void returnUpdatePerson(DoSuccessBean doSuccessBean);

    }
}
