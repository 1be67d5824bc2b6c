/*
 * Loads the details of a purchased course for the view. The caller's params are signed, a tag is
 * built from the unsigned params, and the model's observable is bound to the view's lifecycle. On
 * success the CategoryCourseListBean goes untouched to returnPurchasedCourse. On failure the
 * observer's default handling runs first, then errcode 1 with an empty data list is returned, so
 * the view gets a bean either way.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActPurchasedCourseDetailModel;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.my.api.CategoryCourseContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

/**
 * Describe: 我的购买课程详情
 */
public class ActPurchasedCourseDetailPresenter extends BasePresenter<CategoryCourseContract.Model, CategoryCourseContract.View2> implements CategoryCourseContract.Presenter{
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public CategoryCourseContract.Model createModel() {
        return new ActPurchasedCourseDetailModel();
    }

    @Override
    public void loadPurchasedCourse(Map<String, Object> paramsMap) {
        // This tag prefix differs from the one in the purchased-course list presenter, so the two
        // requests get distinct tags even for the same params.
        String tag = "getPurchasedCourseDetail_"+ RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getPurchasedCourse(newParamsMap, tag)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CategoryCourseListBean>(getView()) {
                    @Override
                    public void onSuccess(CategoryCourseListBean bean) {
                        getView().returnPurchasedCourse(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CategoryCourseListBean bean = new CategoryCourseListBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnPurchasedCourse(bean);
                    }
                });
    }
}
