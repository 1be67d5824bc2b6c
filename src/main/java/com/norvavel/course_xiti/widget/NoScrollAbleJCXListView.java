/*
 * Replaces the height spec from the parent in onMeasure with a very large AT_MOST limit; the two
 * pull setters only store their flags.
 */
package com.norvavel.course_xiti.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的ListView：按全部条目的高度测量。下拉刷新、上拉加载只有开关，答题页两者都关闭。
 */
public class NoScrollAbleJCXListView extends ListView {

    private boolean pullRefreshEnable;
    private boolean pullLoadEnable;

    public NoScrollAbleJCXListView(Context context) {
        super(context);
    }

    public NoScrollAbleJCXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an AT_MOST limit, ListView's measure adds up every row's height. The size is
        // shifted right by 2 so it fits within the 30 size bits that sit below the two mode bits
        // of a measure spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
