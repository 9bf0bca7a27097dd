/*
 * Stand-in for the NewTV OTT SDK's native login library (not served; no native code here): the
 * device login always answers the SDK's error status.
 */
package tv.newtv.ottsdk.common;

public class NativeApi {

	public static void setData(String key, String value) {
	}

	/** The NewTV login service is not rebuilt: no device logs in. */
	public static String loginDeviceLogin() {
		return "{\"status\":\"-1\"}";
	}
}
