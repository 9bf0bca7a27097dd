/*
 * Stand-in for the Dangbei splash ad (see AdSystem): there is no ad to show, so opening it reports
 * the ad closed at once and the app goes on.
 */
package com.db.android.api.type;

import android.app.Activity;

import com.db.android.api.listener.AdListener;

public class SplashAd {

	private AdListener listener;

	public SplashAd(Activity activity) {
	}

	public void setmListener(AdListener listener) {
		this.listener = listener;
	}

	public void open() {
		if (listener != null) {
			listener.onAdCloseed();
		}
	}
}
