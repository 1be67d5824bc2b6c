/*
 * Presenter for a course detail screen that turns signed requests from the model into callbacks on
 * the view. Detail loading is chained: loadCourseLessons fetches the course detail, builds a
 * one-entry history from its last-watched lesson, then calls loadCourseLessonList, which merges
 * local download states into the lesson tree and passes it to refreshLessonListPage. That method
 * builds the expandable list items, picks up to three entries for the history or free-lesson
 * strip, and can sync lesson permissions into the download store. The remaining methods each
 * submit one request (question, note, comment, favourite, view count, image upload) and report the
 * outcome to the view. Every Rx subscription is bound to the view's lifecycle, and most failures
 * are turned into a bean with errcode 1 so the view gets a result on both paths.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.DialogFragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.mvp.model.home.ActCourseDetailModel;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseFreeLessonBean;
import com.norvavel.libs_bean.home.CourseListChildBean;
import com.norvavel.libs_bean.home.CourseListParentBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.CourseLessonListZIPBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BasePresenter;
import com.libs.baselibs.utils.rxtools.RxTimeTool;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import course.download.manager.DownloadCourseManager;
import app.download.core.LessonBeanMapper;
import app.api.service.ApiService;
import app.api.contract.CourseContract;
import app.net2.HttpManager;
import app.rx.observer.ViewDefaultObserver;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rx subscriptions are composed with the view's bindToLife, but the image upload uses a plain
 * Retrofit callback that is not tied to that lifecycle.
 */
public class ActCourseDetailPresenter extends BasePresenter<CourseContract.Model, CourseContract.View2> implements CourseContract.Presenter {
    @Override
    public CourseContract.Model createModel() {
        // A new model instance is created on each call; the methods below reach it only through
        // getModel().
        return new ActCourseDetailModel();
    }

    /**
     * Loads the chapter and lesson tree and hands it on together with the history list from
     * loadCourseLessons. Download states are merged in, the first lesson is reported as a free
     * try, and the list is rebuilt with isUpdateSqlDB false, so lesson permissions are always
     * written to the download store from here.
     */
    public void loadCourseLessonList(Map<String, Object> maps, final List<CourseFreeLessonBean> courseHistoryBean, final boolean ShowLoading) {
        // The cache key combines a per-endpoint prefix with the unsigned parameters, while the
        // request itself is sent with the signed copy; the connectivity flag is passed along with
        // both.
        final String cache = "getCourseLessonList_" + RequestParams.joinParams(maps);
        getModel().getCourseLessonList(RequestParams.signParams(maps), cache, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyCourseLessonListBean>(getView(), ShowLoading) {
            @Override
            public void onSuccess(final MyCourseLessonListBean myCourseLessonListBean) {
                final CourseLessonListZIPBean courseLessonListZIPBean = new CourseLessonListZIPBean();//创建一个实体将两个接口的返回值组合到一起
                // Walks every lesson of every chapter and copies its local download state into the
                // server bean, so the list can show downloaded or in-progress lessons without a
                // second lookup.
                for (int i = 0; i < myCourseLessonListBean.getData().getChapterlist().size(); i++) {
                    for (int j = 0; j < myCourseLessonListBean.getData().getChapterlist().get(i).getLessonList().size(); j++) {
                        // Looks up local rows by both course id and lesson id, converting the
                        // numeric ids to strings. When several rows match, only the first row's
                        // state is used; when none match, the bean keeps the state it arrived
                        // with.
                        List<LessonInfoBean> downloadList = DownloadCourseManager.getDao().queryLessons(new String[]{"course_id", "lesson_id"},
                                new String[]{myCourseLessonListBean.getData().getCourse_id() + "", myCourseLessonListBean.getData().getChapterlist().get(i).getLessonList().get(j).getLesson_id() + ""});
                        if (downloadList.size() > 0) {
                            myCourseLessonListBean.getData().getChapterlist().get(i).getLessonList().get(j).setDownloadState(downloadList.get(0).getDownloadState());
                        }
                    }
                }
                // The combined bean is filled with errcode 0 and "success" and then immediately
                // unpacked below, so it only groups the two inputs; the casts restore their
                // concrete types.
                courseLessonListZIPBean.setCourseLessonListBean(myCourseLessonListBean);
                courseLessonListZIPBean.setCourseHistoryLessonBean(courseHistoryBean);
                courseLessonListZIPBean.setErrcode(0);
                courseLessonListZIPBean.setErrmsg("success");
                // The first lesson of the first chapter, when there is one, is reported as the
                // free try lesson.
                if (myCourseLessonListBean.getData() != null && myCourseLessonListBean.getData().getChapterlist() != null && myCourseLessonListBean.getData().getChapterlist().size() > 0
                        && myCourseLessonListBean.getData().getChapterlist().get(0).getLessonList().size() > 0)
                    getView().returnFirstFreeTryLesson(myCourseLessonListBean.getData().getChapterlist().get(0).getLessonList().get(0));
                // isUpdateSqlDB is false here, so refreshLessonListPage also pushes each lesson's
                // auth and expiry into the download manager.
                refreshLessonListPage((MyCourseLessonListBean) courseLessonListZIPBean.getCourseLessonListBean(),
                        (List<CourseFreeLessonBean>) courseLessonListZIPBean.getCourseHistoryLessonBean(), false);
                DebugLogger.info("----course", "课程详情列表getAllCourseLessonList:" + myCourseLessonListBean.getData().getCourse_name());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLogger.info("----course", "课程详情列表错误，" +
                        " getAllCourseLessonList");
                // On failure the view gets an empty item list, a bean with errcode 1, a null flat
                // list, chapter position 0 and false, so it can leave its loading state.
                ArrayList<MultiItemEntity> res = new ArrayList<>();
                MyCourseLessonListBean myCourseLessonListBean = new MyCourseLessonListBean();
                myCourseLessonListBean.setErrcode(1);
                getView().returnCourseLessonList(res, myCourseLessonListBean, null, 0, false);
            }
        });
    }

