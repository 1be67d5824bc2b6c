/*
 * Shows a bottom sheet with take-photo, pick-picture and cancel buttons plus an optional see-photo
 * button. onCreate inflates either the layout given to the constructor or a default one, pins the
 * window to the bottom with full width and wrapped height, and then wires the buttons to onClick.
 * onClick turns each button into a fixed index passed to the selected-picture listener.
 */
package com.libs.baselibs.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.libs.baselibs.R;

/**
 * Description : 适用于上传头像或者图片 时候的 自拍或者选取本地图片和查看头像。
 */
public class AvatarSheetDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private Button takePhotoBtn, pickPictureBtn, cancelBtn, seePhotoBtn;
    /**
     * Null until setOnSelectedListener is called; clicks are ignored while it is null.
     */
    private SelectPicturePopupWindow.PictureSelectedListener listener;
    /**
     * 0, as left by the one-argument constructor, selects the default layout in onCreate.
     */
    private int layoutRes;

    public AvatarSheetDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
    }

    public interface OnPictureSelectedListener {
        void onPictureSelected(View view, int position);
    }

    /**
     * Must run after setContentView. The three main buttons must exist in the layout, while the
     * see-photo button may be absent and is then left unwired.
     */
    private void findViews() {
        seePhotoBtn = (Button) findViewById(R.id.picture_see_photo_btn);
        takePhotoBtn = (Button) findViewById(R.id.picture_selector_take_photo_btn);
        pickPictureBtn = (Button) findViewById(R.id.picture_selector_pick_picture_btn);
        cancelBtn = (Button) findViewById(R.id.picture_selector_cancel_btn);

        takePhotoBtn.setOnClickListener(this);
        pickPictureBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        if (seePhotoBtn != null) {
            seePhotoBtn.setOnClickListener(this);
        }

    }


    public void dismissSheet() {
        dismiss();
    }


    /**
     * Each size helper clears the decor padding so the sheet can reach the window edges, then
     * writes width and height into the window attributes.
     */
    public void setFullScreen() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    public void setWrapContentWidth() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
    }

    public void setWrapContentHeight() {
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Takes effect only after onCreate has found the button. Before that, or with a layout that
     * lacks the button, the call does nothing.
     */
    public void setSeePhotoVisibility(int visible) {
        if (seePhotoBtn != null) {
            seePhotoBtn.setVisibility(visible);
        }
    }

    @Override
    public void onClick(View v) {
        // Indices passed to the listener are 0 for take photo, 1 for pick picture, 2 for cancel
        // and 3 for see photo. Clicks do not dismiss the sheet; callers use dismissSheet for that.
        int id = v.getId();
        if (id == R.id.picture_selector_take_photo_btn) {  //前往拍照
            if (listener != null) {
                listener.onPictureSelected(v, 0);
            }
        } else if (id == R.id.picture_selector_pick_picture_btn) {  //从相册里选择图片

            if (listener != null) {
                listener.onPictureSelected(v, 1);
            }
        } else if (id == R.id.picture_selector_cancel_btn) {  //取消
            if (listener != null) {
                listener.onPictureSelected(v, 2);
            }
        } else if (id == R.id.picture_see_photo_btn) {  //查看头像
            if (listener != null) {
                listener.onPictureSelected(v, 3);
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (layoutRes != 0) {
            setContentView(layoutRes);
        } else {
            setContentView(R.layout.photo_layout_picture_selector2);
        }
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setWindowAnimations(R.style.dialog_bottom_animation);
        window.setAttributes(wl);
        // Reapplies MATCH_PARENT width and WRAP_CONTENT height, and also zeroes the decor padding,
        // which the attributes set above do not.
        setWrapContentHeight();
        findViews();
    }

    public void setOnSelectedListener(SelectPicturePopupWindow.PictureSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Lets callers supply their own layout, which must use the same button ids.
     */
    public AvatarSheetDialog(@NonNull Context context, int layoutRes) {
        super(context, R.style.dialog_bottom_full);
        this.context = context;
        this.layoutRes = layoutRes;
    }
}
