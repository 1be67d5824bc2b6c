package app.util;

import com.mob.secverify.common.exception.VerifyException;

import java.util.Map;

/**
 * 一键登录(MobShareHelper.startOneKeyLogin)的结果回调.
 */
public interface LoginCallback {

    /** 开始请求, 可显示加载中 */
    void onLoadingStart();

    /** 请求结束(成功、失败或取消之前调用), 可隐藏加载中 */
    void onLoadingEnd();

    /** 用户在授权页选择了其他登录方式, type 为所选方式 */
    void onTypeSelected(int type);

    /** 取得一键登录参数, 交给服务端换取登录信息 */
    void onSuccess(Map<String, Object> params);

    void onFailure(VerifyException e);
}
