/*
 * Loads the full course comment list and course question list for a screen and hands each result
 * to the view. Both methods follow one path: build a cache key from a fixed prefix plus the joined
 * parameters, pass the signed parameters, that key and the current connectivity flag to the model,
 * tie the stream to the view with bindToLife, and subscribe with a ViewDefaultObserver. On success
 * the bean goes straight to the view. On error a placeholder bean with errcode 1 and an empty list
 * goes through the same view callback, so the view handles both outcomes in one method.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.home.ActMoreCourseQuestionModel;
import com.norvavel.libs_bean.home.CourseCommentListBean;
import com.norvavel.libs_bean.home.CourseQuestionListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.api.contract.CourseCommentQuestionContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class ActMoreCourseQuestionPresenter extends BasePresenter<CourseCommentQuestionContract.Model, CourseCommentQuestionContract.View2> implements CourseCommentQuestionContract.Presenter {
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }

    @Override
    public CourseCommentQuestionContract.Model createModel() {
        return new ActMoreCourseQuestionModel();
    }

    @Override
    public void loadCourseComments(Map<String, Object> param, boolean ShowLoading) {
        // The prefix keeps comment entries apart from question entries built from the same map,
        // and the key is joined from the raw map while the request carries the signed one.
        String keyCacheName = "getCourseCommentListAll_" + RequestParams.joinParams(param);
        getModel().getCourseCommentList(RequestParams.signParams(param),
                keyCacheName, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CourseCommentListBean>(getView(), ShowLoading) {
                    @Override
                    public void onSuccess(CourseCommentListBean beans) {
                        getView().returnCourseCommon(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so the observer's shared error handling still
                        // happens before the placeholder is delivered.
                        super.onError(e);
                        CourseCommentListBean data = new CourseCommentListBean();
                        // Errcode 1 marks the failure, and the data is set to an empty list rather
                        // than left unset.
                        data.setErrcode(1);
                        data.setData(new ArrayList<>());
                        getView().returnCourseCommon(data);
                    }
                });
    }

    @Override
    public void loadCourseQuestions(Map<String, Object> param, boolean ShowLoading) {
        // A different prefix from the comment key, so a question list never shares a cache entry
        // with a comment list for equal parameters.
        String keyCacheName = "getCourseQuestionListAll_" + RequestParams.joinParams(param);
        getModel().getCourseQuestionList(RequestParams.signParams(param),
                keyCacheName,NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<CourseQuestionListBean>(getView(), ShowLoading) {
                    @Override
                    public void onSuccess(CourseQuestionListBean beans) {
                        getView().returnCourseQuestion(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs before the fallback, as in the comment request.
                        super.onError(e);
                        CourseQuestionListBean data = new CourseQuestionListBean();
                        data.setErrcode(1);
                        // An empty list lets the view render "no questions" from the same code
                        // path it uses for real results.
                        data.setData(new ArrayList<>());
                        getView().returnCourseQuestion(data);
                    }
                });
    }
}
