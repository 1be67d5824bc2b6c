/*
 * Fetches the exam list through the model and gives the view one grouped result. loadExameList
 * tags and signs the params, binds the request to the view's lifecycle, and on success either
 * reports the server's error with an empty group list or passes the data to groupExameByBrand.
 * groupExameByBrand buckets the exams by the names in brandNames and calls returnExameList. Both
 * the success and failure paths end by calling returnExameList, and only grouped data carries
 * errcode 0.
 */
package com.norvavel.jcpx.mvp.presenter.my;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;

import com.norvavel.jcpx.mvp.model.my.ActCertificateCenterModel;
import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.libs_bean.my.MyExameGroupListBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.my.api.ExameContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

public class ActCertificateCenterPresenter extends BasePresenter<ExameContract.Model, ExameContract.View2> implements ExameContract.Presenter{
    /**
     * Group order follows this array. An exam whose name holds several of these names lands in
     * each such group. "其他", the last, also takes every exam that no earlier group took.
     */
    private String[] brandNames = {"三菱", "西门子", "电工", "欧姆龙", "ABB机器人", "其他"};

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @Override
    public ExameContract.Model createModel() {
        return new ActCertificateCenterModel();
    }

    @Override
    public void loadExameList(Map<String, Object> paramsMap) {
        // The tag joins the caller's params before they are signed. The model receives the tag
        // together with the signed map and the connectivity state read from the view's context.
        String tag = "getExameList_"+ RequestParams.joinParams(paramsMap);
        Map<String, Object>newParamsMap = RequestParams.signParams(paramsMap);
        getModel().getExameList(newParamsMap, tag, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().bindToLife())
                .subscribe(new ViewDefaultObserver<MyCertificateExameBean>(getView()) {
                    @Override
                    public void onSuccess(MyCertificateExameBean exameBeans) {
                        // A nonzero errcode still arrives through onSuccess. It is rewritten as
                        // errcode 1 with the server's message and an empty list, and the message
                        // is shown to the user as well as returned.
                        if (exameBeans.getErrcode() != 0) {
                            MyExameGroupListBean bean = new MyExameGroupListBean();
                            bean.setErrcode(1);
                            bean.setErrmsg(exameBeans.getErrmsg());
                            bean.setExameData(new ArrayList<>());
                            getView().showDefaultMsg(exameBeans.getErrmsg());
                            getView().returnExameList(bean);
                        } else {
                            groupExameByBrand(exameBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse failure gives errcode 1 with no message and an empty group
                        // list.
                        MyExameGroupListBean bean = new MyExameGroupListBean();
                        bean.setErrcode(1);
                        bean.setExameData(new ArrayList<>());
                        getView().returnExameList(bean);
                    }
                });
    }

    /**
     * 根据名称分类
     */
    private synchronized void groupExameByBrand(MyCertificateExameBean allExameBean){
        // Only errcode 0 input is grouped; for any other value the method returns without calling
        // the view.
        if (allExameBean.getErrcode() == 0) {
            List<MyExameGroupListBean.ExameBean>groupExames = new ArrayList<>();
            // Records each exam already placed so that the last group can collect the leftovers.
            // Membership uses DataBean's equals and hashCode.
            Set<MyCertificateExameBean.DataBean> grouped = new HashSet<>();
            for (int i=0; i<brandNames.length; i++){
                List<MyCertificateExameBean.DataBean> exames = new ArrayList<>();
                for (int k=0; k<allExameBean.getData().size(); k++){
                    // Example: names "三菱 FX", "西门子与三菱" and "焊工" give 三菱 the first two and 西门子 the
                    // second. 其他 gets only "焊工", because the other two are already in grouped. A
                    // name that contains 其他 also joins that group.
                    if (allExameBean.getData().get(k).getName().contains(brandNames[i])
                            || (i == brandNames.length - 1 && !grouped.contains(allExameBean.getData().get(k)))){
                        exames.add(allExameBean.getData().get(k));
                        grouped.add(allExameBean.getData().get(k));
                    }
                }
                // Empty groups are dropped, so an empty data list yields errcode 0 with no groups.
                if (exames.size() > 0){
                    MyExameGroupListBean.ExameBean exameBean = new MyExameGroupListBean.ExameBean();
                    exameBean.setExameTitleName(brandNames[i]);
                    exameBean.setData(exames);
                    groupExames.add(exameBean);
                }
            }
            MyExameGroupListBean bean = new MyExameGroupListBean();
            bean.setExameData(groupExames);
            bean.setErrcode(0);
            getView().returnExameList(bean);
        }
    }
}
