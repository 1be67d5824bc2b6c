/*
 * Handles the one-tap phone login by signing the caller's fields, sending them through the model
 * and binding the subscription to the view's lifecycle. A reply is accepted only when errcode is
 * 0, errmsg is "ok" and the data state is 200 or 201. The learner id from an accepted reply is
 * then saved as the user uid. State 201 is treated as a first registration: it records a
 * registration event and hands the id to the view to finish the profile. State 200 records a login
 * event and reports "0" to the view, and any other reply shows a login-failure message.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.norvavel.jcpx.mvp.model.main.ActQuickLoginModel;
import com.jc.libs_login.bean.LoginResultBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.HashMap;
import java.util.Map;

import app.config.constants.AppConstants;
import app.user.account.OneKeyLoginContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;
import app.util2.RequestParams;
import app.login.user.UserPrefs;

public class ActQuickLoginPresenter extends BasePresenter<OneKeyLoginContract.QuickLoginModelContract, OneKeyLoginContract.OneKeyLoginView> implements OneKeyLoginContract.OneKeyLoginPresenter{

    @Override
    public OneKeyLoginContract.QuickLoginModelContract createModel() {
        return new ActQuickLoginModel();
    }

    /**
     * 生命周期
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    /**
     * 手机号码一键注册、登录
     * */
    @Override
    public void getOneKeyLogin(Map<String, Object> field) {
        // The fields are signed before they are sent, and bindToLife ties the request to the view
        // so its result is not delivered after the view is gone.
        getModel().getOneKeyLogin(RequestParams.signParams(field))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<LoginResultBean>(getView()) {
                    @Override
                    public void onSuccess(LoginResultBean result) {
                        final int errcode = result.getErrcode();
                        final String errmsg = result.getErrmsg();

                        // Both conditions must hold: errmsg is compared exactly, so "OK" or a null
                        // errmsg falls through to the failure message at the bottom.
                        if (errcode == 0 && "ok".equals(errmsg)) {
                            // Only two states pass, 200 for an existing account and 201 for a new
                            // registration, so a state such as 500 stops here with "登录失败".
                            if (result.getData().getState() != 200 && result.getData().getState() != 201) {
                                getView().showErrorMsg("登录失败");
                                return;
                            }

                            if (TextUtils.isEmpty(result.getData().getLearnerId()+"")) {
                                getView().showErrorMsg("登录失败");
                                return;
                            }

                            String userId = result.getData().getLearnerId()+"";
                            // The uid is stored before branching, so the login branch below reads
                            // back the value just written.
                            UserPrefs.getInstance(getView().getContext()).setUserUid(result.getData().getLearnerId()+"");

                            DebugLogger.info("-----一键预登录：","返回成功 ");

                            if (201 == result.getData().getState()) {
                                getView().showDefaultMsg("注册成功, 首次登录需要完善个人信息");
                                // The channel attribute is the APP_ROOT_DIR constant followed by
                                // the channel name kept in UserPrefs.
                                String channelName = AppConstants.APP_ROOT_DIR + UserPrefs.getInstance(getView().getContext()).readString(UserPrefs.channelName);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("注册方式", "手机号一键登录");
                                map.put("渠道","" + channelName);
                                // Records one "register_bind" event carrying the registration
                                // method and channel attributes.
                                StatService.onEvent(getView().getContext().getApplicationContext(), "register_bind", "注册绑定事件", 1, map);
                                // The learner id goes to the view so it can continue with
                                // completing the new user's information.
                                getView().showOneKeyPhone(userId);
                            } else {
                                String userUid = UserPrefs.getInstance(getView().getContext()).getUserUid();
                                DebugLogger.info("-----去登录：", " "+userUid);
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("登录方式", "手机号码一键登录");
                                // Records one "login" event with the login-method attribute before
                                // the view is told the login succeeded.
                                StatService.onEvent(getView().getContext().getApplicationContext(), "login", "登录事件", 1, map);
                                getView().returnLoginResult("0");
                            }
                        } else {
                            // Reached for any non-zero errcode or any errmsg other than "ok".
                            getView().showErrorMsg("登录失败");
                        }
                    }
                });
    }
}
