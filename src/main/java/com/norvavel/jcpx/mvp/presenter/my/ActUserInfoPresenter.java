/*
 * Reads and updates the user's profile. loadPersonUserInfo signs the params, fetches the profile,
 * passes it to the view and, when the result succeeds, stores it through LoginManager3.
 * updatePersonUserInfo encodes the values as UTF-8, signs them and reports the outcome to the
 * view. Both streams are bound to the view's lifecycle, and neither overrides onError.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.jcpx.mvp.model.my.ActUserInfoModel;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.login.membership.LoginManager3;
import app.my.api.PersonInfoContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

public class ActUserInfoPresenter extends BasePresenter<PersonInfoContract.Model, PersonInfoContract.View2> implements PersonInfoContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public PersonInfoContract.Model createModel() {
        return new ActUserInfoModel();
    }

    @Override
    public void loadPersonUserInfo(Map<String, Object> paramsMap) {
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getPersonUserInfo(newParamsMap, true)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<UserinfoLoginBean>(getView(), false) {
                    @Override
                    public void onSuccess(UserinfoLoginBean bean) {
                        // The view is told first, even when the bean failed or is empty. The
                        // profile is saved only when the bean and its data are both present and
                        // errcode is 0, and the save uses the application context.
                        getView().returnPersonUserInfo(bean);
                        if (bean!= null && bean.getData()!= null && bean.getErrcode()== 0)
                            LoginManager3.getInstance().saveUserInfo("", bean, getView().getContext().getApplicationContext());
                    }
                });
    }

    @Override
    public void updatePersonUserInfo(Map<String, Object> paramsMap) {
        // Encoding runs before signing, so whatever signParams adds is computed from the encoded
        // values that the model sends.
        Map<String, Object>newParamsMap = RequestParams.signParams(RequestParams.encodeParamValues(paramsMap, "UTF-8"));
        getModel().updatePersonUserInfo(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    @Override
                    public void onSuccess(DoSuccessBean bean) {
                        // On success only the view receives the result; nothing is saved through
                        // LoginManager3 here.
                        getView().returnUpdatePerson(bean);
                    }
                });
    }
}
