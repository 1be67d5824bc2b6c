/*
 * Static helpers that build and show login dialogs from three inflated layouts, all in the
 * MyDialog_Common style. The short entry points only fix defaults and pass on to one of three
 * builders. Each builder fills in the texts and makes the message scrollable. It then shows the
 * dialog and attaches click listeners that close it and report to a DialogCallback. Nothing is
 * kept between calls, so every call creates a new dialog, and the only link back to the caller is
 * the callback it passes.
 */
package app.login.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jc.libs_login.R;

public class DialogUtils {


    /**
     * 传入string的提示框
     */
    public static void showMessage(Context mContext, String contentStr) {
        // An empty left label hides the cancel button and its divider, so only the "我知道了" button
        // shows. The dialog can be closed by back or outside touch, and with no callback a click
        // only dismisses it.
        showDialog(mContext, "", "我知道了", contentStr, true, null);
    }


    /**
     * 只有两个按钮的弹窗
     */
    public static void showConfirm(Context mContext, String leftButton, String rightButton,
                                   String contentStr, final DialogCallback cofingInterface) {
        // The dialog cannot be cancelled by back or outside touch, so the user has to press a
        // button; an empty label hides that button.
        showDialog(mContext, leftButton, rightButton, contentStr, false, cofingInterface);
    }


