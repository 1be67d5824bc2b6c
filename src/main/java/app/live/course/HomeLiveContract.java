/*
 * Defines the model, view and presenter roles for the live-broadcast home screen as three nested
 * interfaces. The model exposes each request as an RxJava Observable built from a parameter map.
 * The view has one callback for each bean type those Observables emit, so results can be routed by
 * type. The presenter is tied to LiveView through Presenter<LiveView>, and the model extends
 * Detachable, so both follow the attach/detach lifecycle of the mvp package.
 */
package app.live.course;

import com.norvavel.libs_bean.home.BannerAdBean;
import com.norvavel.libs_bean.home.LiveTypeBean;
import com.norvavel.libs_bean.liveVideo.EveryDayLiveStateBean;
import com.norvavel.libs_bean.liveVideo.HomeLiveListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

public interface HomeLiveContract {

    interface LiveView extends BaseView {

        void showAppLiveAd(BannerAdBean bannerAdBean);

        /**
         * showLiveDYAdded and showLiveDYCancelled both receive a DoSuccessBean, so a caller tells
         * an add from a cancel by which method is called, not by the payload.
         */
        void showLiveDYAdded(DoSuccessBean doSuccessBean);

        void showLiveVideoTypes(LiveTypeBean liveTypeBean);

        /**
         * This one callback serves the daily list, the followed list and the replay page, because
         * all three model queries emit HomeLiveListBean.
         */
        void showLiveList(HomeLiveListBean homeLiveListBean);

        void showEveryDayLiveState(EveryDayLiveStateBean mEveryDayLiveStateBean);

        void showLiveDYCancelled(DoSuccessBean doSuccessBean);
    }

    /**
     * Read methods take a token and an isNeedDismiss flag besides the map, while the two
     * follow/unfollow writes at the end take only the map.
     */
    interface HomeLiveModel extends Detachable {

        //根据直播类型分页获取每天的直播/会播信息
        Observable<HomeLiveListBean> getLiveVideoList(Map<String, Object> params, String token, boolean isNeedDismiss);

        //获取直播/会播类型
        Observable<LiveTypeBean> getLiveVideoType(Map<String, Object> params, String token, boolean isNeedDismiss);

        //根据直播类型分页获取关注的直播/会播信息
        Observable<HomeLiveListBean> getLiveVideoDYList(Map<String, Object> params, String token, boolean isNeedDismiss);

        //回播分页
        Observable<HomeLiveListBean> getLiveDYBackList(Map<String, Object> params, String token, boolean isNeedDismiss);

        //获取每天的直播状态
        Observable<EveryDayLiveStateBean> getEveryDayLiveVideoState(Map<String, Object> params, String token, boolean isNeedDismiss);

        //获取直播广告图
        Observable<BannerAdBean> getAppLiveAd(Map<String, Object> params, String token, boolean isNeedDismiss);

        //添加会播/直播关注信息
        Observable<DoSuccessBean> addLiveVideoDY(Map<String, Object> params);

        //取消会播/直播关注信息
        Observable<DoSuccessBean> cancelLiveDY(Map<String, Object> params);
    }

    interface HomeLivePresenter extends Presenter<LiveView> {

        void loadEveryDayLiveState(Map<String, Object> params);

        void loadLiveList(Map<String, Object> params);

        void addLiveVideoDY(Map<String, Object> params);

        void loadAppLiveAd(Map<String, Object> params);

        void cancelLiveDY(Map<String, Object> params);

        void loadLiveDYBackList(Map<String, Object> params);

        void loadLiveVideoTypes(Map<String, Object> params);

        void loadLiveVideoDYList(Map<String, Object> params);
    }
}
