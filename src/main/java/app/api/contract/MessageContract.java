/*
 * Declares the message list contract: the model fetches MyMessageListBean and submits
 * submitAllReadMessage, which returns DoSuccessBean, and the view has one return method for each.
 */
package app.api.contract;

import app.mvp.BaseView;
import app.mvp.Detachable;

import com.norvavel.libs_bean.home.MyMessageListBean;
import com.norvavel.libs_bean.my.DoSuccessBean;

import io.reactivex.Observable;

import java.util.Map;

public interface MessageContract {

    interface Model extends Detachable {
        /**
         * Like the other methods here, this takes only a parameter map, with no url or flag.
         */
        Observable<MyMessageListBean> getMessageList(Map<String, Object> map);
        Observable<DoSuccessBean> submitAllReadMessage(Map<String, Object> map);
    }

    interface View2 extends BaseView {
        void returnMessageList(MyMessageListBean resultBean);
        void returnAllReadMessage(DoSuccessBean resultBean);
    }

    interface Presenter extends app.mvp.Presenter<MessageContract.View2>  {
        void submitAllReadMessage (Map<String, Object> map);

        /**
         * The presenter mirrors the model's two calls, each taking just a map.
         */
        void getMessageList(Map<String, Object> stringObjectMap);
    }
}
