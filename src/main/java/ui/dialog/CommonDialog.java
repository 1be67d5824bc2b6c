package ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.libs.baselibs.R;

/**
 * A custom two-button message dialog built on an AlertDialog. Builder and the static factories
 * first pack layout, titles, button labels and cancelable into a Bundle under the key constants.
 * The constructor then stores that Bundle, and readArguments copies it into fields. setupDialog
 * uses those fields to inflate the layout, hide any empty part and send button taps and dismissal
 * to the listener. The listener is read when each event fires, not when views are wired, so
 * setListener after construction still takes effect. That is how build attaches it.
 */
public class CommonDialog {
	public static String logTag = "CommonSystemDialog";
	
	/**
	 * Button callbacks receive the inner Dialog and a null View. Taps do not close the dialog, so
	 * an implementation must call dismiss itself if it wants that.
	 */
	public interface OnDialogButtonListener {

		public void onLeftClick(Dialog dialog, View v);
		
		public void onDismiss(Dialog dialog, DialogInterface dialog1);

		public void onRightClick(Dialog dialog, View v);
	}
	
	/**
	 * These keys connect the writers (build and the factories) to readArguments. If the two sides
	 * use different keys, values silently fall back to defaults.
	 */
	private static String keyLayout = "KEY_Dialog_Layout";
	private static String keyFirstTitle = "firstTitle";
	private static String keySecondTitle = "secondTitle";
	private static String keyLeftBtn = "mBtnLeftStr";
	private static String keyRightBtn = "mBtnRightStr";
	private static String keyCancelable = "mIsCancelableStr";
	
	/**
	 * Read only once, in the constructor. Replacing or editing it afterwards does not change the
	 * views already set up.
	 */
	public Bundle args;
	
	private String firstTitle = ""; // 一级标题
	private String secondTitle = ""; // 二级标题
	private String leftBtnStr = ""; // 左边按钮显示的文字
	private String rightBtnStr = ""; // 右边按钮显示的文字
    private boolean cancelable = true; // 是否可以手动关闭弹窗

    /**
     * 0 means "use the default dialog_common_system layout"; see getLayoutRes.
     */
    private int layoutRes = 0;
    
    private Dialog dialog;

    private OnDialogButtonListener listener;
    
	/**
	 * Collects values fluently. Anything left unset stays as "", true or layout 0, and then
	 * appears as hidden text, a cancelable dialog or the default layout.
	 */
	public static class Builder {
        private int layoutRes;
		private String title = "";
		private String contentMsg = "";
		private String leftBtnTxt = "";
		private String rightBtnTxt = "";
		private boolean cancelable = true;
        private OnDialogButtonListener listener;

		public Builder setLayoutRes(int layoutRes) {
			this.layoutRes = layoutRes;
			return this;
		}

