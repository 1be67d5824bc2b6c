/*
 * Backs the main screen with account checks, the version check, user info, the home training ad,
 * the study-plan state and push-id submission. Each method builds its parameters by adding a
 * token, signing or passing them raw. It then calls one model method, binds the request to the
 * view's lifecycle and usually forwards the result to a matching view callback. Every observer is
 * created with false. Some methods report failures to the view by synthesizing a result, and the
 * lifecycle hooks only write log lines.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.jcpx.mvp.model.main.ActivityMainModel;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.Map;

import app.user.account.MainContract;
import app.util.policy.AppPolicyManager;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class ActivityMainPresenter extends BasePresenter<MainContract.MainModelContract, MainContract.MainView>
        implements MainContract.MainPresenter {

    @Override
    public MainContract.MainModelContract createModel() {
        return new ActivityMainModel();
    }

    /**
     * 生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
        DebugLogger.info("--》mainActivity--:", "生命周期：onCreate");
    }

    /**
     * 生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        DebugLogger.info("--》mainActivity--:", "生命周期：onStart");
    }

    /**
     * 检测登录账号是否被多处登录
     */
    @Override
    public void checkLogonOnlyOne(Map<String, Object> paramsMap) {
        // When offline the check is skipped entirely, and the view gets no callback.
        if (!NetworkUtils.isConnected(getView().getContext())) {
            return;
        }

        // Only a token is added here, with no signing, unlike checkLogonState below.
        Map<String, Object> paramsMapToken = RequestParams.addTokenParam(paramsMap);
        getModel().checkLogonOnlyOne(paramsMapToken)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        getView().returnCheckLogonOnlyOne(doSuccessBean);
                    }
                });
    }

    /**
     * 检测登录账号登录状态
     */
    @Override
    public void checkLogonState(Map<String, Object> paramsMap) {
        getModel().checkLogonState(RequestParams.signParams(paramsMap))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        getView().returnCheckLogonState(doSuccessBean);
                    }
                });
    }

    /**
     * 检测版本接口
     */
    @Override
    public void checkVersion(Map<String, Object> paramsMap) {
        getModel().checkVersion(paramsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<UpdateAppBean>(getView(), false) {
                    @Override
                    public void onSuccess(UpdateAppBean result) {

                        // The view is given every successful reply, even one with null data,
                        // before the policy tactics are applied.
                        getView().returnCheckVersion(result);
                        if (result.getData() != null) {
                            AppPolicyManager.applyPolicyTactics(getView().getContext(), result.getData().getTactics(), result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Builds a failure result with errcode "1" and the exception message, so
                        // the view gets exactly one returnCheckVersion call whether the request
                        // succeeds or fails.
                        UpdateAppBean result = new UpdateAppBean();
                        result.setErrcode("1");
                        result.setErrmsg(e.getMessage());
                        getView().returnCheckVersion(result);
                    }
                });
    }

    /**
     * 获取用户全部信息
     */
    @Override
    public void bindUserDeviceId(Map<String, Object> paramsMap) {
        // Requests the full user info with signed parameters and the flag true, and forwards it to
        // returnUserInfoAll.
        getModel().getUserInfoAll(RequestParams.signParams(paramsMap), true)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<UserinfoLoginBean>(getView(), false) {
                    @Override
                    public void onSuccess(UserinfoLoginBean userinfoBean) {

                        getView().returnUserInfoAll(userinfoBean);
                    }
                });
    }

    @Override
    public void loadUserInfoAll(Map<String, Object> paramsMap) {
        Map<String, Object> paramsMapToken = RequestParams.addTokenParam(paramsMap);
        // Reuses the logon-only-one request with token parameters but has no offline check, and
        // reports through returnBindUserDeviceid.
        getModel().checkLogonOnlyOne(paramsMapToken)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        getView().returnBindUserDeviceid(doSuccessBean.getErrcode());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Every failure is reported as 1, so the view receives one code per
                        // request: the server's errcode or 1.
                        getView().returnBindUserDeviceid(1);
                    }
                });
    }

    /**
     * 首页培训广告接口
     * */
    @Override
    public void loadAppHomeTrainingAd(Map<String, Object> paramsMap) {
        // The cache key is the fixed prefix plus the joined caller parameters, taken before the
        // map is signed.
        String cacheKey = "getAppHomeTrainingAd_" + RequestParams.joinParams(paramsMap);
        // The current connectivity state is passed to the model along with the cache key.
        getModel().getAppHomeTrainingAd(RequestParams.signParams(paramsMap), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife()) //申明周期,使用compose方法后，会自动在销毁时候关闭该订阅
                .subscribe(new ViewDefaultObserver<BannerAdBean>(getView(), false) {
                    @Override
                    public void onSuccess(BannerAdBean bannerAdBean) {
                        getView().returnAppHomeTrainingAd(bannerAdBean);
                    }
                });
    }

    /**
     * 获取个人研修计划状态接口
     * */
    @Override
    public void getMyStudyPlanState(Map<String, Object> paramsMap) {
        getModel().getMyStudyPlanState(RequestParams.signParams(paramsMap))
                .compose(getView().bindToLife()) //申明周期,使用compose方法后，会自动在销毁时候关闭该订阅
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        // The view is notified only for errcode 0 with numeric data equal to zero.
                        // For example, data 0 or 0.0 is forwarded, while data 1 or the string "0"
                        // (not a Number) is silently dropped.
                        if (doSuccessBean != null
                                && doSuccessBean.getErrcode() == 0
                                && doSuccessBean.getData() != null
                                && doSuccessBean.getData() instanceof Number) {
                            Number planStatusNumber = (Number) doSuccessBean.getData();
                            double planStatus = planStatusNumber.doubleValue();
                            if (planStatus == 0) {
                                getView().returnMyStudyPlanState(doSuccessBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only delegates to the base observer.
                        super.onError(e);
                    }
                });
    }

    /**
     * 提交极光推送注册id
     */
    @Override
    public void submitJPushRegisID(Map<String, Object> paramsMap) {
        getModel().submitJPushRegisID(RequestParams.signParams(paramsMap))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    // The reply is ignored, so submitting the registration id never reports back
                    // to the view.
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                    }
                });
    }

    /**
     * 保存推送设备id
     */
    @Override
    public void savePushDeviceID(Map<String, Object> paramsMap) {
        getModel().savePushDeviceID(RequestParams.signParams(paramsMap))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {
                    // The reply is ignored here too, so the view is not told whether the device id
                    // was saved.
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                    }
                });
    }

}
