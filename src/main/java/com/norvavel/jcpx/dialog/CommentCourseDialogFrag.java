/*
 * Shows a bottom sheet where the user types a course comment and picks any of six preset tags laid
 * out three per row. newInstance puts the tag list into the arguments. bindViews reads it back
 * into tagItems and hands that same list to the adapter, so selections made in the grid are seen
 * directly when submit is pressed. Submit refuses empty text, joins the selected tag labels with
 * commas and passes the text and tags in a Bundle to the callback; the dialog itself stays open.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.home.DilaogSelectTagAdapter;
import com.norvavel.libs_bean.main.RVSelectItemBean;
import com.libs.baselibs.dialog.BaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

import ui.dialog.DialogFragmentCallback;

public class CommentCourseDialogFrag
		extends BaseDialogFragment<Integer> {
	/**
	 * Arguments key under which newInstance stores the tag list and bindViews reads it back.
	 */
	private static String listBundleKey = "Comment_Dialog_Key";
	public static String dialogTag = "CommentDialog";
	public static final String tagKey = "KEY_Comment_Tag";
	public static final String contentKey = "KEY_Comment_Content";
	/**
	 * Shared with the adapter, which changes the select flags; submit reads those flags.
	 */
	public List<RVSelectItemBean> tagItems;

	private DialogFragmentCallback callback;
	private DialogFragment dialogFragment;

	public static CommentCourseDialogFrag newInstance() {
		ArrayList<RVSelectItemBean> items = new ArrayList<>();
		items.add(new RVSelectItemBean(false, "通俗易懂"));
		items.add(new RVSelectItemBean(false, "逻辑清晰"));
		items.add(new RVSelectItemBean(false, "耐心指导"));
		items.add(new RVSelectItemBean(false, "内容真实"));
		items.add(new RVSelectItemBean(false, "风趣幽默"));
		items.add(new RVSelectItemBean(false, "平易近人"));
		Bundle b = new Bundle();
		b.putParcelableArrayList(listBundleKey, items);
		return (CommentCourseDialogFrag) createFragment(CommentCourseDialogFrag.class, b);
	}

	@Override
	public Object getLayout2() {
		return R.layout.dialog_comment_course;
	}

	@Override
	public void bindViews(final Dialog dialog, View view) {
		// Kept so the anonymous click listener can pass this fragment to the callback.
		dialogFragment = this;
		setFullWidthWrapHeight();
		setGravity(Gravity.BOTTOM);
		Button submitBtn = (Button) dialog.findViewById(R.id.btn_submit_comment);
		final EditText contentView = (EditText) dialog.findViewById(R.id.edt_input_comment);
		RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.rv_comment_teacher_list);
		TextView closeView = (TextView) dialog.findViewById(R.id.tv_comment_close);
		// Restores the tag list that newInstance stored; the adapter and submit both work on this
		// list.
		tagItems = getArgument(listBundleKey, tagItems);
		DilaogSelectTagAdapter adapter = new DilaogSelectTagAdapter(tagItems, getActivity());
		recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
		recyclerView.setAdapter(adapter);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		submitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(contentView.getText().toString())) {
					Toast.makeText(getActivity(), "评论内容不能为空！", Toast.LENGTH_SHORT).show();
					return;
				}
				// Each selected label is followed by a comma, and the last item is appended once
				// more if selected. Everything from the last comma on is then cut. With the first
				// and last tags selected this gives "A,F," then "A,F,F", trimmed to "A,F". With
				// only the last selected it gives "F,F", trimmed to "F". With none selected it
				// gives "", and the substring is skipped.
				StringBuffer selectTag = new StringBuffer();
				for (int i = 0; i < tagItems.size(); i++) {
					if (tagItems.get(i).isSelect()) {
						selectTag.append(tagItems.get(i).getContent() + ",");
					}
				}
				if (tagItems.get(tagItems.size() - 1).isSelect()) {
					selectTag.append(tagItems.get(tagItems.size() - 1).getContent());
				}
				// Without a callback set through setListener, submit does nothing beyond the empty
				// check.
				if (callback != null) {
					Bundle b = new Bundle();
					b.putString(contentKey, contentView.getText().toString());
					b.putString(tagKey, TextUtils
							.isEmpty(selectTag.toString()) ? "" : selectTag.toString()
							.substring(0, selectTag.toString()
									.lastIndexOf(",")));
					// Delivers the result through onFragmentCancel, with the text under contentKey
					// and the tags under tagKey; dismissing is left to the receiver.
					callback.onFragmentCancel(dialogFragment, b);
				}
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public CommentCourseDialogFrag setListener(DialogFragmentCallback listener) {
		this.callback = listener;
		return this;
	}

	@Override
	public int getDialogStyle() {
		return R.style.DownToTop_DialogStyle;
	}
}
