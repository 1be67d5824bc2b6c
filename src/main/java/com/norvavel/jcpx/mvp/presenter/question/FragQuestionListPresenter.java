/*
 * Loads a question list for the view. The request map is signed with RequestParams.signParams and
 * sent through the model. The view always gets a HomeQuestionListBean through returnQuestionList,
 * either the server's reply or a failed-shape bean built on error.
 */
package com.norvavel.jcpx.mvp.presenter.question;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.question.FragQuestionListModel;
import com.norvavel.libs_bean.question.HomeQuestionListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.question.api.QuestionContract;
import app.rx.observer.ViewDefaultObserver;
import app.util2.RequestParams;

public class FragQuestionListPresenter extends BasePresenter<QuestionContract.Model, QuestionContract.View2> implements QuestionContract.Presenter {


    @Override
    public QuestionContract.Model createModel() {
        return new FragQuestionListModel();
    }


    @Override
    public void getQuestionList(Map<String, Object> maps) {
        // Signing is done here, so callers pass the plain parameters. compose(bindToLife())
        // applies the view's binding before the subscription starts.
        getModel().getQuestionList(RequestParams.signParams(maps)).compose(getView().bindToLife()).subscribe(new ViewDefaultObserver<HomeQuestionListBean>(getView()) {
            @Override
            public void onSuccess(HomeQuestionListBean bean) {
                getView().returnQuestionList(bean);

            }

            @Override
            public void onError(Throwable e) {
                // After the default error handling, the view receives errcode 1 with an empty,
                // non-null data list, so it can show an empty or failed state without null checks.
                super.onError(e);
                HomeQuestionListBean bean = new HomeQuestionListBean();
                bean.setErrcode(1);
                bean.setData(new ArrayList<>());
                getView().returnQuestionList(bean);
            }
        });


    }


    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
