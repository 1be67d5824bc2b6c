/*
 * Loads course lists and a course category tree through the model, passing the current
 * connectivity flag with each request, and forwards the results to the view. Course lists arrive
 * as beans and are passed straight through. Category data arrives as a raw string and is parsed by
 * hand into CourseCategoryBean, with three nested levels: DataBean, NodesBeanX and NodesBean. A
 * request error, an empty response or malformed JSON is each reported to the view as a bean with
 * errcode 1. The view must therefore check errcode rather than wait for a missing callback.
 */
package com.norvavel.jcpx.mvp.presenter.home;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.OnLifecycleEvent;
import android.text.TextUtils;

import com.norvavel.jcpx.mvp.model.home.ActCourseCategoryModel;
import com.norvavel.libs_bean.home.CategoryCourseListBean;
import com.norvavel.libs_bean.home.CourseCategoryBean;
import com.libs.base_mvp.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.api.contract.CategoryCourseContract;
import app.rx.observer.ViewDefaultObserver;
import app.download.core.NetworkUtils;
import app.util2.RequestParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程分类页
 */
public class ActCourseCategoryPresenter extends BasePresenter<CategoryCourseContract.Model, CategoryCourseContract.View2> implements CategoryCourseContract.Presenter {
    @Override
    public CategoryCourseContract.Model createModel() {
        return new ActCourseCategoryModel();
    }

    @Override
    public void loadCourseList(Map<String, Object> maplist, String categoryid) {
        // categoryid is not part of the request or the key. It is returned to the view alongside
        // the result.
        String cacheKey = "getCourseCategoryChildList_" + RequestParams.joinParams(maplist);
        // Connectivity is sampled once, when the request is built, not when the cached or network
        // result arrives.
        getModel().getCategoryCourseList(RequestParams.signParams(maplist), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<CategoryCourseListBean>bindToLife()).subscribe(new ViewDefaultObserver<CategoryCourseListBean>(getView(), true) {
            @Override
            public void onSuccess(CategoryCourseListBean courseListBean) {
                getView().returnCourseList(null, courseListBean, categoryid);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A fresh bean with errcode 1 and no data tells the view the load failed.
                CategoryCourseListBean bean = new CategoryCourseListBean();
                bean.setErrcode(1);
                getView().returnCourseList(null, bean, categoryid);
            }
        });
    }

