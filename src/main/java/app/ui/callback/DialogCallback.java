/*
 * DialogHelper calls onConfirm or onCancel first, then onDismiss on close.
 */
package app.ui.callback;

public interface DialogCallback {
    void onDismiss();

    void onConfirm();

    void onCancel();
}
