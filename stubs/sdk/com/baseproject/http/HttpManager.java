/* Stand-in for Lenovo's Volley-based HTTP library (com.baseproject, not served): its settings are kept, no cache is set up. */
package com.baseproject.http;

import android.content.Context;

import com.baseproject.util.NetworkConfig;

public class HttpManager {
	public static void init(String tag, String userAgent, Context context, String strCache, String imageCache,
			int strCacheSize, int imageCacheSize) {
	}

	public static void setDebug(boolean debug) {
	}

	public static class Settings {
		public static void setNetworkConfig(NetworkConfig config) {
		}

		public static void setCacheTime(int ms) {
		}
	}

	public static class RequestSettings {
		public static void setTimeout(int ms) {
		}
	}
}
