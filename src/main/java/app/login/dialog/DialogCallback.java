/*
 * Three hooks that the dialog helpers call when a shown dialog is confirmed, cancelled or closed.
 */
package app.login.dialog;

/**
 * 弹窗回调
 */
public interface DialogCallback {
    void onConfirm();

    void onCancel();

    void onDismiss();
}
