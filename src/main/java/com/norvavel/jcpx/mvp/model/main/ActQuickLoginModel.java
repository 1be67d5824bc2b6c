/*
 * Requests one-key login by forwarding the caller's parameter map to the api-data service's
 * mobLogin call and returning its LoginResultBean stream through sharedTransformer; each call
 * builds a new request Observable.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.jc.libs_login.bean.LoginResultBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.OneKeyLoginContract;

/**
 * Desc：快捷登录（一键登录）Model
 */
public class ActQuickLoginModel extends BaseModel implements OneKeyLoginContract.QuickLoginModelContract {
    @Inject
    public ActQuickLoginModel() {
    }

    @Override
    public Observable<LoginResultBean> getOneKeyLogin(Map<String, Object> map) {
        return ApiFactory.getApiDataApi()
                .mobLogin(map)
                .compose(TransformerFactory.sharedTransformer());
    }
}
