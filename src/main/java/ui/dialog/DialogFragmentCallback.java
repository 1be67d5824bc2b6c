package ui.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Confirm and cancel callbacks receiving the DialogFragment and an untyped data object.
 */
public interface DialogFragmentCallback {

	void onFragmentConfirm(DialogFragment dialog, Object data);

	void onFragmentCancel(DialogFragment dialog, Object data);
}
