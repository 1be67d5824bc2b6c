/*
 * Runnable that shows the permission dialog on the player controller's host activity. It carries
 * the controller, message text and screen type that PermissionDialogCallback later uses to request
 * permissions again.
 */
package app.course.play;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;

public class PermissionDialogRunnable implements Runnable {
    public final PolyvPlayerController playerController;
    public final StringBuffer permissionContent;
    public final int screenType;

    public PermissionDialogRunnable(final PolyvPlayerController playerController, final StringBuffer permissionContent, final int screenType) {
        this.playerController = playerController;
        this.permissionContent = permissionContent;
        this.screenType = screenType;
    }

    /**
     * permissionContent is turned into text only when run executes, so anything appended to the
     * shared StringBuffer before then appears in the dialog. The dialog is cancelable, and its
     * callback receives this runnable.
     */
    @Override
    public void run() {
        (new PermissionsDialogFragment.Builder()).setTitle(PolyvPlayerController.getHostActivity(this.playerController).getResources().getString(R.string.app_promission_title2)).setContentMsg(this.permissionContent.toString()).setLeftBtnTxt(PolyvPlayerController.getHostActivity(this.playerController).getResources().getString(R.string.app_promission_btn2)).setRightBtnTxt(PolyvPlayerController.getHostActivity(this.playerController).getResources().getString(R.string.app_promission_btn1)).setCancelable(true).setListener(new PermissionDialogCallback(this)).show(PolyvPlayerController.getHostActivity(this.playerController));
    }
}
