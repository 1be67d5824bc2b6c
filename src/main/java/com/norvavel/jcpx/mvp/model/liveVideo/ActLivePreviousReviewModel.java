/*
 * Loads previous-class review data by the same route ActLiveCourseDetailModel uses. The
 * getPreviousClassDetail request is wrapped, cached by the getLivePreviousReviews provider under
 * the caller's key, and unwrapped from its Reply. Because both classes use that one provider, data
 * cached under a given key by either class can be served to the other.
 */
package com.norvavel.jcpx.mvp.model.liveVideo;

import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import javax.inject.Inject;

import app.net.ApiFactory;
import app.live.course.LivePreviousReviewContract;
import app.rx.scheduler.TransformerFactory;

import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.Reply;

public class ActLivePreviousReviewModel extends BaseModel implements LivePreviousReviewContract.LivePreviousReviewModel {

    @Inject
    public ActLivePreviousReviewModel() {
    }

    /**
     * A true needRefresh evicts the stored entry for key before reading, so the network request is
     * used; false may return the cached review. The default transformer is applied to the cache
     * stream inside flatMap and again to the outer stream.
     */
    @Override
    public Observable<LivePreviousReviewBean> getLivePreviousReview(Map<String, Object> paramsMap, String key, boolean needRefresh) {
        return Observable.just(ApiFactory.getApiDataV2020Api().getPreviousClassDetail(paramsMap))
                .flatMap(new Function<Observable<LivePreviousReviewBean>, ObservableSource<LivePreviousReviewBean>>() {
                    @Override
                    public ObservableSource<LivePreviousReviewBean> apply(Observable<LivePreviousReviewBean> beanObservable) throws Exception {
                        return ApiFactory.getCacheApi().getLivePreviousReviews(beanObservable, new DynamicKey(key), new EvictDynamicKey(needRefresh))
                                .map(new Function<Reply<LivePreviousReviewBean>, LivePreviousReviewBean>() {
                                    @Override
                                    public LivePreviousReviewBean apply(Reply<LivePreviousReviewBean> beanReply) throws Exception {
                                        return beanReply.getData();
                                    }
                                }).compose(TransformerFactory.defaultTransformer());
                    }
                }).compose(TransformerFactory.defaultTransformer());
    }
}
