/*
 * ViewPager whose swiping stays off until setSlide(true) is called. While it is off, both touch
 * hooks return false without running the pager's own handling, so drags never change the page.
 */
package com.jc.libs_login.utils;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerNoSlider extends ViewPager {
    private boolean slideEnabled = false;
    public ViewPagerNoSlider(Context context) {
        super(context);
    }

    public ViewPagerNoSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //重写拦截事件方法，默认不允许滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit skips super when sliding is disabled, which leaves touches to the
        // child views.
        return slideEnabled && super.onInterceptTouchEvent(ev);
    }

    //重写触摸事件方法，默认不允许滑动
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slideEnabled && super.onTouchEvent(ev);
    }

    /**
     * 设置viewPager是否可以滚动
     */
    public void setSlide(boolean slide) {
        this.slideEnabled=slide;

    }
}
