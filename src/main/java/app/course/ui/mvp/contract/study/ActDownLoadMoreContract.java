/*
 * MVP contract for the batch-download screen. The Model returns the course detail and the lesson
 * list as Observables; each call takes request params, a cache key and a cache-update flag. The
 * Presenter asks for each one, with or without a loading indicator. The View receives the detail,
 * and it receives the lesson list bean together with a list of downloadIngLessonBean rows.
 */
package app.course.ui.mvp.contract.study;

import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;

import java.util.List;
import java.util.Map;

import app.mvp.BaseView;
import app.mvp.Detachable;
import io.reactivex.Observable;

/**
 * Batch-download screen (DownloadMoreActivity): the course's lessons merged with their download rows,
 * and the course detail.
 */
public interface ActDownLoadMoreContract {

    interface Model extends Detachable {
        Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> params, String cacheKey, boolean updateCache);

        Observable<MyCourseLessonListBean> getCourseLessonList(Map<String, Object> params, String cacheKey, boolean updateCache);
    }

    interface View extends BaseView {
        void returnCourseDetail(MyCourseDetailBean courseDetailInfoBean);

        void returnCourseLessonList(MyCourseLessonListBean bean, List<downloadIngLessonBean> courseList);
    }

    interface Presenter extends app.mvp.Presenter<View> {
        void getCourseLessonList(Map<String, Object> maps, boolean ShowLoading);

        void getCourseDetail(Map<String, Object> maps, boolean ShowLoading);
    }
}
