/*
 * Looks up the latest app version for settings by passing the map to the app service's
 * getVersionCode and returning an UpdateAppBean through defaultTransformer, the same call the
 * launch and home models make.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.UpdateAppContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

public class ActSettingModel extends BaseModel implements UpdateAppContract.Model {

    @Inject
    public ActSettingModel() {
    }

    @Override
    public Observable<UpdateAppBean> checkVersion(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .getVersionCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }
}
