/*
 * Drives the splash screen's startup requests: the app-start call, the version check and the
 * questionnaire submission. Each one goes through the model, is bound to the view's lifecycle and
 * reports to the view only on success. The start call hands the view the raw response text. The
 * version check updates the protocol URLs and applies policy tactics without calling back the
 * view. The questionnaire answers are URL-encoded and signed first, and only this request uses the
 * observer's default constructor rather than passing false.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.main.ActSplashModel;
import com.norvavel.jcpx.utils.ProtocolJcUtils;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.util.Map;

import app.user.account.AppStartContract;
import app.util.policy.AppPolicyManager;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

import okhttp3.ResponseBody;

public class ActSplashPresenter extends BasePresenter<AppStartContract.SplashModelContract, AppStartContract.SplashView> implements AppStartContract.AppStartPresenter{

    @Override
    public AppStartContract.SplashModelContract createModel() {
        return new ActSplashModel();
    }

    /**
     * 生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * 启动app接口
     */
    @Override
    public void StartApp(Map<String, Object> field) {
        // The fields are sent as given, without signing or encoding.
        getModel().StartApp(field)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView(), false) {
                    @Override
                    public void onSuccess(ResponseBody result) {
                        try {
                            // string() reads the whole body; if reading fails the exception is
                            // only printed and the view gets no callback.
                            getView().returnStartApp(result.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 检测版本更新接口
     */
    @Override
    public void checkVersion(Map<String, Object> field) {
        getModel().checkVersion(field)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<UpdateAppBean>(getView(), false) {
                    @Override
                    public void onSuccess(UpdateAppBean result) {
                        // Runs on every successful reply, before the null check, so the URLs are
                        // refreshed even when data is absent.
                        ProtocolJcUtils.updateProtocolUrls(result);
                        if (result.getData() != null) {
                            // Tactics are applied only when the reply carries data, using the
                            // view's context.
                            AppPolicyManager.applyPolicyTactics(getView().getContext(), result.getData().getTactics(), result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to the base observer, so error handling is the same as if
                        // this method were absent.
                        super.onError(e);
                    }
                });
    }

    /**
     * 提交调查问卷答案
     */
    @Override
    public void submitQuestionnaire(Map<String, Object> paramsMap) {
        // Values are encoded as UTF-8 before signing, so the signature covers the encoded values
        // rather than the raw ones.
        Map<String, Object> paramsMapUrl = RequestParams.encodeParamValues(paramsMap, "UTF-8");
        getModel().submitQuestionnaire(RequestParams.signParams(paramsMapUrl))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean result) {
                        // The reply's content is not inspected, so any successful emission counts
                        // as a submitted questionnaire.
                        getView().returnQuestionnaire();
                    }
                });
    }
}
