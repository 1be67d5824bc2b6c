/*
 * Shows a bottom sheet that lists the user's coupons for an order and reports the user's picks to
 * a CouponSelectListener. newInstanceWithData stores the coupon list, the chosen coupon id, the
 * order price, the course id, the product id and the coupon type as arguments. onCreate copies
 * them into fields, and bindViews then builds the adapter from those fields, marks the chosen
 * coupon and loads the list. Tapping a coupon only reports it together with whether it may be
 * used; changing the selection and closing are left to the listener, while the cancel link reports
 * onCancelCoupon and closes the sheet itself.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norvavel.jcpx.R;
import com.norvavel.jcpx.adapter.my.MyCouponListAdapter;
import com.norvavel.libs_bean.my.CouponInfoListBean;
import com.libs.baselibs.dialog.BaseDialogFragment;

import app.login.user.UserPrefs;
import app.profile.ListDataHelper;

public class CouponBottomDialogFrag extends BaseDialogFragment<Integer> {
	/**
	 * Argument keys; each is written by newInstanceWithData and read back in onCreate.
	 */
	private static final String couponDataKey = "KEY_Coupon_Data";
	private static final String selectedIdKey = "KEY_Select_Coupon_Id";
	private static final String orderPriceKey = "KEY_Order_Price";
	private static final String courseIdKey = "KEY_Course_ID";
	private static final String productIdKey = "KEY_Product_ID";
	private static final String couponTypeKey = "KEY_order_coupon_type";
	private View emptyView;
	private CouponSelectListener listener5;
	private TextView cancelView;
	private RecyclerView recyclerView;
	private MyCouponListAdapter couponAdapter;
	private CouponInfoListBean couponData;
	/**
	 * Id of the coupon already applied to the order, with 0 meaning none. It is set only from the
	 * arguments, so it stays fixed while the sheet is open.
	 */
	private int selectedCouponId;
	private double orderPrice;
	private String courseId;
	private int productId;
	private int couponType;
	private DialogFragment dialogFragment;

	public static CouponBottomDialogFrag newInstance() {
		// Without arguments, every field keeps its default and couponData is null, so bindViews
		// stops before loading any list.
		return (CouponBottomDialogFrag) createFragment(CouponBottomDialogFrag.class, null);
	}

	public static CouponBottomDialogFrag newInstanceWithData(CouponInfoListBean data,
	                                                         int coupons_id,
	                                                         double price,
	                                                         String courseId,
	                                                         int productId,
	                                                         int couponType) {
		Bundle b = new Bundle();
		b.putParcelable(couponDataKey, data);
		b.putInt(selectedIdKey, coupons_id);
		b.putDouble(orderPriceKey, price);
		b.putString(courseIdKey, courseId);
		b.putInt(productIdKey, productId);
		b.putInt(couponTypeKey, couponType);
		return (CouponBottomDialogFrag) createFragment(CouponBottomDialogFrag.class, b);
	}

	public CouponBottomDialogFrag setListener(CouponSelectListener listener) {
		this.listener5 = listener;
		return this;
	}

	@Override
	public Object getLayout2() {
		return R.layout.dialog_bottom_coupon;
	}

	@Override
	public void bindViews(Dialog dialog, View view) {
		dialogFragment = this;
		setFullWidthWrapHeight();
		setGravity(Gravity.BOTTOM);
		cancelView = (TextView) view.findViewById(R.id.tv_dialog_cancle_coupon);
		recyclerView = (RecyclerView) view.findViewById(R.id.rv_dialog_coupon_list);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// Membership level read from user preferences, 0 when absent. The adapter gets it along
		// with price, course and coupon type, which onCreate must already have filled.
		int appointmentType = UserPrefs.getInstance(getActivity()).readInt("user_vip_type",0);
		couponAdapter = new MyCouponListAdapter(1,courseId,orderPrice,appointmentType,couponType);
		// Inflated against the list for layout parameters but not attached; the adapter shows it
		// when it has no data.
		emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_error_data, recyclerView, false);
		couponAdapter.setEmptyView(emptyView);
		ImageView imageView = (ImageView) emptyView.findViewById(R.id.iv_data_empty_bg);
		imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_empty_coupon));
		// A tap on the empty state is only reported, and the sheet stays open.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener5 != null) {
					listener5.onEmptyViewClick(dialogFragment, null);
				}
			}
		});
		couponAdapter.bindToRecyclerView(recyclerView);
		couponAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener5 != null) {
					listener5.onCancelCoupon(dialogFragment, null);
				}
				// Reports first and then dismisses, so the listener still receives an open
				// fragment.
				dialogFragment.dismiss();
			}
		});
		couponAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				CouponInfoListBean.DataBean item = (CouponInfoListBean.DataBean) adapter.getData().get(position);
				if(listener5!=null){
					String toastMsg = "";
					boolean canUse = false;

					TextUtils.isEmpty(item.getRemark());
					// 再次点击已选中的券时取消选择
					if(selectedCouponId==item.getId()){
						canUse = false;
						toastMsg = "";
					} else {
						// Any other coupon reports the item's own usability flag and the message
						// explaining why it cannot be used.
						canUse = item.isCanUse();
						toastMsg = item.getCanNotUseMsg();
					}
					// The listener must decide whether to apply, reject or clear; this sheet
					// changes no select flags after loading.
					listener5.onItemSelected(dialogFragment,item, position,canUse, toastMsg);
				}
			}
		});
		// With no data passed there is nothing to mark or load, and the handlers above stay wired.
		if (couponData == null) {
			return;
		}
		// Resets every select flag so that only the coupon whose id equals selectedCouponId is
		// marked, and with id 0 none is. For example, ids 12 and 15 with selectedCouponId 15 mark
		// only the second.
		for (int i = 0; i < couponData.getData().size(); i++) {
			if (selectedCouponId != 0 && selectedCouponId == couponData.getData().get(i).getId()) {
				couponData.getData().get(i).setSelect(true);
			} else {
				couponData.getData().get(i).setSelect(false);
			}
		}
		// Loads the whole list as page 1 with page size 200; errors and page changes are ignored
		// here.
		ListDataHelper.applyPageData(couponAdapter, 1, 200, true, couponData.getData(), new ListDataHelper.ListCallback() {
			@Override
			public void onError(int code, Exception e) {

			}

			@Override
			public void onPageChanged(int... params) {

			}
		}, emptyView);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null when the sheet is created through newInstance, so the fields keep
		// null data, id 0 and price 0.0.
		if (getArguments() != null) {
			couponData = (CouponInfoListBean) getArguments().getParcelable(couponDataKey);
			selectedCouponId = getArguments().getInt(selectedIdKey);
			orderPrice = getArguments().getDouble(orderPriceKey);
			courseId = getArguments().getString(courseIdKey);
			productId = getArguments().getInt(productIdKey);
			couponType = getArguments().getInt(couponTypeKey);
		}
	}


	@Override
	public int getDialogStyle() {
		return R.style.DownToTop_DialogStyle;
	}

	public interface CouponSelectListener {
		/**
		 * A canSelect of false with an empty actionContent means the coupon already applied was
		 * tapped again.
		 */
		void onItemSelected(DialogFragment fragment, CouponInfoListBean.DataBean selectedItem, int selectedPosition, boolean canSelect, String actionContent);

		void onClearSelection(DialogFragment dialogFragment, Object o);

		void onCancelCoupon(DialogFragment dialogFragment, Object o);

		void onEmptyViewClick(DialogFragment dialogFragment, Object o);
	}
}
