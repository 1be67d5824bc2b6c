/*
 * Runs the password login screen. checkRegisterPhone passes the raw reply text to the view.
 * loginByPwd parses a JSON reply, while startPwdLogin receives an already parsed
 * LoginCallBackBean; on success both store the uid in UserPrefs, record a login analytics event
 * and then notify the view. startPwdLogin also stores the decoded phone number and the avatar
 * value before reporting success.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.mobstat.StatService;
import com.norvavel.jcpx.mvp.model.main.ActPwdLoginModel;
import com.jc.libs_login.bean.LoginCallBackBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import app.login.user.UserPrefs;
import app.rx.observer.ViewDefaultObserver;
import app.user.account.PwdLoginContract;
import app.util2.DebugLogger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ActPwdLoginPresenter extends BasePresenter<PwdLoginContract.PwdLoginModelContract, PwdLoginContract.PwdLoginView> implements PwdLoginContract.PwdLoginPresenterContract {

    @Override
    public PwdLoginContract.PwdLoginModelContract createModel() {
        return new ActPwdLoginModel();
    }

    /**
     * 检查手机是否注册
     */
    @Override
    @SuppressLint("CheckResult")
    public void checkRegisterPhone(Map<String, Object> paramMap) {
        getModel().checkRegisterPhone(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody s) {
                        // The ResponseBody object is logged rather than its text, since string()
                        // consumes the body that the view needs next.
                        DebugLogger.info("---OkHttp-login 检查手机:", "==========onSuccess=" + s);
                        try {
                            getView().returnCheckRegisterResult(s.string());
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            onError(ex);
                        }
                    }
                });
    }

    /**
     * 调用接口,使用密码登录
     */
    @Override
    public void loginByPwd(Map<String, Object> paramMap) {
        getModel().loginByPwd(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody s) {
                        try {
                            try {
                                JSONObject object = new JSONObject(s.string());
                                String errcode = "-1";
                                int resultErrcode;
                                // errcode may be a number or a string. Success needs numeric 0 or
                                // "0", plus errmsg exactly "ok". A missing key throws
                                // JSONException, caught below, and the view gets an error message.
                                if (object.get("errcode") instanceof String) {
                                    resultErrcode = -1;
                                    errcode = object.getString("errcode");
                                } else {
                                    resultErrcode = object.getInt("errcode");
                                }

                                if ((resultErrcode == 0 || "0".equals(errcode)) && "ok".equals(object.getString("errmsg"))) {
                                    // A missing "data" key throws JSONException before setUserUid,
                                    // so no uid is stored and the view gets the login-failure
                                    // text.
                                    String data = object.getString("data") + "";

                                    UserPrefs.getInstance(getView().getContext()).setUserUid(data);

                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("登录方式", "账号密码登录");
                                    StatService.onEvent(getView().getContext().getApplicationContext(), "login", "登录事件", 1, map);

                                    // The uid is saved and the analytics event is recorded before
                                    // the view hears "0", so the view can rely on the stored uid
                                    // in that callback.
                                    getView().returnLoginResult("0");
                                } else
                                    getView().showErrorMsg(object.getString("errmsg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                getView().showErrorMsg("登录失败");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super runs first so ViewDefaultObserver's default error handling still
                        // happens; the extra log line only records the message.
                        super.onError(e);
                        DebugLogger.info("---login:", "登录错误：" + e.getMessage());
                    }
                });
    }

    @Override
    public void startPwdLogin(Map<String, Object> paramMap) {
        getModel().startPwdLogin(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<LoginCallBackBean>(getView()) {
                    @Override
                    public void onSuccess(LoginCallBackBean loginBean) {
                        // The error field is compared with "0" ignoring case. Any other value,
                        // including null, takes the failure branch.
                        if ("0".equalsIgnoreCase(loginBean.getError())) {
                            String tel = loginBean.getMobile();
                            String telStr = "";
                            try {
                                // The mobile value is first URL-decoded as UTF-8, then
                                // Base64-decoded and read as UTF-8 text. A null value or bad
                                // encoding throws, is caught, and leaves telStr empty.
                                byte[] bytes = Base64.decode(URLDecoder.decode(tel, "utf-8"), Base64.DEFAULT);
                                telStr = new String(bytes, "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The phone is saved through saveEncryptedString, while uid and icon
                            // use the plain setters. A failed decode stores an empty phone, but
                            // login still proceeds.
                            UserPrefs.getInstance(getView().getContext()).saveEncryptedString(UserPrefs.userPhone, TextUtils.isEmpty(telStr) ? "" : telStr);
                            UserPrefs.getInstance(getView().getContext()).setUserUid(loginBean.getUid());
                            UserPrefs.getInstance(getView().getContext()).saveString(UserPrefs.userIcon, loginBean.getImg());

                            getView().showDefaultMsg("登录成功");

                            Map<String, String> map = new HashMap<String, String>();
                            map.put("登录方式", "账号密码登录");
                            StatService.onEvent(getView().getContext().getApplicationContext(), "login", "登录事件", 1, map);

                            getView().showPwdLoginResult(loginBean);
                        } else {
                            // On failure the view shows the error field's own value as the message
                            // text.
                            getView().showErrorMsg(loginBean.getError());
                        }
                    }
                });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {}
}
