/*
 * Handles the storage-permission prompt from Base64ImageSaver: confirm re-requests the permission
 * with action type 1 for the same image, while cancel and dismiss do nothing.
 */
package app.webbridge;

import app.login.dialog.DialogCallback;

public class SaveImageDialogCallback implements DialogCallback {
    public final Base64ImageSaver saver;

    public SaveImageDialogCallback(final Base64ImageSaver saver) {
        this.saver = saver;
    }


    @Override
    public void onConfirm() {
        WebJsBridge.retryStorageAction(saver.bridge, 1, saver.imgBase64);
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onDismiss() {

    }

}
