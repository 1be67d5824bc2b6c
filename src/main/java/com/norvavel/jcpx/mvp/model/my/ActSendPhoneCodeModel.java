/*
 * Supports phone verification in the account area: checking that a number is registered through
 * the passport service and sending an update verification code through the app service. Both calls
 * forward the caller's map unchanged and apply defaultTransformer. The registration check returns
 * a raw ResponseBody, while the code request yields a parsed SendPhoneCodeBean.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.PhoneVerifyContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import okhttp3.ResponseBody;

/**
 * Desc：发送手机验证码Model层
 */
public class ActSendPhoneCodeModel extends BaseModel implements PhoneVerifyContract.Model {

    @Inject
    public ActSendPhoneCodeModel() {
    }

    @Override
    public Observable<ResponseBody> checkRegisterPhone(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .checkMobile(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<SendPhoneCodeBean> sendUpdateVerificationCode(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .sendUpdateVerificationCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }
}
