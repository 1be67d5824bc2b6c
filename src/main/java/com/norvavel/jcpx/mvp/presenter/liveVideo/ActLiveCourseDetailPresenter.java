/*
 * Drives a live course detail screen by turning view requests into model calls and handing the
 * results back to the view. Most loads follow the same pattern: sign the parameter map, build a
 * key from the request name and the joined parameters, check connectivity, bind the stream to the
 * view's lifecycle, then call one view callback on success. On failure, most loads call that same
 * callback with a placeholder bean whose errcode is 1. Loading lessons is a chain: the course
 * detail request runs first, its last-watched lesson becomes a one-item history list, and then the
 * lesson list request runs. buildLessonList merges these into grouped adapter items plus a short
 * list of lessons to feature.
 */
package com.norvavel.jcpx.mvp.presenter.liveVideo;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.base.BaseMvpJCActivity;
import com.norvavel.jcpx.mvp.model.liveVideo.ActLiveCourseDetailModel;
import com.norvavel.jcpx.widget.web.WebViewX5JCActivity;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseNotesBean;
import com.norvavel.libs_bean.liveVideo.CollectStateBean;
import com.norvavel.libs_bean.liveVideo.CourseLessonListZIPBean;
import com.norvavel.libs_bean.liveVideo.DoSuccessMsgBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseDetailBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseLessonListBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseListChildBean;
import com.norvavel.libs_bean.liveVideo.LiveCourseListParentBean;
import com.norvavel.libs_bean.liveVideo.LivePreviousReviewBean;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ui.dialog.DialogFragmentCallback;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.rx.observer.ViewDefaultObserver;
import app.live.course.LiveCourseContract;
import login.LoginManager;
import app.login.membership.LoginManager3;
import app.login.user.UserPrefs;
import app.manager.log.LogUtils;

/**
 * Presenter bound to the live course model and view contracts; every callback goes through
 * getView(), so results only reach the view while the bound lifecycle allows it.
 */
public class ActLiveCourseDetailPresenter extends BasePresenter<LiveCourseContract.LiveCourseModel, LiveCourseContract.LiveCourseView> implements LiveCourseContract.LiveCoursePresenter {

    /**
     * Supplies the concrete model that every getModel() call in this presenter uses.
     */
    @Override
    public LiveCourseContract.LiveCourseModel createModel() {
        return new ActLiveCourseDetailModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @Override
    public void updataLiveVideoSeeCount(Map<String, Object> maps) {

    }

    /**
     * Loads the course detail first, then the lesson list, so the last-watched lesson from the
     * detail is ready before buildLessonList marks history; detailMaps and lessonMap are signed
     * separately.
     */
    @Override
    public void loadCourseLessons(Map<String, Object> detailMaps, LinkedHashMap<String, Object> lessonMap, boolean showLoading) {

        // The key joins a fixed request name with the joined parameters, so different parameter
        // sets give different keys; the model receives it along with the connectivity flag.
        String paramsJoin = "getLiveCourseDetail_" + RequestParams.joinParams(detailMaps);
        boolean hasConnect = NetworkUtils.isConnected(getView().getContext());

        getModel().getLiveCourseDetail(RequestParams.signParams(detailMaps), paramsJoin, hasConnect).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<LiveCourseDetailBean>(getView(), showLoading) {
            @Override
            public void onSuccess(LiveCourseDetailBean courseDetailBean) {

                // The view gets the detail before the lesson list is requested, so detail-driven
                // UI can render while lessons are still loading.
                getView().returnLiveCourseDetail(courseDetailBean);

                // Wraps the last-watched lesson in a one-item history list; if getLastlessonId()
                // is 0, buildLessonList treats the history as absent and features playable lessons
                // instead.
                List<LiveCourseLessonListBean.DataBean.SyllabusListBean> syllabusListBean = new ArrayList<>();
                LiveCourseLessonListBean.DataBean.SyllabusListBean curSyllabusBean = new LiveCourseLessonListBean.DataBean.SyllabusListBean();
                curSyllabusBean.setId(courseDetailBean.getData().getLastlessonId());
                curSyllabusBean.setClass_name(courseDetailBean.getData().getLastlessonName());
                curSyllabusBean.setLastSeeDuration(courseDetailBean.getData().getWatchtime());
                syllabusListBean.add(curSyllabusBean);

                // Reuses the same showLoading flag, so the loading indicator setting applies to
                // the lesson request as well.
                requestLessonList(lessonMap, syllabusListBean, showLoading);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.info("----course", "课程详情列表错误， getCourseLastHistory");
                // On a detail failure the lesson request never runs, so this branch gives the view
                // every callback that lesson loading would have made: history cleared with a false
                // flag, an empty lesson list with errcode 1 and position 0, and an empty org info
                // bean.
                getView().returnLiveCourseHistoryLessonList(null, false);

                ArrayList<MultiItemEntity> hasContentEntityList = new ArrayList<>();
                LiveCourseLessonListBean liveCourseLessonListBean = new LiveCourseLessonListBean();
                liveCourseLessonListBean.setErrcode(1);
                getView().returnLiveCourseLessonList(hasContentEntityList, liveCourseLessonListBean, null, 0);
                LiveCourseDetailBean.DataBean.OrgInfoBean tempOrgInfoBean = new LiveCourseDetailBean.DataBean.OrgInfoBean();
                getView().returnLivePlatformDetail(tempOrgInfoBean);
            }
        });
    }

