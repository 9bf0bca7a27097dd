/*
 * A text field for key-driven input. It swallows all touch events, Enter focuses it and shows the
 * soft keyboard, and Back or a private IME close command hands focus to its parent. The parent
 * must be a FrameLayout, because both focus hand-offs cast it to one.
 */
package com.lenovo.tvcustom.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CEditText extends EditText {

	Context context;

	InputMethodManager inputMethodManager;

	public CEditText(Context context) {
		super(context);
		this.context = context;
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		this.setImeOptions(5);
	}

	@Override
	public boolean onPrivateIMECommand(String action, Bundle data) {
		if (action.equals("com.lenovo.ime.closed.up")) {
			((FrameLayout) (this.getParent())).requestFocus();
			return true;
		}
		return super.onPrivateIMECommand(action, data);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		getBackground().invalidateSelf();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((FrameLayout) (this.getParent())).requestFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			this.requestFocus();
			inputMethodManager.showSoftInput(this, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	

	/**
	 * Returns true without calling super, so every touch is consumed. Taps therefore never focus
	 * the field or move its cursor.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}
}
