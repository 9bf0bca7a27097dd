package com.mj.tv.appstore.util;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts down on a button: it is disabled and shows the seconds left, then gets its text back.
 */
public class ButtonCountdownTimer extends CountDownTimer {

	private final Button button;
	private final CharSequence text;

	public ButtonCountdownTimer(Button button, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.button = button;
		// Kept so onFinish can restore the label the button had before the countdown.
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// The button stays disabled from the first tick until onFinish.
		button.setEnabled(false);
		// Whole seconds, rounded down: 59500 ms left shows "59s".
		button.setText(millisUntilFinished / 1000 + "s");
	}

	@Override
	public void onFinish() {
		button.setEnabled(true);
		button.setText(text);
	}
}
