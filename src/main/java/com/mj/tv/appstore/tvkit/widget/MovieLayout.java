package com.mj.tv.appstore.tvkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 海报布局: holds a MovieView and its ShadowView; the MovieView finds its shadow here.
 */
public class MovieLayout extends LinearLayout {

	public MovieLayout(Context context) {
		super(context);
	}

	/**
	 * This is the constructor used when the layout is inflated from XML.
	 */
	public MovieLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
