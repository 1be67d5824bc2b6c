/*
 * Loads the user's coupons by passing the map to the 2020 api-data service's getUserCouponList,
 * the same call ActPayOrderModel uses at checkout, and emitting a CouponInfoListBean through
 * defaultTransformer.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.CouponContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

/**
 * Desc：我的优惠券Model层
 */
public class FragMyCouponListModel extends BaseModel implements CouponContract.Model {

    @Inject
    public FragMyCouponListModel() { }

    @Override
    public Observable<CouponInfoListBean> getCouponInfoList(Map<String, Object> map) {
        return ApiFactory.getApiDataV2020Api()
                .getUserCouponList(map)
                .compose(TransformerFactory.defaultTransformer());
    }

}
