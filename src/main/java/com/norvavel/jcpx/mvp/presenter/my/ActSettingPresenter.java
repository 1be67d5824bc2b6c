/*
 * Checks for an app update. The caller's params go to the model unchanged, and the resulting
 * UpdateAppBean is handed first to the view and then to AppPolicyManager along with its tactics. A
 * failed request yields a placeholder bean carrying errcode "1" and the exception's message, and
 * no policy is applied.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActSettingModel;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.my.api.UpdateAppContract;
import app.rx.observer.ViewDefaultObserver;
import app.util.policy.AppPolicyManager;

public class ActSettingPresenter extends BasePresenter<UpdateAppContract.Model, UpdateAppContract.View2> implements UpdateAppContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public UpdateAppContract.Model createModel() {
        return new ActSettingModel();
    }

    @Override
    public void checkVersion(Map<String, Object> paramsMap) {
        // This is an alias, not a copy, and the version check adds no signing or token.
        Map<String, Object>newParamsMap = paramsMap;
        getModel().checkVersion(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<UpdateAppBean>(getView()) {
                    @Override
                    public void onSuccess(UpdateAppBean bean) {
                        getView().returnCheckVersion(bean);
                        // Runs after the view has the bean, so the view handles it first. The
                        // policy call receives the view's context, the bean's tactics and the
                        // whole bean.
                        AppPolicyManager.applyPolicyTactics(getView().getContext(), bean.getData().getTactics(), bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        // On this bean errcode is a string, unlike the int codes used in the other
                        // presenters. getMessage() may return null.
                        updateAppBean.setErrcode("1");
                        updateAppBean.setErrmsg(e.getMessage());
                        getView().returnCheckVersion(updateAppBean);
                    }
                });
    }
}
