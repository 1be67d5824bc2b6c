/*
 * Declares the MVP roles for the home question list in the app.question.api package: a map goes to
 * the presenter and model, and the view receives the model's HomeQuestionListBean.
 */
package app.question.api;

import com.norvavel.libs_bean.question.HomeQuestionListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface QuestionContract {
    interface Presenter extends app.mvp.Presenter<QuestionContract.View2> {
        void getQuestionList(Map<String, Object> WhereContentMap);
    }

    interface Model extends app.mvp.Detachable {
        //加载
        Observable<HomeQuestionListBean> getQuestionList(Map<String, Object> ApiMet);
    }

    interface View2 extends app.mvp.BaseView {
        void returnQuestionList(HomeQuestionListBean datas);
    }
}
