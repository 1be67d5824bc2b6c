/*
 * Loads the study-plan reminder list from getStudyPlanReminds, read through the cache API's
 * getStudyPlanList store under the caller's key, with updateCache controlling eviction.
 */
package com.norvavel.jcpx.mvp.model.study;

import com.norvavel.libs_bean.study.StudyPlanListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;
import app.course.ui.mvp.contract.study.StudyPlanContract;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.Reply;
import io.rx_cache2.EvictDynamicKey;

public class ActStudyPlanModel extends BaseModel implements StudyPlanContract.Model {
    @Inject
    public ActStudyPlanModel() {
    }
    @Override
    public Observable<StudyPlanListBean> getStudyPlanList(Map<String, Object> params, String cacheKey, boolean updateCache) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getStudyPlanReminds(params))
                .flatMap(new Function<Observable<StudyPlanListBean>, ObservableSource<StudyPlanListBean>>() {
                    @Override
                    public ObservableSource<StudyPlanListBean> apply(Observable<StudyPlanListBean> o) throws Exception {
                        // This store is separate from the getMyStudyPlanList store used by
                        // FragCourseWatchModel, although both model classes name their method
                        // getStudyPlanList and return different beans.
                        return ApiFactory.getCacheApi().getStudyPlanList(o, new DynamicKey(cacheKey), new EvictDynamicKey(updateCache))
                                .map(new Function<Reply<StudyPlanListBean>, StudyPlanListBean>() {
                                    @Override
                                    public StudyPlanListBean apply(Reply<StudyPlanListBean> beanCacheReply) throws Exception {
                                        // The Reply is unwrapped, so whether the list came from
                                        // the cache is not visible to the caller.
                                        return beanCacheReply.getData();
                                    }
                                });
                    }
                })
                .compose(TransformerFactory.defaultTransformer());
    }
}
