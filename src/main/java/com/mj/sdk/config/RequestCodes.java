package com.mj.sdk.config;

import com.mj.sdk.utils.Constans;

/**
 * Request codes of the screens, and the server the ApiClient calls (switchable at run time).
 */
public class RequestCodes {

	public static final int PAYMENT_REQUEST_CODE = Constans.PAY_REQUEST_PAY_CASH_CODE;

	public static final int paymentRequestCode = PAYMENT_REQUEST_CODE;

	public static final int PLAYER_REQUEST_CODE = Constans.PLAY_VIDEO_REQUEST_CODE;

	public static final String DISPLAY_PREFIX = "";

	private static String host = Constans.DOAMON;

	/** Base URL of the server, as Constans.DOAMON names it unless setHost switched the protocol. */
	public static String host() {
		return host;
	}

	/**
	 * index 0 keeps the server and switches the protocol. Indices 1 to 6 name alternative servers
	 * that this build does not list, so they keep the server too.
	 */
	public static void setHost(int index, boolean https) {
		host = (https ? "https" : "http") + Constans.DOAMON.substring(Constans.DOAMON.indexOf("://"));
	}
}
