/*
 * Fetches the course list for a purchased course by passing the map to the 2020 api-data service's
 * getCourseList and returning the CategoryCourseListBean stream through defaultTransformer,
 * calling the service directly rather than through the cache provider.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.CategoryCourseContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

/**
 * Desc：已购课程的详细课程Model
 */
public class ActPurchasedCourseDetailModel extends BaseModel implements CategoryCourseContract.Model {
    @Inject
    public ActPurchasedCourseDetailModel() {
    }

    @Override
    public Observable<CategoryCourseListBean> getPurchasedCourse(Map<String,Object> map, String cacheKey) {
        return ApiFactory.getApiDataV2020Api()
                .getCourseList(map)
                .compose(TransformerFactory.defaultTransformer());
    }
}