		public int getLayoutRes() {
			return layoutRes;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setContent(String msg) {
			this.contentMsg = msg;
			return this;
		}

		public Builder setLeftBtnText(String btnTxt) {
			this.leftBtnTxt = btnTxt;
			return this;
		}

		public Builder setRightBtnText(String btnTxt) {
			this.rightBtnTxt = btnTxt;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

        public Builder setListener(OnDialogButtonListener listener) {
            this.listener = listener;
            return this;
        }
		
		/**
		 * The Builder's listener is attached after the constructor has wired the views. This still
		 * works because the click handlers read the field only when a tap happens.
		 */
		public CommonDialog build(Context context) {
			Bundle bundle = new Bundle();
			bundle.putInt(keyLayout, layoutRes);
	        bundle.putString(keyFirstTitle, title);
	        bundle.putString(keySecondTitle, contentMsg);
	        bundle.putString(keyLeftBtn, leftBtnTxt);
	        bundle.putString(keyRightBtn, rightBtnTxt);
	        bundle.putBoolean(keyCancelable, cancelable);
	        CommonDialog dialog = CommonDialog.newInstance(bundle, context);
	        dialog.setListener(listener);
			return dialog;
		}

        public void show(Context context) {
            // Each call builds and shows a new dialog, so calling it twice shows two dialogs.
            build(context).show();
        }
    }
	
	public static CommonDialog createWithLayout(Context context, int layoutR,
	    String firstTitle, String secondTitle, String leftBtnStr, String rightBtnStr, boolean isCancelable) {
	    Bundle bundle = new Bundle();
	    bundle.putInt(keyLayout, layoutR);
	    bundle.putString(keyFirstTitle, firstTitle);
	    bundle.putString(keySecondTitle, secondTitle);
	    bundle.putString(keyLeftBtn, leftBtnStr);
	    bundle.putString(keyRightBtn, rightBtnStr);
	    bundle.putBoolean(keyCancelable, isCancelable);

	    return newInstance(bundle, context);
	}
	
	public static CommonDialog create(Context context, String firstTitle, String secondTitle, String leftBtnStr,
	                                  String rightBtnStr) {
		// No layout or cancelable key is written, so readArguments falls back to layout 0 (the
		// default) and cancelable true.
		Bundle bundle = new Bundle();
        bundle.putString(keyFirstTitle, firstTitle);
        bundle.putString(keySecondTitle, secondTitle);
        bundle.putString(keyLeftBtn, leftBtnStr);
        bundle.putString(keyRightBtn, rightBtnStr);

        return newInstance(bundle, context);
	}

	public static CommonDialog createCancelable(Context context, String firstTitle, String secondTitle,
	                                            String leftBtnStr, String rightBtnStr, boolean isCancelable) {
		Bundle bundle = new Bundle();
        bundle.putString(keyFirstTitle, firstTitle);
        bundle.putString(keySecondTitle, secondTitle);
        bundle.putString(keyLeftBtn, leftBtnStr);
        bundle.putString(keyRightBtn, rightBtnStr);
        bundle.putBoolean(keyCancelable, isCancelable);

        return newInstance(bundle, context);
    }

	public static CommonDialog newInstance(Bundle args, Context context) {
        return new CommonDialog(args, context);
    }
	
	/**
	 * The order matters: readArguments must fill the fields before setupDialog reads them, or
	 * every text would still be the "" default.
	 */
	public CommonDialog(Bundle args, Context context) {
		this.args = args;
		
		readArguments();
		setupDialog(context);
    }
	
    public Bundle getArguments() {
		return args;
	}

    public int getTheme() {
        return R.style.FragDialog_Common;
    }

	/**
	 * Overwrites the field with the raw stored value and maps 0 to the default. For example, a
	 * missing key gives 0, which gives dialog_common_system.
	 */
	public int getLayoutRes() {
		
		layoutRes = getArguments().getInt(keyLayout, 0);
		
		return layoutRes == 0 ? R.layout.dialog_common_system : layoutRes;

	}

	public void readArguments() {
		layoutRes = getArguments().getInt(keyLayout, 0);
		// getString returns null for a missing key. The isEmpty checks in setupDialog treat that
		// the same as "" and hide the view.
		cancelable = getArguments().getBoolean(keyCancelable, true);
		firstTitle = getArguments().getString(keyFirstTitle);
		secondTitle = getArguments().getString(keySecondTitle);
		leftBtnStr = getArguments().getString(keyLeftBtn);
		rightBtnStr = getArguments().getString(keyRightBtn);
    }
    
    public void setupDialog(Context context) {

    	// Inflated with no parent, so the root's layout params come only from setView later.
    	View view = View.inflate(context, getLayoutRes(), null);
    	
        dialog = new AlertDialog.Builder(context, getTheme()).create();
        
        // With cancelable false, neither the back key nor a touch outside closes the dialog; only
        // a dismiss from the listener does.
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        // The layout must contain all of these ids. line0 follows the title and line2 follows the
        // left button; line1 is never changed here.
        View view_line0 = view.findViewById(R.id.dialog_common_system_line0);
        View view_line1 = view.findViewById(R.id.dialog_common_system_line1);
        View view_line2 = view.findViewById(R.id.dialog_common_system_line2);


        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_sing_out_first_title);// 一级标题
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_dialog_sing_out_second_title); // 二级标题
        
        // Lets a long message scroll inside its TextView instead of growing the dialog.
        tv_msg.setMovementMethod(ScrollingMovementMethod.getInstance());         
        
        TextView btnCancel = (TextView) view.findViewById(R.id.dia_sign_out_no); // 左边按钮
        TextView btnOK = (TextView) view.findViewById(R.id.dia_sign_out_ok); // 右边按钮

        // Each part is shown only if its text is not empty. For example, create(ctx, "",
        // "Delete?", "", "OK") shows just the message and the right button, and hides line0 and
        // line2.
        if (TextUtils.isEmpty(firstTitle)) {
            tv_title.setVisibility(View.GONE);
            view_line0.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(firstTitle);
            view_line0.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(secondTitle)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setVisibility(View.VISIBLE);
            tv_msg.setText(secondTitle);
        }

        if (TextUtils.isEmpty(leftBtnStr)) {
            btnCancel.setVisibility(View.GONE);
            view_line2.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(leftBtnStr);
            view_line2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(rightBtnStr)) {
            btnOK.setVisibility(View.GONE);
        } else {
            btnOK.setVisibility(View.VISIBLE);
            btnOK.setText(rightBtnStr);
        }

        // The left button maps to onLeftClick and the right one to onRightClick. A null listener
        // makes the taps do nothing.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLeftClick(dialog, null);
                }
            }
        });
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRightClick(dialog, null);
                }
            }
        });

        // Passes both the inner Dialog and the DialogInterface given to this callback. The
        // inflated view is attached by setView just after this, before show can run.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener != null) {
                    listener.onDismiss(dialog, d);
                }
            }
        });

        ((AlertDialog) dialog).setView(view);
    }
	
	public CommonDialog setListener(OnDialogButtonListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * The null check only matters if setupDialog failed to assign the dialog; show can be called
	 * again after a dismiss.
	 */
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}
}
