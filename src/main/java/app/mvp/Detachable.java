/*
 * Declares one onDetach teardown hook for components that release state.
 */
package app.mvp;

public interface Detachable {
    void onDetach();//销毁
}
