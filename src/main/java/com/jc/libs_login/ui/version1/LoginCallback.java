/*
 * Handles the user's answer to the privacy-protocol dialog that LoginRunnable opens. Confirming
 * sets the fragment's agreed flag and ticks its checkbox. It then replays the login type the user
 * first picked, so the login goes on without a second tap. Cancelling clears the flag and unticks
 * the box.
 */
package com.jc.libs_login.ui.version1;

import app.login.dialog.DialogCallback;
import app.login.membership.LoginManager;

public class LoginCallback implements DialogCallback {
    public final LoginRunnable runnable;

    public LoginCallback(final LoginRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onConfirm() {
        // The flag is set before any dispatch, so later taps go straight through
        // RegisterFragment.loginByType instead of reopening the dialog.
        runnable.fragment.agreed = true;
        RegisterFragment.getAgreementCheckBox(runnable.fragment).setChecked(runnable.fragment.agreed);

        int loginType = runnable.loginType;
        if (loginType == 1) {
            if (runnable.fragment.getActivity() instanceof CommonLoginActivity && !runnable.fragment.getActivity().isFinishing()) {
                ((CommonLoginActivity) runnable.fragment.getActivity()).startOneKeyLogin();
            }
        } else if (loginType == 2) {
            LoginManager.getInstance().shareWechat(runnable.fragment.getActivity());
        } else if (loginType == 3) {
            LoginManager.getInstance().shareQq(runnable.fragment.getActivity());
        } else if (loginType != 5) {
            if (RegisterFragment.getLoginActivity(runnable.fragment).isLoginState == 1) {
                RegisterFragment.startLoginWithCode(runnable.fragment);
            } else {
                RegisterFragment.startRegisterWithCode(runnable.fragment);
            }
        } else if (runnable.fragment.getActivity() instanceof CommonLoginActivity && !runnable.fragment.getActivity().isFinishing()) {
            if (runnable.loginType == 5) {
                ((CommonLoginActivity) runnable.fragment.getActivity()).nowRequestLogin();
            } else {
                ((CommonLoginActivity) runnable.fragment.getActivity()).startOneKeyLogin();
            }
        }
    }

    @Override
    public void onDismiss() {
    }

    @Override
    public void onCancel() {
        runnable.fragment.agreed = false;
        RegisterFragment.getAgreementCheckBox(runnable.fragment).setChecked(runnable.fragment.agreed);
    }
}