    /**
     * Entry point for the detail screen. The course detail request comes first; only after it
     * succeeds is the lesson list requested with paramMap, so the history entry built from the
     * detail is ready before the list is built.
     */
    @Override
    public void loadCourseLessons(Map<String, Object> param, final LinkedHashMap<String, Object> paramMap,
                                  final boolean showLoading) {

        // Uses the same cache key scheme as the other loaders, with a "getCourseDetail_" prefix.
        final String cache = "getCourseDetail_" + RequestParams.joinParams(param);
        getModel().getCourseDetail(RequestParams.signParams(param), cache,
                NetworkUtils.isConnected(getView().getContext())).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyCourseDetailBean>(getView(), showLoading) {
            @Override
            public void onSuccess(MyCourseDetailBean myCourseDetailBean) {
                // The raw detail goes to the view before the lesson list request starts, so the
                // header can be drawn while the list is still loading.
                getView().returnCourseDetail(myCourseDetailBean);
                // The history list always holds exactly one entry, built from the course's
                // last-watched lesson. A lesson id of 0 in it later makes refreshLessonListPage
                // fall back to picking free lessons instead of matching a history lesson.
                List<CourseFreeLessonBean> historyFreeBean = new ArrayList<>();
                CourseFreeLessonBean freeLessonBean = new CourseFreeLessonBean();
                freeLessonBean.setCourse_id(myCourseDetailBean.getData().getCourseInfo().getCourse_id());
                freeLessonBean.setLesson_name(myCourseDetailBean.getData().getCourseInfo().getLesson_name_last());
                freeLessonBean.setLesson_id(myCourseDetailBean.getData().getCourseInfo().getLesson_id_last());
                // The tag string is kept both raw and converted to seconds, the same pair that
                // refreshLessonListPage fills with "00:00:00" and 0 for lessons with no history.
                freeLessonBean.setLastSeePosition(RxTimeTool.durationToSeconds(myCourseDetailBean.getData().getCourseInfo().getTag()));
                freeLessonBean.setLastSeePositionDec(myCourseDetailBean.getData().getCourseInfo().getTag());
                historyFreeBean.add(freeLessonBean);
                // Passes showLoading on so the second request shows the same loading indicator as
                // the first.
                loadCourseLessonList(paramMap, historyFreeBean, showLoading);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLogger.info("----course", "课程详情列表错误，" + " getCourseLastHistory");
                // On failure both the history strip (null, false) and the lesson list (errcode 1)
                // are reported, so the view clears both areas.
                getView().returnCourseHistoryLessonList(null, false);
                ArrayList<MultiItemEntity> res = new ArrayList<>();
                MyCourseLessonListBean myCourseLessonListBean = new MyCourseLessonListBean();
                myCourseLessonListBean.setErrcode(1);
                getView().returnCourseLessonList(res, myCourseLessonListBean, null, 0, false);
            }
        });
    }

    /**
     * Submits through the model's addCourseQuestion. On errcode 0 the dialog is dismissed without
     * a null check, so this path needs a non-null dialog; a non-zero errcode only shows the
     * server's errmsg and leaves the dialog open.
     */
    @Override
    public void showCommentDialog(Map<String, Object> Map, final DialogFragment dialog) {
        getModel().addCourseQuestion(RequestParams.signParams(Map))
                .compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
            @Override
            public void onSuccess(DoSuccessBean doSuccessBean) {
                if (doSuccessBean.getErrcode() == 0) {
                    getView().returnSubmitCourseQuestion(doSuccessBean);
                    dialog.dismiss();
                    getView().showDefaultMsg(getView().getContext().getResources().getString(R.string.course_add_comment6));
                } else
                    getView().showDefaultMsg(doSuccessBean.getErrmsg());
            }

            // Network or parse failures are reported as a bean with errcode 1; the dialog stays
            // open.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DoSuccessBean doSuccessBean = new DoSuccessBean();
                doSuccessBean.setErrcode(1);
                getView().returnSubmitCourseQuestion(doSuccessBean);
            }
        });
    }

    /**
     * Reverses the order of the chapters and of the lessons inside each chapter, then rebuilds the
     * page. For example, chapters A[1,2] and B[3] become B[3] and A[2,1]. A null bean is ignored.
     */
    @Override
    public void refreshLessonList(MyCourseLessonListBean myCourseLessonListBean, List<CourseFreeLessonBean> playerCourseHistoryBean, boolean isUpdateSqlDB) {
        if (myCourseLessonListBean == null)
            return;
        List<MyCourseLessonListBean.DataBean.ChapterlistBean> chapterlistBeans = myCourseLessonListBean.getData().getChapterlist();
        // The chapters are reversed into a new list, but the chapter objects themselves are
        // shared, so the lesson lists set below change those same objects.
        List<MyCourseLessonListBean.DataBean.ChapterlistBean> chapterlistBeans1 = new ArrayList<>();
        //章倒序
        for (int i = chapterlistBeans.size() - 1; i >= 0; i--) { //倒序循环
            chapterlistBeans1.add(chapterlistBeans.get(i));
        }
        //节倒序
        for (int i = 0; i < chapterlistBeans1.size(); i++) {
            // Each chapter gets a new, reversed lesson list; the lesson objects are reused.
            List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> lessonListBeans = new ArrayList<>();
            for (int j = chapterlistBeans1.get(i).getLessonList().size() - 1; j >= 0; j--) {
                lessonListBeans.add(chapterlistBeans1.get(i).getLessonList().get(j));
            }
            chapterlistBeans1.get(i).setLessonList(lessonListBeans);
        }
        // The reversed order is written back into the caller's bean, so a second call restores the
        // original order.
        myCourseLessonListBean.getData().setChapterlist(chapterlistBeans1);
        refreshLessonListPage(myCourseLessonListBean, playerCourseHistoryBean, isUpdateSqlDB);
    }

    /**
     * Sends the parameters through the model's SubmitCourseNote. On success the view is notified
     * and the dialog dismissed, with no null check; a non-zero errcode shows errmsg and keeps the
     * dialog open.
     */
    @Override
    public void submitCourseQuestion(Map<String, Object> params, final DialogFragment dialog) {
        getModel().SubmitCourseNote(RequestParams.signParams(params)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {
                        if (doSuccessBean.getErrcode() == 0) {
                            getView().returnSubmitCourseNote(doSuccessBean);
                            dialog.dismiss();
                        } else
                            getView().showDefaultMsg(doSuccessBean.getErrmsg());
                    }

                    // Failure is reported to the view as a bean with errcode 1 through the same
                    // callback as success.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DoSuccessBean doSuccessBean = new DoSuccessBean();
                        doSuccessBean.setErrcode(1);
                        getView().returnSubmitCourseNote(doSuccessBean);
                    }
                });
    }

    /**
     * Requests through the model's getCourseQuestionList and reports the result to the view's
     * returnCourseQuestionList.
     */
    @Override
    public void loadCourseComments(Map<String, Object> params, final boolean ShowLoading) {
        final String cache = "getCourseQuestionList_" + RequestParams.joinParams(params);
        getModel().getCourseQuestionList(RequestParams.signParams(params), cache,
                NetworkUtils.isConnected(getView().getContext())).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CourseQuestionListBean>(getView(), ShowLoading) {
            @Override
            public void onSuccess(CourseQuestionListBean courseQuestionListBean) {
                getView().returnCourseQuestionList(courseQuestionListBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CourseQuestionListBean courseQuestionListBean = new CourseQuestionListBean();
                courseQuestionListBean.setErrcode(1);
                // The fallback bean carries an empty list instead of null data, so the view can
                // iterate it without a null check.
                courseQuestionListBean.setData(new ArrayList<>());
                getView().returnCourseQuestionList(courseQuestionListBean);
            }
        });
    }

    /**
     * Requests through the model's getCourseCommentList and reports the result to the view's
     * returnCourseCommentList; on failure the view gets errcode 1 with an empty list.
     */
    @Override
    public void loadCourseQuestions(Map<String, Object> params, final boolean ShowLoading) {
        final String cache = "getCourseCommentList_" + RequestParams.joinParams(params);
        getModel().getCourseCommentList(RequestParams.signParams(params), cache,
                NetworkUtils.isConnected(getView().getContext())).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CourseCommentListBean>(getView(), ShowLoading) {
            @Override
            public void onSuccess(CourseCommentListBean courseCommentListBean) {
                getView().returnCourseCommentList(courseCommentListBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CourseCommentListBean courseCommentListBean = new CourseCommentListBean();
                courseCommentListBean.setErrcode(1);
                courseCommentListBean.setData(new ArrayList<>());
                getView().returnCourseCommentList(courseCommentListBean);
            }
        });
    }

    /**
     * Uses the same model call as submitLessonNote; the only difference is that on success this
     * one also notifies the view through returnSubmitComment.
     */
    @Override
    public void submitCourseComment(Map<String, Object> maps, final DialogFragment dialog) {
        getModel().addCommentByType(RequestParams.signParams(maps)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(final DoSuccessBean doSuccessBean) {
                        if (doSuccessBean.getErrcode() == 0) {
                            // The dialog may be null here because it is checked before dismissing.
                            if (dialog != null) dialog.dismiss();
                            getView().showDefaultMsg(getView().getContext().getResources().getString(R.string.course_add_comment));
                            getView().returnSubmitComment(doSuccessBean);
                        } else
                            getView().showDefaultMsg(doSuccessBean.getErrmsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure the dialog is closed only when the device is offline; while
                        // connected it stays open so the user can retry without retyping.
                        if (!NetworkUtils.isConnected(getView().getContext()))
                            if (dialog != null) dialog.dismiss();
                    }
                });
    }

    /**
     * Same request as submitCourseComment, but success only closes the dialog and shows the
     * confirmation text; the view gets no result callback.
     */
    @Override
    public void submitLessonNote(Map<String, Object> maps, final DialogFragment dialog) {
        getModel().addCommentByType(RequestParams.signParams(maps)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(final DoSuccessBean doSuccessBean) {
                        if (doSuccessBean.getErrcode() == 0) {
                            if (dialog != null) dialog.dismiss();
                            getView().showDefaultMsg(getView().getContext().getResources().getString(R.string.course_add_comment));
                        } else
                            getView().showDefaultMsg(doSuccessBean.getErrmsg());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (!NetworkUtils.isConnected(getView().getContext()))
                            if (dialog != null) dialog.dismiss();
                    }
                });
    }

    /**
     * Sends the favourite request and passes the returned state to the view.
     */
    @Override
    public void setCourseCollect(Map<String, Object> Params) {
        getModel().setCourseCollect(RequestParams.signParams(Params)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CollectStateBean>(getView()) {
                    @Override
                    public void onSuccess(CollectStateBean collectStateBean) {
                        getView().returnCourseCollect(collectStateBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        CollectStateBean collectStateBean = new CollectStateBean();
                        collectStateBean.setErrcode(1);
                        // On failure the view gets errcode 1 with state 0.
                        collectStateBean.setData(0);
                        getView().returnCourseCollect(collectStateBean);
                    }
                });
    }

    /**
     * Uploads a file as multipart field "uploadfile" and, once the upload returns a URL, submits
     * the text request with that URL attached. tokens must hold at least two values: the uid
     * first, then the token.
     */
    @Override
    public void uploadCourseAttachment(final Map<String, Object> Params, final int type, final DialogFragment dialog, File file, String... tokens) {
        // The relative path carries uid and token as query parameters; the values are concatenated
        // without URL encoding.
        String dataPn = "upload?" + "uid=" + tokens[0] + "&token=" + tokens[1];
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("uploadfile", file.getName(), body);

        // A service bound to the upload host is fetched for this one call, separate from the
        // service behind the model.
        ApiService apiService = HttpManager.getInstance().getService("https://files.example/upload/", ApiService.class);
        // Retrofit's enqueue runs the call asynchronously and delivers one of the two callbacks
        // below.
        apiService.uploadFileToUrl(dataPn, part).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                getView().showDefaultMsg("图片上传异常：" + t.getMessage());
            }

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // unsuccessful responses carry no body
                    if (response.body() == null) {
                        getView().showDefaultMsg("图片上传失败");
                        return;
                    }
                    // The body is read once as a string and parsed as JSON; an IO or JSON error
                    // falls to the catch blocks and shows the same failure text.
                    JSONObject object = new JSONObject(response.body().string());
                    // Success needs both an HTTP success status and an "error" field equal to the
                    // string "0". A numeric 0 would also pass, because getString converts it.
                    if (response.isSuccessful() && "0".equals(object.getString("error"))) {
                        getView().showDefaultMsg("图片上传成功");
                        // The image URL is stored in the caller's own map under "image", so it
                        // stays in that map after this call.
                        Params.put("image", object.getString("url"));
                        // type 0 sends the request through submitCourseQuestion
                        // (SubmitCourseNote); any other value sends it through showCommentDialog
                        // (addCourseQuestion).
                        if (type == 0)
                            submitCourseQuestion(Params, dialog);
                        else
                            showCommentDialog(Params, dialog);
                    } else
                        getView().showDefaultMsg("图片上传失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    getView().showDefaultMsg("图片上传失败");
                } catch (JSONException e) {
                    e.printStackTrace();
                    getView().showDefaultMsg("图片上传失败");
                }
            }
        });
    }

    /**
     * Reports a view count to the server; the result is not passed to the view, and failures go
     * only to the base observer.
     */
    @Override
    public void updataJCVideoSeeCount(Map<String, Object> maps) {
        getModel().updataJCVideoSeeCount(RequestParams.signParams(maps)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean doSuccessBean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Loads lesson notes; on failure the view gets errcode 1 with an empty list.
     */
    @Override
    public void loadCourseNotes(Map<String, Object> maps, final boolean ShowLoading) {
        final String cache = "getLessonNotes_" + RequestParams.joinParams(maps);
        getModel().getLessonNotes(RequestParams.signParams(maps), cache,
                NetworkUtils.isConnected(getView().getContext())).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CourseNotesBean>(getView(), ShowLoading) {
            @Override
            public void onSuccess(CourseNotesBean courseNotesBean) {
                getView().returnLessonNotes(courseNotesBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CourseNotesBean courseNotesBean = new CourseNotesBean();
                courseNotesBean.setErrcode(1);
                courseNotesBean.setData(new ArrayList<>());
                getView().returnLessonNotes(courseNotesBean);
            }
        });
    }

    /**
     * Builds the expandable list from the lesson tree: one parent item per chapter, each holding a
     * child item for every lesson, plus a flat list of all lessons in display order. The same pass
     * fills the history strip and picks the chapter to expand.
     */
    @Override
    public void refreshLessonListPage(MyCourseLessonListBean myCourseLessonListBean, List<CourseFreeLessonBean> courseHistoryBean, boolean isUpdateSqlDB) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        List<CourseFreeLessonBean> historyFreeBean = new ArrayList<>();
        List<MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean> allLessonListBean = new ArrayList<>();
        // Holds the chapter index of the last lesson added to the history strip; it stays 0 when
        // no lesson is added.
        int selectChapterPostion = 0;
        for (int i = 0; i < myCourseLessonListBean.getData().getChapterlist().size(); i++) {
            CourseListParentBean parentBean = new CourseListParentBean();
            parentBean.setGroupBean(myCourseLessonListBean.getData().getChapterlist().get(i));
            for (int j = 0; j < myCourseLessonListBean.getData().getChapterlist().get(i).getLessonList().size(); j++) {
                CourseListChildBean childBean = new CourseListChildBean();
                MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean lessonListBean = myCourseLessonListBean.getData().getChapterlist().get(i).getLessonList().get(j);
                childBean.setChildBean(lessonListBean);
                parentBean.addSubItem(childBean);
                allLessonListBean.add(lessonListBean);
                // At most three strip entries are taken; once three are collected, later lessons
                // are still added to the list but not to the strip.
                if (historyFreeBean.size() < 3) {
                    // A history entry with a non-zero lesson id switches to match mode: only
                    // lessons with that id are added, flagged true, with the saved position. For
                    // example, history id 42 with chapters [10,11] and [42,43] adds lesson 42 and
                    // selects chapter 1. If no lesson matches, the strip stays empty.
                    if (courseHistoryBean != null && courseHistoryBean.size() > 0 && courseHistoryBean.get(0).getLesson_id() != 0) {
                        // In match mode lessons that do not match are skipped, even free ones,
                        // because the else branch is not reached.
                        if (courseHistoryBean.get(0).getLesson_id() == lessonListBean.getLesson_id()) {
                            historyFreeBean.add(LessonBeanMapper.buildFreeLessonBean(
                                    myCourseLessonListBean.getData().getCourse_id(),
                                    myCourseLessonListBean.getData().getCourse_name(),
                                    courseHistoryBean.get(0).getLastSeePositionDec(),
                                    courseHistoryBean.get(0).getLastSeePosition(), true, lessonListBean));
                            selectChapterPostion = i;
                        }
                    } else if (1==lessonListBean.getAuth()||lessonListBean.getPromotionsprice()<=0) {
                        // Without a usable history, lessons that have auth 1 or a promotion price
                        // of 0 or less are added from the start, flagged false. For example, free
                        // lessons in chapters 0, 0, 2 and 3 add the first three and select chapter
                        // 2.
                        historyFreeBean.add(LessonBeanMapper.buildFreeLessonBean(
                                myCourseLessonListBean.getData().getCourse_id(),
                                myCourseLessonListBean.getData().getCourse_name(),
                                "00:00:00", 0, false, lessonListBean));
                        // Each newly added lesson overwrites the selected chapter, so the last
                        // added one wins.
                        selectChapterPostion = i;
                    }
                }
            }
            res.add(parentBean);
        }
        // The strip is sent before the list, with true marking a successful build.
        getView().returnCourseHistoryLessonList(historyFreeBean, true);
        getView().returnCourseLessonList(res, myCourseLessonListBean, allLessonListBean, selectChapterPostion, isUpdateSqlDB);
        // When isUpdateSqlDB is false, every lesson's auth and expiry time is written to the
        // download manager, one call per lesson in flat-list order.
        if (!isUpdateSqlDB) {
            for (int i = 0; i < allLessonListBean.size(); i++) {
                DownloadCourseManager.getInstance().updateAuth(myCourseLessonListBean.getData().getCourse_id() + "",
                        allLessonListBean.get(i).getLesson_id() + "", allLessonListBean.get(i).getAuth(),
                        allLessonListBean.get(i).getExpiretime());
            }

        }

    }

    /**
     * Called on ON_CREATE when the presenter is registered as a lifecycle observer; the body is
     * empty.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {}
}
