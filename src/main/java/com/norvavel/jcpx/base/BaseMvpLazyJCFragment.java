/*
 * Gives lazily loaded MVP fragments the same login helpers as BaseMvpJCActivity, reading and
 * writing the same static uid and VIP caches in LoginAppConfig. It routes messages and dialogs to
 * the shared layout R.layout.dialog_comment_jc and shows a permissions dialog on the child
 * fragment manager. A reusable dialog leads to the app's system details page. Launches attach
 * scene-transition options based on the animation type stored in BaseJCActivity.
 */
package com.norvavel.jcpx.base;

import android.app.ActivityOptions;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.dialog.PermissionsDialogFragment;
import com.libs.base_mvp.base.BaseMvpLazyFragment;

import app.login.settings.LoginAppConfig;
import app.login.membership.LoginManager3;
import app.mvp.Presenter;
import ui.dialog.DialogFragmentCallback;
import app.util2.ToastUtils2;
import app.util2.DebugLogger;
import app.profile.Navigator;
import app.login.user.UserPrefs;

/**
 * 程序打开的fragment
 *
 */

public abstract class BaseMvpLazyJCFragment<P extends Presenter> extends BaseMvpLazyFragment<P> {

    /**
     * The builder and dialog are created on the first showDefaultSettingsDialog call and reused
     * afterwards, so repeated requests show the same dialog.
     */
    private android.app.AlertDialog.Builder setupDialogBuilder;
    private android.app.AlertDialog setupDialog;

    /**
     * Uses the same cache rule as the activity version and also logs the concrete fragment class
     * name on each call.
     */
    public String getUid() {
        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
            UserPrefs.getInstance(getActivity());
            LoginAppConfig.lastPageJumpTarget = UserPrefs.getUserUid();
        }
        DebugLogger.info("-----login==", this.getClass().getSimpleName() + "--getUid-uid=" + LoginAppConfig.lastPageJumpTarget);
        return LoginAppConfig.lastPageJumpTarget;
    }

    /**
     * On an empty uid, the login screen is opened through openPlayerFromFragment(this) and false
     * is returned.
     */
    public boolean isLogin() {
        if (TextUtils.isEmpty(getUid())) {
            Navigator.getInstance().openPlayerFromFragment(this);
            return false;
        }
        return true;
    }

    /**
     * Reads the stored VIP values through appContext. The static loginFlag is shared with the
     * activity, so a true result reached on either side is reused here.
     */
    public boolean isVipUser() {
        if (!LoginAppConfig.loginFlag) {
            LoginAppConfig.loginFlag = LoginManager3.getInstance().computeVipState(getUid(),
                    UserPrefs.getInstance(appContext).readInt("user_vip_type", 0),
                    UserPrefs.getInstance(appContext).readInt("jc_Buy_State", 0),
                    UserPrefs.getInstance(appContext).readString("user_vip_state"));
        }
        DebugLogger.info("----vip:", "" + LoginAppConfig.loginFlag);
        return LoginAppConfig.loginFlag;
    }

    /**
     * Unlike the activity version, this dialog is never cancelable and is shown on the child
     * fragment manager with tag "basePermissionsTag". It returns early on an empty msg or when the
     * fragment has no live activity.
     */
    public void showPermissionsDialog(final String title, final String msg, final String leftBtnStr, final String rightBtnStr, final DialogFragmentCallback listener) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new PermissionsDialogFragment.Builder()
                        .setTitle(TextUtils.isEmpty(title) ? "提示" : title)
                        .setContentMsg(msg)
                        .setLeftBtnTxt(TextUtils.isEmpty(leftBtnStr) ? "" : leftBtnStr)
                        .setRightBtnTxt(TextUtils.isEmpty(rightBtnStr) ? "确定" : rightBtnStr)
                        .setCancelable(false)
                        .setListener(listener)
                        .show(getChildFragmentManager(), "basePermissionsTag");
            }
        });
    }

    @Override
    public void showDefaultSettingsDialog() {
        // If either field is null, both are rebuilt, so the listeners below refer to the
        // setupDialog created in the same pass.
        if (setupDialogBuilder == null || setupDialog == null) {
            setupDialogBuilder = new android.app.AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
            setupDialogBuilder.setTitle(R.string.DIALOG_SET_UP_TITLE);
            setupDialogBuilder.setMessage(R.string.DIALOG_SET_UP_CONTENT);
            setupDialogBuilder.setCancelable(false);
            setupDialogBuilder.setPositiveButton(R.string.DIALOG_SET_UP_GO, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setupDialog.dismiss();
                    // The action string equals Settings.ACTION_APPLICATION_DETAILS_SETTINGS and
                    // the "package" URI names this app, so the system opens its details page.
                    // Because the activity starts it, the result for request code 1050 goes to the
                    // activity's onActivityResult, not the fragment's.
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);
                    getActivity().startActivityForResult(intent, 1050);
                }
            });
            setupDialogBuilder.setNegativeButton(R.string.DIALOG_SET_UP_CANCEL, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    setupDialog.dismiss();
                }
            });
            setupDialog = setupDialogBuilder.create();

        }
        // The isShowing check prevents a second show while the dialog is already visible.
        if (!setupDialog.isShowing()) {
            setupDialog.show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Fills the shared uid cache before the base class runs its own creation work.
        getUid();
        super.onCreate(savedInstanceState);
    }


    @Override
    public void showMessageDialog(String errorMsg, final DialogFragmentCallback listener) {
        // Uses the shared layout with an empty title and left label and a "确定" right button.
        showCommonDialog(R.layout.dialog_comment_jc, "", errorMsg, "", "确定", listener);
    }

    @Override
    public void showCustomDialog(String title, String msg, String leftBtnStr, String rightBtnStr, final DialogFragmentCallback listener) {
        showCommonDialog(R.layout.dialog_comment_jc, title, msg, leftBtnStr, rightBtnStr, listener);
    }

    @Override
    public void showDefaultMsg(String msg) {
        showMsg(msg);
    }

    @Override
    public void showErrorMsg(String errorMsg) {
        // Sends plain error messages to the base error dialog with the shared layout.
        showErrorDialog(R.layout.dialog_comment_jc, errorMsg);
    }


    /**
     * Same guards as the activity: an empty message or a missing or destroyed activity returns early. The
     * toast is posted to the UI thread.
     */
    @Override
    public void showMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2 toastUtils = new ToastUtils2();
                toastUtils.showToastWithGravity(getActivity(), msg, Toast.LENGTH_SHORT, Gravity.CENTER);
            }
        });
    }

    /**
     * Builds the transition options from the host activity, using the same shared-type rule as the
     * activity base.
     */
    @Override
    public void startActivity(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BaseJCActivity.mTypeAnimation > 0) {
                super.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
            } else {
                super.startActivity(intent);
            }
        } else {
            super.startActivity(intent);
        }
    }

    /**
     * Attaches options only on API 21 and above with a positive BaseJCActivity.mTypeAnimation, and
     * otherwise launches normally.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (BaseJCActivity.mTypeAnimation > 0) {
                super.startActivityForResult(intent, requestCode, ActivityOptions.makeSceneTransitionAnimation(getActivity()).toBundle());
            } else {
                super.startActivityForResult(intent, requestCode);
            }
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }
}
