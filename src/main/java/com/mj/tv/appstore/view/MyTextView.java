/*
 * An AppCompatTextView whose one- and two-argument constructors chain to the three-argument one,
 * with a null attribute set and default style 0, so all three end in the same superclass call.
 */
package com.mj.tv.appstore.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context) {
        this(context,null);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void validateText(Context context,String pinyin){
        if (pinyin==null)
            return;
    }
}
