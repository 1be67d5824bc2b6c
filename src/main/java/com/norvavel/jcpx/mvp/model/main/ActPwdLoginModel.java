/*
 * Serves password login with a registration check on the phone number plus two sign-in requests.
 * loginByPwd posts to the api-data startByLoginCode call and emits a raw ResponseBody.
 * startPwdLogin posts to the passport service and emits a parsed LoginCallBackBean. Both sign-ins
 * use sharedTransformer, while the check uses defaultTransformer.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.jc.libs_login.bean.LoginCallBackBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.PwdLoginContract;

import okhttp3.ResponseBody;

/**
 * Desc：密码登录Model层
 */
public class ActPwdLoginModel extends BaseModel implements PwdLoginContract.PwdLoginModelContract {

    @Inject
    public ActPwdLoginModel() {
    }

    @Override
    public Observable<ResponseBody> checkRegisterPhone(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .checkMobile(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * No bean is mapped here, so the caller has to read and parse the ResponseBody itself.
     */
    @Override
    public Observable<ResponseBody> loginByPwd(Map<String, Object> map) {
        return ApiFactory.getApiDataApi()
                .startByLoginCode(map)
                .compose(TransformerFactory.sharedTransformer());
    }

    @Override
    public Observable<LoginCallBackBean> startPwdLogin(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .startPwdLogin(map)
                .compose(TransformerFactory.sharedTransformer());
    }

}
