// Stand-in for the Polyv VOD SDK's image loader: hands on to Glide.
package com.easefun.polyvsdk.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class PolyvImageLoader {

    private static final PolyvImageLoader INSTANCE = new PolyvImageLoader();

    public static PolyvImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImageOrigin(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(placeholderRes).error(placeholderRes)).into(imageView);
    }
}
