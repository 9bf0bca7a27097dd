package com.mj.tv.appstore.manager.view;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Depth page animation, the other way round from AnimDepthPageTransformer: the page leaving to
 * the left stays in place, fading and shrinking, while the page coming from the right slides in
 * normally.
 */
public class AnimDepthPageTransformerHorizontal implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.75f;

	@Override
	public void transformPage(View page, float position) {
		// Only pages in (-1, 0) are animated; the rest are reset, and those more than one page
		// away are hidden.
		if (position >= 0 || position <= -1) {
			page.setAlpha(position < -1 || position > 1 ? 0 : 1);
			page.setTranslationX(0);
			page.setScaleX(1);
			page.setScaleY(1);
		} else {
			page.setAlpha(1 + position);
			// keep the page in place while it shrinks, instead of sliding with the pager
			page.setTranslationX(page.getWidth() * -position);
			// At -0.5: alpha 0.5, scale 0.875, and the page is shifted half a width right to stay
			// in place.
			float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 + position);
			page.setScaleX(scale);
			page.setScaleY(scale);
		}
	}
}
