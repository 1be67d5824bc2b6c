/*
 * Runs the phone-number login screen. checkRegisterPhone hands the raw reply text to the view.
 * getLoginPhoneCode and getVerificationCode turn their replies into a SendPhoneCodeBean and route
 * it through showSendCodeResult, which starts the resend countdown only when the error field is
 * "0". startByLoginCode parses the SMS-code login reply; on success it stores the uid in
 * UserPrefs, records a login analytics event and reports "0" to the view. Every result handler
 * reads the view's context for resources or preferences.
 */
package com.norvavel.jcpx.mvp.presenter.main;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.mvp.model.main.ActPhoneLoginModel;
import com.norvavel.libs_bean.my.SendPhoneCodeBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.login.user.UserPrefs;
import app.rx.observer.ViewDefaultObserver;
import app.user.account.LoginContract;
import app.util2.DebugLogger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class ActPhoneLoginPresenter extends BasePresenter<LoginContract.PhoneLoginModelContract, LoginContract.PhoneLoginView>
        implements LoginContract.LoginPresenterContract {

    @Override
    public LoginContract.PhoneLoginModelContract createModel() {
        return new ActPhoneLoginModel();
    }

    @Override
    @SuppressLint("CheckResult")
    public void checkRegisterPhone(Map<String, Object> paramMap) {
        getModel().checkRegisterPhone(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody s) {
                        // This logs the ResponseBody object rather than its text, because string()
                        // consumes the body, and the body is needed just below.
                        DebugLogger.info("---OkHttp-login 检查手机:", "==========onSuccess=" + s);
                        try {
                            // The body is read once as a string and passed on unparsed. If reading
                            // fails, the failure goes through the observer's error path.
                            getView().returnCheckRegisterResult(s.string());
                        } catch (IOException e) {
                            e.printStackTrace();
                            onError(e);
                        }
                    }
                });
    }


    @Override
    public void getLoginPhoneCode(Map<String, Object> paramMap) {
        getModel().getLoginPhoneCode(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody resultStr) {
                        // The bean is filled on every path. A parse or read failure still reaches
                        // showSendCodeResult with error "1" and the generic failure text.
                        SendPhoneCodeBean msgBean = new SendPhoneCodeBean();
                        try {
                            JSONObject object = new JSONObject(resultStr.string());
                            int resultErrcode;
                            String s = "-1";
                            // getString throws if "msg" is missing. The catch below then reports a
                            // failure to the view.
                            String resultStrMsg = object.getString("msg");
                            // The "error" field may be a string or a number. For
                            // {"msg":"sent","error":"0"}, resultErrcode becomes -1 and s becomes
                            // "0", which counts as success. For {"msg":"sent","error":0},
                            // resultErrcode is 0 and s stays "-1", which also succeeds.
                            if (object.get("error") instanceof String) {
                                resultErrcode = -1;
                                s = object.getString("error");
                            } else {
                                resultErrcode = object.getInt("error");
                            }
                            if (resultErrcode == 0 || "0".equals(s)) {
                                msgBean.setError("0");
                            } else {
                                msgBean.setError("1");
                                // An empty server message is replaced by the localized failure
                                // text plus the code. For example, error 3 gives code_login_fail
                                // followed by "3"; a string error is appended as it came.
                                if (TextUtils.isEmpty(resultStrMsg))
                                    resultStrMsg = getView().getContext().getResources().getString(R.string.code_login_fail) + (resultErrcode == -1 ? s : String.valueOf(resultErrcode));
                            }
                            msgBean.setMsg(TextUtils.isEmpty(resultStrMsg) ? "" : resultStrMsg);
                            showSendCodeResult(msgBean);
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                            msgBean.setError("1");
                            // No code is appended here, unlike the empty-message case above,
                            // because parsing never produced one.
                            msgBean.setMsg(getView().getContext().getResources().getString(R.string.code_login_fail));
                            showSendCodeResult(msgBean);
                        }
                    }
                });
    }

    @Override
    public void getVerificationCode(Map<String, Object> paramMap) {

        getModel().getVerificationCode(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SendPhoneCodeBean>(getView()) {
                    @Override
                    public void onSuccess(SendPhoneCodeBean sendCodeResult) {
                        try {
                            // An empty server message is replaced by code_regist_fail followed by
                            // the bean's error text, e.g. error "2" yields that text plus "2". Any
                            // exception here is only printed, and the view then receives nothing
                            // for this request.
                            sendCodeResult.setMsg(TextUtils.isEmpty(sendCodeResult.getMsg()) ? getView().getContext().getResources().getString(R.string.code_regist_fail) + sendCodeResult.getError() : sendCodeResult.getMsg());
                            showSendCodeResult(sendCodeResult);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void sendRegisterCode(Map<String, Object> paramMap) {
        // The model's startLoginRegister result goes straight to showVerificationCode without
        // checking its error field, and no countdown is started here.
        getModel().startLoginRegister(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<SendPhoneCodeBean>(getView()) {

                    @Override
                    public void onSuccess(SendPhoneCodeBean s) {
                        getView().showVerificationCode(s);
                    }
                });
    }

    /**
     * 短信验证码登录
     */
    @Override
    public void startByLoginCode(Map<String, Object> paramMap) {
        getModel().startByLoginCode(paramMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody s) {
                        try {
                            try {
                                // Reading the body can throw IOException, which the outer catch
                                // only prints, so the view gets no callback. A JSONException,
                                // including one from a missing key, shows the fixed login-failure
                                // text instead.
                                JSONObject object = new JSONObject(s.string());
                                int resultErrcode;
                                String errcode = "-1";
                                if (object.get("errcode") instanceof String) {
                                    resultErrcode = -1;
                                    errcode = object.getString("errcode");
                                } else {
                                    resultErrcode = object.getInt("errcode");
                                }
                                // Success needs both a zero errcode, numeric or "0", and errmsg
                                // exactly "ok". A zero code with any other errmsg shows that
                                // errmsg as an error.
                                if ((resultErrcode == 0 || "0".equals(errcode)) && "ok".equals(object.getString("errmsg"))) {
                                    // The uid from "data" is stored before returnLoginResult runs,
                                    // so the view can read it from UserPrefs inside that callback.
                                    UserPrefs.getInstance(getView().getContext()).setUserUid(object.getString("data"));

                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("登录方式", "短信验证码登录");
                                    // Records a "login" event with a count of 1, tagged with the
                                    // login-method attribute for SMS-code login.
                                    StatService.onEvent(getView().getContext().getApplicationContext(), "login", "登录事件", 1, map);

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
                });
    }

    /**
     * A null error field counts as failure because "0".equals(null) is false. The countdown starts
     * only together with the success message.
     */
    private void showSendCodeResult(SendPhoneCodeBean sendCodeResult) {
        if ("0".equals(sendCodeResult.getError())) {
            getView().showDefaultMsg(sendCodeResult.getMsg());
            getView().startCountdown();
        } else {
            getView().showErrorMsg(sendCodeResult.getMsg());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {}
}
