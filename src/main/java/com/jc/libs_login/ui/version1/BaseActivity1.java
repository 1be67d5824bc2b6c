/*
 * Base class for the first-version login screens. Each instance joins CommonUtils.activityStack in
 * onCreate and leaves it in onDestroy. It owns one QMUITipDialog progress dialog, which is created
 * lazily, reused, and dismissed on destroy. The dialog and toast helpers post their work with
 * runOnUiThread, so they can be called from network callbacks, and they return early once the
 * activity is destroyed. getUid caches the user id in the static
 * LoginAppConfig.lastPageJumpTarget.
 */
package com.jc.libs_login.ui.version1;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.libs.baselibs.R;
import com.libs.baselibs.dialog.Loading.QMUITipDialog;

import app.login.membership.CommonUtils;
import app.login.settings.LoginAppConfig;
import app.login.user.UserPrefs;

/**
 * desc : 第一版登录页面的基类(进度框、提示、软键盘、状态栏)
 */
public abstract class BaseActivity1 extends FragmentActivity implements View.OnClickListener {

    /**
     * Shared by startProgressDialog, stopProgressDialog and onDestroy; null until the first
     * startProgressDialog task runs.
     */
    public QMUITipDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 登录完成后由 CommonUtils.navigateHomeAndFinish 统一关闭
        CommonUtils.activityStack.add(this);
    }

    public Activity getSelf() {
        return this;
    }

    /**
     * 已登录用户的uid, 先读进程内缓存 LoginAppConfig.lastPageJumpTarget, 为空时读本地保存的值
     */
    public String getUid() {
        // Only an empty cache triggers a read. UserPrefs.getInstance is called with this activity
        // before the static getUserUid, and its result is stored even when empty, so an empty
        // stored uid is read again on the next call.
        if (TextUtils.isEmpty(LoginAppConfig.lastPageJumpTarget)) {
            UserPrefs.getInstance(this);
            LoginAppConfig.lastPageJumpTarget = UserPrefs.getUserUid();
        }
        return LoginAppConfig.lastPageJumpTarget;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 显示加载框, msg 为空时显示默认的"加载中"文字
     */
    public void startProgressDialog(Context context, String msg) {
        // Checked on the calling thread before posting; the posted task checks isDestroyed again
        // because the activity may be destroyed before the task runs.
        if (isFinishing() || isDestroyed()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new dialog is built when none exists or when msg is not empty, after
                // dismissing one that is showing. An empty msg reuses the current dialog with its
                // old text: start(ctx, "Saving") followed by start(ctx, "") keeps "Saving" on
                // screen.
                if (mProgressDialog == null || !TextUtils.isEmpty(msg)) {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // A null context falls back to this activity.
                    mProgressDialog = new QMUITipDialog.Builder(context == null ? BaseActivity1.this : context)
                            .setIconType(1)
                            .setTipWord(TextUtils.isEmpty(msg) ? getString(R.string.net_loading) : msg)
                            .create();
                    mProgressDialog.setCancelable(true);
                }
                if (!mProgressDialog.isShowing() && !isDestroyed()) {
                    mProgressDialog.show();
                }
            }
        });
    }

    public void stopProgressDialog() {
        if (isDestroyed()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * toast, 空文字不显示; 可在网络回调线程中调用
     */
    public void showDefaultMsg(String str) {
        if (TextUtils.isEmpty(str) || isDestroyed()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity1.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 状态栏是否透明
     */
    public void setTranslucentStatus(boolean on) {
        // Does nothing below KITKAT (API 19). The flag change only takes effect once the params
        // are written back with setAttributes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            if (on) {
                winParams.flags |= bits;
            } else {
                winParams.flags &= ~bits;
            }
            win.setAttributes(winParams);
        }
    }

    /**
     * 软键盘是否弹出: 可见区域比窗口矮出三分之一以上
     */
    public boolean isSoftShowing() {
        View decorView = getWindow().getDecorView();
        int screenHeight = decorView.getHeight();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // Example: a decor height of 1800 gives 1200, so a visible bottom of 1000 counts as shown
        // and 1400 does not.
        return screenHeight * 2 / 3 > rect.bottom;
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null) {
            // Uses the focused view's window token, or the decor view's when nothing has focus, so
            // the keyboard can be closed in both cases.
            imm.hideSoftInputFromWindow(focus != null ? focus.getWindowToken() : getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving the activity's window. The
        // activity leaves activityStack before super.onDestroy runs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        CommonUtils.activityStack.remove(this);
        super.onDestroy();
    }
}
