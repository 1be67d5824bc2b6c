/*
 * Places every adapter item left to right in rows, starting a new row when the next item would
 * pass the right padding, and scrolls the whole block vertically. onLayoutChildren rebuilds all
 * views from scratch and records contentHeight, which canScrollVertically and scrollVerticallyBy
 * read to decide and clamp scrolling. scrollOffset is the shared state: layout subtracts it from
 * each row's top, and scrolling changes it and shifts the attached children by the same amount.
 */
package com.norvavel.jcpx.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式 LayoutManager（搜索页的热门、历史标签）：item 从左到右排列，一行放不下时换行，
 * 内容高过列表时可纵向滚动。autoMeasure 为 true 时列表可用 wrap_content 高度，随内容撑开。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * When true, RecyclerView measures through this manager so the list can wrap its content, and
     * vertical scrolling is reported only when the content is taller than the view.
     */
    private final boolean autoMeasure;
    /**
     * Pixels scrolled past the top, kept between 0 and contentHeight minus the view height.
     */
    private int scrollOffset = 0;
    private int contentHeight = 0;

    public FlowLayoutManager(Context context, boolean autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Wrap_content defaults let each item measure to its own size before rows are filled.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return autoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every attached view goes to scrap first so the loop below can re-add all items in
        // adapter order.
        detachAndScrapAttachedViews(recycler);
        // An empty adapter and pre-layout both leave no views and reset the offset, so the next
        // real pass starts from the top.
        if (getItemCount() == 0 || state.isPreLayout()) {
            contentHeight = 0;
            scrollOffset = 0;
            return;
        }
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds an item, so an item wider than the row starts
            // at the left of the current row instead of leaving an empty row. Example: row width
            // 300 and items 120 wide: the third item needs 240 + 120 = 360 > 300, so it moves down
            // by the row's tallest height.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            // Rows are placed at their content position minus scrollOffset, so a relayout keeps
            // the current scroll.
            int top = y - scrollOffset;
            layoutDecorated(child, x + lp.leftMargin, top + lp.topMargin,
                    x + lp.leftMargin + getDecoratedMeasuredWidth(child),
                    top + lp.topMargin + getDecoratedMeasuredHeight(child));
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // y already includes the top padding and the bottom padding is added here, so
        // contentHeight can be compared directly with getHeight.
        contentHeight = y + lineHeight + getPaddingBottom();
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // If the content shrank, the offset drops to the new maximum and children placed with the
        // old offset move down by the difference. Example: offset 200, contentHeight 400, height
        // 300 gives maxOffset 100 and a shift of 100.
        if (scrollOffset > maxOffset) {
            int fix = scrollOffset - maxOffset;
            scrollOffset = maxOffset;
            offsetChildrenVertical(fix);
        }
    }

    @Override
    public boolean canScrollVertically() {
        // Without autoMeasure this is always true; scrollVerticallyBy then consumes nothing when
        // the content fits, because maxOffset is 0.
        return !autoMeasure || contentHeight > getHeight();
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, contentHeight - getHeight());
        // Example: contentHeight 500, height 300, offset 150, dy 80: target is min(200, 230) =
        // 200, so 50 is consumed and children move up 50; the returned amount tells RecyclerView
        // how much of dy was used.
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        scrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
