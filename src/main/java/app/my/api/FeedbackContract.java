/*
 * Declares the MVP roles for sending feedback: a map goes in through the presenter and model, and
 * the model's raw ResponseBody is the same type the view callback takes.
 */
package app.my.api;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface FeedbackContract {
    interface Presenter extends app.mvp.Presenter<FeedbackContract.View2> {
        void feedback(Map<String, Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<ResponseBody> feedback(Map<String, Object> ApiMet);
    }
    interface View2 extends app.mvp.BaseView {
        void returnFeedback(ResponseBody datas);
    }
}
