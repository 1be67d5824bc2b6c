/*
 * Declares the MVP roles for phone verification: checking a registration phone and sending an
 * update verification code. Each is started by a presenter method that takes a map.
 */
package app.my.api;

import com.norvavel.libs_bean.my.SendPhoneCodeBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface PhoneVerifyContract {
    interface Presenter extends app.mvp.Presenter<PhoneVerifyContract.View2> {
        void checkRegisterPhone(Map<String, Object> WhereContentMap);
        void sendUpdateVerificationCode(Map<String, Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<ResponseBody> checkRegisterPhone(Map<String, Object> ApiMet);
        Observable<SendPhoneCodeBean> sendUpdateVerificationCode(Map<String, Object> ApiMet);
    }
    interface View2 extends app.mvp.BaseView {
        /**
         * The check result reaches the view as a String, although the model returns a
         * ResponseBody.
         */
        void returnCheckRegisterResult(String resultStr);
        void returnUpdateVerificationCodeResult(SendPhoneCodeBean resultStr);
        /**
         * Takes no arguments, unlike the other callbacks, so it carries no server data.
         */
        void startCountdown();
    }
}
