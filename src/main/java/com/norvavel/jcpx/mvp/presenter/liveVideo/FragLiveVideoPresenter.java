/*
 * Drives the live-video home screen. Each read method builds a cache key from the unsigned
 * parameters and passes the signed parameters, that key and the current connectivity to one model
 * call. It then forwards the resulting bean to one view callback after the view's bindToLife
 * transformer has been applied. The two write calls, addLiveVideoDY and cancelLiveDY, send only
 * signed parameters. Most handlers turn a failure into a bean with errcode 1 so the view still
 * gets its callback; loadAppLiveAd does not. Requests are independent and share no state beyond
 * the model and view held by BasePresenter.
 */
package com.norvavel.jcpx.mvp.presenter.liveVideo;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.liveVideo.FragLiveVideoModel;
import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.live.course.HomeLiveContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class FragLiveVideoPresenter extends BasePresenter<HomeLiveContract.HomeLiveModel, HomeLiveContract.LiveView> implements HomeLiveContract.HomeLivePresenter {

    @Override
    public HomeLiveContract.HomeLiveModel createModel() {
        return new FragLiveVideoModel();
    }

    @Override
    public void loadLiveVideoDYList(Map<String, Object> paramMap) {
        // Each method uses a different key prefix, so cached results of different endpoints stay
        // apart even when they are called with identical parameters.
        String apiCacheKey = "getLiveVideoDYList_" + RequestParams.joinParams(paramMap);
        getModel().getLiveVideoDYList(
                RequestParams.signParams(paramMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<HomeLiveListBean>(getView(), false) {
                    @Override
                    public void onSuccess(HomeLiveListBean liveBean) {
                        getView().showLiveList(liveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The placeholder carries errcode 1 and an empty, non-null list, so
                        // showLiveList can tell a failure apart by errcode and still iterate the
                        // data safely.
                        HomeLiveListBean dto = new HomeLiveListBean();
                        dto.setErrcode(1);
                        dto.setData(new ArrayList<>());
                        getView().showLiveList(dto);
                    }
                });
    }

    @Override
    public void loadLiveVideoTypes(Map<String, Object> paramMap) {
        // Requests getLiveVideoType; results go to showLiveVideoTypes.
        String apiCacheKey = "getLiveVideoType_" + RequestParams.joinParams(paramMap);
        // This subscription uses the single-argument ViewDefaultObserver constructor, while the
        // list loads pass a second boolean flag.
        getModel().getLiveVideoType(
                RequestParams.signParams(paramMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<LiveTypeBean>(getView()) {
                    @Override
                    public void onSuccess(LiveTypeBean liveBean) {
                        getView().showLiveVideoTypes(liveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        LiveTypeBean dto = new LiveTypeBean();
                        dto.setErrcode(1);
                        // Unlike the list endpoints, this failure placeholder carries null data,
                        // so showLiveVideoTypes must handle a null list.
                        dto.setData(null);
                        getView().showLiveVideoTypes(dto);
                    }
                });
    }

    @Override
    public void addLiveVideoDY(Map<String, Object> paramMap) {
        // This write call takes only the signed params, with no cache key and no connectivity
        // flag. Success and failure are both delivered to showLiveDYAdded.
        getModel().addLiveVideoDY(RequestParams.signParams(paramMap))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), true) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        getView().showLiveDYAdded(doSuccessBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only errcode is set here, so errmsg keeps the bean's default value. By
                        // contrast, cancelLiveDY supplies a fixed failure text.
                        DoSuccessBean dto = new DoSuccessBean();
                        dto.setErrcode(1);
                        getView().showLiveDYAdded(dto);
                    }
                });
    }

    @Override
    public void loadLiveList(Map<String, Object> paramMap) {
        // Copies every entry of paramMap into a String-to-String map in the source map's iteration
        // order. The request below is still built from paramMap itself.
        LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
        LinkedHashMap<String, String> remindParamsDIY = param;

        for (Iterator<Map.Entry<String, Object>> item = paramMap.entrySet().iterator(); item.hasNext(); ) {
            Map.Entry<String, Object> entry = item.next();
            String syncparamName = entry.getKey();
            // Concatenating with an empty string turns each value into text: an Integer 2 becomes
            // "2", and a null value becomes "null".
            String syncVar = entry.getValue() + "";
            remindParamsDIY.put(syncparamName, syncVar);
        }
        // Requests getLiveVideoList and feeds showLiveList. loadLiveVideoDYList and
        // loadLiveDYBackList use the same callback, so the view gets no hint of which request
        // produced a result.
        String apiCacheKey = "getLiveVideoList_" + RequestParams.joinParams(paramMap);
        getModel().getLiveVideoList(
                RequestParams.signParams(paramMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<HomeLiveListBean>(getView(), false) {
                    @Override
                    public void onSuccess(HomeLiveListBean liveBean) {
                        getView().showLiveList(liveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomeLiveListBean dto = new HomeLiveListBean();
                        dto.setErrcode(1);
                        dto.setData(new ArrayList<>());
                        getView().showLiveList(dto);
                    }
                });
    }

    @Override
    public void cancelLiveDY(Map<String, Object> paramMap) {
        // Requests cancelLiveDY; success and failure both go to showLiveDYCancelled.
        getModel().cancelLiveDY(RequestParams.signParams(paramMap))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView(), true) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        getView().showLiveDYCancelled(doSuccessBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DoSuccessBean dto = new DoSuccessBean();
                        dto.setErrcode(1);
                        // A fixed failure text is set so that showLiveDYCancelled has a message to
                        // display even when the request failed before any server reply.
                        dto.setErrmsg("取消失败");
                        getView().showLiveDYCancelled(dto);

                    }
                });
    }

    /**
     * There is no onError override here. On failure no BannerAdBean reaches showAppLiveAd, and
     * only ViewDefaultObserver's own error handling runs.
     */
    @Override
    public void loadAppLiveAd(Map<String, Object> parameMap) {
        String apiCacheKey = "getAppLiveAd_" + RequestParams.joinParams(parameMap);
        getModel().getAppLiveAd(
                RequestParams.signParams(parameMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<BannerAdBean>(getView()) {
                    @Override
                    public void onSuccess(BannerAdBean bannerAdBean) {
                        getView().showAppLiveAd(bannerAdBean);
                    }
                });
    }

    @Override
    public void loadLiveDYBackList(Map<String, Object> paramMap) {
        // The key prefix differs from the other list loads, so back-list results are cached
        // separately even though they reach the view through the same showLiveList.
        String apiCacheKey = "getLiveDYBackList_" + RequestParams.joinParams(paramMap);
        getModel().getLiveDYBackList(
                RequestParams.signParams(paramMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<HomeLiveListBean>(getView(), false) {
                    @Override
                    public void onSuccess(HomeLiveListBean liveBean) {
                        getView().showLiveList(liveBean);
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        HomeLiveListBean dto = new HomeLiveListBean();
                        dto.setErrcode(1);
                        dto.setData(new ArrayList<>());
                        getView().showLiveList(dto);
                    }
                });
    }

    /**
     * Fetches the daily live state and sends it to showEveryDayLiveState. On failure the view
     * receives errcode 1 with an empty list instead of the server data.
     */
    @Override
    public void loadEveryDayLiveState(Map<String, Object> paramMap) {
        String apiCacheKey = "getEveryDayLiveVideoState_" + RequestParams.joinParams(paramMap);
        getModel().getEveryDayLiveVideoState(
                RequestParams.signParams(paramMap),
                apiCacheKey,
                NetworkUtils.isConnected(getView().getContext())
        )
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<EveryDayLiveStateBean>(getView()) {
                    @Override
                    public void onSuccess(EveryDayLiveStateBean liveBean) {
                        getView().showEveryDayLiveState(liveBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        EveryDayLiveStateBean dto = new EveryDayLiveStateBean();
                        dto.setErrcode(1);
                        dto.setData(new ArrayList<>());
                        getView().showEveryDayLiveState(dto);
                    }
                });
    }

    /**
     * This ON_CREATE handler is empty, so creating the presenter triggers no request; every load
     * starts only when the view calls one of the methods above.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {}
}
