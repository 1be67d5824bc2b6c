/*
 * A horizontal font-size picker drawing a line with totalCount + 1 tick marks, small, standard and
 * large labels over the first, second and last ticks, and a shadowed circle the user drags along
 * it. onSizeChanged derives tick positions from the width and circle radius and parks the circle
 * on defaultPosition; onDraw reads those points, so it depends on layout having run and on at
 * least two ticks existing. Touches move circleX freely, onDraw clamps it inside the view, and on
 * release it snaps to a tick within half a step and reports the index to the listener.
 * setDefaultPosition moves the circle and reports programmatically.
 */
package com.libs.baselibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.libs.baselibs.R;

import java.util.ArrayList;
import java.util.List;

import app.util2.ContextHolder;
import app.util2.DensityUtils;

public class FontSizeView extends View {

    /** 画笔 */
    private Paint linePaint;
    private Paint smallTextPaint;
    private Paint bigTextPaint;
    private Paint standardTextPaint;
    private Paint circlePaint;

    /** 视图宽 高 */
    private int viewHeight;
    private int viewWidth;

    private int lineWidth;          //线的粗细
    private float centerY;          //Y轴中点
    private int defaultLineWidth;   //线的默认粗细
    private int defaultLineColor = Color.rgb(0x21, 0x21, 0x21); //线的默认颜色

    private int circleRadius;        //圆的半径
    private int defaultCircleRadius; //圆的默认半径
    private int defaultCircleColor = Color.WHITE; //圆的默认颜色

    private int totalCount = 7;          //有多少个刻度
    private int defaultTotalCount = 5; //有多少个刻度

    private int defaultPosition = 1; //默认位置

    /**
     * Example: width 1080 px and radius 105 px give (1080 - 210) / 7 = 124 after integer division,
     * so ticks sit at x = 105, 229, ..., 973.
     */
    private int stepWidth;         // 每个间隔的宽度  = (viewWidth - circleRadius * 2) / totalCount

    private int lineColor = Color.BLACK;          // 线的颜色
    private int circleColor = Color.WHITE;        // 圆的颜色

    private int textFontColor = Color.BLACK;      // 文字颜色

    private int smallSize = 14;          // 小文字大小
    private int standardSize = 16;       // 标准文字大小
    private int bigSize = 28;            // 大文字大小

    private float smallLabelWidth;   //字体宽度
    private float standardLabelWidth; //字体宽度
    private float bigLabelWidth;     //字体宽度

    private float circleX = 0f;     //圆的X轴坐标

    private List<Point> points = new ArrayList<>(); //刻度坐标点

    /**
     * Only findPointAt updates this, so it stays 0 until a release first lands near a tick,
     * whatever defaultPosition is.
     */
    private int selectedIndex;  // 选中的点的位置
    private Context context;

