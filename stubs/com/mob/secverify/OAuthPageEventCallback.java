// Stand-in for SecVerify's com.mob.secverify.OAuthPageEventCallback: lets the app listen to events
// of the one-key login (authorisation) page.
package com.mob.secverify;

public abstract class OAuthPageEventCallback {

    public abstract void initCallback(OAuthPageEventResultCallback callback);

    public interface LoginBtnClickedCallback {
        void handle();
    }

    public interface CheckboxStatusChangedCallback {
        void handle(boolean checked);
    }

    /** Collects the listeners the app registers in initCallback. */
    public static class OAuthPageEventResultCallback {
        LoginBtnClickedCallback loginBtnClicked;
        CheckboxStatusChangedCallback checkboxStatusChanged;

        public void loginBtnClickedCallback(LoginBtnClickedCallback callback) {
            this.loginBtnClicked = callback;
        }

        public void checkboxStatusChangedCallback(CheckboxStatusChangedCallback callback) {
            this.checkboxStatusChanged = callback;
        }
    }
}
