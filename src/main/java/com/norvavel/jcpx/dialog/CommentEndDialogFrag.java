/*
 * Shows a centred end-of-lesson dialog that offers close, watch again, watch next and three rating
 * choices, and counts down five seconds. bindViews wires the views and starts an AutoCloseTimer,
 * whose ticks update the remaining-seconds label and whose finish reports onCountdownEnd. Every
 * user action cancels the timer before reporting to the EndActionListener, so a choice made in
 * time suppresses the countdown callback; onDismiss also cancels it. Only the close button
 * dismisses the dialog itself; the other outcomes leave that to the listener.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;

public class CommentEndDialogFrag
		extends BaseDialogFragment<Integer> implements View.OnClickListener {
	public static final String typeKey = "KEY_Comment_Type";
	public static final String contentKey = "KEY_Comment_Content";
	private EndActionListener endActionListener;
	private DialogFragment dialogFragment;
	private TextView timeView;
	/**
	 * At most one timer runs, because startCountdown cancels any previous one before replacing it.
	 */
	private AutoCloseTimer timer;

	public static CommentEndDialogFrag newInstance() {
		return (CommentEndDialogFrag) createFragment(CommentEndDialogFrag.class, null);
	}

	public CommentEndDialogFrag setListener(EndActionListener listener) {
		this.endActionListener = listener;
		return this;
	}

	@Override
	public Object getLayout2() {
		return R.layout.dialog_comment_end;
	}

	@Override
	public void bindViews(final Dialog dialog, View view) {
		dialogFragment = this;
		setFullWidthWrapHeight();
		setGravity(Gravity.CENTER);
		ImageView closeView = (ImageView) dialog.findViewById(R.id.iv_comment_end_close);
		TextView watchAginView = (TextView) dialog.findViewById(R.id.tv_end_comment_watch_again);
		TextView watchNextView = (TextView) dialog.findViewById(R.id.tv_end_comment_watch_next);
		TextView state1View = (TextView) dialog.findViewById(R.id.tv_end_comment_state1);
		TextView state2View = (TextView) dialog.findViewById(R.id.tv_end_comment_state2);
		TextView state3View = (TextView) dialog.findViewById(R.id.tv_end_comment_state3);
		// Kept in a field because the timer's ticks write the remaining seconds into it.
		timeView = (TextView) dialog.findViewById(R.id.tv_end_comment_time);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Close is the only action that dismisses the dialog itself before notifying the
				// listener.
				dismiss();
				if (timer != null) {
					timer.cancel();
				}
				if (endActionListener != null) {
					endActionListener.onClose(dialogFragment);
				}
			}
		});
		watchAginView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (timer != null) {
					timer.cancel();
				}
				if (endActionListener != null) {
					endActionListener.onWatchAgain(dialogFragment);
				}
			}
		});
		watchNextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (timer != null) {
					timer.cancel();
				}
				if (endActionListener != null) {
					endActionListener.onWatchNext(dialogFragment);
				}
			}
		});
		// The three rating views share the fragment's own onClick, which tells them apart by view
		// id.
		state1View.setOnClickListener(this);
		state2View.setOnClickListener(this);
		state3View.setOnClickListener(this);
		startCountdown();
	}


	@Override
	public void onClick(View view) {
		String type = "有收获";
		int status = 1;
		// Maps the clicked view to a 1-based status and its label: state1 gives 1, state2 gives 2
		// and state3 gives 3, matching the listener's statusPosition.
		switch (view.getId()) {
			case R.id.tv_end_comment_state1:
				type = "没听懂";
				status = 1;
				break;
			case R.id.tv_end_comment_state2:
				type = "有收获";
				status = 2;
				break;
			case R.id.tv_end_comment_state3:
				type = "太简单";
				status = 3;
				break;
		}
		// Cancelling first keeps onCountdownEnd from firing after the user has already rated.
		if (timer != null) {
			timer.cancel();
		}
		if (endActionListener != null && dialogFragment != null) {
			endActionListener.onStateSelected(dialogFragment, status, type);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public int getDialogStyle() {
		return R.style.Center_DialogStyle;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Stops the countdown on any dismissal, so onCountdownEnd cannot fire after the dialog is
		// gone.
		if (timer != null) {
			timer.cancel();
		}
		super.onDismiss(dialog);
	}

	/**
	 * Called at the end of bindViews; calling it again restarts the count from five seconds.
	 */
	public void startCountdown() {
		if (timer != null) {
			timer.cancel();
		}
		// Runs 5000 ms in total with a tick every 1000 ms, so the label counts down whole seconds
		// before onFinish.
		timer = new AutoCloseTimer(5000, 1000);
		timer.start();
	}

	public interface EndActionListener {
		void onClose(DialogFragment dialogFragment);

		void onWatchAgain(DialogFragment dialogFragment);

		void onWatchNext(DialogFragment dialogFragment);

		void onCountdownEnd(DialogFragment dialogFragment);

		/**
		 * 选择评论
		 *
		 * @param statusPosition : 从1开始
		 */
		void onStateSelected(DialogFragment dialogFragment, int statusPosition, String statusContent);
	}

	/**
	 * An inner, non-static class, so its callbacks read the fragment's current listener,
	 * dialogFragment and timeView.
	 */
	public class AutoCloseTimer extends CountDownTimer {
		public AutoCloseTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Only reports the end; closing the dialog is up to the listener.
			if (endActionListener != null) {
				endActionListener.onCountdownEnd(dialogFragment);
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (timeView != null) {
				// Integer division drops the fraction, so 4980 ms left shows as 4.
				timeView.setText((millisUntilFinished / 1000) + "s\t后自动关闭");
			}
		}
	}
}