    public static String SP_KEY_FONT_SCALE = "SP_FontScale";

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 根据触控的x轴坐标，查询点
     */
    private Point findPointAt(float touchX) {
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            // The half step is integer-divided, so with stepWidth 124 a touch must be closer than
            // 62 px; x = 300 matches the tick at 353 (index 2), while x = 291 is exactly 62 from
            // both 229 and 353 and matches none.
            if (Math.abs(p.x - touchX) < stepWidth / 2) {
                selectedIndex = i;
                return p;
            }
        }
        return null;
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        defaultLineWidth = DensityUtils.dp2px(context, 2);
        defaultCircleRadius = DensityUtils.dp2px(context, 35);
        circleRadius = defaultCircleRadius;
        lineWidth = DensityUtils.dp2px(context,1);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontSizeView);
        // Only attributes actually present in XML are visited, so every field keeps its
        // initializer unless the layout sets it.
        int nums = typedArray.getIndexCount();
        for (int i = 0; i < nums; i++) {
            int index = typedArray.getIndex(i);
            readAttribute(index, typedArray);
        }
        typedArray.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(lineWidth);

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(textFontColor);
        smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Sizes are stored as whole numbers and converted to pixels once here; later changes to
        // the size fields do not reach the paints.
        smallTextPaint.setTextSize(DensityUtils.sp2px(context, smallSize));
        // Label widths are measured once so onDraw can centre each label on its tick by
        // subtracting half the width.
        smallLabelWidth = smallTextPaint.measureText("A");

        bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigTextPaint.setColor(textFontColor);
        bigTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bigTextPaint.setTextSize(DensityUtils.sp2px(context, bigSize));
        bigLabelWidth = bigTextPaint.measureText("A");

        standardTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        standardTextPaint.setColor(textFontColor);
        standardTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        standardTextPaint.setTextSize(DensityUtils.sp2px(context, standardSize));
        standardLabelWidth = standardTextPaint.measureText("标准");

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        //使用软件绘制以显示阴影效果
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        circlePaint.setShadowLayer(2, 0, 0, Color.rgb(0x21, 0x21, 0x21));
    }

    private void readAttribute(int index, TypedArray typedArray) {
        if (index == R.styleable.FontSizeView_lineColor) {
            lineColor = typedArray.getColor(index, defaultLineColor);
        } else if (index == R.styleable.FontSizeView_circleColor) {
            circleColor = typedArray.getColor(index, defaultCircleColor);
        } else if (index == R.styleable.FontSizeView_lineWidth) {
            lineWidth = typedArray.getDimensionPixelSize(index, defaultLineWidth);
        } else if (index == R.styleable.FontSizeView_circleRadius) {
            // circleRadius keeps defaultCircleRadius unless this attribute is given.
            // defaultCircleRadius is also used when the attribute value cannot be read as a dimension.
            circleRadius = typedArray.getDimensionPixelSize(index, defaultCircleRadius);
        } else if (index == R.styleable.FontSizeView_totalCount) {
            totalCount = typedArray.getInteger(index, defaultTotalCount);
        } else if (index == R.styleable.FontSizeView_textFontColor) { //文字颜色
            textFontColor = typedArray.getColor(index, 0xFF000000);
        } else if (index == R.styleable.FontSizeView_smallSize) { //小文字大小
            smallSize = typedArray.getInteger(index, 14);
        } else if (index == R.styleable.FontSizeView_standerSize) { //标准文字大小
            standardSize = typedArray.getInteger(index, 16);
        } else if (index == R.styleable.FontSizeView_bigSize) { //大文字大小
            bigSize = typedArray.getInteger(index, 28);
        } else if (index == R.styleable.FontSizeView_defaultPosition){
            defaultPosition = typedArray.getInteger(index,1);
        }
    }

    public void saveFontScale(float fontScale){
        // The scale is only written under SP_KEY_FONT_SCALE through ContextHolder; this view never
        // reads it back.
        ContextHolder.getInstance(context).putFloat(SP_KEY_FONT_SCALE,fontScale);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画小文字
        canvas.drawText("A", points.get(0).x - (smallLabelWidth /2), viewHeight / 2 - 50, smallTextPaint);
        // 画标准文字
        canvas.drawText("标准",points.get(1).x - (standardLabelWidth/2),viewHeight/2 - 50,standardTextPaint);
        // 画大文字
        canvas.drawText("A", points.get(points.size() - 1).x - (bigLabelWidth / 2), viewHeight / 2 - 50, bigTextPaint);

        //画总线
        canvas.drawLine(points.get(0).x, viewHeight / 2, points.get(points.size() - 1).x, viewHeight / 2, linePaint);
        //画刻度
        for (Point p : points) {
            // Each tick is 40 px tall, centred on the main line, and shifted 1 px right like the
            // circle.
            canvas.drawLine(p.x + 1, viewHeight / 2 - 20, p.x + 1, viewHeight / 2 + 20, linePaint);
        }
        //画小球
        if (circleX < circleRadius) {
            circleX = circleRadius;
        }

        if (circleX > viewWidth - circleRadius) {
            circleX = viewWidth - circleRadius;
        }

        canvas.drawCircle(circleX + 1, centerY, circleRadius, circlePaint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewHeight = h;
        viewWidth = w;
        centerY = h / 2;

        // Ticks span from circleRadius to roughly viewWidth - circleRadius so the circle never
        // overhangs the edge when resting on the first or last tick.
        stepWidth = (viewWidth - circleRadius * 2) / totalCount; // 每个间隔的宽度  = (viewWidth - circleRadius * 2) / totalCount
        points.clear();
        // The loop is inclusive, so totalCount intervals yield totalCount + 1 points and
        // defaultPosition must lie in 0..totalCount.
        for (int i = 0; i <= totalCount; i++) {
            points.add(new Point(circleRadius + stepWidth * i, viewHeight / 2));
        }

        //小球初始位于默认位置的刻度上
        circleX = points.get(defaultPosition).x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The raw touch x is stored before clamping, so findPointAt on release measures from where
        // the finger actually was.
        circleX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // When no tick is within half a step, circleX stays where the finger lifted and
                // selectedIndex keeps its previous value.
                Point p = findPointAt(circleX);
                if (p != null) {
                    //手指松开的时候停靠在坐标点上
                    circleX = points.get(selectedIndex).x;
                    invalidate();
                }
                //回调点中哪一个
                if (null != changeListener){
                    changeListener.onPositionChanged(selectedIndex);
                }
                break;
        }
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving after DOWN.
        return true;
    }

    private OnPositionChangeListener changeListener;

    //设置回调方法的监听
    public void setChangeCallbackListener(OnPositionChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    //默认位置
    public void setDefaultPosition(int position){
        // This stores the index and notifies. Once laid out, circleX is moved to it here;
        // before that, onSizeChanged places it.
        this.defaultPosition = position;
        if (!points.isEmpty()) {
            circleX = points.get(position).x;
        }
        //默认位置的回调
        if(null != changeListener){
            // The listener is notified even when the position equals the current one, and before
            // any redraw.
            changeListener.onPositionChanged(position);
        }
        invalidate();
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(int selectedIndex);
    }
}
