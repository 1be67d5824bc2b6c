/*
 * Base for dialog fragments whose subclasses supply a theme, a layout (a resource id or a ready
 * View) and a view-binding step. onCreateDialog builds the Dialog from getDialogStyle and
 * getLayout2, removes its title and background, sets the content and applies a wrap-content,
 * centered, opaque window style. onCreateView then runs onInitData, bindViews and onPostCreateView
 * in that order on the same dialog and content view. The public dialog field is shared by all the
 * window helpers, so the ones that use it without a null check only work once onCreateDialog has
 * run. Showing and dismissing both use transactions that allow state loss, and an optional dismiss
 * listener is called from onDismiss.
 */
package com.libs.baselibs.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.util2.BundleUtils;
import app.util2.DebugLogger;

/**
 * 继承自该类，实现自定义对话框
 */
public abstract class BaseDialogFragment<M> extends AppCompatDialogFragment {

    /**
     * 一般使用的就重写三个方法
     * 1.{@link #getLayout2()} 返回创建view的资源id或者View
     * 2.{@link #getDialogStyle()} 返回dialog的样式
     * 3.{@link #bindViews(Dialog, View)} 这里面都是一些view或者window的操作
     */

    public Dialog dialog;
    /**
     * Content built in onCreateDialog and handed to bindViews from onCreateView.
     */
    private View contentView;
    /**
     * Extra listener that onDismiss calls after the framework's own dismiss handling.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Window attributes captured by setWindowStyle; null until that has run, and setGravity
     * depends on it.
     */
    public WindowManager.LayoutParams layoutParams;

