/*
 * Requests course lists for the hot-course ranking screen and delivers every result to
 * showHotCourseList. All three methods call the same model method, getCourseHotList, with the
 * signed parameters. They differ only in the cache-key prefix placed before the joined parameters,
 * so the same map yields three separate cache entries. Each stream is bound to the view's lifetime
 * and observed by a ViewDefaultObserver. On failure each builds a bean with errcode 1 and an empty
 * list, so the view renders errors and results through one callback.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.FragBangDanModel;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.api.contract.HotCourseContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

public class FragBangDanPresenter extends BasePresenter<HotCourseContract.Model, HotCourseContract.View2> implements HotCourseContract.Presenter {
    /**
     * The ON_CREATE hook does nothing, so the first data arrives only when one of the three
     * methods is called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @Override
    public HotCourseContract.Model createModel() {
        return new FragBangDanModel();
    }

    @Override
    public void loadHotCourseList(Map<String, Object> param) {
        // For one map the three keys differ only in their leading text: getCourseNewList_,
        // getCourseFreeList_ and getCourseHotList_. A cached entry from one method is therefore
        // not found by the others.
        String keyCacheName = "getCourseNewList_" + RequestParams.joinParams(param);
        // No connectivity flag is passed, so this model call takes only the parameters and the
        // key.
        getModel()
                .getCourseHotList(RequestParams.signParams(param), keyCacheName)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CategoryCourseListBean>(getView()) {
                    @Override
                    public void onSuccess(CategoryCourseListBean beans) {
                        getView().showHotCourseList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Base error handling runs before the fallback list is delivered.
                        super.onError(e);
                        CategoryCourseListBean data = new CategoryCourseListBean();
                        data.setErrcode(1);
                        // The empty list keeps the data non-null, with errcode 1 marking the
                        // failure.
                        data.setData(new ArrayList<>());
                        getView().showHotCourseList(data);
                    }
                });
    }

    @Override
    public void loadHotCourseCategory(Map<String, Object> param) {
        // Despite its name, this method calls getCourseHotList and showHotCourseList. Only the
        // getCourseFreeList_ prefix sets it apart from the other two.
        String keyCacheName = "getCourseFreeList_" + RequestParams.joinParams(param);
        getModel()
                .getCourseHotList(RequestParams.signParams(param), keyCacheName)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CategoryCourseListBean>(getView()) {
                    @Override
                    public void onSuccess(CategoryCourseListBean beans) {
                        // Results reach the same view method as the list loads, so the view cannot
                        // tell from the callback which method produced them.
                        getView().showHotCourseList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CategoryCourseListBean data = new CategoryCourseListBean();
                        data.setErrcode(1);
                        data.setData(new ArrayList<>());
                        // Same fallback shape as the other two methods: errcode 1 and an empty
                        // list.
                        getView().showHotCourseList(data);
                    }
                });
    }

    @Override
    public void refreshHotCourseList(Map<String, Object> param) {
        // A refresh uses its own prefix, so it never reads or writes the entries that
        // loadHotCourseList keys under getCourseNewList_.
        String keyCacheName = "getCourseHotList_" + RequestParams.joinParams(param);
        getModel()
                .getCourseHotList(RequestParams.signParams(param), keyCacheName)
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CategoryCourseListBean>(getView()) {
                    @Override
                    public void onSuccess(CategoryCourseListBean beans) {
                        getView().showHotCourseList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The observer's shared error handling runs first, then the fallback is
                        // shown.
                        super.onError(e);
                        CategoryCourseListBean data = new CategoryCourseListBean();
                        data.setErrcode(1);
                        // An empty list with errcode 1 lets a refresh failure replace the shown
                        // list through the usual callback.
                        data.setData(new ArrayList<>());
                        getView().showHotCourseList(data);
                    }
                });
    }
}
