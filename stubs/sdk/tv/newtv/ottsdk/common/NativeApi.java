/*
 * Stand-in for the NewTV OTT SDK's native login library (not served; no native code here): it keeps
 * the data it is given, and the device login answers the SDK's error status unless a licence was set.
 */
package tv.newtv.ottsdk.common;

import java.util.HashMap;
import java.util.Map;

public class NativeApi {
	private static final Map<String, String> data = new HashMap<String, String>();

	public static void setData(String key, String value) {
		data.put(key, value);
	}

	/** The NewTV login service is not rebuilt: no device logs in. */
	public static String loginDeviceLogin() {
		return "{\"status\":\"-1\"}";
	}
}
