/*
 * Returns the question list as an Observable by passing params to the getSubjectList endpoint and
 * composing defaultTransformer; nothing is cached and the class holds no state.
 */
package com.norvavel.jcpx.mvp.model.question;

import com.norvavel.libs_bean.question.HomeQuestionListBean;
import com.libs.base_mvp.mvp.BaseModel;

import io.reactivex.Observable;

import java.util.Map;

import javax.inject.Inject;

import app.question.api.QuestionContract;
import app.net.ApiFactory;
import app.rx.scheduler.TransformerFactory;

public class FragQuestionListModel extends BaseModel implements QuestionContract.Model {
    @Inject
    public FragQuestionListModel() {
    }

    @Override
    public Observable<HomeQuestionListBean> getQuestionList(Map<String, Object> params) {
        // The map is forwarded untouched, so any paging or filter keys must already be in params.
        return ApiFactory.getApiDataV2020Api().getSubjectList(params)
                .compose(TransformerFactory.defaultTransformer());
    }
}
