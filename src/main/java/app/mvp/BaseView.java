/*
 * Declares what each view offers its Presenter: a Context for dialogs, a LifecycleTransformer
 * binding Rx streams to the view's life, loading indicators, plain, default and error messages,
 * network status reports, and night mode switching.
 */
package app.mvp;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * 定义view的全局方法
 */
public interface BaseView {
    /**
     * 获取上下文
     * 用于获取弹窗等操作
     *
     * @return 上下文
     */
    Context getContext();

    <T> LifecycleTransformer<T> bindToLife();

    /**
     * 显示加载中
     */
    void showLoading();

    /**
     * 隐藏加载
     */
    void hideLoading();

 // 以下为简单的提示语(用于网络连接、过程异常提示语，如：更新接口正在维护...)

    void showMsg(String msg);

    void showDefaultMsg(String msg);

    void showErrorMsg(String msg);

    // 通用网络连接、过程异常提示语，如：更新接口正在维护...
    void returnRequestNetStatus(int i, String str);

    // 切换日间、夜间模式
    void useNightMode(boolean isNight);
}
