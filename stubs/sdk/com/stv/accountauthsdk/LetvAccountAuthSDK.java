/*
 * Stand-in for the Letv account-auth SDK (com.stv.accountauthsdk, not served; the Letv account
 * service is not rebuilt): the app keys and the callback the QR login screen reports to.
 */
package com.stv.accountauthsdk;

public class LetvAccountAuthSDK {

	public interface GetAuthCodeCallback {
		void onAuthCodeGot(int code, String authCode);
	}

	public static String appid = "";
	public static String appsecret = "";
	public static GetAuthCodeCallback mGetAuthCodeCallback;
}
