/*
 * Lets a ScrollView report whether it sits at either end of its scroll range, so a pulling
 * container starts a pull only at the top (offset 0) or the bottom edge.
 */
package com.student.chatmodule.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        if (getScrollY() == 0)
            return true;
        else
            return false;
    }

    @Override
    public boolean canPullUp() {
        // The largest offset is the first child's height minus the view's height: a 1500 px child
        // in a 500 px view can pull up once scrollY reaches 1000.
        if (getScrollY() >=( getChildAt(0).getHeight()-getMeasuredHeight()))
            return true;
        else
            return false;
    }

}
