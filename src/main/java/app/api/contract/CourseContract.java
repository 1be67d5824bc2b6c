/*
 * Declares the contract for a course detail screen covering the course record, collecting,
 * comments, questions, notes, lessons and attachment upload. Model reads take a parameter map, a
 * url and an isShow flag. Model writes such as setCourseCollect, addCourseQuestion,
 * addCommentByType and SubmitCourseNote take only a parameter map. Each model result has a
 * matching return method on View2. The presenter's submit methods also receive a DialogFragment.
 */
package app.api.contract;

import android.support.v4.app.DialogFragment;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public interface CourseContract {

    interface Model extends Detachable {
        Observable<MyCourseDetailBean> getCourseDetail(Map<String, Object> map, String url, boolean isShow);
        /**
         * Write calls return a result bean: CollectStateBean here, and DoSuccessBean for
         * updataJCVideoSeeCount, addCourseQuestion, addCommentByType and SubmitCourseNote.
         */
        Observable<CollectStateBean> setCourseCollect(Map<String, Object> map);
        Observable<CourseCommentListBean> getCourseCommentList(Map<String, Object> map, String url, boolean isShow);
        Observable<MyCourseLessonListBean> getCourseLessonList(Map<String, Object> map, String url, boolean isShow);
        Observable<DoSuccessBean> updataJCVideoSeeCount(Map<String, Object> map);
        Observable<CourseQuestionListBean> getCourseQuestionList(Map<String, Object> map, String url, boolean isShow);
        Observable<DoSuccessBean> addCourseQuestion(Map<String, Object> map);
        Observable<DoSuccessBean> addCommentByType(Map<String, Object> map);
        /**
         * Unlike the other model methods, this one names its map params, but it takes the same url
         * and isShow arguments as the other reads.
         */
        Observable<CourseNotesBean> getLessonNotes(Map<String, Object> params, String url, boolean isShow);
        Observable<DoSuccessBean> SubmitCourseNote(Map<String, Object> params);
    }

    interface View2 extends BaseView {
        void returnCourseDetail(MyCourseDetailBean resultBean);
        void returnCourseCollect(CollectStateBean resultBean);
        void returnCourseCommentList(CourseCommentListBean resultBean);
        /**
         * Takes free lesson beans and an isEnd flag, the same pair that refreshLessonList and
         * refreshLessonListPage receive as freeLessonLists and isEnd.
         */
        void returnCourseHistoryLessonList(List<CourseFreeLessonBean> datas, boolean isEnd);
        /**
         * Receives a single lesson bean nested under DataBean.ChapterlistBean of
         * MyCourseLessonListBean.
         */
        void returnFirstFreeTryLesson(MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean freeLessonBean);
        /**
         * Receives the lesson rows as MultiItemEntity items, the source bean, a separate list of
         * lesson beans, an int index and the isSelectFreeLesson flag that loadCourseLessons also
         * takes.
         */
        void returnCourseLessonList(final ArrayList<MultiItemEntity> mLesons
                , final MyCourseLessonListBean resultBean , final List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> finalLessonList, final int listIndex , final boolean isSelectFreeLesson);
        void returnCourseQuestionList(CourseQuestionListBean resultBean);
        void returnSubmitCourseQuestion(final DoSuccessBean resultBean);
        void returnSubmitComment(final DoSuccessBean resultBean);
        void returnLessonNotes(CourseNotesBean resultBean);
        void returnSubmitCourseNote(final DoSuccessBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<CourseContract.View2>  {
        void loadCourseComments(final Map<String, Object> params, final  boolean isRefresh);
        void loadCourseQuestions(final Map<String, Object> params, final  boolean isRefresh);
        /**
         * A DialogFragment is passed with the params here, and also in submitCourseComment,
         * submitLessonNote, showCommentDialog and uploadCourseAttachment.
         */
        void submitCourseQuestion(Map<String, Object> params, DialogFragment DialogFragment);
        void submitCourseComment(Map<String, Object> params, DialogFragment DialogFragment);
        void loadCourseNotes(final Map<String, Object> params, final  boolean isRefresh);
        void submitLessonNote(Map<String, Object> params, DialogFragment dialogFragment);
        void updataJCVideoSeeCount(Map<String, Object> dataMap);
        void setCourseCollect(Map<String, Object> params);
        /**
         * Besides params, this takes a LinkedHashMap of detail parameters, which keeps its keys in
         * insertion order.
         */
        void loadCourseLessons(final Map<String, Object> params,
                               final LinkedHashMap<String, Object> detailMap, final boolean isSelectFreeLesson);
        void refreshLessonList(final MyCourseLessonListBean resultBean,
                               final List<CourseFreeLessonBean> freeLessonLists, final boolean isEnd);
        /**
         * Has the same argument list as refreshLessonList.
         */
        void refreshLessonListPage (final MyCourseLessonListBean resultBean, final List<CourseFreeLessonBean> freeLessonLists, final boolean isEnd);
        void showCommentDialog(final Map<String, Object> params, final DialogFragment DialogFragment);
        /**
         * Takes a File and a varargs String array, which may hold zero or more strings, alongside
         * the map, an int showType and the dialog.
         */
        void uploadCourseAttachment(Map<String, Object> dataMap, int showType, DialogFragment dialog, File file, String ...filePax);
    }
}
