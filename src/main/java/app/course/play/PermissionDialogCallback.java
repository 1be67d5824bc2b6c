/*
 * Dialog callback for the permission prompt built by PermissionDialogRunnable. Confirming only
 * dismisses the dialog, while cancelling dismisses it and asks the player controller to request
 * permissions again for the stored screen type.
 */
package app.course.play;

import android.support.v4.app.DialogFragment;

import ui.dialog.DialogFragmentCallback;

public class PermissionDialogCallback implements DialogFragmentCallback {

    public final PermissionDialogRunnable runnable;

    public PermissionDialogCallback(final PermissionDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFragmentConfirm(DialogFragment fragment, Object data) {
        fragment.dismiss();
    }

    @Override
    public void onFragmentCancel(DialogFragment fragment, Object data) {
        fragment.dismiss();
        PolyvPlayerController.requestPermissionsFor(this.runnable.playerController, this.runnable.screenType);
    }
}
