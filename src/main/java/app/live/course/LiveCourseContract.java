/*
 * Describes the live course detail screen as model, view and presenter interfaces. The presenter,
 * bound to LiveCourseView, issues requests with parameter maps, and the model answers each with an
 * RxJava Observable. The view receives results through its return callbacks. Unlike the other
 * contracts here, this view also exposes getCourseDetail and requestCourseDetail, so code holding
 * the view can read back the current course or ask the screen to reload it. Two presenter methods
 * are handed a DialogFragment instead of a map alone.
 */
package app.live.course;

import android.support.v4.app.DialogFragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.DoSuccessMsgBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LivePlatformDetialBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import app.mvp.BaseView;
import app.mvp.Detachable;
import app.mvp.Presenter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface LiveCourseContract {

    interface LiveCourseView extends BaseView {

        /**
         * Lets code that holds only the view reference read the course detail the screen keeps,
         * instead of keeping a second copy.
         */
        LiveCourseDetailBean getCourseDetail();

        void requestCourseDetail(boolean isToClassRoom);

        void returnLiveCourseDetail(LiveCourseDetailBean bean);

        /**
         * datas is a list of MultiItemEntity rows, the item type used by the multi-type adapters
         * of the BaseRecyclerViewAdapterHelper library, so one list can mix row kinds; the raw
         * lesson bean and the history list are passed along with it.
         */
        void returnLiveCourseLessonList(ArrayList<MultiItemEntity> datas, LiveCourseLessonListBean lessonListBean,
                                        List<LiveCourseLessonListBean.DataBean.SyllabusListBean> historyLives,
                                        int currentPosition);

        /**
         * The view takes the OrgInfoBean nested inside LiveCourseDetailBean, which is not the
         * LivePlatformDetialBean that the model's getLivePlatformDetail emits.
         */
        void returnLivePlatformDetail(LiveCourseDetailBean.DataBean.OrgInfoBean bean);

        void returnLiveCourseCommentList(CourseCommentListBean courseCommentListBean);

        void returnLiveCourseHistoryLessonList(List<LiveCourseLessonListBean.DataBean.SyllabusListBean> hisortyLives,
                                               boolean isFromNetwork);

        void returnCourseCollect(CollectStateBean mCollectStateBeans);

        void returnLiveLessonNotes(CourseNotesBean mCourseNotesBean);

        void returnLivePreviousReview(LivePreviousReviewBean mLivePreviousReviewBean);

        void returnSubmitComment(DoSuccessBean mDoSuccessBean);

        void returnDaoDaoCourseApply(DoSuccessMsgBean mBean);
    }

    /**
     * The calls taking a token and an isNetWorkError flag are the detail, platform, comment,
     * lesson, review and notes queries; the other calls take only the parameter map.
     */
    interface LiveCourseModel extends Detachable {

        //获取会播课程详情信息
        Observable<LiveCourseDetailBean> getLiveCourseDetail(Map<String, Object> params, String token, boolean isNetWorkError);

        //获取平台详情
        Observable<LivePlatformDetialBean> getLivePlatformDetail(Map<String, Object> params, String token, boolean isNetWorkError);

        //获取会播课程评论列表
        Observable<CourseCommentListBean> getLiveCourseCommentList(Map<String, Object> params, String token, boolean isNetWorkError);

        //课程课时列表
        Observable<LiveCourseLessonListBean> getLiveCourseLessonList(Map<String, Object> params, String token, boolean isNetWorkError);

        Observable<DoSuccessMsgBean> goDaoDaoCourseApply(Map<String, Object> params);

        Observable<GetMd5CodeBean> getLiveCourseMD5Uid(Map<String, Object> params);

        Observable<LivePreviousReviewBean> getLivePreviousReview(Map<String, Object> params, String token, boolean isNetWorkError);

        Observable<DoSuccessBean> addCommentByType(Map<String, Object> params);

        Observable<CollectStateBean> setCourseCollect(Map<String, Object> params);

        Observable<DoSuccessBean> updataLiveVideoSeeCount(Map<String, Object> params);

        Observable<CourseNotesBean> getLiveLessonNotes(Map<String, Object> params, String token, boolean isNetWorkError);
    }

    interface LiveCoursePresenter extends Presenter<LiveCourseView> {

        //获取会播课程详情信息
        void loadCourseDetail(Map<String, Object> params);

        //获取课时列表
        void loadCourseLessons(Map<String, Object> params, LinkedHashMap<String, Object> hostLivesParams, boolean isFirstPosition);

        void loadCourseComments(Map<String, Object> params, boolean isNetworkError);

        /**
         * Its two parameters match two of returnLiveCourseLessonList's parameters; that callback
         * additionally needs the built row list and a current position.
         */
        void handleLessonList(LiveCourseLessonListBean listBeans, List<LiveCourseLessonListBean.DataBean.SyllabusListBean> historyLives);

        void goDaoDaoCourseApply(Map<String, Object> params);

        /**
         * showApplyDialog and showShareDialog receive the DialogFragment to show, while
         * goDaoDaoCourseApply is the apply request itself.
         */
        void showApplyDialog(Map<String, Object> params, DialogFragment dialog);

        void loadCollectState(Map<String, Object> params, boolean isNetworkError);

        void showShareDialog(Map<String, Object> params, DialogFragment dialog);

        void setCourseCollect(Map<String, Object> params);

        void loadLessonNotes(Map<String, Object> params, boolean isNetWorkError);

        void updataLiveVideoSeeCount(Map<String, Object> params);
    }
}
