/*
 * Sends the user-info update map through the model and passes the raw response text to the view's
 * setUserInfoResult. The request is bound to the view's lifecycle, and onCreate does nothing.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.main.ActUpdateInfoModel;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.util.Map;

import app.user.account.UserInfoContract;
import app.rx.observer.ViewDefaultObserver;

import okhttp3.ResponseBody;

public class ActUpdateInfoPresenter extends BasePresenter<UserInfoContract.UpdateInfoModelContract, UserInfoContract.UpdateInfoView> implements UserInfoContract.UserInfoPresenter{

    @Override
    public UserInfoContract.UpdateInfoModelContract createModel() {
        return new ActUpdateInfoModel();
    }

    /**
     * 生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void updateUserInfo(Map<String, Object> paramsMap) {

        // The map is passed on unchanged, with no signing or token step.
        getModel().updateUserInfo(paramsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        try {
                            // If the body cannot be read, the stack trace is printed and the view
                            // receives nothing.
                            getView().setUserInfoResult(result.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
