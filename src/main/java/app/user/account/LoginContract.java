/*
 * Declares the phone-code login flow. The presenter, bound to PhoneLoginView, takes parameter
 * maps, and the model answers with RxJava Observables. getVerificationCode and startLoginRegister
 * emit SendPhoneCodeBean, while getLoginPhoneCode, checkRegisterPhone and startByLoginCode emit a
 * raw OkHttp ResponseBody. The view takes the check and login results as Strings, and
 * showLoginCode takes a SendPhoneCodeBean even though getLoginPhoneCode emits a body.
 */
package app.user.account;

import com.jc.libs_login.bean.LoginCallBackBean;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface LoginContract {

    interface PhoneLoginModelContract extends Detachable {

        Observable<SendPhoneCodeBean> startLoginRegister(Map<String, Object> params);

        //获取验证码接口
        Observable<SendPhoneCodeBean> getVerificationCode(Map<String, Object> params);

        //登录验证码接口
        Observable<ResponseBody> getLoginPhoneCode(Map<String, Object> params);

        //包含手机号判断是否已经注册
        Observable<ResponseBody> checkRegisterPhone(Map<String, Object> params);

        //验证码登录
        Observable<ResponseBody> startByLoginCode(Map<String, Object> params);
    }

    interface LoginPresenterContract extends Presenter<PhoneLoginView> {

        /**
         * sendRegisterCode pairs by type with the model's startLoginRegister, not with a method of
         * the same name.
         */
        void sendRegisterCode(Map<String, Object> params);

        void getVerificationCode(Map<String, Object> params);

        void getLoginPhoneCode(Map<String, Object> params);

        void checkRegisterPhone(Map<String, Object> params);

        void startByLoginCode(Map<String, Object> params);
    }

    interface PhoneLoginView extends BaseView {

        void showVerificationCode(SendPhoneCodeBean result);

        void showLoginCode(SendPhoneCodeBean result);

        void handleLoginSuccess(LoginCallBackBean loginBean);

        void returnCheckRegisterResult(String result);

        void returnLoginResult(String result);

        void startCountdown();
    }
}
