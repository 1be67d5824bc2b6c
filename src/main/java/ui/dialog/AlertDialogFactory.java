package ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnMultiChoiceClickListener;
import android.support.v7.app.AlertDialog.Builder;
import android.text.TextUtils;

/**
 * Static helpers that preset an appcompat AlertDialog.Builder, or a ProgressDialog, for common
 * prompts: message with OK/cancel, message only, checkbox list, plain list and radio list. Each
 * helper starts from createBuilder, sets the content, adds "确定"/"取消" buttons and returns the
 * builder without showing it. The caller must still call show() or create() and can change the
 * builder first. Several helpers delegate to a fuller one with "" or null for the parts they omit.
 */
public class AlertDialogFactory {

    /**
     * 确认对话框，取消按钮不带监听。
     */
    public static Builder createConfirmDialog(Context context, String message, OnClickListener confirmListener) {
        // Every builder comes from createBuilder, so changing it changes the base for all helpers.
        Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", confirmListener);
        // With a null listener, AlertDialog still closes the dialog when the button is pressed; it
        // just reports nothing.
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 创建带确定和取消按钮的对话框
     *
     * @param onOKClickListener
     *     确定按钮的监听事件
     * @param onCancleClickListener 可为空.
     */
    public static Builder createConfirmDialogWithCancel(Context context, String message,
        OnClickListener onOKClickListener, OnClickListener onCancleClickListener) {
        Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onOKClickListener);
        builder.setNegativeButton("取消", onCancleClickListener);
        return builder;
    }

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static Builder createMessageDialog(Context context, String message) {
        // A null listener here gives a single "确定" button that only closes the dialog.
        return createSingleButtonDialog(context, message, null);
    }

    public static Builder createSingleButtonDialog(Context context, String message, OnClickListener okOnClickListener) {
        Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", okOnClickListener);
        return builder;
    }

    /**
     * 多选复选框
     *
     * @param items
     *     内容
     * @param checkedItems
     *     各项的选中状态
     * @param multiChoiceOnClickListener
     *     选项监听
     * @param onOKClickListener
     *     ok按钮的点击监听
     * @param cancleOnClickListener
     *     取消按钮的点击监听
     */
    public static Builder createMultiChoiceDialog(Context context, String title, String[] items, boolean[] checkedItems,
        OnMultiChoiceClickListener multiChoiceOnClickListener, OnClickListener onOKClickListener, OnClickListener cancleOnClickListener) {
        Builder builder = createBuilder(context);
        // checkedItems must have the same length as items, because it gives the starting state for
        // each box. Box changes are reported through multiChoiceOnClickListener while the dialog
        // stays open.
        builder.setMultiChoiceItems(items, checkedItems, multiChoiceOnClickListener);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the dialog without
        // a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton("确定", onOKClickListener);
        builder.setNegativeButton("取消", cancleOnClickListener);
        return builder;
    }

    public static Builder createListDialog(Context context, String title, String[] items, OnClickListener onClickListener) {
        Builder builder = createBuilder(context);
        // Tapping a plain list item reports its index to onClickListener and closes the dialog.
        builder.setItems(items, onClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The cancel button has no listener, so it closes the dialog without telling the caller.
        builder.setNegativeButton("取消", null);
        return builder;
    }

    /**
     * 创建无标题清单对话框
     */
    public static Builder createUntitledListDialog(Context context, String[] items, OnClickListener onClickListener) {
        // Passing "" makes the isEmpty check in createListDialog skip setTitle.
        return createListDialog(context, "", items, onClickListener);
    }

    /**
     * 单选对话框，只带一个取消按钮
     *
     * @param checkedItem
     *     选中项
     * @param singleOnClickListener
     *     选项监听
     */
    public static Builder createSingleChoiceDialog(Context context, String title, String[] items, int checkedItem,
        OnClickListener singleOnClickListener) {
        Builder builder = createBuilder(context);
        // checkedItem is the index of the radio button selected at first; -1 leaves all of them
        // clear. Tapping an option reports it but does not close the dialog.
        builder.setSingleChoiceItems(items, checkedItem, singleOnClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // The only button sits in the positive slot, carries the cancel label and has no listener,
        // so pressing it just closes the dialog.
        builder.setPositiveButton("取消", null);
        return builder;
    }

    /**
     * 创建带有选项列表及确定按钮的对话框
     */
    public static Builder createSingleChoiceOkDialog(Context context, String title, String[] items, int checkedItem,
        OnClickListener singleOnClickListener, OnClickListener onOKClickListener) {
        // A null cancel listener gives a "取消" button that closes the dialog silently.
        return createSingleChoiceFullDialog(context, title, items, checkedItem, singleOnClickListener, onOKClickListener, null);
    }

    /**
     * 创建带有选项列表及确定、取消按钮的对话框
     */
    public static Builder createSingleChoiceFullDialog(Context context, String title, String[] items, int checkedItem,
        OnClickListener singleOnClickListener,
        OnClickListener onOKClickListener, OnClickListener onCancleClickListener) {
        Builder builder = createBuilder(context);
        builder.setSingleChoiceItems(items, checkedItem, singleOnClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton("确定", onOKClickListener);
        builder.setNegativeButton("取消", onCancleClickListener);
        return builder;
    }

    public static Builder createUntitledSingleChoiceDialog(Context context, String[] items, int checkedItem,
        OnClickListener singleOnClickListener,
        OnClickListener onOKClickListener, OnClickListener onCancleClickListener) {
        // "" is passed as the title so that createSingleChoiceFullDialog leaves the title out.
        return createSingleChoiceFullDialog(context, "", items, checkedItem, singleOnClickListener,
            onOKClickListener, onCancleClickListener);
    }

    /**
     * 进度条对话框
     *
     * @return ProgressDialog
     */
    public static ProgressDialog createProgressDialog(Context context, String msg) {
        // The dialog is returned without being shown; the caller shows and dismisses it.
        ProgressDialog dialog = new ProgressDialog(context);
        // An empty or null message is not set, so the dialog keeps whatever message it has by
        // default.
        if (!TextUtils.isEmpty(msg)) {
            dialog.setMessage(msg);
        }

        return dialog;
    }

}
