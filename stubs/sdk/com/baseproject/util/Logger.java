/* Stand-in for Lenovo's HTTP library logger: android.util.Log. */
package com.baseproject.util;

import android.util.Log;

public class Logger {
	public static void setDebugMode(boolean debug) {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}
}
