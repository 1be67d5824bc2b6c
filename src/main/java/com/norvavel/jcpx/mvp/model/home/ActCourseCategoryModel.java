package com.norvavel.jcpx.mvp.model.home;

import com.base.base_app.BaseApplication;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.rx_cache2.Source;

import java.util.Map;

import javax.inject.Inject;

import app.rx.scheduler.TransformerFactory;
import app.util2.DebugLogger;
import app.util2.NetworkUtils;
import app.api.contract.CategoryCourseContract;
import app.net.ApiFactory;

import x.b.c_2;
import x.b.e_2;
import x.b.j_2;

public class ActCourseCategoryModel extends BaseModel implements CategoryCourseContract.Model {
    @Inject
    public ActCourseCategoryModel() {
    }

    @Override
    public Observable<CourseCategoryBean> getCourseCategoryList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        Observable<CourseCategoryBean> observable0 = ApiFactory.getApiDataV2020Api().getCourseCategoryList(maps);
        // The first lookup always passes e_2(false), whatever isReflash holds. The refresh below
        // uses e_2(true).
        return ApiFactory.getCacheApi().getCourseCategoryList(observable0, new c_2(cacheType), new e_2(false))
                .flatMap(new Function<j_2<CourseCategoryBean>, ObservableSource<j_2<CourseCategoryBean>>>() {
                    @Override
                    public ObservableSource<j_2<CourseCategoryBean>> apply(j_2<CourseCategoryBean> appListBeanReply) throws Exception {
                        DebugLogger.debug("----home:", "get cache success");
                        Observable<j_2<CourseCategoryBean>> cache = Observable.just(appListBeanReply);
                        //数据非来自云端且有网络时，在后台刷新缓存
                        if (appListBeanReply.b() != Source.CLOUD
                                && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // Reads maps when the first reply arrives, not when this method is
                            // called.
                            Observable<CourseCategoryBean> observable = ApiFactory.getApiDataV2020Api().getCourseCategoryList(maps);
                            ApiFactory.getCacheApi().getCourseCategoryList(observable, new c_2(cacheType),
                                    new e_2(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends j_2<CourseCategoryBean>>>() {
                                        @Override
                                        public ObservableSource<? extends j_2<CourseCategoryBean>> apply(Throwable throwable) throws Exception {
                                            return Observable.empty();
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                        }
                        // Emitted immediately, so the caller never waits for the refresh.
                        return cache;
                    }

                }).map(new Function<j_2<CourseCategoryBean>, CourseCategoryBean>() {

                    @Override
                    public CourseCategoryBean apply(j_2<CourseCategoryBean> appListBeanReply) throws Exception {
                        return appListBeanReply.a();
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<CategoryCourseListBean> getCategoryCourseList(Map<String, Object> maps, String cacheType, boolean isReflash) {
        // The API Observable is created when this method runs. The cache lookup with
        // e_2(isReflash) runs in flatMap on each subscription. This method has no background
        // refresh.
        return Observable.just(ApiFactory.getApiDataV2020Api().getCategoryCourseList(maps))
                .flatMap(new Function<Observable<CategoryCourseListBean>, ObservableSource<CategoryCourseListBean>>() {
                    @Override
                    public ObservableSource<CategoryCourseListBean> apply(Observable<CategoryCourseListBean> baseConfigBeanObservable) throws Exception {
                        return ApiFactory.getCacheApi()
                                .getCategoryCourseList(baseConfigBeanObservable, new c_2(cacheType), new e_2(isReflash))
                                .map(new Function<j_2<CategoryCourseListBean>, CategoryCourseListBean>() {
                                    @Override
                                    public CategoryCourseListBean apply(j_2<CategoryCourseListBean> reReply) throws Exception {
                                        CategoryCourseListBean data = reReply.a();
                                        return data;
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }

    @Override
    public Observable<String> getCourseCategoryList2(Map<String, Object> maps, String cacheType, boolean isReflash) {
        Observable<String> observable0 = ApiFactory.getApiDataV2020Api().getCourseCategoryList2(maps);
        // Same cache-then-refresh flow as getCourseCategoryList, carrying the raw String body.
        return ApiFactory.getCacheApi().getCourseCategoryList2(observable0, new c_2(cacheType), new e_2(false))
                .flatMap(new Function<j_2<String>, ObservableSource<j_2<String>>>() {
                    @Override
                    public ObservableSource<j_2<String>> apply(j_2<String> appListBeanReply) throws Exception {
                        DebugLogger.debug("----home:", "get cache success");
                        Observable<j_2<String>> cache = Observable.just(appListBeanReply);
                        //数据非来自云端且有网络时，在后台刷新缓存
                        if (appListBeanReply.b() != Source.CLOUD
                                && NetworkUtils.isConnected(BaseApplication.getInstance())) {
                            // Built from maps as it stands when the first reply arrives.
                            Observable<String> observable = ApiFactory.getApiDataV2020Api().getCourseCategoryList2(maps);
                            ApiFactory.getCacheApi().getCourseCategoryList2(observable, new c_2(cacheType),
                                    new e_2(true))
                                    .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends j_2<String>>>() {
                                        @Override
                                        public ObservableSource<? extends j_2<String>> apply(Throwable throwable) throws Exception {
                                            return Observable.empty();
                                        }
                                    })
                                    .subscribeOn(Schedulers.newThread())
                                    .observeOn(Schedulers.newThread())
                                    .subscribe(new Consumer() {
                                        @Override
                                        public void accept(Object o) throws Exception {

                                        }
                                    });
                        }
                        // Passed on at once, before the refresh completes.
                        return cache;
                    }

                }).map(new Function<j_2<String>, String>() {

                    @Override
                    public String apply(j_2<String> appListBeanReply) throws Exception {
                        return appListBeanReply.a();
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