    /**
     * Fetches the lesson groups and passes them, with the history list built from the course
     * detail, to buildLessonList in the order the server returns them; handleLessonList, which
     * reverses the order, is not on this path.
     */
    public void requestLessonList(Map<String, Object> lessonMap,List<LiveCourseLessonListBean.DataBean.SyllabusListBean> syllabusListBean,boolean showLoading) {
        String lessonParamsJoin = "getLiveCourseLessonList_" + RequestParams.joinParams(lessonMap);
        boolean hasConnect = NetworkUtils.isConnected(getView().getContext());
        getModel().getLiveCourseLessonList(RequestParams.signParams(lessonMap), lessonParamsJoin, hasConnect).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<LiveCourseLessonListBean>(getView(), showLoading) {
            @Override
            public void onSuccess(LiveCourseLessonListBean liveCourseLessonListBean) {
                LogUtils.info("----course", "课程详情列表:");
                // The response and the history list are packed into a combined bean with errcode
                // 0, then unpacked with casts back to their concrete types before building.
                CourseLessonListZIPBean tempLessonlistBean = new CourseLessonListZIPBean();
                tempLessonlistBean.setCourseLessonListBean(liveCourseLessonListBean);
                tempLessonlistBean.setCourseHistoryLessonBean(syllabusListBean);
                tempLessonlistBean.setErrcode(0);
                tempLessonlistBean.setErrmsg("success");
                buildLessonList((LiveCourseLessonListBean) tempLessonlistBean.getCourseLessonListBean(), (List) tempLessonlistBean.getCourseHistoryLessonBean());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.info("----course", "课程详情列表错误， public void onError");
                // A lesson-list failure reports only an empty list with errcode 1, null
                // all-lessons and position 0; the history callback is not made here.
                ArrayList<MultiItemEntity> hasContentEntityList = new ArrayList<>();
                LiveCourseLessonListBean liveCourseLessonListBean = new LiveCourseLessonListBean();
                liveCourseLessonListBean.setErrcode(1);
                getView().returnLiveCourseLessonList(hasContentEntityList, liveCourseLessonListBean, null, 0);
            }
        });
    }

    /**
     * Reverses the group order and the lesson order inside each group, then builds as normal.
     * Example: groups [A, B, C] become [C, B, A], and a group holding lessons [1, 2] ends up
     * holding [2, 1]. A null bean returns without any view callback; getData() and each
     * getSyllabusList() must be non-null.
     */
    @Override
    public void handleLessonList(LiveCourseLessonListBean myCourseLessonListBean, List<LiveCourseLessonListBean.DataBean.SyllabusListBean> courseHistoryBean) {
        if (myCourseLessonListBean == null) {
            return;
        }

        List<LiveCourseLessonListBean.DataBean> data = myCourseLessonListBean.getData();

        List<LiveCourseLessonListBean.DataBean> dataCopy = new ArrayList<>();
        for (int i = data.size() - 1; i >= 0; i--) {
            dataCopy.add(data.get(i));
        }
        for (int j = 0; j < dataCopy.size(); j++) {
            List<LiveCourseLessonListBean.DataBean.SyllabusListBean> syllabusListBeen = new ArrayList<>();
            for (int i = dataCopy.get(j).getSyllabusList().size() - 1; i >= 0; i--) {
                syllabusListBeen.add(dataCopy.get(j).getSyllabusList().get(i));
            }
            // Replaces the lesson list on the same group objects that the original data list
            // holds, so those beans are changed in place, not copied.
            dataCopy.get(j).setSyllabusList(syllabusListBeen);
        }
        myCourseLessonListBean.setData(dataCopy);

        buildLessonList(myCourseLessonListBean, courseHistoryBean);
    }


    /**
     * Builds one parent item per group, with every lesson of that group as a child, plus a flat
     * list of all lessons. It also picks at most three lessons to feature. If the history list
     * holds a lesson with a non-zero id, only lessons with that id are picked, and they are
     * flagged as history with the saved watch duration. Otherwise, playable lessons are picked in
     * traversal order. lastPosition is the group index of the last lesson picked, and stays 0 if
     * none is picked.
     */
    private void buildLessonList(LiveCourseLessonListBean myCourseLessonListBean, List<LiveCourseLessonListBean.DataBean.SyllabusListBean> courseHistoryBean ) {
        ArrayList<MultiItemEntity> lessonItemsList = new ArrayList<>();
        List<LiveCourseLessonListBean.DataBean.SyllabusListBean> syllabusListBeans = new ArrayList<>();
        List<LiveCourseLessonListBean.DataBean.SyllabusListBean> allSyllabusListBanList = new ArrayList<>();
        int lastPosition = 0;
        for (int posSize = 0; posSize < myCourseLessonListBean.getData().size(); posSize++) {
            LiveCourseListParentBean parentLesson = new LiveCourseListParentBean();
            parentLesson.setGroupBean(myCourseLessonListBean.getData().get(posSize));
            int innerSize = myCourseLessonListBean.getData().get(posSize).getSyllabusList().size();
            for (int subPosSize = 0; subPosSize < myCourseLessonListBean.getData().get(posSize).getSyllabusList().size(); subPosSize++) {
                // Room id, key, password, video type and cc room id are copied from the group onto
                // every lesson before the three-lesson check, so even lessons that are not picked
                // carry their group's room data.
                myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setRoomId(myCourseLessonListBean.getData().get(posSize).getRoomId());
                myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setRoomKey(myCourseLessonListBean.getData().get(posSize).getRoomKey());
                myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setRoomPwd(myCourseLessonListBean.getData().get(posSize).getRoomPwd());
                myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setVideoType(myCourseLessonListBean.getData().get(posSize).getVideoType());
                myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setCc_roomId(myCourseLessonListBean.getData().get(posSize).getCc_roomId());

                LiveCourseListChildBean liveCourseListChildBean = new LiveCourseListChildBean();
                liveCourseListChildBean.setChildBean(myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize));
                parentLesson.addSubItem(liveCourseListChildBean);
                allSyllabusListBanList.add(myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize));
                DebugLogger.info("----rq:", "解析--for0");
                // Caps the featured list at three. Example: with no history, group 0 holds
                // [unplayable, playable] and group 1 holds three playable lessons; the picks are
                // group 0's second lesson and group 1's first two, and lastPosition ends at 1.
                if (syllabusListBeans.size() < 3) {
                    // The history branch applies only when the first history entry has a non-zero
                    // id; an empty list, a null list or an id of 0 falls through to the
                    // playability rule.
                    if (courseHistoryBean != null && courseHistoryBean.size() > 0 && courseHistoryBean.get(0).getId() != 0) {
                        DebugLogger.info("----rq:", "解析--for1");
                        // Matches on lesson id alone, so if several lessons share the history id,
                        // each match is picked until the cap of three is reached.
                        if (myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).getId() == courseHistoryBean.get(0).getId()) {
                            DebugLogger.info("----rq:", "解析--for2");
                            // Carries the watch time from the course detail onto the real lesson
                            // bean, so the view can resume from it.
                            myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setLastSeeDuration(courseHistoryBean.get(0).getLastSeeDuration());
                            myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setHistoryLesson(true);
                            DebugLogger.info("----rq:", "解析--for2--免费：" + myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).getClass_name());
                            syllabusListBeans.add(myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize));
                            lastPosition = posSize;
                        } else {
                            continue;
                        }
                    } else {
                        if (isPlayableLesson(myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize))) {
                            myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).setHistoryLesson(false);
                            DebugLogger.info("----rq:", "解析--for3--免费：" + myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize).getClass_name());
                            syllabusListBeans.add(myCourseLessonListBean.getData().get(posSize).getSyllabusList().get(subPosSize));
                            lastPosition = posSize;
                        } else {
                            continue;
                        }
                    }
                } else {
                    continue;
                }
            }
            // The parent is added after all its children, so every group appears in the list even
            // when none of its lessons is picked.
            lessonItemsList.add(parentLesson);
        }
        DebugLogger.info("----rq:", "解析2---免费课课时数：" + syllabusListBeans.size());

        // The featured list is sent before the full list, and always with a true flag on this
        // path.
        getView().returnLiveCourseHistoryLessonList(syllabusListBeans, true);

        // The same mutated bean is passed along, so the view sees the copied room fields and
        // history flags on every lesson.
        getView().returnLiveCourseLessonList(lessonItemsList, myCourseLessonListBean, allSyllabusListBanList, lastPosition);
    }

    /**
     * A lesson counts as playable when its video id is non-empty and it either has auth equal to 1
     * or has a positive trial time. Live lessons, where is_live is 1, also need liveState 2.
     * Example: is_live 1 with liveState 1 is never playable; is_live 0 with auth 0, trytime 0 and
     * a non-empty video id is not playable; the same lesson with trytime 30 is.
     */
    public boolean isPlayableLesson(LiveCourseLessonListBean.DataBean.SyllabusListBean syllabusListBean) {
        boolean isPlayableLesson = false;
        if (1 == syllabusListBean.getIs_live()) {
            if (syllabusListBean.getLiveState() == 2) {
                // The trial branch requires auth other than 1, and the next branch covers auth
                // equal to 1; together the two mean either access mode works as long as a video id
                // exists.
                if ((syllabusListBean.getTrytime() > 0 && syllabusListBean.getAuth() != 1 && !TextUtils.isEmpty(syllabusListBean.getVideo_id()))) {
                    isPlayableLesson = true;
                } else if (syllabusListBean.getAuth() == 1 && !TextUtils.isEmpty(syllabusListBean.getVideo_id())) {
                    isPlayableLesson = true;
                } else {
                    isPlayableLesson = false;
                }
            } else {
                isPlayableLesson = false;
            }
        } else {
            if ((syllabusListBean.getTrytime() > 0 && syllabusListBean.getAuth() != 1 && !TextUtils.isEmpty(syllabusListBean.getVideo_id()))) {
                isPlayableLesson = true;
            } else if (syllabusListBean.getAuth() == 1 && !TextUtils.isEmpty(syllabusListBean.getVideo_id())) {
                isPlayableLesson = true;
            } else {
                isPlayableLesson = false;
            }
        }
        return isPlayableLesson;
    }

    /**
     * Fetches the course comment list; on failure the view still gets a bean with errcode 1 and an
     * empty, non-null data list, so list code can iterate without a null check.
     */
    @Override
    public void loadCourseComments(Map<String, Object> maps, boolean ShowLoading) {
        String paramsJoin = "getLiveCourseCommentList_" + RequestParams.joinParams(maps);
        boolean hasConnect = NetworkUtils.isConnected(getView().getContext());
        getModel().getLiveCourseCommentList(RequestParams.signParams(maps), paramsJoin, hasConnect).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<CourseCommentListBean>(getView(), ShowLoading) {
            @Override
            public void onSuccess(CourseCommentListBean courseCommentListBean) {
                getView().returnLiveCourseCommentList(courseCommentListBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CourseCommentListBean courseCommentListBean = new CourseCommentListBean();
                courseCommentListBean.setErrcode(1);
                List<CourseCommentListBean.DataBean> plist = new ArrayList<>();
                courseCommentListBean.setData(plist);
                getView().returnLiveCourseCommentList(courseCommentListBean);
            }
        });
    }

    /**
     * Requests the live previous-review data and returns it through returnLivePreviousReview; on
     * failure it returns an empty bean with only errcode set to 1.
     */
    @Override
    public void loadCollectState(Map<String, Object> maps, boolean showLoading) {
        String paramsJoin = "getLivePreviousReview_" + RequestParams.joinParams(maps);
        boolean hasConnect = NetworkUtils.isConnected(getView().getContext());
        getModel().getLivePreviousReview(RequestParams.signParams(maps), paramsJoin, hasConnect).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<LivePreviousReviewBean>(getView(), showLoading) {
            @Override
            public void onSuccess(LivePreviousReviewBean livePreviousReviewBean) {
                getView().returnLivePreviousReview(livePreviousReviewBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LivePreviousReviewBean livePreviousReviewBean = new LivePreviousReviewBean();
                livePreviousReviewBean.setErrcode(1);
                getView().returnLivePreviousReview(livePreviousReviewBean);
            }
        });
    }

    /**
     * Sends the collect toggle without a cache key or connectivity check; on failure it reports
     * errcode 1 with data 0.
     */
    @Override
    public void setCourseCollect(Map<String, Object> maps) {
        getModel().setCourseCollect(RequestParams.signParams(maps)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<CollectStateBean>(getView()) {
            @Override
            public void onSuccess(CollectStateBean collectStateBean) {
                getView().returnCourseCollect(collectStateBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CollectStateBean collectStateBean = new CollectStateBean();
                collectStateBean.setErrcode(1);
                collectStateBean.setData(0);
                getView().returnCourseCollect(collectStateBean);
            }
        });
    }

    /**
     * Submits a comment through addCommentByType. On errcode 0 it closes the dialog if one was
     * given, shows the comment-added message and notifies returnSubmitComment. Any other errcode
     * shows the server message and leaves the dialog open.
     */
    @Override
    public void showShareDialog(Map<String, Object> maps, DialogFragment dialog) {
        getModel().addCommentByType(RequestParams.signParams(maps)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean result) {
                        if (result.getErrcode() == 0) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            getView().showDefaultMsg(getView().getContext().getResources().getString(R.string.course_add_comment));
                            getView().returnSubmitComment(result);
                        } else {
                            getView().showDefaultMsg(result.getErrmsg());
                        }
                    }

                    // A network failure only goes to the base observer's handling; the view gets
                    // no comment callback and the dialog stays open.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Submits the same comment request as showShareDialog and handles it the same way, except that
     * success does not call returnSubmitComment.
     */
    @Override
    public void showApplyDialog(Map<String, Object> maps, DialogFragment dialog) {
        getModel().addCommentByType(RequestParams.signParams(maps)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessBean result) {
                        if (result.getErrcode() == 0) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            getView().showDefaultMsg(getView().getContext().getResources().getString(R.string.course_add_comment));
                        } else {
                            getView().showDefaultMsg(result.getErrmsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }


    /**
     * Sends a course sign-up. On errcode 0, data chooses the outcome: 0 means signed up, 1 means
     * failed, 2 means already signed up, and 3 means member-only. Codes 0 and 2 ask the view to
     * reload the course detail with loading shown. Any other errcode shows the server message as
     * an error.
     */
    @Override
    public void goDaoDaoCourseApply(Map<String, Object> maps) {
        getModel().goDaoDaoCourseApply(RequestParams.signParams(maps)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<DoSuccessMsgBean>(getView()) {
                    @Override
                    public void onSuccess(DoSuccessMsgBean liveCourseDaoDaoBean) {
                        if (liveCourseDaoDaoBean.getErrcode() == 0) {
                            if (liveCourseDaoDaoBean.getData() == 0) {
                                getView().showDefaultMsg("报名成功");
                                getView().requestCourseDetail(true);
                            } else if (1 == ((int) liveCourseDaoDaoBean.getData())) {
                                getView().showDefaultMsg("报名失败, 请重新刷新界面");
                            } else if (2 == ((int) liveCourseDaoDaoBean.getData())) {
                                getView().showDefaultMsg("已经报名, 无需重复报名");
                                getView().requestCourseDetail(true);
                            } else if (3 == (int) liveCourseDaoDaoBean.getData()) {
                                // The member-only dialog needs the course detail for the required
                                // grade; without it, a fixed message is shown and the method
                                // returns early, so returnDaoDaoCourseApply is skipped in this
                                // case only.
                                if (getView().getCourseDetail() == null) {
                                    getView().showDefaultMsg(getView().getContext().getResources().getString(R.string.course_add_comment3));
                                    return;
                                }
                                ((BaseMvpJCActivity) getView()).showErrorMsg("", "该课程为学达会员专属课, 升级学达\n" + LoginManager3.buildFreeSignupHint(getView().getCourseDetail().getData().getClassInfo().getAuthGrade()), "取消", "升级", new DialogFragmentCallback(
                                ) {
                                    // The confirm callback only closes the dialog.
                                    @Override
                                    public void onFragmentConfirm(DialogFragment dialogFragment, Object o) {
                                        dialogFragment.dismiss();
                                    }

                                    // The cancel callback closes the dialog, records a statistics
                                    // event with the application context, and opens the membership
                                    // page in the in-app web activity, with the URL built by
                                    // LoginManager.
                                    @Override
                                    public void onFragmentCancel(DialogFragment dialogFragment, Object o) {
                                        dialogFragment.dismiss();
                                        StatService.onEvent(getView().getContext().getApplicationContext(), "MemberDetails", "进入会员详情页面", 1);
                                        Intent intent = new Intent(getView().getContext(), WebViewX5JCActivity.class);
                                        intent.putExtra(WebViewX5JCActivity.WEB_TITLE, "会员中心");
                                        intent.putExtra(WebViewX5JCActivity.WEB_URL, LoginManager.buildH5Url(getView().getContext(), "https://m.courses.example/vip"));
                                        ((BaseMvpJCActivity) getView()).startActivity(intent);
                                    }
                                });
                            }
                        } else {
                            getView().showErrorMsg(liveCourseDaoDaoBean.getErrmsg());
                        }
                        // Reached for every errcode and data value except the early return above,
                        // so the view always receives the raw sign-up result.
                        getView().returnDaoDaoCourseApply(liveCourseDaoDaoBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A network failure reports errcode 1 with the data left unset.
                        DoSuccessMsgBean doSuccessMsgBean = new DoSuccessMsgBean();
                        doSuccessMsgBean.setErrcode(1);
                        getView().returnDaoDaoCourseApply(doSuccessMsgBean);
                    }
                });

    }


    /**
     * Fetches the notes for a lesson; on failure it returns errcode 1 with an empty, non-null
     * notes list, as the comment load does.
     */
    @Override
    public void loadLessonNotes(Map<String, Object> maps, boolean ShowLoading) {
        String paramsJoin = "getLiveLessonNotes_" + RequestParams.joinParams(maps);
        boolean hasConnect = NetworkUtils.isConnected(getView().getContext());
        getModel().getLiveLessonNotes(RequestParams.signParams(maps), paramsJoin, hasConnect).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<CourseNotesBean>(getView(), ShowLoading) {
            @Override
            public void onSuccess(CourseNotesBean courseNotesBean) {
                getView().returnLiveLessonNotes(courseNotesBean);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CourseNotesBean courseNotesBean = new CourseNotesBean();
                courseNotesBean.setErrcode(1);
                List<CourseNotesBean.DataBean> plist = new ArrayList<>();
                courseNotesBean.setData(plist);
                getView().returnLiveLessonNotes(courseNotesBean);
            }
        });
    }

    /**
     * Despite its name, this only requests a code from getLiveCourseMD5Uid with loading shown and
     * saves the returned string in user preferences under the key md5_leanerid. It sends nothing
     * to the view, and on failure nothing is saved.
     */
    @Override
    public void loadCourseDetail(Map<String, Object> stringMap) {
        getModel().getLiveCourseMD5Uid(RequestParams.signParams(stringMap)).compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<GetMd5CodeBean>(getView(), true) {
                    @Override
                    public void onSuccess(GetMd5CodeBean courseMD5Bean) {
                        UserPrefs.getInstance(getView().getContext()).saveString("md5_leanerid", courseMD5Bean.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                    }
                });

    }

}
