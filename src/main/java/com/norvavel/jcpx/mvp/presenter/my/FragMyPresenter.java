/*
 * Serves the account view. It uploads an image file, fetches VIP activity info, clears a
 * server-side user cache, loads the full user info and fetches an MD5 code for the user id, which
 * is stored in UserPrefs. Most methods sign their map, call the model and report back through rx
 * observers bound to the view. uploadFile instead calls a Retrofit service from HttpManager
 * directly and turns every outcome into a DoSuccessBean for returnUploadResult. loadUserInfoAll
 * starts two independent requests whose completion order is not fixed.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.jcpx.mvp.model.my.FragMyModel;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.VipActivityBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.api.service.ApiService;
import app.login.user.UserPrefs;
import app.my.api.UserInfoContract;
import app.net2.HttpManager;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragMyPresenter extends BasePresenter<UserInfoContract.Model, UserInfoContract.View2> implements UserInfoContract.Presenter {


    @Override
    public UserInfoContract.Model createModel() {
        return new FragMyModel();
    }

    @Override
    public void uploadFile(File file, String... params) {
        // params needs at least two entries: params[0] becomes uid and params[1] becomes token in
        // the query string. With fewer entries an ArrayIndexOutOfBoundsException is thrown before
        // any request is sent.
        String path = "upload_uimg2.aspx?uid=" + params[0] + "&token=" + params[1];
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        // The file goes out as a binary multipart part under form field uimg, labelled with the
        // file's own name.
        MultipartBody.Part body = MultipartBody.Part.createFormData("uimg", file.getName(), requestFile);
        Call<ResponseBody> call = HttpManager.getInstance().getService("https://www.learning-portal.example/app_client_api/", ApiService.class).uploadFileToUrl(path, body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> callback, Throwable throwable) {
                // On transport failure the view gets errcode 1 and the throwable's message.
                // Concatenating with "" turns a null message into the text "null" rather than a
                // null field.
                getView().returnUploadResult(new DoSuccessBean(1, throwable.getMessage() + "", null));

            }

            @Override
            public void onResponse(Call<ResponseBody> callback, Response<ResponseBody> response) {
                try {
                    // This initial value is replaced on every branch below.
                    DoSuccessBean doSuccessBean = new DoSuccessBean(0, "上传失败", null);
                    if (response == null) {
                        doSuccessBean = new DoSuccessBean(1, "上传失败", null);
                    } else {
                        // string() reads the whole body. An exception here, such as from a null
                        // body, a JSON parse failure or a missing error key in getString, falls to
                        // the catch and is reported as failure.
                        String result = response.body().string();
                        if (!TextUtils.isEmpty(result)) {
                            JSONObject resultJson = new JSONObject(result);
                            // Success needs both an HTTP 2xx status and an error field equal to
                            // "0". For example, status 200 with {"error":"0"} succeeds, while
                            // status 500, or status 200 with {"error":"1"}, reports failure.
                            if (!response.isSuccessful() || !"0".equals(resultJson.getString("error"))) {
                                doSuccessBean = new DoSuccessBean(1, "上传失败", null);

                            } else {
                                doSuccessBean = new DoSuccessBean(0, "上传头像成功", null);
                            }
                        } else {
                            doSuccessBean = new DoSuccessBean(1, "上传失败", null);
                        }

                    }
                    getView().returnUploadResult(doSuccessBean);

                } catch (Exception e) {
                    e.printStackTrace();
                    getView().returnUploadResult(new DoSuccessBean(1, "上传失败", null));
                }
            }
        });
    }

    @Override
    public void checkVersion(Map<String, Object> params) {

    }

    @Override
    public void checkVipActivity(Map<String, Object> maps) {
        // Parameters are signed first. onError below also reports to returnVipActivity, with
        // errcode 1 and the exception message as errmsg, so the view handles both outcomes in one
        // callback.
        getModel().checkVipActivity(RequestParams.signParams(maps)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<VipActivityBean>(getView(), false) {

            @Override
            public void onSuccess(VipActivityBean bean) {
                getView().returnVipActivity(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                VipActivityBean bean = new VipActivityBean();
                bean.setErrcode(1);
                bean.setErrmsg(e.getMessage());
                getView().returnVipActivity(bean);

            }
        });
    }

    @Override
    public void clearUserRedisCache(Map<String, Object> maps) {
        getModel().clearUserRedisCache(RequestParams.signParams(maps)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), false) {

            @Override
            public void onSuccess(DoSuccessBean bean) {
                getView().returnClearUserRedisCache(bean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failure becomes errcode 1 carrying the exception message, the same shape
                // uploadFile uses for failures.
                getView().returnClearUserRedisCache(new DoSuccessBean(1, e.getMessage(), null));
            }
        });

    }

    @Override
    public void loadUserInfoAll(Map<String, Object> markCourseParams) {
        // The cache key is built from the parameters before signing: the prefix "getUserInfoAll_"
        // followed by RequestParams.joinParams of the map.
        String key = "getUserInfoAll_" + RequestParams.joinParams(markCourseParams);
        // The model receives the signed map, the key and whether the network is currently
        // connected. Errors are left to the observer's default handling.
        getModel().getUserInfoAll(RequestParams.signParams(markCourseParams), key, NetworkUtils.isConnected(getView().getContext())).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<UserinfoLoginBean>(getView(), false) {

            @Override
            public void onSuccess(UserinfoLoginBean bean) {
                getView().returnUserInfoAll(bean);

            }

        });

        // This second request runs alongside the first and is signed separately. It sends the
        // caller's uid under learnerid. The cast requires uid to be a String or absent: another
        // type throws ClassCastException, and a missing uid puts null.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("learnerid", (String) markCourseParams.get("uid"));
        getModel().getLiveCourseMD5Uid(RequestParams.signParams(params)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<GetMd5CodeBean>(getView(), false) {

            @Override
            public void onSuccess(GetMd5CodeBean bean) {
                // The returned data is saved under md5_leanerid. On failure onSuccess never runs,
                // so any earlier stored value stays.
                UserPrefs.getInstance(getView().getContext()).saveString("md5_leanerid", bean.getData());
            }

        });
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
