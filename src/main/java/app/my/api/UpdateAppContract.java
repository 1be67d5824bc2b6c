/*
 * Declares the MVP roles for checking the app version: a map passes through the presenter and
 * model, and the view receives the model's UpdateAppBean.
 */
package app.my.api;

import com.norvavel.libs_download.version.UpdateAppBean;

import io.reactivex.Observable;

import java.util.Map;

public interface UpdateAppContract {
    interface Presenter extends app.mvp.Presenter<UpdateAppContract.View2> {
        void checkVersion(Map<String, Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<UpdateAppBean> checkVersion(Map<String, Object> ApiMet);
    }
    interface View2 extends app.mvp.BaseView {
        void returnCheckVersion(UpdateAppBean checkVersionBean);

    }
}