    /**
     * 只有两个按钮的弹窗
     */
    public static void showDialog(final Context mContext, String leftButton, String rightButton,
                                  String contentStr, boolean isCancleDialog, final DialogCallback cofingInterface) {

        // The view is inflated with no parent; it is handed to the dialog later through setView.
        final View view = View.inflate(mContext, R.layout.dialog_ts_show_login, null);
        final TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        final Button bt_cancel = (Button) view.findViewById(R.id.bt_cancel);
        final Button bt_config = (Button) view.findViewById(R.id.bt_config);
        final View view_line = view.findViewById(R.id.view_line);//分隔线
        bt_cancel.setText(TextUtils.isEmpty(leftButton) ? "" : leftButton);
        bt_config.setText(TextUtils.isEmpty(rightButton) ? "" : rightButton);

        /***这俩个参数控制是否隐藏对应的按钮 */
        bt_cancel.setVisibility(TextUtils.isEmpty(leftButton) ? View.GONE : View.VISIBLE);
        bt_config.setVisibility(TextUtils.isEmpty(rightButton) ? View.GONE : View.VISIBLE);

        //只有一个按钮的情况下隐藏分隔线
        if (bt_cancel.getVisibility() != View.VISIBLE) {
            view_line.setVisibility(View.GONE);
        }

        tv_msg.setText(contentStr);
        /**内容可滚动 **/
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog_Common).create();
        // The one flag controls both outside-touch and back-key cancelling.
        alertDialog.setCanceledOnTouchOutside(isCancleDialog);
        alertDialog.setCancelable(isCancleDialog);
        alertDialog.setView(view);
        alertDialog.show();

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onCancel runs, so the callback sees it already
                // closed; this builder never calls onDismiss.
                Dialog dialog = alertDialog;
                if (null != dialog) {
                    dialog.dismiss();
                }
                if (null != cofingInterface) {
                    cofingInterface.onCancel();
                }
            }
        });
        bt_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = alertDialog;
                if (null != dialog) {
                    dialog.dismiss();
                }
                // Confirm follows the same order: close first, then onConfirm, skipped when no
                // callback was given.
                if (null != cofingInterface) {
                    cofingInterface.onConfirm();
                }
            }
        });


    }


    /**
     * 传入string的提示框
     */
    public static void showProtocol(final Context mContext,
                                    String titleStr, String contentStr, String leftStr, String rightStr,
                                    final DialogCallback cofingInterface) {
        // This is cancelable by back and outside touch; the builder calls the callback without a
        // null check, so callback must not be null.
        showProtocolDialog(mContext, titleStr, contentStr, leftStr, rightStr, true, cofingInterface);

    }


    public static void showProtocolDialog(final Context mContext,
                                          String titleStr, String contentStr, String leftStr, String rightStr, boolean isCancle,
                                          final DialogCallback callback) {
        // Both buttons always stay visible here; empty labels fall back to "提示", "取消" and "确定",
        // and the title is forced visible.
        View view = View.inflate(mContext, R.layout.dialog_protoco_login, null);
        TextView confirm = (TextView) view.findViewById(R.id.bt_config);
        TextView title = (TextView) view.findViewById(R.id.tv_msg_title);
        TextView content = (TextView) view.findViewById(R.id.tv_msg);
        TextView dismiss = (TextView) view.findViewById(R.id.bt_cancel);
        title.setText(TextUtils.isEmpty(titleStr) ? "提示" : titleStr);
        title.setVisibility(View.VISIBLE);
        dismiss.setText(TextUtils.isEmpty(leftStr) ? "取消" : leftStr);
        confirm.setText(TextUtils.isEmpty(rightStr) ? "确定" : rightStr);
        content.setText(TextUtils.isEmpty(contentStr) ? "" : contentStr);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        final AlertDialog dialog = new AlertDialog.Builder(mContext, R.style.MyDialog_Common).create();
        dialog.setView(view);
        dialog.show();
        dialog.setCanceledOnTouchOutside(isCancle);
        dialog.setCancelable(isCancle);
        dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before dismiss. Because of the dismiss listener below, each
                // press reaches two hooks: onCancel or onConfirm first, then onDismiss when the
                // dialog closes.
                callback.onCancel();
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });

        // This also fires when the dialog is cancelled by back or outside touch (isCancle true),
        // where it is the only hook called.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callback.onDismiss();
            }
        });

    }

   /**
     * 传入string的提示框
     */
    public static void showTip(Context mContext, String contentStr, final DialogCallback cofingInterface) {
        // An empty title becomes "提示", an empty no-label hides the dismiss button, and an empty
        // ok-label becomes "我知道了"; the dialog is not cancelable.
        showAlert(mContext, "", contentStr, "", cofingInterface);
    }

    /**
     * 传入string的提示框
     */
    public static void showAlert(Context mContext, String titleStr,
                                 String contentStr, String okBtnStr, final DialogCallback cofingInterface) {

        // With noBtnStr empty, the dismiss button is hidden, leaving one button that must be
        // pressed to close.
        showConfigDialog(mContext, titleStr, contentStr, "", okBtnStr, false, cofingInterface);
    }

    /**
     * 传入string的提示框
     */
    public static void showAlertWithCancel(Context mContext, String titleStr,
                                           String contentStr, String noBtnStr, String okBtnStr, final DialogCallback cofingInterface) {

        // Both buttons show when both labels are non-empty; only the ok button reports back
        // through the callback.
        showConfigDialog(mContext, titleStr, contentStr, noBtnStr, okBtnStr, false, cofingInterface);
    }


    /**
     * Unlike showDialog, the ok button is never hidden: an empty okBtnStr falls back to "我知道了",
     * while an empty noBtnStr hides the dismiss button.
     */
    public static void showConfigDialog(Context mContext, String titleStr,
                                        String contentStr, String noBtnStr, String okBtnStr, boolean isCancleDialog, final DialogCallback callback) {
        View view = View.inflate(mContext, R.layout.dialog_config_login, null);

        final TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        final TextView tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
        final TextView tv_config = (TextView) view.findViewById(R.id.tv_config);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_title.setText(TextUtils.isEmpty(titleStr) ? "提示" : titleStr);
        tv_dismiss.setVisibility(TextUtils.isEmpty(noBtnStr) ? View.GONE : View.VISIBLE);
        tv_dismiss.setText(TextUtils.isEmpty(noBtnStr) ? "" : noBtnStr);
        tv_config.setText(TextUtils.isEmpty(okBtnStr) ? "我知道了" : okBtnStr);
        tv_msg.setText(contentStr);
        /**内容可滚动 **/
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.MyDialog_Common).create();
        alertDialog.setView(view);
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(isCancleDialog);
        alertDialog.setCancelable(isCancleDialog);
        // The dismiss button only closes the dialog and calls no hook, so the callback hears about
        // confirm alone.
        tv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = alertDialog;
                if (null != dialog) {
                    dialog.dismiss();
                }

            }
        });
        tv_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = alertDialog;
                if (null != dialog) {
                    dialog.dismiss();
                }
                // callback may be null here; then the confirm press just closes the dialog.
                if (null != callback) {
                    callback.onConfirm();
                }
            }
        });


    }
}
