/*
 * A horizontal or vertical LinearLayout that paints a focus indicator over its children through
 * IndicatorDrawable after normal drawing. The indicator comes from the Indicator_focus attribute,
 * or from indicator_focus when that attribute is unset. The constructor sets one only when
 * attributes are given, and setFocusDrawable can replace it later.
 */
package com.obrilor.sdk.internal.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.obrilor.sdk.account.R;

public class TabLayout extends LinearLayout {
    private IndicatorDrawable indicatorDrawable;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups are marked will-not-draw by default, which can skip draw(); clearing the flag
        // keeps the override below running.
        setWillNotDraw(false);
        // The one-argument constructor passes null attrs, so a layout built in code has no
        // indicator until setFocusDrawable is called.
        if (attrs != null) {
            TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Indicator);
            Drawable focusDrawable = arr.getDrawable(R.styleable.Indicator_focus);
            if (focusDrawable != null) {
                this.indicatorDrawable = new IndicatorDrawable(focusDrawable);
            }
            if (this.indicatorDrawable == null) {
                this.indicatorDrawable = new IndicatorDrawable(context.getResources(), R.drawable.indicator_focus);
            }
            arr.recycle();
        }
        setFocusable(true);
    }

    public void draw(Canvas canvas) {
        // super draws first, so the indicator paints on top of the children.
        super.draw(canvas);
        if (this.indicatorDrawable != null) {
            this.indicatorDrawable.drawFocus(canvas, this);
        }
    }

    public void setFocusDrawable(Drawable drawable) {
        // A null drawable is ignored, and the current indicator stays.
        if (drawable != null) {
            this.indicatorDrawable = new IndicatorDrawable(drawable);
            invalidate();
        }
    }
}
