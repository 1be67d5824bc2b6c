/*
 * Shows one image, full width at the bottom of the screen, below a toolbar titled for viewing the
 * large image. The image is loaded with Glide from either a String source or an int resource id.
 * createArgs stores whichever of the two it receives under BIG_IMG_KEY, and bindViews reads it
 * back, preferring the String, then hands it to Glide with one drawable serving as both
 * placeholder and error image. The toolbar's back button dismisses the dialog.
 */
package com.norvavel.jcpx.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.jcpx.R;
import com.libs.baselibs.dialog.BaseDialogFragment;
import com.libs.baselibs.widget.ZoomImageView;

import ui.dialog.DialogFragmentCallback;
import app.manager.log.LogUtils;

public class SeeBigImgDialogFrag extends BaseDialogFragment<Integer>{

    public static final String BIG_IMG_KEY = "key_big_img";
    private ZoomImageView imageView;
    private DialogFragmentCallback listener;
    private DialogFragment dialogFragment;

    public static SeeBigImgDialogFrag newInstance(Object imgUrl){
        return  BaseDialogFragment.createFragment(SeeBigImgDialogFrag.class,createArgs(imgUrl));
    }

    /**
     * Only a String or an Integer is stored; null (after a log line) or any other type yields an
     * empty Bundle.
     */
    public static Bundle createArgs(Object imgUrl) {
        if (imgUrl==null){
            LogUtils.info("---errorIMG:","查看的图片地址为空");
        }
        Bundle arguments = new Bundle();
        if (imgUrl instanceof  String){
            arguments.putString(BIG_IMG_KEY, (String)imgUrl);
        }
        if (imgUrl instanceof Integer){
            arguments.putInt(BIG_IMG_KEY, (Integer)imgUrl);
        }
        return arguments;
    }
    @Override
    public Object getLayout2() {
        return R.layout.activity_see_big_img;
    }
    public SeeBigImgDialogFrag setListener(DialogFragmentCallback listener) {
        this.listener = listener;
        return this;
    }
    @Override
    public int getDialogStyle() {
        return R.style.FragDialog_Common;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindViews(final Dialog dialog, View view) {
        dialogFragment = this;

        setFullWidthWrapHeight();
        setGravity(Gravity.BOTTOM);

        ImageButton toobarBack = (ImageButton) view.findViewById(R.id.bar_iv_toobarBack);
        toobarBack.setImageDrawable(getResources().getDrawable(R.drawable.ic_top_left));
        TextView mToobar       = (TextView) view.findViewById(R.id.bar_tv_title);
        LinearLayout         mRoot      = (LinearLayout) view.findViewById(R.id.bar_ly_base_rootview);
        mRoot.setBackgroundColor(getActivity().getResources().getColor(R.color.color_top_bar_bg1));
        mToobar.setText("查看大图");

        toobarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFragment.dismiss();
            }
        });

        // The image view is looked up on the dialog, while the toolbar views come from view; if
        // the image view is missing, the Glide load is skipped.
        imageView = dialog.findViewById(R.id.iv_see_big_img);

        // When no String is stored, the int is read instead, and without a stored int intVal stays
        // 0, which is then what gets loaded.
        String strVal="";
        int intVal=0;
        try {
            strVal=getArguments().getString(BIG_IMG_KEY);
            // getString returns null instead of throwing when a resource id was stored
            if (TextUtils.isEmpty(strVal)){
                intVal=getArguments().getInt(BIG_IMG_KEY,0);
            }
        }catch (Exception e){
            try {
                intVal=getArguments().getInt(BIG_IMG_KEY,0);
            }catch (Exception e2){
                LogUtils.info("---errorIMG:","查看的图片地址异常");
                return;
            }
        }

        // The conditional mixes a String and an int, so intVal is boxed to Integer, which Glide
        // treats as a resource id; DiskCacheStrategy.ALL keeps both the source and the transformed
        // image in the disk cache.
        if (imageView!=null){
            Glide.with(getActivity())
                    .load(!TextUtils.isEmpty(strVal)?strVal:intVal)
                    .apply(new RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.default_img_empty_xt)
                            .error(R.drawable.default_img_empty_xt))
                    .into(imageView);

        }
    }

}
