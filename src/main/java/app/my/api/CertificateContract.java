/*
 * Declares the MVP roles for certificate screens as three request and response pairs: a
 * certificate list, a detail and a parameter lookup. Each pair starts from a presenter method that
 * takes a map.
 */
package app.my.api;

import com.norvavel.libs_bean.my.CertificateInfoBean;
import com.norvavel.libs_bean.my.MyCertificateListBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

public interface CertificateContract {
    interface Presenter extends app.mvp.Presenter<CertificateContract.View2> {
        void loadCertificateList(Map<String,Object> WhereContentMap);
        void loadCertificateDetail(Map<String,Object> WhereContentMap);
        void loadCertificateParameter(Map<String,Object> WhereContentMap);
    }
    interface Model extends app.mvp.Detachable {
        //加载
        Observable<MyCertificateListBean> getMyCertificateList(Map<String, Object> ApiMet,String getApiWhereExtra, boolean isRead);
        /**
         * The model yields a raw ResponseBody here, while the view's detail callback takes a
         * String of HTML, so the body does not reach the view in its model type.
         */
        Observable<ResponseBody> getMyCertificateDetail(Map<String, Object> ApiMet,String getApiWhereExtra);
        Observable<CertificateInfoBean> getMyCertificateParameter(Map<String, Object> ApiMet,String getApiWhereExtra);
    }
    interface View2 extends app.mvp.BaseView {
        void returnMyCertificate(MyCertificateListBean datas);
        void returnMyCertificateDetail(String html);
        void returnMyCertificateParameter(CertificateInfoBean datas);
    }
}
