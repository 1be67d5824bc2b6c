/*
 * Builds and shows custom-layout alert dialogs for confirmations and messages. Each public method
 * inflates a layout, adjusts button labels or visibility, then hands off to setupDialog, or for
 * the message and count dialogs shows and wires the dialog itself. setupDialog fills the title and
 * message, shows the dialog, puts the inflated view into its window, and routes button presses to
 * the DialogCallback. A button press reports onConfirm or onCancel first, and then onDismiss when
 * the dismissal follows.
 */
package app.avatar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norvavel.course_xiti.R;

import app.ui.callback.DialogCallback;

public class DialogHelper {

    /**
     * Shared by the three callback-based dialogs; configButton is passed in because the caller
     * already looked it up, while the cancel button is found here in the same view.
     */
    private static void setupDialog(String message, String title, final DialogCallback callback, AlertDialog.Builder builder, View view, TextView configButton) {

        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        TextView messageTextView = (TextView) view.findViewById(R.id.tv_msg);
        TextView cancelButton = (TextView) view.findViewById(R.id.tv_dismiss);
        titleTextView.setText(title);
        messageTextView.setText(message);

        // The content view is set only after show(), so the inflated layout replaces the content
        // AlertDialog installs when it is first shown.
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss(), so onCancel always arrives before the
                // onDismiss triggered by the same press.
                callback.onCancel();
                dialog.dismiss();
            }
        });

        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onConfirm();
                dialog.dismiss();
            }
        });

        // Fires on every dismissal, including the button presses above and a back-press cancel, so
        // onDismiss is the one event received however the dialog closes.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                callback.onDismiss();
            }
        });
    }

    public static void showConfirmDialog(Context context, String message, String positiveButtonText, String title, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout2, null); // 확인 버전은 layout2 사용
        TextView configButton = (TextView) dialogView.findViewById(R.id.tv_config);

        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(positiveButtonText)) {
            configButton.setText(positiveButtonText);
        }

        setupDialog(message, title, callback, builder, dialogView, configButton);
    }

    public static void showDialogWithButtons(Context context, String message, String positiveButtonText, String cancelButtonText, String title, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout2, null); // 다른 버튼이 있는 버전은 layout2 사용
        TextView configButton = (TextView) dialogView.findViewById(R.id.tv_config);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_dismiss);

        if (!TextUtils.isEmpty(positiveButtonText)) {
            configButton.setText(positiveButtonText);
        }

        if (!TextUtils.isEmpty(cancelButtonText)) {
            cancelButton.setText(cancelButtonText);
        }

        setupDialog(message, title, callback, builder, dialogView, configButton);
    }

    public static void showDialogOptionalDismiss(Context context, boolean isShowDismissBTN, String message, String title, final DialogCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout2, null);
        TextView configButton = (TextView) dialogView.findViewById(R.id.tv_config);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.tv_dismiss);

        // GONE removes the cancel button from the layout; setupDialog still attaches its listener,
        // but it cannot be pressed.
        if (!isShowDismissBTN)
            cancelButton.setVisibility(View.GONE);

        setupDialog(message, title, callback, builder, dialogView, configButton);
    }

    /**
     * Uses a fixed alert theme and layout1, which has no title and takes no callback; the button
     * only closes the dialog.
     */
    public static void showMessageDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout1, null);
        final TextView messageTextView = (TextView) dialogView.findViewById(R.id.tv_msg);
        TextView configButton = (TextView) dialogView.findViewById(R.id.tv_config);

        messageTextView.setText(message);

        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);

        configButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void showCountDialog(Activity context, int num) {
        // num only gates whether the dialog appears; zero or negative shows nothing, and the
        // inflated layout receives no data from it.
        if (num > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_dialog_show, null);
            final Dialog dialog = builder.create();
            // Touches outside the dialog do not close it, and no close button is wired here.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
        }
    }
}
