/*
 * Backs the forgotten-password flow: it checks that a phone number is registered, requests an
 * update verification code and submits the password reset. Each method hands its map straight to
 * an ApiFactory service and applies defaultTransformer. No state is kept, so nothing here enforces
 * an order between the three calls.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.ResetPwdContract;

import okhttp3.ResponseBody;

/**
 * Desc：忘记密码Model层
 */
public class ActPwdFindModel extends BaseModel implements ResetPwdContract.PwdFindModelContract {

    @Inject
    public ActPwdFindModel() { }

    @Override
    public Observable<ResponseBody> checkRegisterPhone(Map<String, Object> map) {
        return ApiFactory.getPassportApi()
                .checkMobile(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This uses the same sendUpdateVerificationCode call on the app service as
     * ActSendPhoneCodeModel, with the same SendPhoneCodeBean result.
     */
    @Override
    public Observable<SendPhoneCodeBean> getUpdateVerificationCode(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .sendUpdateVerificationCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<SendPhoneCodeBean> startResetPwd(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .resetPassword(map)
                .compose(TransformerFactory.defaultTransformer());
    }

}
