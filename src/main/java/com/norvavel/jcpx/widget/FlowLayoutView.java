/*
 * Measures and places child tags in rows with fixed horizontal and vertical gaps, skipping GONE
 * children. onMeasure sums the row heights and the widest row to size the container, and onLayout
 * applies the same wrap rule to place each child, so the two must stay in step when either
 * changes. In single-line mode both stop at the first tag that does not fit: measure counts only
 * the first row, and layout collapses that tag and every later one to zero size. Spacing and mode
 * are set together and trigger a new layout.
 */
package com.norvavel.jcpx.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式标签容器：子 View 从左到右排列，一行放不下时换行。
 * setSpacing 设置横向/纵向间距；setSpacingWithMode 另带模式：MODE_WRAP(0) 换行，
 * MODE_SINGLE_LINE(1) 只排一行，放不下的标签不显示。
 */
public class FlowLayoutView extends ViewGroup {

    public static final int MODE_WRAP = 0;
    public static final int MODE_SINGLE_LINE = 1;

    /**
     * Gap between neighbouring tags in a row, never before a row's first tag; verticalSpacing is
     * the gap between rows. Both start at 0.
     */
    private int horizontalSpacing;
    private int verticalSpacing;
    private int mode = MODE_WRAP;

    public FlowLayoutView(Context context) {
        super(context);
    }

    public FlowLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSpacing(int horizontalSpacing, int verticalSpacing) {
        // Also resets the mode to MODE_WRAP, so calling this after single-line mode turns wrapping
        // back on.
        setSpacingWithMode(horizontalSpacing, verticalSpacing, MODE_WRAP);
    }

    public void setSpacingWithMode(int horizontalSpacing, int verticalSpacing, int mode) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
        this.mode = mode;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit every tag fits, so all visible tags form one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0, lineHeight = 0, usedWidth = 0, totalHeight = 0;
        boolean firstLine = true, full = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Example: maxWidth 200, spacing 10, widths 80, 80, 50: needed is 80, then 170, then
            // 230, which exceeds 200, so the third tag opens a second row.
            int needed = lineWidth == 0 ? w : lineWidth + horizontalSpacing + w;
            // lineWidth > 0 keeps a tag wider than maxWidth on the empty row rather than wrapping
            // before anything is placed.
            if (needed > maxWidth && lineWidth > 0) {
                if (mode == MODE_SINGLE_LINE) {
                    full = true;
                    break;
                }
                // Vertical spacing goes only between rows, so the first row to close adds just its
                // own height.
                totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
                firstLine = false;
                usedWidth = Math.max(usedWidth, lineWidth);
                lineWidth = w;
                lineHeight = h;
            } else {
                lineWidth = needed;
                lineHeight = Math.max(lineHeight, h);
            }
        }
        // The row still open after the loop is added here; with no visible children totalHeight
        // stays 0 and only the padding remains.
        if (lineWidth > 0 || full) {
            totalHeight += lineHeight + (firstLine ? 0 : verticalSpacing);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The min caps the width when one tag is wider than the available space; resolveSize then
        // applies the parent's EXACTLY or AT_MOST limit.
        int width = resolveSize(Math.min(usedWidth, maxWidth) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge in the view's own coordinates, since children are placed relative to this
        // view.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
        // lineStart is true only before the first visible child; wrapped rows get their gap-free
        // start by setting startX directly.
        boolean lineStart = true, hideRest = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            int startX = lineStart ? x : x + horizontalSpacing;
            if (!lineStart && startX + w > maxRight) {
                if (mode == MODE_SINGLE_LINE) {
                    // hideRest never resets, so every later tag is collapsed as well, even a
                    // narrower one, matching the break in onMeasure.
                    hideRest = true;
                } else {
                    x = getPaddingLeft();
                    y += lineHeight + verticalSpacing;
                    lineHeight = 0;
                    startX = x;
                }
            }
            if (hideRest) {
                // 单行模式下放不下的标签不占位置
                child.layout(0, 0, 0, 0);
                continue;
            }
            int left = startX + lp.leftMargin;
            int top = y + lp.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x = startX + w;
            lineHeight = Math.max(lineHeight, h);
            lineStart = false;
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // onMeasure and onLayout cast each child's params to MarginLayoutParams, so other types
        // are converted through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Copies margins when the source has them; otherwise only width and height carry over and
        // the margins start at 0.
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Reads layout_width, layout_height and the margin attributes from XML children.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
