/*
 * Declares one-tap login. The presenter's getOneKeyLogin passes a parameter map to the model
 * method of the same name, which emits a LoginResultBean. The view gets the phone number through
 * showOneKeyPhone and the outcome as a String.
 */
package app.user.account;

import com.jc.libs_login.bean.LoginResultBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

public interface OneKeyLoginContract {

    interface QuickLoginModelContract extends Detachable {

        Observable<LoginResultBean> getOneKeyLogin(Map<String, Object> params);
    }

    interface OneKeyLoginPresenter extends Presenter<OneKeyLoginView> {

        void getOneKeyLogin(Map<String, Object> params);
    }

    interface OneKeyLoginView extends BaseView {

        void showOneKeyPhone(String phone);

        void returnLoginResult(String result);
    }
}
