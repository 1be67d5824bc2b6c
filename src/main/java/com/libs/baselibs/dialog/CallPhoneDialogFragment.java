/*
 * Shows a phone number with cancel and confirm buttons, and opens the dialer on confirm.
 * newInstance stores the number in the arguments, onCreate applies a no-title style and reads the
 * number back, and onCreateView binds the text and both buttons to the optional CallPhoneListener.
 */
package com.libs.baselibs.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.libs.baselibs.R;

/**
 * 打电话
 */
public class CallPhoneDialogFragment extends DialogFragment {
    private static String ARG_PHONE = "phone";
    private String phone;
    public static String TAG = "CallPhoneDialog";

    public static CallPhoneDialogFragment newInstance(String phone) {
        CallPhoneDialogFragment fragment = new CallPhoneDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PHONE, phone);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.into_DialogStyle);
        // Requires creation through newInstance, because without arguments getArguments returns
        // null here.
        phone = getArguments().getString(ARG_PHONE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_call_phone, container, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_call_phone);
        textView.setText(phone);
        //取消
        view.findViewById(R.id.dia_number_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel does not dismiss the dialog itself; closing it is left to the listener.
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        //确定
        view.findViewById(R.id.dia_number_dialog_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, confirm does nothing, not even open the dialer.
                if (listener == null) {
                    return;
                }
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer prefilled with the number and needs no call
                // permission; the listener is told only after the activity has been started.
                intent.setAction("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel://" + phone));
                startActivity(intent);
                listener.onConfirm(phone);
            }
        });
        return view;
    }

    /**
     * Kept only in a field, so it is not part of the arguments the framework restores when it
     * recreates the fragment.
     */
    public CallPhoneListener listener;

    public void setListener(CallPhoneListener listener) {
        this.listener = listener;
    }

    public interface CallPhoneListener {
        void onCancel();

        void onConfirm(String phone);
    }
}
