/*
 * Provides the checkout calls: the coupon list and whether coupons can be used, binding a coupon
 * to an order, creating a prepaid order on either of two payment services, checking order status,
 * fetching the user's address list and loading a course's lesson list. Each call forwards its map
 * to one ApiFactory service under defaultTransformer. Only getCourseList goes through RxCache,
 * keyed by cacheKey and evictable with isUpdate. The model holds no state, so the order of
 * creating an order, binding a coupon and checking status is set by the caller.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.norvavel.libs_bean.my.CouponUseAbleBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.MyAddressBean;
import com.norvavel.libs_bean.my.OrderCheckBean;
import com.norvavel.libs_bean.my.OrderInfoBean;
import com.norvavel.libs_bean.my.OrderInfoTLBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.OrderContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

/**
 * Desc：创建预支付订单Model
 */
public class ActPayOrderModel extends BaseModel implements OrderContract.Model {

    @Inject
    public ActPayOrderModel(){
    }

    @Override
    public Observable<CouponInfoListBean> GetCouponList(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .getUserCouponList(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This prepaid order goes through the app service's getPayData and yields an OrderInfoBean.
     * CreateTLPrepaidOrder below posts to the separate pay service's payAllinPay and yields an
     * OrderInfoTLBean, so callers pick the method that matches the payment route.
     */
    @Override
    public Observable<OrderInfoBean> CreatePrepaidOrder(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .getPayData(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<OrderInfoTLBean> CreateTLPrepaidOrder(Map<String, Object> map) {
        return ApiFactory.getPayApi()
                .payAllinPay(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * This emits a CouponUseAbleBean from isOpenCoupon. GetCouponList above fetches the coupons
     * themselves through getUserCouponList, the same call FragMyCouponListModel uses.
     */
    @Override
    public Observable<CouponUseAbleBean> GetCouponUseAble(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .isOpenCoupon(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> GetOrderBindCoupon(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .GetOrderBindCoupon(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<OrderCheckBean> CheckOrderStatus(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .getOrderStatus(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<MyAddressBean> GetMyAddress(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .getMyWriteAddressList(map)
                .compose(TransformerFactory.defaultTransformer());
    }

    /**
     * getLessonListByCourseId(map) is invoked at call time, and its Observable is handed to
     * RxCache under DynamicKey(cacheKey). EvictDynamicKey(isUpdate) set to true clears that key's
     * entry first, so the lesson list is fetched again. The Reply is unwrapped to a bare
     * MyCourseLessonListBean before defaultTransformer.
     */
    @Override
    public Observable<MyCourseLessonListBean> getCourseList(Map<String, Object> map, String cacheKey, boolean isUpdate) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getLessonListByCourseId(map))
                .flatMap(new Function<Observable<MyCourseLessonListBean>, ObservableSource<MyCourseLessonListBean>>() {
                    @Override
                    public ObservableSource<MyCourseLessonListBean> apply(Observable<MyCourseLessonListBean> observable) throws Exception {
                        return ApiFactory.getCacheApi()
                                .getMyCourseLessonList(observable,new DynamicKey(cacheKey), new EvictDynamicKey(isUpdate))
                                .map(new Function<Reply<MyCourseLessonListBean>, MyCourseLessonListBean>() {
                                    @Override
                                    public MyCourseLessonListBean apply(Reply<MyCourseLessonListBean> courseLessonListBeanCacheReply) throws Exception {
                                        // Unwraps Reply so subscribers get a plain
                                        // MyCourseLessonListBean.
                                        return courseLessonListBeanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
