/*
 * Declares the MVP roles for placing a course order: listing lessons, reading the user's address,
 * checking and listing coupons, creating one of two kinds of prepaid order, checking order status
 * and binding a coupon to an order. Each presenter method takes a request map and pairs with a
 * model Observable and a view return callback that carry the same bean type. Some pairs are named
 * differently across layers, such as GetCouponUseAble and returnOrderCouponUseAble.
 */
package app.my.api;

import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.norvavel.libs_bean.my.CouponUseAbleBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.MyAddressBean;
import com.norvavel.libs_bean.my.OrderCheckBean;
import com.norvavel.libs_bean.my.OrderInfoBean;
import com.norvavel.libs_bean.my.OrderInfoTLBean;

import io.reactivex.Observable;

import java.util.Map;

public interface OrderContract {
    interface Presenter extends app.mvp.Presenter<OrderContract.View2> {
        void loadCourseList(Map<String,Object> WhereContentMap);
        void GetMyAddress(Map<String,Object> WhereContentMap);
        void GetCouponUseAble(Map<String,Object> WhereContentMap);
        /**
         * The two prepaid-order calls differ in result type, OrderInfoBean for one and
         * OrderInfoTLBean for the TL variant, and each has its own view callback.
         */
        void CreatePrepaidOrder(Map<String,Object> WhereContentMap);
        void CreateTLPrepaidOrder(Map<String,Object> WhereContentMap);
        void CheckOrderStatus(Map<String,Object> WhereContentMap);
        void GetCouponList(Map<String,Object> WhereContentMap);
        void GetOrderBindCoupon(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<MyCourseLessonListBean> getCourseList(Map<String, Object> ApiMet,String getApiWhereExtra, boolean isRead);
        /**
         * Apart from getCourseList, every model call takes only the map, with no getApiWhereExtra
         * string or isRead flag.
         */
        Observable<CouponInfoListBean> GetCouponList(Map<String, Object> ApiMet);
        Observable<MyAddressBean> GetMyAddress(Map<String, Object> ApiMet);
        Observable<CouponUseAbleBean> GetCouponUseAble(Map<String, Object> ApiMet);
        Observable<OrderInfoBean> CreatePrepaidOrder(Map<String, Object> ApiMet);
        Observable<OrderInfoTLBean> CreateTLPrepaidOrder(Map<String, Object> ApiMet);
        Observable<OrderCheckBean> CheckOrderStatus(Map<String, Object> ApiMet);
        Observable<DoSuccessBean> GetOrderBindCoupon(Map<String, Object> ApiMet);
    }
    interface View2 extends app.mvp.BaseView {
        void returnCourseList(MyCourseLessonListBean datas);
        void returnCouponList(CouponInfoListBean datas);
        void returnMyAddress(MyAddressBean datas);
        void returnOrderCouponUseAble(CouponUseAbleBean datas);
        void returnCreatePrepaidOrder(OrderInfoBean datas);
        void returnCreateTLPrepaidOrder(OrderInfoTLBean datas);
        void returnCheckOrderStatus(OrderCheckBean datas);
        void returnOrderBindCoupon(DoSuccessBean datas);
    }
}
