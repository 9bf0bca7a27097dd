package com.mj.tv.appstore.manager.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth page animation: the page leaving to the right fades and shrinks behind the next one,
 * the page coming from the left slides in normally.
 */
public class AnimDepthPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		// Outside (0, 1) the page is reset to normal size and place, and a page more than one page
		// away is hidden.
		if (position <= 0 || position >= 1) {
			page.setAlpha(position < -1 || position > 1 ? 0 : 1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			page.setAlpha(1 - position);
			// keep the page in place while it shrinks, instead of sliding with the pager
			page.setTranslationX(page.getWidth() * -position);
			// Scale runs from 1 at position 0 to 0.75 at 1: at 0.5, alpha is 0.5 and scale 0.875.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
