package app.course.ui.mvp.contract.study;

import com.norvavel.libs_bean.study.MyStudyPathBean;
import com.norvavel.libs_bean.study.MyStudyPlanListBean;
import com.norvavel.libs_bean.study.OnlineCourseHistoryBean;
import com.norvavel.libs_bean.study.SeriesCourseTypeBean;

import java.util.LinkedHashMap;
import java.util.Map;

import app.mvp.BaseView;
import app.mvp.Detachable;
import io.reactivex.Observable;

/**
 * Study tab lists served by one presenter (FragCourseWatchPresenter): course watch history, course
 * paths (remaining series and applied series) and the user's study plans.
 */
public interface CoursePathContract {

    interface Model extends Detachable {
        Observable<MyStudyPathBean> getSeriesCoursePath(Map<String, Object> params, String cacheKey, boolean updateCache);

        Observable<SeriesCourseTypeBean> getSeriesCourseType(Map<String, Object> params, String cacheKey, boolean updateCache);

        Observable<OnlineCourseHistoryBean> getCourseHistory(Map<String, Object> params, String cacheKey, boolean updateCache);

        Observable<MyStudyPlanListBean> getStudyPlanList(Map<String, Object> params, String cacheKey, boolean updateCache);
    }

    interface CoursePathView extends BaseView {
        void returnCourseHistory(OnlineCourseHistoryBean bean);

        /** The series bean, read for its remaining series. */
        void returnSeriesCourseType(SeriesCourseTypeBean bean);

        /** The same series bean, read for the series the user applied to. */
        void returnSeriesCourseTypeList(SeriesCourseTypeBean bean);

        void returnMyStudyPlanList(MyStudyPlanListBean bean);
    }

    interface Presenter extends app.mvp.Presenter<CoursePathView> {
        void getCourseHistory(Map<String, Object> maps);

        void getSeriesCourseType(Map<String, Object> typeMaps, LinkedHashMap<String, Object> patchMaps);

        void getStudyPlanList(Map<String, Object> maps);

        void refreshMaps(Map<String, Object> maps);
    }
}
