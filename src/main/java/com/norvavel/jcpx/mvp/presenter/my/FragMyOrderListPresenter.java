/*
 * Handles order-list loading and order cancellation for the view. The list request is signed and
 * always answered through returnOrderInfoList, with a failed-shape bean on error. Cancellation
 * sends the map unsigned and reports its result only as a message through showDefaultMsg.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.FragMyOrderListModel;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.OrderInfoListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.my.api.OrderListContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

public class FragMyOrderListPresenter extends BasePresenter<OrderListContract.Model, OrderListContract.View2> implements OrderListContract.Presenter {


    @Override
    public OrderListContract.Model createModel() {
        return new FragMyOrderListModel();
    }


    @Override
    public void getOrderInfoList(Map<String, Object> maps) {
        // Parameters are signed here, so callers pass them unsigned.
        getModel().getOrderInfoList(RequestParams.signParams(maps)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<OrderInfoListBean>(getView()) {
            @Override
            public void onSuccess(OrderInfoListBean bean) {
                getView().returnOrderInfoList(bean);
            }

            @Override
            public void onError(Throwable e) {
                // On error the view receives errcode 1 with an empty data list, the same shape as
                // a failed server reply, so a single handler covers both cases.
                super.onError(e);
                OrderInfoListBean bean = new OrderInfoListBean();
                bean.setErrcode(1);
                bean.setData(new ArrayList<>());
                getView().returnOrderInfoList(bean);

            }
        });
    }

    @Override
    public void CancleOrder(Map<String, Object> maps) {
        // There is no onError override, so a transport failure gets only the observer's default
        // handling and no message from this method. The list is not reloaded after a cancel.
        getModel().CancleOrder(maps).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
            @Override
            public void onSuccess(DoSuccessBean bean) {
                // errcode 0 shows a fixed success message. Any other code shows the server's own
                // errmsg.
                if (bean.getErrcode() == 0) {
                    getView().showDefaultMsg("订单取消成功");

                } else {
                    getView().showDefaultMsg(bean.getErrmsg());
                }

            }
        });
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
