/*
 * Shows a centered payment-success notice that can be closed only with its finish button, because
 * bindViews turns off cancel, outside-touch cancel and back-key cancel. The button dismisses the
 * dialog first and then reports the fixed value 1 through the listener's onFragmentCancel.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;

import ui.dialog.DialogFragmentCallback;

public class PaySuccessDialogFrag extends BaseDialogFragment<Integer> {

    private DialogFragmentCallback callback;
    private DialogFragment dialogFragment;

    public static PaySuccessDialogFrag newInstance(){
        // Takes no arguments, so createFragment receives null.
        return BaseDialogFragment.createFragment(PaySuccessDialogFrag.class,null);
    }

    public PaySuccessDialogFrag setListener(DialogFragmentCallback listener) {
        this.callback = listener;
        return this;
    }

    @Override
    public Object getLayout2() {
        return R.layout.dialog_pay_success ;
    }

    @Override
    public void bindViews(final Dialog dialog, View view) {
        dialogFragment = this;
        // All three switches must stay off for the finish button to remain the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        setBackKeyCancelable(false);
        setFullWidthWrapHeight();
        setGravity(Gravity.CENTER);
        TextView           mTvFinish = dialog.findViewById(R.id.tv_pay_success);
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal happens whether or not a listener is set, and the callback runs
                // afterwards.
                dialog.dismiss();
                if (callback != null) {
                    callback.onFragmentCancel(dialogFragment, 1);
                }
            }
        });
    }

    @Override
    public int getDialogStyle() {
        return R.style.Center_DialogStyle;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
