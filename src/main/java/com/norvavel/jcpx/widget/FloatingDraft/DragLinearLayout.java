/*
 * A floating LinearLayout that the user drags around the screen and that snaps to the left or
 * right edge on release. onInterceptTouchEvent records the press point and takes over the gesture
 * once the finger has moved far enough, after which onTouchEvent moves the view with
 * offsetLeftAndRight/offsetTopAndBottom. Because a fresh layout pass discards such offsets, the
 * vertical total and the chosen side are stored in fields and re-applied in onLayout. Screen size
 * is static and shared by all instances.
 */
package com.norvavel.jcpx.widget.FloatingDraft;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.util2.DensityUtils;

public class DragLinearLayout extends LinearLayout {
    private float downX = 0;
    private float downY = 0;
    private float moveX = 0;
    private float moveY = 0;
    private float viewLeft;
    private float viewTop;
    private float viewRight;
    private float viewBottom;
    private int totalOffsetX;
    private int totalOffsetY;
    /**
     * Static, so every instance shares the values written by the most recently constructed one;
     * they bound the clamping and snapping below.
     */
    private static int screenHeight, screenWidth;

    /**
     * Side chosen on the last release; onLayout reads it to put the view back against that edge
     * after a layout pass.
     */
    private boolean snappedLeft=false;
    /**
     * Public flags reset and recomputed on every ACTION_MOVE: set when the proposed position would
     * cross that screen edge.
     */
    public boolean hitRightEdge=false;
    public boolean hitLeftEdge=false;

    public DragLinearLayout(Context context) {
        super(context);
        initScreenSize(context);
    }

    public DragLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initScreenSize(context);
    }

    public DragLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreenSize(context);
    }

    private void initScreenSize(Context context) {
        screenWidth = DensityUtils.getScreenWidth(context);
        screenHeight = DensityUtils.getScreenHeight(context);
    }
    /**
     * Only a move is ever intercepted, so the press and release go to children unless a drag has
     * started; downX/downY stored here are also the reference point used by onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            // Example: dx 20 and dy 3 still returns false, because the view only intercepts when
            // both axes have moved at least 5 pixels.
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                //移动距离太小时不拦截，交给子View处理
                if (Math.abs(moveX-downX)<5||Math.abs(moveY-downY)<5)
                    return false;
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Re-applies the stored vertical offset and the horizontal snap on top of the parent's
     * placement, so a relayout does not jump the view back.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);


        this.offsetTopAndBottom(totalOffsetY);
        // Example: width 1080, right 900, snapped right, so the view shifts by 180 to touch the
        // right edge.
        if (snappedLeft)
            this.offsetLeftAndRight(-this.getLeft());
        else
            this.offsetLeftAndRight(screenWidth-this.getRight());
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    /**
     * Always returns true, so this view keeps receiving the rest of the gesture once it has it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        int action = MotionEventCompat.getActionMasked(ev);
        float offsetX;
        float offsetY;
        switch (action) {
            //释放
            case MotionEvent.ACTION_UP:
                // Decision uses the finger's raw screen X, not the view's position: with width
                // 1080, releasing at 600 (over 540) snaps right.
                if ((int) ev.getRawX() > screenWidth / 2){

                    snappedLeft = false;

                    //向右贴边
                    this.offsetLeftAndRight(screenWidth - getRight());
                    this.invalidate();
                }
                else {

                    snappedLeft = true;

                    //向左贴边
                    this.offsetLeftAndRight(-this.getLeft());
                    this.invalidate();
                }
                //如果超出边界，需要调整偏移量，否则下次绘制不会生效
                if (this.getTop() < 0) {
                    totalOffsetY += -this.getTop();
                    this.offsetTopAndBottom(-this.getTop());
                }
                // Example: screen height 1920, bottom 2000, so the view moves up by 80 and the
                // stored offset drops by 80 so onLayout keeps it there.
                if (this.getBottom() > screenHeight) {
                    totalOffsetY += screenHeight - this.getBottom();
                    this.offsetTopAndBottom(screenHeight - this.getBottom());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //初始化边界
                hitRightEdge = false;
                hitLeftEdge = false;
                float x = ev.getX();
                float y = ev.getY();
                //计算移动的距离
                offsetX = x - downX;
                offsetY = y - downY;

                //移动后View的新边界
                viewLeft = this.getLeft() + offsetX;
                viewTop = this.getTop() + offsetY;
                viewRight = this.getRight() + offsetX;
                viewBottom = this.getBottom() + offsetY;
                //超过左侧边界
                if (viewLeft < 0) {
                    hitLeftEdge = true;
                    viewLeft = 0;
                    viewRight = 0 + this.getWidth();
                }
                //超过右边界
                if (viewRight > screenWidth) {
                    hitRightEdge = true;
                    viewRight = screenWidth;
                    viewLeft = viewRight - this.getWidth();
                }
                //超过上边界
                if (viewTop < 0) {
                    viewTop = 0;
                    viewBottom = 0 + this.getHeight();
                }
                //超过下边界
                if (viewBottom > screenHeight) {
                    viewBottom = screenHeight;
                    viewTop = viewBottom - this.getHeight();
                }

                // Compound assignment to an int truncates each fractional offset toward zero
                // before it is added.
                totalOffsetX += offsetX;
                totalOffsetY += offsetY;

                //重新布局时偏移会丢失，所以记录累计偏移量供onLayout使用
                this.offsetLeftAndRight((int)offsetX);
                this.offsetTopAndBottom((int)offsetY);
                //超出左右边界时贴回边缘
                if (hitLeftEdge)
                    this.offsetLeftAndRight(-this.getLeft());
                if (hitRightEdge)
                    this.offsetLeftAndRight(screenWidth - this.getRight());
        }
        return true;
    }
}
