// Stand-in for SecVerify's com.mob.secverify.datatype.UiSettings: look of the one-key login page.
package com.mob.secverify.datatype;

import android.graphics.drawable.Drawable;

/**
 * In this stub only the checkbox default state matters (SecVerify.verify reads it); the dialog,
 * button-image and switch-account settings are stored but drawn nowhere, unlike the real login
 * page.
 */
public class UiSettings {

    private boolean checkboxDefaultState;
    private boolean dialogTheme;
    private boolean dialogAlignBottom;
    private boolean dialogMaskBackgroundClickClose;
    private int loginBtnImgId;
    private Drawable loginBtnImg;
    private String switchAccText;

    public boolean isCheckboxDefaultState() {
        return checkboxDefaultState;
    }

    public boolean isDialogTheme() {
        return dialogTheme;
    }

    public String getSwitchAccText() {
        return switchAccText;
    }

    public static class Builder {
        private final UiSettings settings = new UiSettings();

        public Builder setCheckboxDefaultState(boolean checked) {
            settings.checkboxDefaultState = checked;
            return this;
        }

        public Builder setDialogTheme(boolean dialog) {
            settings.dialogTheme = dialog;
            return this;
        }

        public Builder setDialogAlignBottom(boolean bottom) {
            settings.dialogAlignBottom = bottom;
            return this;
        }

        public Builder setDialogMaskBackgroundClickClose(boolean close) {
            settings.dialogMaskBackgroundClickClose = close;
            return this;
        }

        public Builder setLoginBtnImgId(int resId) {
            settings.loginBtnImgId = resId;
            return this;
        }

        public Builder setLoginBtnImgId(Drawable drawable) {
            settings.loginBtnImg = drawable;
            return this;
        }

        public Builder setSwitchAccText(String text) {
            settings.switchAccText = text;
            return this;
        }

        public UiSettings build() {
            return settings;
        }
    }
}
