/*
 * Backs the password-reset screen. It checks whether a phone number is registered, requests an
 * update verification code and submits the new password, each through a model call bound to the
 * view's lifecycle. Code requests go through showSendCodeResult, which decides by the bean's error
 * field; the other results go to the view as received.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.main.ActPwdFindModel;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.util.Map;

import app.rx.observer.ViewDefaultObserver;
import app.user.account.ResetPwdContract;

import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public class ActPwdFindPresenter extends BasePresenter<ResetPwdContract.PwdFindModelContract, ResetPwdContract.ResetPwdView> implements ResetPwdContract.ResetPwdPresenterContract {

    @Override
    public ResetPwdContract.PwdFindModelContract createModel() {
        return new ActPwdFindModel();
    }

    @Override
    @SuppressLint("CheckResult")
    public void checkRegisterPhone(Map<String, Object> paramMap) {
        getModel().checkRegisterPhone(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody s) {
                        try {
                            // The raw body text goes to the view unparsed. An IOException while
                            // reading goes through the observer's error path.
                            getView().returnCheckRegisterResult(s.string());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            onError(ex);
                        }
                    }
                });
    }

    @Override
    public void getUpdateVerificationCode(Map<String, Object> paramMap) {
        getModel().getUpdateVerificationCode(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SendPhoneCodeBean>(getView()) {
                    @Override
                    public void onSuccess(SendPhoneCodeBean sendCodeResult) {
                        // The bean is not checked here; showSendCodeResult decides between the
                        // countdown and an error by its error field.
                        showSendCodeResult(sendCodeResult);
                    }
                });
    }

    @Override
    public void startResetPwd(Map<String, Object> paramMap) {
        getModel().startResetPwd(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SendPhoneCodeBean>(getView()) {
                    @Override
                    public void onSuccess(SendPhoneCodeBean body) {
                        // The reset result is passed on unchecked, so the view must read its error
                        // field to tell success from failure.
                        getView().returnResetPwdResult(body);
                    }
                });
    }

    /**
     * On success a fixed "sent" text is shown instead of the server message. On failure the server
     * message goes to both showDefaultMsg and showErrorMsg, and no countdown starts. A null error
     * counts as failure.
     */
    private void showSendCodeResult(SendPhoneCodeBean result) {
        if ("0".equals(result.getError())) {
            getView().showDefaultMsg("已发送");
            getView().startCountdown();
        } else {
            getView().showDefaultMsg(result.getMsg());
            getView().showErrorMsg(result.getMsg());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {}
}
