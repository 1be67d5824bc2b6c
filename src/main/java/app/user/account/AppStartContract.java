/*
 * Declares the start-up screen's model, view and presenter, and each presenter method has a model
 * call of the same name that takes a parameter map. StartApp yields a raw OkHttp ResponseBody,
 * while the view's returnStartApp takes a String. returnQuestionnaire carries no data, so it only
 * signals completion.
 */
package app.user.account;

import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_download.version.UpdateAppBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface AppStartContract {
    interface SplashModelContract extends Detachable {
        Observable<ResponseBody> StartApp(Map<String, Object> params);

        Observable<UpdateAppBean> checkVersion(Map<String, Object> params);

        Observable<DoSuccessBean> submitQuestionnaire(Map<String, Object> params);
    }

    interface SplashView extends BaseView {
        void returnStartApp(String result);

        void returnQuestionnaire();
    }

    interface AppStartPresenter extends Presenter<SplashView> {
        void StartApp(Map<String, Object> params);

        void checkVersion(Map<String, Object> params);

        void submitQuestionnaire(Map<String, Object> params);
    }
}
