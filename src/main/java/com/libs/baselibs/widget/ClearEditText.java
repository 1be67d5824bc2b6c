/*
 * An EditText that shows a delete icon at its right end only while it has focus and holds text,
 * and empties itself when a touch is released over that icon. The focus listener and the text
 * watcher both route through setClearIconVisible, and the focused flag lets text changes update
 * the icon only while focused. Setup also greys the hint and resizes it with a span, taking the
 * size from the clear_edittext_hintsize attribute or, when that is absent, from the current text
 * size.
 */
package com.libs.baselibs.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.libs.baselibs.R;

/**
 * @des 带清空功能的输入框
 */
public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private float hintTextSize = 0;
    private Drawable clearDrawable;
    private boolean focused;
    private boolean cursorAtEnd = false;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ClearEditText);
        hintTextSize = array.getDimension(R.styleable.ClearEditText_clear_edittext_hintsize, 0);
        array.recycle();
        // Index 2 of the compound drawables is the right-hand one, so a right drawable given in
        // XML becomes the icon; the system delete drawable is used only when none is set.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(
                    android.R.drawable.ic_input_delete);
        }
        // Bounds are required because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds.
        clearDrawable.setBounds(0, 0,
                clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view registers itself, so a later setOnFocusChangeListener from outside replaces it
        // and the icon no longer follows focus.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setEditHintTextColor(Color.parseColor("#C0C0C0"));
        // A hint size of 0 means the attribute was absent, so the text size in pixels is converted
        // instead.
        setHintTextSize(pxToSp(context, hintTextSize > 0 ? hintTextSize : getTextSize()));
    }

    public int pxToSp(Context context, float px) {
        // Adding 0.5 before truncating rounds to nearest, e.g. 33 px at scaledDensity 2.0 gives
        // 16.5 + 0.5 = 17.
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(!TextUtils.isEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        if (focused) {
            setClearIconVisible(!TextUtils.isEmpty(s));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The hit zone is the strip between the icon's left edge and the right padding,
                // e.g. width 600, total right padding 80, padding 16 accepts x in (520, 584).
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
            }
        }
        // The event still goes to the superclass, so cursor placement and focus handling continue
        // after clearing.
        return super.onTouchEvent(event);
    }

    public void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        // When enabled, the cursor jumps to the end on every focus change and on every text change
        // while focused.
        if (cursorAtEnd) {
            setSelection(getText().length());
        }
    }

    public void setCursorEndSee(boolean isSee) {
        cursorAtEnd = isSee;
    }

    public void setEditHintTextColor(int color) {
        setHintTextColor(color);
    }

    public void setHintTextSize(float HinitTextSize) {
        if(!TextUtils.isEmpty(getHint())){
            SpannableString ss = new SpannableString(getHint());
            if(!TextUtils.isEmpty(ss)){
                // The true flag makes the integer a size in density-independent units; a hint set
                // later through setHint loses this span.
                AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) HinitTextSize, true);
                ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setHint(ss);
            }
        }
    }
}
