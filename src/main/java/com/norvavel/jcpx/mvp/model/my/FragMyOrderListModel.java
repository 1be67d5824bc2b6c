/*
 * Exposes the order list screen's two calls: fetching the order list and cancelling an order. Each
 * returns an uncached Observable with defaultTransformer composed on it.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.OrderInfoListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.my.api.OrderListContract;
import app.rx.scheduler.TransformerFactory;

public class FragMyOrderListModel extends BaseModel implements OrderListContract.Model {
    @Inject
    public FragMyOrderListModel() {}

    @Override
    public Observable<OrderInfoListBean> getOrderInfoList(Map<String, Object> params) {
        return ApiFactory.getApiDataV2020Api().getOrderList(params)
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<DoSuccessBean> CancleOrder(Map<String, Object> params) {
        // Cancellation goes through getApiDataApi, while the list in getOrderInfoList comes from
        // getApiDataV2020Api.
        return ApiFactory.getApiDataApi().cancelOrder(params).compose(TransformerFactory.defaultTransformer());
    }
}
