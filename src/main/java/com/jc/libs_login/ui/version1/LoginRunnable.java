/*
 * RegisterFragment.loginByType posts this to the UI thread when agreement is missing. It opens the
 * protocol dialog, whose LoginCallback later replays this fragment's login type.
 */
package com.jc.libs_login.ui.version1;

import app.login.membership.PrivacyDialogs;

public class LoginRunnable implements Runnable {
    public final RegisterFragment fragment;
    public final int loginType;

    public LoginRunnable(final RegisterFragment fragment, final int loginType) {
        this.fragment = fragment;
        this.loginType = loginType;
    }

    @Override
    public void run() {
        PrivacyDialogs.showProtocolDialog(fragment.getActivity(), new LoginCallback(this));
    }
}
