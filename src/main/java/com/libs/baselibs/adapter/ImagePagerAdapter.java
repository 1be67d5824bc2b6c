/*
 * Serves a fixed list of ImageViews as pager pages. The view for a position is added to the
 * container when the pager asks for it and removed when the pager drops it.
 */
package com.libs.baselibs.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private List<ImageView> views;

    public ImagePagerAdapter(List<ImageView> mListViews) {
        views = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        container.removeView(views.get(position));

    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page object returned is the view itself, which is why isViewFromObject can compare
        // by identity.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }


}
