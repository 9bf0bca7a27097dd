/*
 * A GridView that gives a short bounce when the D-pad cannot move the selection any further.
 * onKeyDown compares the selected position before and after the normal key handling. For up or
 * down it plays an 80-pixel nudge, with a shrink to 95%, over 500 ms. The key result is always the
 * one from GridView, so the animation never consumes a key.
 */
package com.mj.tv.appstore.tvkit.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

public class TVGridView extends GridView {

	private AnimatorSet mPageAnimatorSet = new AnimatorSet();

	public TVGridView(Context context) {
		super(context);
	}

	public TVGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TVGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Selection is read on both sides of super.onKeyDown, so an unchanged position means the grid
	 * could not move. A bounce already running blocks a new one.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int oldSelect = getSelectedItemPosition();
		boolean handled = super.onKeyDown(keyCode, event);
		int newSelect = getSelectedItemPosition();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				
				// Up with no change means the top row: the grid dips 80 px down and back.
				if (newSelect == oldSelect) {
					if (mPageAnimatorSet.isRunning()) {
						return handled;
					}
					// playTogether adds to the set it is given, so each bounce builds a new set.
					mPageAnimatorSet = new AnimatorSet();
					mPageAnimatorSet
							.playTogether(
									ObjectAnimator.ofFloat(this,
											"translationY", 0, 80, 0),
									ObjectAnimator.ofFloat(this, "scaleX", 1,
											.95f, 1),
									ObjectAnimator.ofFloat(this, "scaleY", 1,
											.95f, 1));
					mPageAnimatorSet.setDuration(500).start();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				
				// Requires a set adapter. When the selection did not move, the grid lifts 80 px up
				// and back. If it moved, the method returns without animating.
				int _count = this.getAdapter().getCount();
				if ((newSelect != oldSelect && newSelect <= _count )|| mPageAnimatorSet.isRunning()) {
					return handled;
				}
				mPageAnimatorSet = new AnimatorSet();
				mPageAnimatorSet
						.playTogether(
								ObjectAnimator.ofFloat(this,
										"translationY", 0, -80, 0),
								ObjectAnimator.ofFloat(this, "scaleX", 1,
										.95f, 1),
								ObjectAnimator.ofFloat(this, "scaleY", 1,
										.95f, 1));
				mPageAnimatorSet.setDuration(500).start();
				break;
			default:
				break;
			}
		}

		return handled;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

}