    /**
     * 创建一个BaseDialogFragment
     */
    public static <T extends BaseDialogFragment> T createFragment(Class<? extends BaseDialogFragment> mClass, Bundle args) {
        // Stays null if reflection fails, so callers get null back rather than an exception.
        BaseDialogFragment resultDialogFragment = null;
        try {
            // Class.newInstance needs a public no-argument constructor, which fragments recreated
            // by the framework need anyway.
            resultDialogFragment = mClass.newInstance();
            if (args != null) {
                resultDialogFragment.setArguments(args);
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Unchecked cast to the caller's expected subtype; a mismatch only shows up where the
        // result is used.
        return (T) resultDialogFragment;
    }

    public <T> T getArgument(String key, T defValue) {
        return BundleUtils.getBundleValue(getArguments(), key, defValue);
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public int getThemeResId() {
        // A style of 0 counts as unset and falls back to the platform Holo light dialog theme
        // without an action bar.
        return getDialogStyle() != 0 ? getDialogStyle() : android.R.style.Theme_Holo_Light_Dialog_NoActionBar;
    }

    /**
     * This closes the Dialog instance created in onCreateDialog, then lets the fragment remove
     * itself, allowing state loss as showing does.
     */
    @Override
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
        super.dismissAllowingStateLoss();
    }

    /**
     * 重写规定dialog的style
     *
     * @return 规定dialog的style
     */
    public abstract int getDialogStyle();

    /**
     * 重写返回布局文件资源或者View
     *
     * @return 布局资源id或者View
     */
    public abstract Object getLayout2();

    /**
     * 重写在这里面获得需要的view,并且做相应的赋值
     *
     * @param view 已经获得的view
     */
    public abstract void bindViews(Dialog dialog, View view);

    /**
     * 重写在这里面对activity传递进来的数据进行初始化
     */
    public void onInitData(Bundle savedInstanceState) {
    }

    public void onPostCreateView() {
    }

    /**
     * 调整dialog的大小
     *
     * @param fillParent 是否占满屏幕
     * @param view       根据view的参数来布局
     */
    public void adjustWindowSize(boolean fillParent, View view) {
        // Uses the view's own layout params, so the view must already carry them, for example from
        // being inflated against a parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int width = params.width;
        int height = params.height;
        // Example: with fillParent false and a view whose params are 300 by WRAP_CONTENT, the
        // window gets width 300 and wraps its height; with true, both become MATCH_PARENT.
        if (fillParent) {
            width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().width = width;
            dialog.getWindow().getAttributes().height = height;
        }
    }

    /**
     * 是否能取消
     *
     * @param cancelable 能否取消
     */
    public void setDialogCancelable(boolean cancelable) {
        // Cancel and outside touch follow the same flag; onCreateDialog must have run first.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Stored for subclasses to call with their result; the base class itself does not invoke it.
     */
    public ResultListener<M> listener;

    /**
     * 监听dialog按钮点击
     */
    public Dialog setDialogListener(ResultListener<M> resultListener) {
        // Returns the dialog field, which is null if this is called before the dialog is created.
        listener = resultListener;
        return dialog;
    }

    /**
     * 是否能用返回键取消
     *
     * @param cancelable
     */
    public void setBackKeyCancelable(final boolean cancelable) {
        // Replaces any key listener already on the dialog.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //按返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes the back key, so cancelable false blocks it and
                    // cancelable true lets the default cancel run; all other keys pass through.
                    return !cancelable;
                }
                return false;
            }
        });
    }

    /**
     * 设置全屏
     */
    public void setFullScreen() {
        // Unlike the other dialog helpers, this method and its two siblings below do nothing
        // before onCreateDialog.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        // Clearing the decor padding lets MATCH_PARENT reach the screen edges instead of stopping
        // at the theme's insets.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 宽度为自适应，高度全屏
     */
    public void setWrapWidthFullHeight() {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * 宽度全屏，高度自适应
     */
    public void setFullWidthWrapHeight() {
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }

    /**
     * dismiss监听事件
     */
    public Dialog setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // Only one listener is kept; a later call replaces it.
        this.dismissListener = onDismissListener;
        return dialog;
    }


    /**
     * 设置布局的位置
     *
     * @param gravity 默认居中，取值如Gravity.CENTER
     */
    public void setGravity(int gravity) {
        // 0 is treated as unset and mapped to Gravity.CENTER.
        if (gravity == 0) {
            gravity = Gravity.CENTER;
        }
        // Writes into the attributes captured by setWindowStyle, so that method must have run
        // first.
        getLayoutParams().gravity = gravity;
    }

    /**
     * 设置样式
     *
     * @param backgroundAlpha 背景透明度 0-1.0f 为默认
     * @param gravity         布局显示的位置 默认居中
     */
    public void setWindowStyle(float backgroundAlpha, int gravity) {
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // Kept so getLayoutParams and setGravity can change the same attributes later.
        layoutParams = lp;

        // The value is the alpha of the whole window. Example: 0.5f makes the window half
        // transparent, while 0 or any negative value resets it to fully opaque 1.0f.
        if (backgroundAlpha > 0) {
            lp.alpha = backgroundAlpha;
        } else {
            lp.alpha = 1.0f;
        }

        if (lp != null) {
            // Size is reset to wrap content here, so a size helper has to be called after this to
            // take effect.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            if (gravity == 0) {
                gravity = Gravity.CENTER;
            }
            lp.gravity = gravity;
        }
        // Writing the attributes back makes the window apply the new size, alpha and gravity.
        window.setAttributes(lp);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // getActivity is used as the context, so the fragment must be attached at this point.
        dialog = new Dialog(getActivity(), getThemeResId());
        Object layout = getLayout2();
        // Integer means a layout resource; inflating against a throwaway FrameLayout gives the
        // root its layout params without attaching it, and adjustWindowSize later reads those
        // params.
        if (layout instanceof Integer) {
            contentView = LayoutInflater.from(getActivity()).inflate((Integer) layout, new FrameLayout(getActivity()), false);
        } else if (layout instanceof View) {
            contentView = (View) layout;
        } else {
            // Any other return type, null included, stops dialog creation.
            throw new IllegalStateException("getLayout()返回类型不对");
        }
        // Has to come before setContentView because it requests the no-title window feature.
        setBackgroundColor2(0);
        dialog.setContentView(contentView);
        // Default window: wrap content, centered, opaque.
        setWindowStyle(0, 0);
        DebugLogger.info("---dialog：", "onCreateDialog");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DebugLogger.info("---dialog：", "onCreateView");
        // The layout is already on the dialog; this hook only drives the subclass callbacks,
        // loading data before bindViews reads it and calling onPostCreateView last.
        onInitData(savedInstanceState);
        bindViews(dialog, contentView);
        onPostCreateView();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Framework handling runs first, then the optional listener receives the same
        // DialogInterface.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    /**
     * This requests the no-title feature each time, so it is only valid before content is set. A
     * color of 0 becomes Color.TRANSPARENT.
     */
    public void setBackgroundColor2(int color) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (color == 0) {
            color = Color.TRANSPARENT;
        }
        // Example: passing 0 gives a transparent window background, so only the inflated layout's
        // own background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(color));
    }

    /**
     * 在指定的Activity中展示Dialog
     */
    public Dialog showInActivity(FragmentActivity activity) {
        // A null or destroyed activity makes this a no-op, and every show through here uses the
        // same fixed tag.
        if (activity != null && !activity.isDestroyed()) {
            activity.getSupportFragmentManager()
                    .beginTransaction()
                    .add(this, "baseDialogFragmentTag")
                    .commitAllowingStateLoss();
        }
        // The commit is scheduled rather than run at once, so the returned dialog is whatever the
        // field held before, which is null on a first show.
        return dialog;
    }

    /**
     * 在FragmentManger中展示Dialog，需要指定tag
     */
    public Dialog showWithTag(FragmentManager fragmentManager, String tag) {
        // Unlike showInActivity, this does not check the host; the caller chooses the tag used to
        // find the fragment later.
        fragmentManager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        return dialog;
    }

    /**
     * fragment dialog 全屏
     */
    public void setFullscreenFlag() {
        // Below KITKAT the fullscreen flag is not set at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void launchActivity(Class<? extends Activity> target) {
        // Same as launching with no extras.
        launchActivityWithBundle(target, null);
    }

    public void launchActivityWithBundle(Class<? extends Activity> target, Bundle bundle) {
        // getContext is the host, so the fragment must be attached.
        Intent intent = new Intent(getContext(), target);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Callback type for the M-typed result that a subclass reports through listener.
     */
    public interface ResultListener<M> {
        void onResult(M m);
    }
}
