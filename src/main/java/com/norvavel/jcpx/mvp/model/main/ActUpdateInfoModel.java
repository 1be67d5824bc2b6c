/*
 * Sends the user's detail form to the app service's submitUserDetailInfo call, passing the
 * caller's map through unchanged and returning the raw ResponseBody via defaultTransformer, so
 * reading the reply is left to the caller.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.UserInfoContract;

import okhttp3.ResponseBody;

/**
 * Desc：更新用户信息Model层
 */
public class ActUpdateInfoModel extends BaseModel implements UserInfoContract.UpdateInfoModelContract {

    @Inject
    public ActUpdateInfoModel() { }

    @Override
    public Observable<ResponseBody> updateUserInfo(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .submitUserDetailInfo(map)
                .compose(TransformerFactory.defaultTransformer());
    }

}
