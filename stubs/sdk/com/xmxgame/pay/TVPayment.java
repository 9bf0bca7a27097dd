/*
 * Stand-in for the ShaFa (xmxgame) TV payment SDK (not served by any registry; the ShaFa billing
 * service is not rebuilt): every order is reported as cancelled, never as paid.
 */
package com.xmxgame.pay;

import android.content.Context;

public class TVPayment {

	/** Status of a cancelled order (the app also knows 1 created, 2 creation failed, 11 paid, 12 failed). */
	public static final int STATUS_CANCEL = -1;

	public interface Callback {
		void onStatusChanged(int status, PayInfo info);
	}

	public static void init(Context context) {
	}

	/** Reports the order as cancelled straight away. */
	public static void create(PayInfo info, Callback callback) {
		callback.onStatusChanged(STATUS_CANCEL, info);
	}
}
