/*
 * MVP contract for the study-plan list. The Model returns a StudyPlanListBean Observable from
 * params, a cache key and a cache-update flag. The Presenter requests it with a params map, and
 * the View receives it in returnStudyPlanList.
 */
package app.course.ui.mvp.contract.study;

import com.norvavel.libs_bean.study.StudyPlanListBean;

import java.util.Map;

import app.mvp.BaseView;
import app.mvp.Detachable;
import io.reactivex.Observable;

/**
 * Paged study-plan reminders (StudyPlanActivity).
 */
public interface StudyPlanContract {

    interface Model extends Detachable {
        Observable<StudyPlanListBean> getStudyPlanList(Map<String, Object> params, String cacheKey, boolean updateCache);
    }

    interface View extends BaseView {
        void returnStudyPlanList(StudyPlanListBean bean);
    }

    interface Presenter extends app.mvp.Presenter<View> {
        void getStudyPlanList(Map<String, Object> maps);
    }
}
