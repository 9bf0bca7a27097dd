package com.mj.tv.appstore.tvkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 阴影: the image under a MovieView in the same MovieLayout, showing that view's shadow.
 */
public class ShadowView extends ImageView {

	/**
	 * Built in code; layout inflation uses the two-argument constructor below.
	 */
	public ShadowView(Context context) {
		super(context);
	}

	public ShadowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
