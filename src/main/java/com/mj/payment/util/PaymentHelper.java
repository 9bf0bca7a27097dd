package com.mj.payment.util;

import android.content.Context;

import com.mj.tv.appstore.manager.prefs.PrefsHelper;

/**
 * Payment helpers of the channel screens.
 */
public class PaymentHelper {

	/** The attach of a channel order: the apk type, so the notify tells which app the order came from. */
	public static String getPayAttach(Context context) {
		return (String) PrefsHelper.get(context, "apk_type", "");
	}
}
