/*
 * Shows one image full screen in a ZoomImageView loaded by Glide. The "images" extra is first read
 * as a string url or path; when that is empty or missing, the same key is read as an int drawable
 * resource id. Both branches use the same placeholder and error drawable, and the title bar's left
 * layout closes the screen.
 */
package com.norvavel.course_xiti.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvavel.course_xiti.R;
import com.libs.baselibs.widget.ZoomImageView;

import java.lang.reflect.Field;

public class ShowImageViewActivity extends AppCompatActivity{

    private static final String TAG = ShowImageViewActivity.class.getSimpleName();

    private ZoomImageView iv_Imageview;

    /**
     * Looks up the framework's status_bar_height dimension id by reflection and converts it to
     * pixels; any failure on the way returns 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_image_view);

        findViewById(R.id.titlebar_left_layout).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        context = this;

        iv_Imageview = (ZoomImageView)findViewById(R.id.iv_Imageview);

        // Skips loading when the activity is already finishing.
        if(isFinishing()) return;

        // 判断是图片还是本地
        String images = getIntent().getStringExtra("images");
        RequestOptions options = new RequestOptions();
        if (TextUtils.isEmpty(images)) {
            // Falls back to -1 when no int extra is present under the key.
            int drawable = getIntent().getIntExtra("images", -1);
            Glide.with(context)
                    .load(drawable)
                    .apply(options.placeholder(R.drawable.default_img_empty_xt)
                            .error(R.drawable.default_img_empty_xt))
                    .into(iv_Imageview);
        } else {
            if (iv_Imageview != null) {
                images = TextUtils.isEmpty(images) ? "" : images;
                Glide.with(context)
                        .load(images)
                        .apply(options.placeholder(R.drawable.default_img_empty_xt)
                                .error(R.drawable.default_img_empty_xt))
                        .into(iv_Imageview);
            }
        }
    }

    /**
     * Assigned in onCreate and used as the context for Glide.
     */
    public Context context;

}
