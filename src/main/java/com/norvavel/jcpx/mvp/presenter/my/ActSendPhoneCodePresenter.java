/*
 * Backs phone verification. checkRegisterPhone sends the check-register request and hands the raw
 * response text to the view. sendUpdateVerificationCode requests a verification code and starts
 * the view's countdown. Both pass the caller's params unchanged, with no signing or tag, and bind
 * the stream to the view's lifecycle. Neither overrides onError, so on a failed request neither
 * method calls its view return method.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActSendPhoneCodeModel;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.util.Map;

import app.my.api.PhoneVerifyContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;

import okhttp3.ResponseBody;

public class ActSendPhoneCodePresenter extends BasePresenter<PhoneVerifyContract.Model, PhoneVerifyContract.View2> implements PhoneVerifyContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public PhoneVerifyContract.Model createModel() {
        return new ActSendPhoneCodeModel();
    }

    @Override
    public void checkRegisterPhone(Map<String, Object> paramsMap) {
        getModel().checkRegisterPhone(paramsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody s) {
                        // Logging the object does not call string(), so the body is still unread
                        // for the call below.
                        DebugLogger.info("---OkHttp-login 检查手机:", "=========="+"onSuccess="+s);
                        try {
                            // string() consumes the body. On IOException the failure goes
                            // through the observer's error path.
                            getView().returnCheckRegisterResult(s.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }

    @Override
    public void sendUpdateVerificationCode(Map<String, Object> paramsMap) {
        getModel().sendUpdateVerificationCode(paramsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SendPhoneCodeBean>(getView()) {
                    @Override
                    public void onSuccess(SendPhoneCodeBean s) {
                        // The countdown starts as soon as any bean arrives, before anything looks
                        // at its content, so a rejection from the server still starts it.
                        getView().startCountdown();
                        getView().returnUpdateVerificationCodeResult(s);
                    }
                });
    }
}
