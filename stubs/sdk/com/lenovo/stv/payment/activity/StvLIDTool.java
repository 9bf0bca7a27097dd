/*
 * Stand-in for the Lenovo ID (account) helper of the Lenovo payment SDK (not served; the Lenovo
 * account service is not rebuilt): no account is ever logged in (state 0, no id).
 */
package com.lenovo.stv.payment.activity;

import android.content.Context;

public class StvLIDTool {
	public static int getLoginState(Context context) {
		return 0;
	}

	public static String getAccountId(Context context) {
		return "";
	}

	public static String getUserName(Context context) {
		return "";
	}
}
