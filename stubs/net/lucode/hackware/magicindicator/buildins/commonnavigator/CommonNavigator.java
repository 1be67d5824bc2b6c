// Stand-in for MagicIndicator's CommonNavigator: the tab strip a MagicIndicator shows. It builds one
// title view per tab and the indicator from its adapter, either sharing the width equally
// (adjust mode) or side by side in a horizontal scroller, and moves the titles' state and the
// indicator with the pager's scroll and selection.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike MagicIndicator's CommonNavigator, this one offers no notifyDataSetChanged,
 * setFollowTouch, setSkimOver, setEnablePivotScroll, setScrollPivotX, setReselectWhenLayout or
 * setIndicatorOnTop; the fixed behaviour that replaces them is noted where it applies.
 */
public class CommonNavigator extends FrameLayout {
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private boolean mSmoothScroll = true;
    private final List<PositionData> mPositionDataList = new ArrayList<>();

    private int mTotalCount;
    private int mCurrentIndex;
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private float mLastPositionOffsetSum;
    private final SparseBooleanArray mDeselectedItems = new SparseBooleanArray();
    private final SparseBooleanArray mFullyLeftItems = new SparseBooleanArray();

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setSmoothScroll(boolean smoothScroll) {
        mSmoothScroll = smoothScroll;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        // The count is read once and the adapter is not observed, so the adapter's
        // notifyDataSetChanged does not rebuild the strip here as it does in MagicIndicator.
        mTotalCount = adapter == null ? 0 : adapter.getCount();
        mCurrentIndex = 0;
        mDeselectedItems.clear();
        mFullyLeftItems.clear();
        if (getParent() != null) {
            init();
        }
    }

    /** Called by MagicIndicator.setNavigator once this strip is in place. */
    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        removeAllViews();
        mIndicatorContainer = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        if (mAdjustMode) {
            mScrollView = null;
            // The indicator always goes under the titles; there is no on-top choice.
            addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            mScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
            mScrollView.setFillViewport(true);
            FrameLayout strip = new FrameLayout(getContext());
            strip.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            strip.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            mScrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView title = mAdapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                // Every title gets weight 1 here, whereas MagicIndicator takes each weight from
                // the adapter's getTitleWeight.
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) title, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator,
                    new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mPositionDataList.clear();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        boolean first = mPositionDataList.isEmpty();
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE && !mPositionDataList.isEmpty()) {
            // Reselection runs only on the first layout here, while CommonNavigator by default
            // reselects the current page on every layout.
            if (first) {
                onPageSelected(mCurrentIndex);
            }
            onPageScrolled(mCurrentIndex, 0f, 0);
        }
    }

    /** Bounds of every title and of its text, for the indicator and the strip's scrolling. */
    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof TextView && !TextUtils.isEmpty(((TextView) v).getText())) {
                TextView textView = (TextView) v;
                int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                int textHeight = textView.getLineHeight();
                data.mContentLeft = data.mLeft + (v.getWidth() - textWidth) / 2;
                data.mContentRight = data.mContentLeft + textWidth;
                data.mContentTop = data.mTop + (v.getHeight() - textHeight) / 2;
                data.mContentBottom = data.mContentTop + textHeight;
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private IPagerTitleView titleAt(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        View child = mTitleContainer.getChildAt(index);
        return child instanceof IPagerTitleView ? (IPagerTitleView) child : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        float offsetSum = position + positionOffset;
        boolean leftToRight = offsetSum >= mLastPositionOffsetSum;
        boolean moved = offsetSum != mLastPositionOffsetSum;
        mLastPositionOffsetSum = offsetSum;
        if (mScrollState != ViewPager.SCROLL_STATE_IDLE && moved && mTotalCount > 0) {
            // Between two pages the tab on the left and the one on the right share the swipe;
            // every other tab counts as fully left. On a page boundary that page's tab is entered.
            int next = positionOffset == 0f ? position : Math.min(position + 1, mTotalCount - 1);
            for (int i = 0; i < mTotalCount; i++) {
                if (i != position && i != next && !mFullyLeftItems.get(i)) {
                    dispatchLeave(i, 1f, leftToRight);
                }
            }
            if (next == position) {
                dispatchEnter(position, 1f, leftToRight);
            } else if (leftToRight) {
                dispatchLeave(position, positionOffset, true);
                dispatchEnter(next, positionOffset, true);
            } else {
                dispatchLeave(next, 1f - positionOffset, false);
                dispatchEnter(position, 1f - positionOffset, false);
            }
        }
        scrollStripTo(position, positionOffset);
    }

    /** Keeps the current tab in the middle of a scrolling strip. */
    private void scrollStripTo(int position, float positionOffset) {
        if (mScrollView == null || mPositionDataList.isEmpty() || position < 0) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        PositionData current = mPositionDataList.get(Math.min(last, position));
        PositionData next = mPositionDataList.get(Math.min(last, position + 1));
        // The pivot is fixed at half the width, whereas CommonNavigator can move it with
        // setScrollPivotX.
        float scrollTo = current.horizontalCenter() - getWidth() * 0.5f;
        float nextScrollTo = next.horizontalCenter() - getWidth() * 0.5f;
        mScrollView.scrollTo((int) (scrollTo + (nextScrollTo - scrollTo) * positionOffset), 0);
    }

    public void onPageSelected(int position) {
        mCurrentIndex = position;
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        dispatchSelected(position);
        for (int i = 0; i < mTotalCount; i++) {
            if (i == position) {
                continue;
            }
            if (!mDeselectedItems.get(i)) {
                dispatchDeselected(i);
            }
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE && !mFullyLeftItems.get(i)) {
                dispatchLeave(i, 1f, false);
            }
        }
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            dispatchEnter(position, 1f, false);
            if (mScrollView != null && !mPositionDataList.isEmpty() && position < mPositionDataList.size()) {
                int x = (int) (mPositionDataList.get(position).horizontalCenter() - getWidth() * 0.5f);
                if (mSmoothScroll) {
                    mScrollView.smoothScrollTo(x, 0);
                } else {
                    mScrollView.scrollTo(x, 0);
                }
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelected(int index) {
        mDeselectedItems.put(index, false);
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onSelected(index, mTotalCount);
        }
    }

    private void dispatchDeselected(int index) {
        mDeselectedItems.put(index, true);
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onDeselected(index, mTotalCount);
        }
    }

    private void dispatchEnter(int index, float enterPercent, boolean leftToRight) {
        mFullyLeftItems.put(index, false);
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onEnter(index, mTotalCount, enterPercent, leftToRight);
        }
    }

    private void dispatchLeave(int index, float leavePercent, boolean leftToRight) {
        mFullyLeftItems.put(index, leavePercent >= 1f);
        IPagerTitleView title = titleAt(index);
        if (title != null) {
            title.onLeave(index, mTotalCount, leavePercent, leftToRight);
        }
    }
}
