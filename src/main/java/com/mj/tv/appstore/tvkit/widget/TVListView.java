/*
 * A ListView that bounces when the D-pad reaches either end of the list. onKeyDown lets ListView
 * move the selection and checks whether the position changed. If it did not, an AnimatorSet plays
 * an 80-pixel nudge and a 95% shrink over 500 ms. The return value is ListView's own result.
 */
package com.mj.tv.appstore.tvkit.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ListView;

/**
 * 上、下 键位 事件 TVListView
 * 
 * 
 */
public class TVListView extends ListView {

	private AnimatorSet mPageAnimatorSet = new AnimatorSet();

	public TVListView(Context context) {
		super(context);
	}

	public TVListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TVListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int oldSelect = getSelectedItemPosition();
		// Positions before and after the normal handling show whether the key moved the selection.
		boolean handled = super.onKeyDown(keyCode, event);
		int newSelect = getSelectedItemPosition();
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:

				if (newSelect == oldSelect) {
					if (mPageAnimatorSet.isRunning()) {
						return handled;
					}
					// A fresh set per bounce, so earlier animators are not replayed. Up at the
					// first item nudges the list down.
					mPageAnimatorSet = new AnimatorSet();
					mPageAnimatorSet.playTogether(
							ObjectAnimator.ofFloat(this, "translationY", 0,
									80, 0),
							ObjectAnimator.ofFloat(this, "scaleX", 1, .95f, 1),
							ObjectAnimator.ofFloat(this, "scaleY", 1, .95f, 1));
					mPageAnimatorSet.setDuration(500).start();
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// The adapter must be set here. Down with no movement nudges the list up; a
				// running bounce is left to finish.
				int _count = this.getAdapter().getCount();
				if ((newSelect != oldSelect && newSelect <= _count) || mPageAnimatorSet.isRunning()) {
					return handled;
				}
				mPageAnimatorSet = new AnimatorSet();
				mPageAnimatorSet.playTogether(
						ObjectAnimator.ofFloat(this, "translationY", 0, -80, 0),
						ObjectAnimator.ofFloat(this, "scaleX", 1, .95f, 1),
						ObjectAnimator.ofFloat(this, "scaleY", 1, .95f, 1));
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
