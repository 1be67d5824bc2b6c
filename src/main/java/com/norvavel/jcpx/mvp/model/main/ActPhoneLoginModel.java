/*
 * Supplies the phone-number login screen's data calls: checking whether a mobile number is
 * registered, requesting login codes, signing in with a code and registering. Each method passes
 * its parameter map unchanged to one ApiFactory service (passport, app or api-data) and returns
 * the resulting Observable for the caller to subscribe to. The two sign-in calls compose
 * sharedTransformer, while the lookups compose defaultTransformer.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.LoginContract;

import okhttp3.ResponseBody;

/**
 * Desc：手机号登录Model层
 */
public class ActPhoneLoginModel extends BaseModel implements LoginContract.PhoneLoginModelContract {
    /**
     * An empty injectable constructor lets the injector create the model, and since the model
     * holds no fields, every instance behaves the same.
     */
    @Inject
    public ActPhoneLoginModel() {
    }

    @Override
    public Observable<ResponseBody> checkRegisterPhone(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .checkMobile(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<ResponseBody> getLoginPhoneCode(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .getLoginPhoneCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * Unlike getLoginPhoneCode above, this goes through the app service and emits a parsed
     * SendPhoneCodeBean instead of a raw ResponseBody that the caller must read itself.
     */
    @Override
    public Observable<SendPhoneCodeBean> getVerificationCode(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .getVerificationCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<ResponseBody> startByLoginCode(Map<String,Object> map) {
        return ApiFactory.getApiDataApi()
                .startByLoginCode(map)
                .compose(TransformerFactory.sharedTransformer());
    }

    @Override
    public Observable<SendPhoneCodeBean> startLoginRegister(Map<String,Object> params) {
        return ApiFactory.getAppApi()
                .register(params)
                .compose(TransformerFactory.sharedTransformer());
    }
}
