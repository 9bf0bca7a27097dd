/*
 * Wraps ImageView so a pull-to-refresh container can query it through Pullable; both checks return
 * true without condition, so the image never blocks a pull in either direction.
 */
package com.student.chatmodule.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 实现了接口的ImageView
 */
public class PullableImageView extends ImageView implements Pullable {

    public PullableImageView(Context context) {
        super(context);
    }

    public PullableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No scroll position is consulted: the answer is a constant.
     */
    @Override
    public boolean canPullDown() {
        return true;
    }

    @Override
    public boolean canPullUp() {
        return true;

    }

}
