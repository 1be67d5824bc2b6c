/*
 * Declares the MVP roles for fetching coupon info: the presenter and model methods share a name
 * and take a map, and the view receives the CouponInfoListBean the model emits.
 */
package app.my.api;

import com.norvavel.libs_bean.my.CouponInfoListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface CouponContract {
    interface Presenter extends app.mvp.Presenter<CouponContract.View2> {
        void getCouponInfoList(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<CouponInfoListBean> getCouponInfoList(Map<String, Object> ApiMet);
    }
    interface View2 extends app.mvp.BaseView {
        void returnCouponInfoList(CouponInfoListBean datas);
    }
}
