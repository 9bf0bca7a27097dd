/* Stand-in for the Letv core library's scaling button: a plain Button. */
package com.letv.core.scaleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ScaleButton extends Button {
	public ScaleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
