/*
 * Declares the main screen's model, presenter and view. The presenter, bound to MainView, takes a
 * parameter map per call, and the model answers with RxJava Observables, most of which emit
 * DoSuccessBean. The login-state checks, version check, training ad, full user info and study-plan
 * state each have a view callback of the type the model emits. savePushDeviceID and
 * submitJPushRegisID have no view callback, and bindUserDeviceId reports back through
 * returnBindUserDeviceid with an int rather than a bean.
 */
package app.user.account;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 主页接口协议类
 */
public interface MainContract {

    interface MainModelContract extends Detachable {

        Observable<DoSuccessBean> getMyStudyPlanState(Map<String, Object> params);

        Observable<DoSuccessBean> savePushDeviceID(Map<String, Object> params);

        Observable<DoSuccessBean> submitJPushRegisID(Map<String, Object> params);

        Observable<UpdateAppBean> checkVersion(Map<String, Object> params);

        /**
         * Only this call takes a tag, and it and getUserInfoAll are the only calls with an
         * isNetWorkError flag; the rest take just the map.
         */
        Observable<BannerAdBean> getAppHomeTrainingAd(Map<String, Object> params, String tag, boolean isNetWorkError);

        Observable<UserinfoLoginBean> getUserInfoAll(Map<String, Object> params, boolean isNetWorkError);

        Observable<DoSuccessBean> checkLogonState(Map<String, Object> params);

        Observable<DoSuccessBean> checkLogonOnlyOne(Map<String, Object> params);
    }

    interface MainPresenter extends Presenter<MainView> {

        void bindUserDeviceId(Map<String, Object> params);

        void checkVersion(Map<String, Object> params);

        void loadAppHomeTrainingAd(Map<String, Object> params);

        void checkLogonState(Map<String, Object> params);

        void checkLogonOnlyOne(Map<String, Object> params);

        void loadUserInfoAll(Map<String, Object> params);

        void getMyStudyPlanState(Map<String, Object> params);

        void savePushDeviceID(Map<String, Object> params);

        void submitJPushRegisID(Map<String, Object> params);
    }

    interface MainView extends BaseView {

        void returnBindUserDeviceid(int position);

        void returnCheckVersion(UpdateAppBean appBean);

        void returnAppHomeTrainingAd(BannerAdBean bannerAdBean);

        void returnCheckLogonState(DoSuccessBean bean);

        void returnCheckLogonOnlyOne(DoSuccessBean bean);

        void returnUserInfoAll(UserinfoLoginBean userinfoLoginBean);

        void returnMyStudyPlanState(DoSuccessBean bean);
    }
}
