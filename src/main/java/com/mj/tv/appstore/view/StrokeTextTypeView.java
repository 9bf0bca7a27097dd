package com.mj.tv.appstore.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A label whose bold text has a dark rim around it (the level names of the composition screens).
 */
public class StrokeTextTypeView extends TextView {

	public StrokeTextTypeView(Context context) {
		this(context, null);
	}

	public StrokeTextTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getPaint().setFakeBoldText(true);
		// Radius 3 with no offset spreads the shadow evenly on every side, which draws the dark
		// rim.
		setShadowLayer(3, 0, 0, Color.DKGRAY);
	}
}
