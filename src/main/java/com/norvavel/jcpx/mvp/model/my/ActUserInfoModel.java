/*
 * Reads and updates the personal profile. getPersonUserInfo queries the 2020 api-data service's
 * queryUserInfo under sharedTransformer, whereas ActivityMainModel makes the same query under
 * defaultTransformer. updatePersonUserInfo posts edits to that service and emits a DoSuccessBean.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.PersonInfoContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

public class ActUserInfoModel extends BaseModel implements PersonInfoContract.Model {

    @Inject
    public ActUserInfoModel() {
    }

    @Override
    public Observable<UserinfoLoginBean> getPersonUserInfo(Map<String, Object> map, boolean isUpdate) {
        return ApiFactory.getApiDataV2020Api()
                .queryUserInfo(map)
                .compose(TransformerFactory.sharedTransformer());
    }

    @Override
    public Observable<DoSuccessBean> updatePersonUserInfo(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .updatePersonUserInfo(map)
                .compose(TransformerFactory.defaultTransformer());
    }


}
