/*
 * Stand-in for the Dangbei ad SDK (not served by any registry; an ad service is not rebuilt):
 * it needs no set-up and shows no ads.
 */
package com.db.android.api;

import android.content.Context;

public class AdSystem {

	private static final AdSystem INSTANCE = new AdSystem();

	public static AdSystem getInstance(Context context) {
		return INSTANCE;
	}

	public void init(String appKey, String appSecret, String channel) {
	}

	public static void setLogState(boolean state) {
	}
}
