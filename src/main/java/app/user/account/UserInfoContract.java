/*
 * Declares profile completion as one round trip. The presenter's updateUserInfo takes a parameter
 * map, the model's method of the same name emits a raw OkHttp ResponseBody, and the view's
 * setUserInfoResult receives the result as a String.
 */
package app.user.account;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface UserInfoContract {

    interface UpdateInfoModelContract extends Detachable {
        // 完善用户个人信息
        Observable<ResponseBody> updateUserInfo(Map<String, Object> params);
    }

    interface UserInfoPresenter extends Presenter<UpdateInfoView> {
        void updateUserInfo(Map<String, Object> params);
    }

    interface UpdateInfoView extends BaseView {
        void setUserInfoResult(String result);
    }
}
