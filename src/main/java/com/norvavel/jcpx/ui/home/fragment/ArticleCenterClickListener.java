/*
 * Click listener that keeps the ArticleCenterFragment it was built with in a public final field
 * for use when handling clicks.
 */
package com.norvavel.jcpx.ui.home.fragment;

import android.view.View;

public class ArticleCenterClickListener implements View.OnClickListener {

    public final ArticleCenterFragment fragment;

    public ArticleCenterClickListener(final ArticleCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    }
}