    @Override
    public void loadCategoryList(Map<String, Object> maplist) {
        // The cache key is built from the unsigned parameters, matching the scheme used for course
        // lists.
        String cacheKey = "getCourseCategoryList_" + RequestParams.joinParams(maplist);
        getModel().getCourseCategoryList2(RequestParams.signParams(maplist), cacheKey, NetworkUtils.isConnected(getView().getContext()))
                .compose(getView().<String>bindToLife()).subscribe(new ViewDefaultObserver<String>(getView(), true) {
            @Override
            public void onSuccess(String response) {
                parseCourseCategoryResponse(response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                CourseCategoryBean bean = new CourseCategoryBean();
                bean.setErrcode(1);
                getView().returnCourseCategoryList(bean);
            }
        });
    }

    /**
     * The response is parsed field by field with strict getters, so any missing key or wrong type
     * throws a JSONException and the whole result becomes an error. The server's errcode and
     * errmsg are copied first. Data is only parsed when errcode is 0. For example, a response with
     * errcode 2 reaches the view with the server message and no data.
     */
    private void parseCourseCategoryResponse(String result) {
        // 自己去解析返回的结果
        if (!TextUtils.isEmpty(result)) {
            CourseCategoryBean bean = new CourseCategoryBean();
            bean.setErrcode(0);
            bean.setErrmsg("");
            JSONObject jObject;
            try {
                jObject = new JSONObject(result);
                // getInt and getString throw when the key is absent, so a response lacking errmsg
                // fails even when errcode is 0.
                int errcode = jObject.getInt("errcode");
                String errmsg = jObject.getString("errmsg");
                bean.setErrcode(errcode);
                bean.setErrmsg(errmsg);
                if(errcode==0){
                    JSONArray dataArray = jObject.getJSONArray("data");
                    List<CourseCategoryBean.DataBean> dataList= new ArrayList<CourseCategoryBean.DataBean>();
                    for(int i=0;i<dataArray.length();i++){
                        CourseCategoryBean.DataBean dataBean = new CourseCategoryBean.DataBean();
                        JSONObject data1Object = dataArray.getJSONObject(i);
                        dataBean.setId(data1Object.getInt("id"));
                        dataBean.setText(data1Object.getString("text"));
                        CourseCategoryBean.DataBean.StateBean state1 = new CourseCategoryBean.DataBean.StateBean();
                        // state must be a JSON object holding a boolean selected; otherwise the
                        // parse fails.
                        state1.setSelected(data1Object.getJSONObject("state").getBoolean("selected"));
                        dataBean.setState(state1);
                        //nodesDes
                        dataBean.setNodesDes(data1Object.getString("nodesDes"));

                        //Node1
                        if(data1Object.get("nodes")==JSONObject.NULL||data1Object.get("nodes") instanceof String){
                            // A nodes value of JSON null or a string gives this category an empty
                            // child list. Any other non-array value makes getJSONArray throw.
                            dataBean.setNodes(new ArrayList<CourseCategoryBean.DataBean.NodesBeanX>());
                        }else {
                            JSONArray nodes1Array = data1Object.getJSONArray("nodes");
                            List<CourseCategoryBean.DataBean.NodesBeanX> nodeX= new ArrayList<>();
                            for (int j = 0; j < nodes1Array.length(); j++) {
                                CourseCategoryBean.DataBean.NodesBeanX nodes1X = new CourseCategoryBean.DataBean.NodesBeanX();
                                //Node2
                                JSONObject node1Object = nodes1Array.getJSONObject(j);
                                nodes1X.setId(node1Object.getInt("id"));
                                nodes1X.setText(node1Object.getString("text"));
                                //StateBeanX
                                CourseCategoryBean.DataBean.NodesBeanX.StateBeanX state2 = new CourseCategoryBean.DataBean.NodesBeanX.StateBeanX();
                                state2.setSelected(node1Object.getJSONObject("state").getBoolean("selected"));
                                nodes1X.setState(state2);
                                //Node2Des
                                nodes1X.setNodesDes(node1Object.getString("nodesDes"));
                                // The same null-or-string rule applies at the second level,
                                // producing an empty list of NodesBean.
                                if(node1Object.get("nodes")==JSONObject.NULL||node1Object.get("nodes") instanceof String){
                                    nodes1X.setNodes(new ArrayList<CourseCategoryBean.DataBean.NodesBeanX.NodesBean>());
                                }else {
                                    //Node3
                                    List<CourseCategoryBean.DataBean.NodesBeanX.NodesBean> nodeBeans = new ArrayList<>();
                                    JSONArray node2Array = node1Object.getJSONArray("nodes");
                                    for (int n = 0; n < node2Array.length(); n++) {
                                        JSONObject node2Object = node2Array.getJSONObject(n);
                                        CourseCategoryBean.DataBean.NodesBeanX.NodesBean nodesBeanXX = new CourseCategoryBean.DataBean.NodesBeanX.NodesBean();
                                        nodesBeanXX.setId(node2Object.getInt("id"));
                                        nodesBeanXX.setText(node2Object.getString("text"));
                                        CourseCategoryBean.DataBean.NodesBeanX.NodesBean.StateBeanXX stateBeanXX = new CourseCategoryBean.DataBean.NodesBeanX.NodesBean.StateBeanXX();
                                        stateBeanXX.setSelected(node2Object.getJSONObject("state").getBoolean("selected"));
                                        nodesBeanXX.setState(stateBeanXX);
                                        nodesBeanXX.setNodesDes(node2Object.getString("nodesDes"));
                                        // Whatever nodes holds at this level, the third-level
                                        // entry gets an empty list, so the tree never goes deeper
                                        // than three levels. get still throws if the nodes key is
                                        // absent.
                                        if(node2Object.get("nodes")==null||node2Object.get("nodes") instanceof String){
                                            nodesBeanXX.setNodes(new ArrayList<>());
                                        }else {
                                            nodesBeanXX.setNodes(new ArrayList<>());
                                        }
                                        nodeBeans.add(nodesBeanXX);
                                    }
                                    nodes1X.setNodes(nodeBeans);
                                }
                                nodeX.add(nodes1X);
                            }
                            dataBean.setNodes(nodeX);
                        }
                        dataList.add(dataBean);
                    }
                    // data is set only after every top-level entry has parsed. An exception
                    // part-way through therefore leaves data unset rather than partly filled.
                    bean.setData(dataList);
                }
            } catch (JSONException e) {
                // Malformed JSON overrides any errcode already copied from the server with 1 and
                // uses the exception message as errmsg.
                e.printStackTrace();
                bean.setErrcode(1);
                bean.setErrmsg(e.getMessage());
            }
            // The view receives the bean in every non-empty case, whether it holds data, a server
            // error or a parse error.
            getView().returnCourseCategoryList(bean);
        } else {
            // A null or empty response is reported as errcode 1 with no message and no data.
            CourseCategoryBean bean = new CourseCategoryBean();
            bean.setErrcode(1);
            getView().returnCourseCategoryList(bean);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {

    }
}
