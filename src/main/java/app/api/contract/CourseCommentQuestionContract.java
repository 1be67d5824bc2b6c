/*
 * Declares the contract for a course's comment and question lists. Each of the two model requests
 * returns an Observable of its list bean, and a matching view method takes that bean.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface CourseCommentQuestionContract {
    interface Model extends Detachable {
        Observable<CourseCommentListBean> getCourseCommentList(Map<String, Object> map, String url, boolean isShow);
        Observable<CourseQuestionListBean> getCourseQuestionList(Map<String, Object> map,String url,boolean isShow);
    }

    interface View2 extends BaseView {
        /**
         * Each return method takes exactly the bean type that the corresponding model request
         * emits.
         */
        void returnCourseCommon (CourseCommentListBean resultBean);
        void returnCourseQuestion (CourseQuestionListBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<CourseCommentQuestionContract.View2> {
        /**
         * Unlike the model calls, these take no url; they take an isRefresh flag beside the
         * params.
         */
        void loadCourseComments(final Map<String, Object> params ,final boolean isRefresh);
        void loadCourseQuestions(final Map<String, Object> params ,final boolean isRefresh);
    }
}
