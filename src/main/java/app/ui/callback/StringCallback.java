/*
 * Reports either a string result through onResult or a cancellation.
 */
package app.ui.callback;

public interface StringCallback {
    void onResult(String result);
    void onCancel();
}
