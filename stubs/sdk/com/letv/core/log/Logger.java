/* Stand-in for the Letv core library's logger: android.util.Log. */
package com.letv.core.log;

import android.util.Log;

public class Logger {
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
