/*
 * Stand-in for the Dangbei ad SDK (not served by any registry; an ad service is not rebuilt):
 * it keeps the settings it is given and shows no ads.
 */
package com.db.android.api;

import android.content.Context;

public class AdSystem {

	private static AdSystem instance;
	private static boolean logState;

	private String appKey;
	private String appSecret;
	private String channel;

	public static synchronized AdSystem getInstance(Context context) {
		if (instance == null) {
			instance = new AdSystem();
		}
		return instance;
	}

	public void init(String appKey, String appSecret, String channel) {
		this.appKey = appKey;
		this.appSecret = appSecret;
		this.channel = channel;
	}

	public static void setLogState(boolean state) {
		logState = state;
	}
}
