/*
 * Fetches the user's message list and submits an all-read request, each as a direct service call
 * with no cache layer and the shared scheduler transformer, passing the request map through
 * unchanged.
 */
package com.norvavel.jcpx.mvp.model.home;

import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.api.contract.MessageContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

public class ActMyNewsModel extends BaseModel implements MessageContract.Model{

    /**
     * Injectable no-argument constructor; the model keeps no state.
     */
    @Inject
    public ActMyNewsModel() {
    }

    @Override
    public Observable<MyMessageListBean> getMessageList(Map<String, Object> maps) {
        return ApiFactory.getApiDataV2020Api().getMessageList(maps).compose(TransformerFactory
                .<MyMessageListBean>applySchedulers());
    }

    @Override
    public Observable<DoSuccessBean> submitAllReadMessage(Map<String, Object> maps) {
        return ApiFactory.getApiDataV2020Api().submitAllReadMessage(maps).compose(TransformerFactory
                .<DoSuccessBean>applySchedulers());
    }
}
