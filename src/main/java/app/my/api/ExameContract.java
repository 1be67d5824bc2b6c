/*
 * Declares the MVP roles for the exam list: a presenter load method taking a map, a model
 * Observable and one view callback.
 */
package app.my.api;

import com.norvavel.libs_bean.my.MyCertificateExameBean;
import com.norvavel.libs_bean.my.MyExameGroupListBean;

import io.reactivex.Observable;

import java.util.Map;

public interface ExameContract {
    interface Presenter extends app.mvp.Presenter<ExameContract.View2> {
        void loadExameList(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<MyCertificateExameBean> getExameList(Map<String, Object> ApiMet,String getApiWhereExtra, boolean isRead);
    }
    /**
     * The callback takes MyExameGroupListBean while the model emits MyCertificateExameBean, so the
     * type changes between model and view.
     */
    interface View2 extends app.mvp.BaseView {
        void returnExameList(MyExameGroupListBean datas);
    }
}
