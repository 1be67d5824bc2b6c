package app.mvp;

/**
 * 说明：实现功能逻辑代码
 */
public interface Presenter<V extends BaseView> {
    //绑定
    void attachView(V baseView);

    //解绑
    void onDestroy2();

}
