/*
 * Declares password login with three calls whose names match across the model and the presenter.
 * Only startPwdLogin emits a typed LoginCallBackBean, which matches showPwdLoginResult.
 * checkRegisterPhone and loginByPwd emit a raw OkHttp ResponseBody, and the view takes their
 * results as Strings.
 */
package app.user.account;

import com.jc.libs_login.bean.LoginCallBackBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface PwdLoginContract {

    interface PwdLoginModelContract extends Detachable {

        //密码登录接口
        Observable<LoginCallBackBean> startPwdLogin(Map<String, Object> params);

        //包含手机号判断是否已经注册
        Observable<ResponseBody> checkRegisterPhone(Map<String, Object> params);

        //密码验证接口
        Observable<ResponseBody> loginByPwd(Map<String, Object> params);

    }

    interface PwdLoginPresenterContract extends Presenter<PwdLoginView> {

        void startPwdLogin(Map<String, Object> params);

        void checkRegisterPhone(Map<String, Object> params);

        void loginByPwd(Map<String, Object> params);
    }

    interface PwdLoginView extends BaseView {

        void showPwdLoginResult(LoginCallBackBean loginBean);

        void returnCheckRegisterResult(String result);

        void returnLoginResult(String result);
    }
}
