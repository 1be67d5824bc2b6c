/*
 * Declares password reset. The model's getUpdateVerificationCode and startResetPwd emit
 * SendPhoneCodeBean, checkRegisterPhone emits a raw OkHttp ResponseBody, and the presenter has a
 * method of the same name for each. The view receives the reset result as that bean and the
 * registration check as a String. No view callback carries the code-request result, and
 * startCountdown takes no argument.
 */
package app.user.account;

import com.norvavel.libs_bean.my.SendPhoneCodeBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface ResetPwdContract {
    interface PwdFindModelContract extends Detachable {
        //获取 更新手机号-发送验证码、重置密码接口 的修改返回
        Observable<SendPhoneCodeBean> getUpdateVerificationCode(Map<String, Object> params);

        //判断手机号是否已经注册
        Observable<ResponseBody> checkRegisterPhone(Map<String, Object> params);

        //重置密码
        Observable<SendPhoneCodeBean> startResetPwd(Map<String, Object> params);
    }

    interface ResetPwdPresenterContract extends Presenter<ResetPwdView> {
        void getUpdateVerificationCode(Map<String, Object> params);

        void checkRegisterPhone(Map<String, Object> params);

        void startResetPwd(Map<String, Object> params);
    }

    interface ResetPwdView extends BaseView {
        //重置密码
        void returnResetPwdResult(SendPhoneCodeBean result);

        void returnCheckRegisterResult(String result);

        void startCountdown();

    }
}
