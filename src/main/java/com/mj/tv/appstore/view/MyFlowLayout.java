/*
 * Places children left to right, counting their margins, and wraps to a new row when the next
 * child would pass the right padding. onMeasure measures the children, and layoutChildren gives
 * each one a Rect, stored as its tag, and returns the size needed. onLayout only reads those tags
 * back, so it relies on onMeasure having run for the same children.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义布局，实现像流一样的布局
 * onMeasure方法是UI控件在界面初始化的时候会被回调的方法，这个方法是用来计算控件大小的。
 *
 * onLayout方法一样也是在初始化的时候被回调，这个方法是用来摆放控件的位置的。
 */
public class MyFlowLayout extends ViewGroup{

    public MyFlowLayout(Context context) {
        super(context);
    }

    public MyFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which layoutChildren casts to;
        // children added in code need them as well.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);//1、量子view
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        //2、开始测量自己
        Map<String, Integer> map = layoutChildren(selfWidth - this.getPaddingRight());//将自己需要的宽度传入
        int widthSize = selfWidth;
        if (widthMode != MeasureSpec.EXACTLY) {//宽度不是精确值时，需要自己计算
            if (widthMode == MeasureSpec.AT_MOST) {
                // AT_MOST takes the width layoutChildren reports; UNSPECIFIED falls to the else
                // branch and gives 0.
                widthSize = map.get("allChildWidth");
            } else {
                widthSize = 0;
            }
        }
        int heightSize = height;
        if (heightMode != MeasureSpec.EXACTLY) {//高度不是精确值时，需要自己计算
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = map.get("allChildHeight");
            } else {
                heightSize = 0;
            }
        }
        this.setMeasuredDimension(widthSize, heightSize);//3、测量自己
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            // Each tag must be the Rect set during measuring; anything else stored in a child's
            // tag is overwritten there.
            Rect rect = (Rect) this.getChildAt(i).getTag();
            childView.layout(rect.left, rect.top, rect.right, rect.bottom);//4、摆放子view的位置
        }
    }

    /**
     * 用来摆放子控件的位置的，并且返回自身的宽度和高度
     */
    private Map<String, Integer> layoutChildren(int width) {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int line = 1;//当前为第一行
        int alllineHeight = 0;//每行的高度
        for (int i = 0; i < this.getChildCount(); i++) {
            View childView = this.getChildAt(i);
            int childWidth = childView.getMeasuredWidth();
            int childHeight = childView.getMeasuredHeight();
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int allChildWidth = childWidth + params.leftMargin + params.rightMargin;
            int allChildHeight = childHeight + params.topMargin + params.bottomMargin;
            // A row wraps only if it already holds a child, so an oversized child gets a row of
            // its own. For example, with a limit of 300, left padding 10 and children 120 wide,
            // the first two take x 10–130 and 130–250, and the third (250+120 > 300) wraps back to
            // x 10.
            if ((paddingLeft + allChildWidth) > width && paddingLeft > this.getPaddingLeft()) {//超过主View的宽度,需要换行
                paddingLeft = this.getPaddingLeft();//重新开始一行,这时候重新排列高
                paddingTop = paddingTop + alllineHeight;//上一行总高度
                line++;//换行
                alllineHeight = allChildHeight;//这时候相对下一行，本行一个高度
            }
            alllineHeight = Math.max(alllineHeight, allChildHeight);//找到改行高度最高的childView
            paddingLeft = paddingLeft + allChildWidth;//总共占用的宽度
            // Margins are taken off each side of the child's slot, so the Rect covers only the
            // child view.
            Rect rect = new Rect(paddingLeft - allChildWidth + params.leftMargin, paddingTop + params.topMargin,
                                 paddingLeft - params.rightMargin, allChildHeight - params.bottomMargin + paddingTop);
            childView.setTag(rect);

        }
        Map<String, Integer> map = new HashMap<>();
        // Content with more than one row reports the full limit as its width; a single row reports
        // its right edge, which leaves out the right padding.
        if (line != 1) {//有超过一行，自己得宽带为主view的宽度
            map.put("allChildWidth", width);
        } else {
            map.put("allChildWidth", paddingLeft);//否则为该行占用的宽度
        }
        // The height is the top of the last row, plus that row's tallest child with margins, plus
        // the bottom padding.
        map.put("allChildHeight", alllineHeight + paddingTop + this.getPaddingBottom());
        return map;
    }
}
