package com.mj.tv.appstore.utils;

import android.view.View;

/**
 * 焦点动画: a view grows to the given scale while it has focus.
 */
public class AnimUtils {

	public static void setAnim(View view, final float scale) {
		// Replaces any focus listener the view already had; losing focus scales it back to 1.
		view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				float s = hasFocus ? scale : 1.0f;
				v.animate().scaleX(s).scaleY(s).setDuration(150).start();
				v.invalidate();
			}
		});
	}
}
