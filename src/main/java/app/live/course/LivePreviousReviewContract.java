/*
 * Limits the previous-review feature to one round trip. The presenter's loadLivePreviousReview
 * takes a parameter map, the model returns an Observable of LivePreviousReviewBean, and the view's
 * single callback takes that same bean type.
 */
package app.live.course;

import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.Map;

public interface LivePreviousReviewContract {

    interface LivePreviousReviewView extends BaseView {

        void returnLivePreviousReview(LivePreviousReviewBean mLivePreviousReviewBean);
    }

    interface LivePreviousReviewModel extends Detachable {

        Observable<LivePreviousReviewBean> getLivePreviousReview(Map<String, Object> params, String tag, boolean isNetWorkError);

    }

    interface LivePreviousReviewPresenter extends Presenter<LivePreviousReviewView> {

        void loadLivePreviousReview(Map<String, Object> params);
    }

}
