/*
 * Stand-in for the Tencent MTA statistics SDK's service (not served by any registry; a statistics
 * service is not rebuilt): it starts and counts nothing, and events are sent nowhere.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {

	public static void trackCustomEvent(Context context, String eventId, String... args) {
	}

	public static boolean startStatService(Context context, String appKey, String sdkVersion) throws MtaSDkException {
		return true;
	}
}
