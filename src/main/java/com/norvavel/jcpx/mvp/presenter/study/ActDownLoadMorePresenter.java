/*
 * Fetches a course's lesson list and its detail through the model and passes the results to the
 * view. For the lesson list, the raw params become a cache key, the signed params are sent with a
 * connectivity flag read at call time, and the response is flattened on an io thread into one
 * record per lesson. Each record is either a saved download record found in the DAO, refreshed
 * with new auth values, or a new default record. The finished list is handed to the view on the
 * main thread and then saved back through the download manager. A failure at either stage reaches
 * the view as a bean with errcode 1 and a null list.
 */
package com.norvavel.jcpx.mvp.presenter.study;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.downloadCourse.bean.LessonInfoBean;
import com.norvavel.jcpx.bean.downloadIngLessonBean;
import com.norvavel.jcpx.mvp.model.study.ActDownLoadMoreModel;
import com.norvavel.libs_bean.home.MyCourseDetailBean;
import com.norvavel.libs_bean.home.MyCourseLessonListBean;
import com.norvavel.libs_download.bean.DownState;
import com.libs.base_mvp.mvp.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import course.download.manager.DownloadCourseManager;
import course.download.manager.DownloadType;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.course.ui.mvp.contract.study.ActDownLoadMoreContract;

public class ActDownLoadMorePresenter extends BasePresenter<ActDownLoadMoreContract.Model, ActDownLoadMoreContract.View>
        implements ActDownLoadMoreContract.Presenter{

    @Override
    public ActDownLoadMoreContract.Model createModel() {
        return new ActDownLoadMoreModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void getCourseLessonList(Map<String, Object> maps, boolean ShowLoading) {
        // The key is built from the unsigned map plus a method prefix, so it depends only on what
        // the caller passed; signing is applied only to the request payload on the next line.
        String cacheKey = "getCourseLessonList_" + RequestParams.joinParams(maps);
        // Connectivity is sampled once here and passed to the model with the key, and the view's
        // bindToLife transformer is applied before subscribing; ShowLoading is handed straight to
        // the default observer.
        getModel().getCourseLessonList(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<MyCourseLessonListBean>bindToLife())
                .subscribe(new ViewDefaultObserver<MyCourseLessonListBean>(getView(), ShowLoading) {
                    @Override
                    public void onSuccess(final MyCourseLessonListBean beans) {
                        // Build the lesson list off the main thread, reusing saved download records where present
                        Observable.create(new ObservableOnSubscribe<List<downloadIngLessonBean>>() {

                            @Override
                            public void subscribe(ObservableEmitter<List<downloadIngLessonBean>> emitter) throws Exception {
                                List<downloadIngLessonBean> list = new ArrayList<>();
                                // Output order is chapter by chapter, lessons in server order
                                // within each, so the list size equals the total lesson count; an
                                // empty chapter list yields an empty list that is still emitted.
                                for (int i = 0; i < beans.getData().getChapterlist().size(); i++) {
                                    for (int j = 0; j < beans.getData().getChapterlist().get(i).getLessonList().size(); j++) {
                                        MyCourseLessonListBean.DataBean.ChapterlistBean.LessonListBean bean =
                                                beans.getData().getChapterlist().get(i).getLessonList().get(j);
                                        // Looks up a saved record by course id and lesson id, both
                                        // passed as strings. The course id used here is the
                                        // top-level one, the same as new records are given.
                                        List<LessonInfoBean> list1
                                                = DownloadCourseManager.getDao().queryLessons(
                                                        new String[]{"course_id", "lesson_id"},
                                                        new String[]{beans.getData().getCourse_id() + "", bean.getLesson_id() + ""});
                                        // When several saved rows match, only the first is used;
                                        // its stored state, progress and save path are kept, and
                                        // only auth and its expiry are overwritten with the
                                        // server's values.
                                        if (list1.size() > 0) {
                                            list1.get(0).setAuth(beans.getData().getChapterlist().get(i)
                                                    .getLessonList().get(j).getAuth());
                                            list1.get(0).setAuthExpireTime(beans.getData().getChapterlist().get(i)
                                                    .getLessonList().get(j).getExpiretime());
                                            // A reused record is wrapped with 0 as the second
                                            // argument, while a new record gets the lesson's
                                            // publish value below.
                                            list.add(new downloadIngLessonBean(false,0,list1.get(0)));

                                        } else {
                                            // New record defaults: db id 0, M3U8 type, empty save
                                            // path, the default download state and zero progress,
                                            // with the total length taken from the lesson's m3u8
                                            // file size; the remaining fields are copied from the
                                            // server lesson.
                                            LessonInfoBean bean1 = new LessonInfoBean();
                                            bean1.setDbId(0);
                                            bean1.setDownloadFileType(DownloadType.M3U8);
                                            bean1.setFileSavePath("");
                                            bean1.setDownloadState(DownState.Download_Before_Default);
                                            bean1.setFileTotalLength(bean.getM3u8fileSize());
                                            bean1.setFileProgressLength(0L);
                                            // The top-level course id is used, matching the key
                                            // the lookup above queries by, so the record is found
                                            // on the next load.
                                            bean1.setCourse_id(beans.getData().getCourse_id());
                                            bean1.setLesson_id(bean.getLesson_id());
                                            bean1.setName(bean.getName());
                                            bean1.setFile_key(bean.getKey());
                                            bean1.setDownurl(bean.getDownurl());
                                            bean1.setFreevideoaddress(bean.getFreevideoaddress());
                                            bean1.setFreevideoMp4(bean.getFreevideoMp4());
                                            bean1.setNotSafem3u8(bean.getNotSafem3u8());
                                            bean1.setM3u8(bean.getM3u8());
                                            bean1.setM3u8key(bean.getM3u8key());
                                            bean1.setM3u8MD5(bean.getM3u8MD5());
                                            bean1.setM3u8fileSize(bean.getM3u8fileSize());
                                            bean1.setAuth(bean.getAuth());
                                            bean1.setAuthExpireTime(bean.getExpiretime());
                                            bean1.setVideoduration(bean.getVideoduration());
                                            bean1.setDuration(bean.getDuration());
                                            bean1.setPolvyVID(bean.getPolvyVID());
                                            list.add(new downloadIngLessonBean(false, bean.getPublish(), bean1));
                                        }
                                    }
                                }

                                // One list is emitted per call; an exception thrown anywhere in
                                // the loop is routed by Observable.create to the onError below
                                // instead.
                                emitter.onNext(list);
                            }
                        })
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(new Observer<List<downloadIngLessonBean>>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}

                                    @Override
                                    public void onNext(List<downloadIngLessonBean> listData) {
                                        // The view receives the raw response together with the
                                        // built list before anything is saved, and the saves that
                                        // follow run on the main thread because of observeOn.
                                        getView().returnCourseLessonList(beans, listData);

                                        for (int i = 0; i < listData.size(); i++) {
                                            // Every record is passed to saveLesson, so new default
                                            // records and refreshed auth values are both persisted
                                            // for the next lookup.
                                            DownloadCourseManager.getInstance().saveLesson(listData.get(i).getDbLessonInfoBean());
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Same fallback shape as the outer onError, errcode 1 with
                                        // a null list, so the view handles a conversion failure
                                        // and a request failure in one way.
                                        MyCourseLessonListBean bean = new MyCourseLessonListBean();
                                        bean.setErrcode(1);
                                        getView().returnCourseLessonList(bean, null);
                                    }

                                    @Override
                                    public void onComplete() { }
                                });


                    }

                    @Override
                    public void onError(Throwable e) {
                        // The default observer's own error handling runs first, then the view
                        // still gets a reply so it is not left waiting.
                        super.onError(e);
                        MyCourseLessonListBean bean = new MyCourseLessonListBean();
                        bean.setErrcode(1);
                        getView().returnCourseLessonList(bean, null);
                    }
                });
    }



    @Override
    public void getCourseDetail(Map<String, Object> maps, boolean ShowLoading) {
        String cacheKey = "getCourseDetail_" + RequestParams.joinParams(maps);
        // Uses the same key, signing and connectivity steps as the lesson list; with no onError
        // override, a failure is handled only by the default observer and returnCourseDetail is
        // not called.
        getModel().getCourseDetail(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<MyCourseDetailBean>bindToLife())
                .subscribe(new ViewDefaultObserver<MyCourseDetailBean>(getView(), ShowLoading) {
                    @Override
                    public void onSuccess(MyCourseDetailBean bean) {
                        getView().returnCourseDetail(bean);
                    }
                });
    }

}
