/*
 * Base RxJava observer that ties a request's lifecycle to a BaseView. It shows a loading indicator
 * on start, hides it on each item, error and completion, and routes results by error code.
 * Subclasses implement onSuccess and may override onBusinessError.
 */
package app.rx.observer;

import android.text.TextUtils;

import com.libs.base_bean.base.BaseBean;

import io.reactivex.observers.DefaultObserver;

import java.util.Map;

import app.mvp.BaseView;
import app.net2.exception.ExceptionHandler;
import app.util2.DebugLogger;

/**
 * 自定义观察者
 */
public abstract class ViewDefaultObserver<T> extends DefaultObserver<T> {
    private BaseView view;
    private String errorMessage = "";
    /**
     * When false, the view receives no showLoading or hideLoading calls.
     */
    private boolean loadingEnabled = true;

    public ViewDefaultObserver(BaseView view) {
        this.view = view;
    }

    public ViewDefaultObserver(BaseView view, boolean bShowLoading) {
        this.view = view;
        loadingEnabled = bShowLoading;
    }

    @Override
    public void onStart() {
        DebugLogger.info("----BaseDefaultObserver", "--onStart");
        if (loadingEnabled) view.showLoading();
    }

    @Override
    public void onNext(T t) {
        DebugLogger.info("----BaseDefaultObserver", "--onNext");
        if (loadingEnabled) view.hideLoading();
        // A BaseBean with errcode 0 goes to onSuccess, and 401 is dropped with no callback or
        // message. Any other code calls onBusinessError, then shows the bean's errmsg if it is not
        // empty. Items of other types always go to onSuccess.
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

        // If the throwable has no message, the view gets code 1 and the current errorMessage
        // field, which is empty unless an earlier error set it. The cast unboxes the map value, so
        // KEY_CODE must map to an Integer.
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
        DebugLogger.error("----BaseDefaultObserver:", "--onComplete");
        if (loadingEnabled) view.hideLoading();
    }
}
