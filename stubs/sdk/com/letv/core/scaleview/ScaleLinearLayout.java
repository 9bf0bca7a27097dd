/* Stand-in for the Letv core library's scaling LinearLayout: a plain LinearLayout. */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout {
	public ScaleLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
