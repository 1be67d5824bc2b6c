/*
 * Subclasses ViewPager without changing its behaviour; both constructors pass their arguments
 * straight to the matching ViewPager constructors, so it can be built in code or from XML.
 */
package com.libs.baselibs.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页底部导航使用的ViewPager
 */
public class MainViewPager extends ViewPager {

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
