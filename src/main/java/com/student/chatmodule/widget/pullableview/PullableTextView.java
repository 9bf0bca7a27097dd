/*
 * TextView variant of Pullable whose checks both return true, so the text never prevents a pull
 * down or up, whatever its content or scroll position.
 */
package com.student.chatmodule.widget.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 *  实现了接口的TextView
 */
public class PullableTextView extends TextView implements Pullable {
	
	public PullableTextView(Context context) {
		super(context);
	}
	
	public PullableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return true;
	}

	@Override
	public boolean canPullUp() {
		return  true;
	}

}
