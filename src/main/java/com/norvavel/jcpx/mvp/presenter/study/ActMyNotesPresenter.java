/*
 * Loads the user's notebook list through the model and passes it to the view. It follows the
 * shared request pattern: cache key from the unsigned params, signed params for the call, and
 * connectivity checked once per call. On failure the view still gets a bean, with errcode 1 and an
 * empty data list, so it can render an empty state without null checks.
 */
package com.norvavel.jcpx.mvp.presenter.study;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.study.ActMyNotesModel;
import com.norvavel.libs_bean.study.MyStudyNoteBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.Map;

import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;
import app.course.ui.mvp.contract.study.MyNotesContract;

public class ActMyNotesPresenter extends BasePresenter<MyNotesContract.Model, MyNotesContract.View> implements MyNotesContract.Presenter{

    @Override
    public MyNotesContract.Model createModel() {
        return new ActMyNotesModel();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public void getNoteBookList(Map<String, Object> maps) {
        String cacheKey = "getNoteBookList_" + RequestParams.joinParams(maps);
        getModel().getNoteBookList(RequestParams.signParams(maps), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<MyStudyNoteBean>bindToLife())
                .subscribe(new ViewDefaultObserver<MyStudyNoteBean>(getView()) {
                    @Override
                    public void onSuccess(MyStudyNoteBean beans) {
                        getView().returnNoteBookList(beans);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The fallback bean carries an empty list rather than null, so code that
                        // iterates data in returnNoteBookList works on failure too.
                        MyStudyNoteBean bean = new MyStudyNoteBean();
                        bean.setErrcode(1);
                        bean.setData(new ArrayList<>());
                        getView().returnNoteBookList(bean);
                    }
                });
    }
}
