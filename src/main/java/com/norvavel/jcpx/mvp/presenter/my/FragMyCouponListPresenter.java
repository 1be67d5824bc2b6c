/*
 * Loads a coupon list for the view. The request map is signed with RequestParams.signParams and
 * sent through the model. The result reaches the view through returnCouponInfoList on both success
 * and failure, so the view has a single path for updating its list.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.FragMyCouponListModel;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.my.api.CouponContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

public class FragMyCouponListPresenter extends BasePresenter<CouponContract.Model, CouponContract.View2> implements CouponContract.Presenter {


    @Override
    public CouponContract.Model createModel() {
        return new FragMyCouponListModel();
    }


    @Override
    public void getCouponInfoList(Map<String, Object> maps) {
        // Signing happens here, so callers pass the plain parameters and should not sign them
        // first.
        getModel().getCouponInfoList(RequestParams.signParams(maps)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<CouponInfoListBean>(getView()) {
            @Override
            public void onSuccess(CouponInfoListBean bean) {
                getView().returnCouponInfoList(bean);
            }

            @Override
            public void onError(Throwable e) {
                // After the default error handling, the view still gets a bean with errcode 1 and
                // an empty, non-null data list, so list code can read getData without a null check
                // and treat the load as failed.
                super.onError(e);
                CouponInfoListBean bean = new CouponInfoListBean();
                bean.setErrcode(1);
                bean.setData(new ArrayList<>());
                getView().returnCouponInfoList(bean);
            }
        });
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
