/*
 * Vertical grid list built on BaseGridView. The constructor switches the shared layout manager to
 * vertical orientation, then reads the column count and column width from XML attributes. The
 * public setters forward to the same layout manager and request a new layout. dispatchKeyEvent
 * filters auto-repeat from a held key, passing it on only when enough time has gone by since the
 * last repeat it let through.
 */
package com.open.leanback.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;

import com.open.leanback.R;

/**
 * Vertical multi column {@link android.support.v7.widget.RecyclerView}.
 */
public class VerticalGridView extends BaseGridView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Orientation is set before the attributes are read, so the column settings below apply to
        // the vertical grid.
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        initAttributes(context, attrs);
    }

    protected void initAttributes(Context context, AttributeSet attrs) {
        initBaseGridViewAttributes(context, attrs);
        // A missing numberOfColumns falls back to one column; recycle releases the TypedArray and
        // must come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.lbVerticalGridView);
        setColumnWidth(a);
        setNumColumns(a.getInt(R.styleable.lbVerticalGridView_numberOfColumns, 1));
        a.recycle();
    }

    void setColumnWidth(TypedArray a) {
        // peekValue is null when the XML sets no column width, and then the layout manager's
        // current size is kept.
        TypedValue typedValue = a.peekValue(R.styleable.lbVerticalGridView_columnWidth);
        if (typedValue != null) {
            setColumnWidth(a.getLayoutDimension(R.styleable.lbVerticalGridView_columnWidth, 0));
        }
    }

    /**
     * Sets the number of columns.
     */
    public void setNumColumns(int numColumns) {
        // In vertical orientation the layout manager's rows run across the scroll axis, so its row
        // count is the column count.
        mLayoutManager.setNumRows(numColumns);
        requestLayout();
    }


    /**
     * Sets the column width.
     */
    public void setColumnWidth(int width) {
        mLayoutManager.setRowHeight(width);
        requestLayout();
    }

    long lastKeyTime = 0;

    /**
     * Default minimum gap, in milliseconds, between repeat key-downs that are let through.
     */
    long mTimeStamp = 280;

    /**
     * <h1>  触发按键 判断的 时间间隔</h1>
     * <p>
     * 防止 长按 恶意的移动焦点时
     * 需要设置 霸道的 时间间隔
     *
     * @param mTimeStamp 时间间隔
     */
    public void setKeyScrollTime(long mTimeStamp) {
        this.mTimeStamp = mTimeStamp;
    }

    // Throttles repeated key-down events so a held key moves focus at most once per mTimeStamp ms
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Repeat counts 0 and 1 always pass, and from the third event on, a key-down that comes
        // within mTimeStamp of the last passed one is consumed. With 280 ms and lastKeyTime 0, a
        // repeat at 1000 passes and sets lastKeyTime to 1000; one at 1050 is consumed; one at 1290
        // passes because 290 > 280. lastKeyTime is shared across all keys.
        if (event.getRepeatCount() >= 2) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                long current = System.currentTimeMillis();
                if (current - lastKeyTime > mTimeStamp) {
                    lastKeyTime = current;
                } else {
                    return true;
                }
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
