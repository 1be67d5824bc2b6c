/*
 * Loads the user's certificate list, a single certificate's detail and its parameters. Each
 * request signs the caller's params, tags the request, binds it to the view's lifecycle and
 * forwards the result to a matching return method on the view. Failures become placeholder
 * results: errcode 1 with an empty list for the list, an empty string for the detail, or an
 * errcode-1 info bean for the parameters. The view therefore receives a value on error as well as
 * on success.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActMyCertificateModel;
import com.norvavel.libs_bean.my.CertificateInfoBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import app.my.api.CertificateContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ActMyCertificatePresenter extends BasePresenter<CertificateContract.Model, CertificateContract.View2> implements CertificateContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public CertificateContract.Model createModel() {
        return new ActMyCertificateModel();
    }

    @Override
    public void loadCertificateList(Map<String, Object> paramsMap) {
        // Only the list request passes the connectivity state to the model; the detail and
        // parameter calls pass the tag alone.
        String tag = "getMyCertificateList_"+ RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getMyCertificateList(newParamsMap, tag, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyCertificateListBean>(getView()) {
                    @Override
                    public void onSuccess(MyCertificateListBean exameBeans) {
                        // The bean is forwarded unchanged, including a nonzero errcode. Unlike the
                        // exam list, no error message is shown here.
                        getView().returnMyCertificate(exameBeans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyCertificateListBean bean = new MyCertificateListBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnMyCertificate(bean);
                    }
                });
    }

    @Override
    public void loadCertificateDetail(Map<String, Object> paramsMap) {
        String tag = "getMyCertificateDetail_"+ RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getMyCertificateDetail(newParamsMap, tag)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<ResponseBody>(getView()) {
                    @Override
                    public void onSuccess(ResponseBody exameBeans) {
                        // Starts empty, so a read or parse failure still delivers "" to the view.
                        String resultString = "";
                        try {
                            // string() reads the whole body in one pass, and the body cannot be
                            // read again afterwards.
                            String jsonString = exameBeans.string();

                            JSONObject jsonObject1 = new JSONObject(jsonString); //jsonString为json字符串
                            // Only the "data" field is kept, as text. A missing key throws
                            // JSONException and leaves resultString empty.
                            resultString = jsonObject1.getString("data");
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        getView().returnMyCertificateDetail(resultString);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyCertificateListBean bean = new MyCertificateListBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        // The view gets the same empty string for a transport failure as for an
                        // unreadable body.
                        getView().returnMyCertificateDetail("");
                    }
                });
    }

    @Override
    public void loadCertificateParameter(Map<String, Object> paramsMap) {
        String tag = "getMyCertificateParameter_"+ RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getMyCertificateParameter(newParamsMap, tag)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CertificateInfoBean>(getView()) {
                    @Override
                    public void onSuccess(CertificateInfoBean exameBean) {
                        // Delivered as is; the view is left to check the errcode inside.
                        getView().returnMyCertificateParameter(exameBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CertificateInfoBean bean = new CertificateInfoBean();
                        bean.setErrcode(1);
                        // The fallback carries only errcode 1; its other fields stay at the bean's
                        // defaults.
                        getView().returnMyCertificateParameter(bean);
                    }
                });
    }
}
