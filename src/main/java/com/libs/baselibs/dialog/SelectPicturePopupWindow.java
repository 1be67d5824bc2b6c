/*
 * Picture picker sheet anchored to the bottom, with take-photo, pick-from-album, cancel and an
 * optional see-photo button. The constructor inflates the layout once and routes all button clicks
 * to onClick, which reports a fixed index per button to the PictureSelectedListener. Each show
 * wraps the same root view in a new inner PopupWindow placed at the bottom of the host window, and
 * dismissPopup closes that inner window.
 */
package com.libs.baselibs.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.libs.baselibs.R;

/**
 * 选择图片弹窗，回调的index：
 * 0:拍照
 * 1:从相册选择
 * 2:取消
 * 3:查看照片
 */
public class SelectPicturePopupWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Inner window created by each show; it is the window actually displayed, not this object
     * itself.
     */
    private PopupWindow popupWindow;
    public Context context;
    private Button takePhotoButton;
    private Button pickPictureButton;
    private Button cancelButton;
    private Button seePhotoButton;
    private PictureSelectedListener listener;
    private View rootView;

    public SelectPicturePopupWindow(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; show detaches it from any earlier window before reusing it.
        rootView = inflater.inflate(R.layout.photo_layout_picture_selector, null);
        seePhotoButton = (Button) rootView.findViewById(R.id.picture_see_photo_btn);
        takePhotoButton = (Button) rootView.findViewById(R.id.picture_selector_take_photo_btn);
        pickPictureButton = (Button) rootView.findViewById(R.id.picture_selector_pick_picture_btn);
        cancelButton = (Button) rootView.findViewById(R.id.picture_selector_cancel_btn);

        takePhotoButton.setOnClickListener(this);
        pickPictureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The see-photo button is optional in the layout, hence the null checks here and in
        // setSeePhotoVisibility.
        if(null != seePhotoButton) {
            seePhotoButton.setOnClickListener(this);
        }
    }


    public void dismissPopup() {
        // Only a showing window is closed and released; otherwise the reference is left as it is.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 查看照片按钮可见性设定
     * @param visibility
     */
    public void setSeePhotoVisibility(int visibility) {
        if(null != seePhotoButton) {
            seePhotoButton.setVisibility(visibility);
        }
    }

    public void show(Object object) {
        // A view can have only one parent, so the root is removed from the previous window's
        // container before it goes into a new one.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        new ColorDrawable(0x30000000);
        // 创建一个PopupWindow
        // 参数1：contentView 指定PopupWindow的内容
        // 参数2：width 指定PopupWindow的width
        // 参数3：height 指定PopupWindow的height
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Only an Activity or a Fragment is accepted as host; any other object leaves the window
        // created but not shown.
        if (object instanceof Activity) {
            popupWindow.showAtLocation(((Activity) object).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (object instanceof Fragment) {
            popupWindow.showAtLocation(((Fragment) object).getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                    0);
        }
        // 设置PopupWindow的显示和消失动画
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        // 设置PopupWindow是否能响应点击事件
        popupWindow.setFocusable(true);
        // 设置PopupWindow是否能响应外部点击事件
        popupWindow.setOutsideTouchable(true);
        // 更新PopupWindow的状态
        popupWindow.update();
    }

    @Override
    public void onClick(View v) {
        // Each button maps to one index, and clicks are dropped while no listener is set.
        int id = v.getId();
        if (id == R.id.picture_selector_take_photo_btn) {
            if (null != listener) {
                listener.onPictureSelected(v, 0);
            }

        } else if (id == R.id.picture_selector_pick_picture_btn) {
            if (null != listener) {
                listener.onPictureSelected(v, 1);
            }

        } else if (id == R.id.picture_selector_cancel_btn) {
            if (null != listener) {
                listener.onPictureSelected(v, 2);
            }

        } else if (id == R.id.picture_see_photo_btn) {
            if (null != listener) {
                listener.onPictureSelected(v, 3);
            }
        }
    }

    /**
     * Replaces any earlier listener; the same one serves every later show.
     */
    public void setOnSelectedListener(PictureSelectedListener listener) {
        this.listener = listener;
    }

    public interface PictureSelectedListener {
        void onPictureSelected(View view, int index);
    }
}
