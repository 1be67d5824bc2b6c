/*
 * Loads the list of purchased courses by forwarding the caller's map to the 2020 api-data
 * service's getPurchasedCourseList and emitting a PurchasedCourseBean through defaultTransformer,
 * calling the service directly.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.my.PurchasedCourseBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.PurchasedCourseContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

/**
 * Desc：已购课程列表Model
 */
public class ActPurchasedCourseModel extends BaseModel implements PurchasedCourseContract.Model {
    @Inject
    public ActPurchasedCourseModel() {
    }

    @Override
    public Observable<PurchasedCourseBean> getPurchasedCourse(Map<String,Object> map, String cacheKey) {
        return ApiFactory.getApiDataV2020Api()
                .getPurchasedCourseList(map)
                .compose(TransformerFactory.defaultTransformer());
    }
}
