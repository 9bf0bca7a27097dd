package com.mj.tv.appstore.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/**
 * The animations the composition screens give their tab rows when they hide them (the papers are
 * scrolled down) and show them again (back at the top).
 */
public class AnimationFactory {

	private static final long DURATION = 300;

	/** Slides up and fades out. */
	public static Animation hideAnimation() {
		return animation(0f, -1f, 1f, 0f);
	}

	/** Slides down into place and fades in. */
	public static Animation showAnimation() {
		return animation(-1f, 0f, 0f, 1f);
	}

	private static Animation animation(float fromY, float toY, float fromAlpha, float toAlpha) {
		// true shares the set's interpolator between the slide and the fade.
		AnimationSet set = new AnimationSet(true);
		// Y values are fractions of the row's own height: -1 places it one full height above its
		// spot.
		set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
		set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
		// Set on the set, so the slide and the fade run together for the same 300 ms.
		set.setDuration(DURATION);
		return set;
	}
}
