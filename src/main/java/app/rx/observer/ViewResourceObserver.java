/*
 * Disposable RxJava observer that ties a request to a BaseView. Loading is shown on start and
 * hidden on each item, error and completion, and items are routed by error code to onSuccess or
 * onBusinessError. Before the request runs, onStart checks connectivity and fails fast when the
 * device is offline.
 */
package app.rx.observer;

import android.accounts.NetworkErrorException;
import android.text.TextUtils;

import com.libs.base_bean.base.BaseBean;

import io.reactivex.observers.ResourceObserver;

import java.util.Map;

import app.mvp.BaseView;
import app.net2.HttpManager;
import app.net2.exception.ExceptionHandler;
import app.util2.DebugLogger;
import app.download.core.NetworkUtils;

/**
 * 自定义观察者
 */
public abstract class ViewResourceObserver<T extends BaseBean> extends ResourceObserver<T> {
    private BaseView view;
    private String errorMessage = "";
    private boolean loadingEnabled = true;

    public ViewResourceObserver(BaseView view) {
        this.view = view;
    }

    public ViewResourceObserver(BaseView view, boolean bShowLoading) {
        this.view = view;
        loadingEnabled = bShowLoading;
    }

    @Override
    public void onNext(T t) {
        if (loadingEnabled) view.hideLoading();
        // T is bound to BaseBean, so this test holds for every item RxJava delivers. errcode 0
        // calls onSuccess, 401 is ignored, and any other code calls onBusinessError and shows
        // errmsg when it is not empty.
        if (t instanceof BaseBean) {
            if (((BaseBean) t).getErrcode() == 0) {
                onSuccess(t);
            } else if (((BaseBean) t).getErrcode() != 401) {
                onBusinessError(t);
                String errmsg = ((BaseBean) t).getErrmsg();
                if (!TextUtils.isEmpty(errmsg))
                    view.showDefaultMsg(errmsg);
            }
        } else {
            onSuccess(t);
        }
    }

    public abstract void onSuccess(T t);

    /**
     * 业务错误
     *
     * @param t 无异常时返回的数据对象
     */
    public void onBusinessError(T t) {
    }

    @Override
    public void onError(Throwable t) {
        DebugLogger.error("-ExceptionHandle:", "--subscriber-onError：" + t.getMessage());

        if (view == null) {
            throw new RuntimeException("mView can not be null");
        }

        if (loadingEnabled) view.hideLoading();

        // Without a message the handler is skipped, and code 1 plus the errorMessage field (empty
        // unless an earlier error set it) go to the view. The offline error always carries a
        // message, so it goes through the handler.
        int statusCode = 1;
        if (!TextUtils.isEmpty(t.getMessage())) {
            Map<String, Object> errors = ExceptionHandler.handleException(t);
            errorMessage = errors.get(ExceptionHandler.KEY_MESSAGE).toString();
            statusCode = (int) errors.get(ExceptionHandler.KEY_CODE);
        }
        view.returnRequestNetStatus(statusCode, errorMessage);
        view.showDefaultMsg(errorMessage);
    }

    @Override
    public void onComplete() {
        if (loadingEnabled) view.hideLoading();
    }


    @Override
    public void onStart() {
        // Loading is shown before the connectivity check, so on the offline path onError hides the
        // indicator again.
        if (loadingEnabled) view.showLoading();
        //在订阅(网络请求)之前检测手机网络连接状态
        if (!NetworkUtils.isConnected(HttpManager.getAppContext())) {
            // onStart runs once on subscribe, before any item, so the offline case reaches the
            // view first, and the subscription is then disposed.
            onError(new NetworkErrorException("网络连接异常，请检查网络设置"));
            dispose();
        }
    }
}
