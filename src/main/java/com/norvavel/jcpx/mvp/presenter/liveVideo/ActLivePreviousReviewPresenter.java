/*
 * Loads the previous-review list for the live-video feature. loadLivePreviousReview asks the model
 * with the signed parameters, a cache key and the current connectivity, then hands a
 * LivePreviousReviewBean to the view's returnLivePreviousReview whether the request succeeds or
 * fails.
 */
package com.norvavel.jcpx.mvp.presenter.liveVideo;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.liveVideo.ActLivePreviousReviewModel;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.live.course.LivePreviousReviewContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class ActLivePreviousReviewPresenter extends BasePresenter<LivePreviousReviewContract.LivePreviousReviewModel, LivePreviousReviewContract.LivePreviousReviewView> implements LivePreviousReviewContract.LivePreviousReviewPresenter {

    @Override
    public LivePreviousReviewContract.LivePreviousReviewModel createModel() {
        return new ActLivePreviousReviewModel();
    }


    @Override
    public void loadLivePreviousReview(Map<String, Object> paramMap) {
        // The key is built from the raw map, while the model receives the signed map, so the key
        // depends only on the caller's own entries.
        String apiCacheKey = "getLivePreviousReview_" + RequestParams.joinParams(paramMap);
        getModel().getLivePreviousReview(
                RequestParams.signParams(paramMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<LivePreviousReviewBean>(getView(), true) {
                    @Override
                    public void onSuccess(LivePreviousReviewBean liveBean) {
                        getView().returnLivePreviousReview(liveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The failure placeholder has errcode 1 and an empty, non-null list, so
                        // returnLivePreviousReview can read the data on both paths.
                        LivePreviousReviewBean dto = new LivePreviousReviewBean();
                        dto.setErrcode(1);
                        dto.setData(new ArrayList<>());
                        getView().returnLivePreviousReview(dto);
                    }
                });
    }

    /**
     * This ON_CREATE handler has an empty body, so no request starts here; loading begins only
     * when the view calls loadLivePreviousReview.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {}
}
