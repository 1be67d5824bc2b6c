/*
 * Declares the MVP roles for the order list screen: presenter methods to cancel an order and fetch
 * the list, model calls returning DoSuccessBean and OrderInfoListBean, and a view callback for the
 * list.
 */
package app.my.api;

import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.OrderInfoListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface OrderListContract {
    interface Presenter extends app.mvp.Presenter<OrderListContract.View2> {
        void CancleOrder(Map<String,Object> WhereContentMap);
        void getOrderInfoList(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<DoSuccessBean> CancleOrder(Map<String, Object> ApiMet);
        Observable<OrderInfoListBean> getOrderInfoList(Map<String, Object> ApiMet);
    }
    interface View2 extends app.mvp.BaseView {
        void returnOrderInfoList(OrderInfoListBean datas);
    }
}
