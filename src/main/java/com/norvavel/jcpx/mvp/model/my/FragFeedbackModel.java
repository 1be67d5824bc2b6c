/*
 * Submits user feedback by handing the caller's map to the app service's feedback call and
 * returning the raw ResponseBody through defaultTransformer, so the caller reads the server's
 * reply itself.
 */
package com.norvavel.jcpx.mvp.model.my;

import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.my.api.FeedbackContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

import okhttp3.ResponseBody;

/**
 * Desc：意见反馈Model
 */
public class FragFeedbackModel extends BaseModel implements FeedbackContract.Model {

    @Inject
    public FragFeedbackModel() {
    }

    @Override
    public Observable<ResponseBody> feedback(Map<String, Object> map) {
        return ApiFactory.getAppApi()
                .feedback(map)
                .compose(TransformerFactory.defaultTransformer());
    }
}
