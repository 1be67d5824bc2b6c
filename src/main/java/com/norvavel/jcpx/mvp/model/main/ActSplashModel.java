/*
 * Provides the launch screen's network calls: reporting app-use statistics, fetching the latest
 * version record and submitting a questionnaire. Each method passes its map to one ApiFactory
 * service and applies defaultTransformer, returning an Observable that the caller subscribes to.
 * The questionnaire goes to the 2020 api-data service's updatePersonUserInfo, which is the same
 * call ActUserInfoModel uses for profile edits.
 */
package com.norvavel.jcpx.mvp.model.main;

import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.user.account.AppStartContract;

import okhttp3.ResponseBody;

/**
 * Desc：启动页Model层
 */
public class ActSplashModel extends BaseModel implements AppStartContract.SplashModelContract {

    @Inject
    public ActSplashModel() { }

    @Override
    public Observable<ResponseBody> StartApp(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .appUseStat(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<UpdateAppBean> checkVersion(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .getVersionCode(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> submitQuestionnaire(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .updatePersonUserInfo(map)
                .compose(TransformerFactory.defaultTransformer());
    }

}
