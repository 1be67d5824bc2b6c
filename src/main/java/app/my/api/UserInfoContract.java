/*
 * Declares the MVP roles for the user profile area: loading all user info, clearUserRedisCache, a
 * VIP activity check, a version check and a file upload. The presenter and model lists do not line
 * up one to one, because only some presenter methods have a model call of the same name.
 */
package app.my.api;

import com.jc.libs_login.bean.UserinfoLoginBean;
import com.norvavel.libs_bean.main.GetMd5CodeBean;
import com.norvavel.libs_bean.my.DoSuccessBean;
import com.norvavel.libs_bean.my.VipActivityBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

public interface UserInfoContract {
    interface Presenter extends app.mvp.Presenter<UserInfoContract.View2> {
        //判断Vip状态
        void checkVipActivity(Map<String, Object> WhereContentMap);
        //更新新的version
        void checkVersion(Map<String, Object> WhereContentMap);
        //加载个人信息
        void loadUserInfoAll(Map<String, Object> WhereContentMap);
        //加载更新个人信息
        void clearUserRedisCache(Map<String, Object> WhereContentMap);

        /**
         * Takes a File and any number of type strings, including none, and no model method in this
         * contract takes a File.
         */
        void uploadFile(File picFile, String... type);
    }

    interface Model extends app.mvp.Detachable {
        //加载个人信息
        Observable<UserinfoLoginBean> getUserInfoAll(Map<String, Object> ApiMet, String getApiWhereExtra, boolean isRead);

        Observable<DoSuccessBean> clearUserRedisCache(Map<String, Object> ApiMet);

        //检测下Vip状态
        Observable<VipActivityBean> checkVipActivity(Map<String, Object> ApiMet);
        /**
         * No presenter method of the same name exists in this contract, and no view callback takes
         * GetMd5CodeBean.
         */
        Observable<GetMd5CodeBean> getLiveCourseMD5Uid(Map<String,Object> ApiMet);

    }

    interface View2 extends app.mvp.BaseView {

        void returnUserInfoAll(UserinfoLoginBean bean);

        void returnClearUserRedisCache(DoSuccessBean userinfoLoginBean);

        void returnUploadResult(DoSuccessBean doSuccessBean);

        //判断VipActivity弹窗
        void returnVipActivity(VipActivityBean vipActivityBean);
    }
}
