package com.mj.tv.appstore.tvkit.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页的ViewPager: the pager the home pages and the tab strip are bound to.
 */
public class VooleViewPager extends ViewPager {

	public VooleViewPager(Context context) {
		super(context);
	}

	/**
	 * The two-argument constructor lets the pager be declared in layout XML.
	 */
	public VooleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
