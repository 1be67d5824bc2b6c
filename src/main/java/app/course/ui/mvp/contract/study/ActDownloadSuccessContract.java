/*
 * MVP contract for the downloaded-course screen, which has a single call. The Model returns the
 * course detail as an Observable from params, a cache key and a cache-update flag. The Presenter
 * requests it, with or without a loading indicator, and the View receives it in
 * returnCourseDetail.
 */
package app.course.ui.mvp.contract.study;

import com.norvavel.libs_bean.home.MyCourseDetailBean;

import java.util.Map;

import app.mvp.BaseView;
import app.mvp.Detachable;
import io.reactivex.Observable;

/**
 * Downloaded lessons of one course (DownloadSuccessCourseActivity): only the course detail is fetched.
 */
public interface ActDownloadSuccessContract {

    interface Model extends Detachable {
        Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> params, String cacheKey, boolean updateCache);
    }

    interface View extends BaseView {
        void returnCourseDetail(MyCourseDetailBean courseDetailBean);
    }

    interface Presenter extends app.mvp.Presenter<View> {
        void getCourseDetail(Map<String, Object> maps, boolean ShowLoading);
    }
}
