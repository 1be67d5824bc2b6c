/*
 * Shows a bottom sheet with a text box, prefilled from the content passed to newInstance, for
 * writing a comment on a teacher. Close just dismisses the dialog. Submit rejects empty text and
 * otherwise passes the text to the TeacherCommentListener with type 0, leaving the dialog open for
 * the listener to dismiss.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;

public class CommentTeacherDialogFrag
		extends BaseDialogFragment<Integer> {

	private TeacherCommentListener teacherCommentListener;
	private DialogFragment dialogFragment;
	public static final String contentKey = "KEY_Comment_Content";

	public static CommentTeacherDialogFrag newInstance(String content) {
		Bundle b = new Bundle();
		// The initial text travels in the arguments, so it is still there when the fragment is
		// recreated.
		b.putString(contentKey, content);
		return (CommentTeacherDialogFrag) createFragment(CommentTeacherDialogFrag.class, b);
	}

	@Override
	public Object getLayout2() {
		return R.layout.dialog_comment_teacher;
	}

	@Override
	public void bindViews(final Dialog dialog, View view) {
		dialogFragment = this;
		setFullWidthWrapHeight();
		setGravity(Gravity.BOTTOM);
		Button submitBtn = (Button) dialog.findViewById(R.id.btn_submit_comment);
		final EditText contentView = (EditText) dialog.findViewById(R.id.edt_input_comment);
		TextView closeView = (TextView) dialog.findViewById(R.id.tv_comment_close);
		// Fills the box from the arguments, so any edit starts from the text given to newInstance.
		contentView.setText(getArguments().getString(contentKey));
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Closing does not notify the listener.
				dialog.dismiss();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// TextUtils.isEmpty checks only for zero length, so whitespace-only text passes
				// this check.
				if (TextUtils.isEmpty(contentView.getText().toString())) {
					Toast.makeText(getActivity(), "评论内容不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (teacherCommentListener != null) {
					// Type is always 0 here, and the text is sent as typed.
					teacherCommentListener.onSubmit(dialogFragment, 0, contentView.getText().toString());
				}
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public CommentTeacherDialogFrag setListener(TeacherCommentListener listener) {
		this.teacherCommentListener = listener;
		return this;
	}

	@Override
	public int getDialogStyle() {
		return R.style.DownToTop_DialogStyle;
	}

	public interface TeacherCommentListener {
		void onSubmit(DialogFragment dialogFragment, int type, String content);

		void onCancel(DialogFragment dialogFragment);
	}
}
