/*
 * Drives the payment order screen: it checks an order's status, creates prepaid orders through two
 * endpoints, lists coupons, checks and binds a coupon, reads the address and loads the order's
 * course list. Each method prepares the caller's params, calls the matching model method, binds
 * the stream to the view's lifecycle and forwards the bean to a return method on the view. Params
 * are prepared in one of three ways: signParams for most calls, addTokenParam for the status
 * check, and nothing at all for the TL prepaid order. The coupon list, coupon check, coupon
 * binding and course list calls replace a failure with an errcode-1 bean; the rest override only
 * onSuccess.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActPayOrderModel;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.norvavel.libs_bean.my.CouponUseAbleBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.MyAddressBean;
import com.norvavel.libs_bean.my.OrderCheckBean;
import com.norvavel.libs_bean.my.OrderInfoBean;
import com.norvavel.libs_bean.my.OrderInfoTLBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.my.api.OrderContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class ActPayOrderPresenter extends BasePresenter<OrderContract.Model, OrderContract.View2> implements OrderContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }
    @Override
    public OrderContract.Model createModel() {
        return new ActPayOrderModel();
    }

    @Override
    public void CheckOrderStatus(Map<String, Object> paramsMap) {
        // The status check attaches a token instead of signing, and the model receives that map.
        Map<String, Object>newParamsMap = RequestParams.addTokenParam(paramsMap);
        getModel().CheckOrderStatus(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<OrderCheckBean>(getView()) {
                    @Override
                    public void onSuccess(OrderCheckBean bean) {
                        // There is no onError override, so a failure gets only
                        // ViewDefaultObserver's own handling and returnCheckOrderStatus is not
                        // called.
                        getView().returnCheckOrderStatus(bean);
                    }
                });
    }

    @Override
    public void CreatePrepaidOrder(Map<String, Object> paramsMap) {
        // Signed like most calls here, but sent without a tag or connectivity state.
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().CreatePrepaidOrder(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<OrderInfoBean>(getView()) {
                    @Override
                    public void onSuccess(OrderInfoBean bean) {
                        getView().returnCreatePrepaidOrder(bean);
                    }
                });
    }

    @Override
    public void CreateTLPrepaidOrder(Map<String, Object> paramsMap) {
        // The caller's map goes to the model untouched, neither signed nor given a token.
        getModel().CreateTLPrepaidOrder(paramsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<OrderInfoTLBean>(getView()) {
                    @Override
                    public void onSuccess(OrderInfoTLBean bean) {
                        getView().returnCreateTLPrepaidOrder(bean);
                    }
                });
    }

    @Override
    public void GetCouponList(Map<String, Object> paramsMap) {
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().GetCouponList(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CouponInfoListBean>(getView()) {
                    @Override
                    public void onSuccess(CouponInfoListBean bean) {
                        getView().returnCouponList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the fallback has errcode 1 and an empty data list, so the
                        // view gets a list rather than none.
                        CouponInfoListBean infoListBean = new CouponInfoListBean();
                        infoListBean.setErrcode(1);
                        infoListBean.setData(new ArrayList<>());
                        getView().returnCouponList(infoListBean);
                    }
                });
    }

    @Override
    public void GetCouponUseAble(Map<String, Object> paramsMap) {
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().GetCouponUseAble(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CouponUseAbleBean>(getView()) {
                    @Override
                    public void onSuccess(CouponUseAbleBean bean) {
                        getView().returnOrderCouponUseAble(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CouponUseAbleBean infoListBean = new CouponUseAbleBean();
                        infoListBean.setErrcode(1);
                        // On failure the coupon is reported as not usable (data false), with
                        // errcode 1.
                        infoListBean.setData(false);
                        getView().returnOrderCouponUseAble(infoListBean);
                    }
                });
    }

    @Override
    public void GetMyAddress(Map<String, Object> paramsMap) {
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().GetMyAddress(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyAddressBean>(getView()) {
                    @Override
                    public void onSuccess(MyAddressBean bean) {
                        // Address lookups have no fallback; if the request fails, returnMyAddress
                        // is not called.
                        getView().returnMyAddress(bean);
                    }
                });
    }

    @Override
    public void GetOrderBindCoupon(Map<String, Object> paramsMap) {
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().GetOrderBindCoupon(newParamsMap)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean bean) {
                        getView().returnOrderBindCoupon(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DoSuccessBean infoListBean = new DoSuccessBean();
                        infoListBean.setErrcode(1);
                        // A failed binding returns errcode 1, with the bean's other fields at
                        // their defaults.
                        getView().returnOrderBindCoupon(infoListBean);
                    }
                });
    }

    @Override
    public void loadCourseList(Map<String, Object> paramsMap) {
        // Only this call in the class tags the request and passes the connectivity state. The tag
        // is built from the unsigned params.
        String tag = "getOrderCourseLessonList_"+RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getCourseList(newParamsMap, tag, NetworkUtils.isConnected(getView().getContext())).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyCourseLessonListBean>(getView()) {
                    @Override
                    public void onSuccess(MyCourseLessonListBean bean) {
                        getView().returnCourseList(bean);
                        // The log runs after the view has the bean and reads the course name from
                        // the bean's data.
                        DebugLogger.info("----course", "--订单-课程详情列表getAllCourseLessonList:"+bean.getData().getCourse_name());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        MyCourseLessonListBean emptyBean = new MyCourseLessonListBean();
                        emptyBean.setErrcode(1);
                        // The fallback sets only errcode 1 and leaves data at the bean's default.
                        getView().returnCourseList(emptyBean);
                    }
                });
    }
}
