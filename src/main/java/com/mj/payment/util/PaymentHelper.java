package com.mj.payment.util;

import android.content.Context;
import android.os.Build;

import com.mj.tv.appstore.manager.prefs.PrefsHelper;
import com.mj.tv.appstore.util.DeviceUtils;

/**
 * Device facts for the payment screens: the device type ("PHONE" for a phone, else "PAD": a TV or
 * a tablet, which shows the QR codes), brand, model, app version and the attach value of an order.
 */
public class PaymentHelper {

	public static String getDeviceType(Context context) {
		// Any value other than "PHONE", null included, counts as "PAD".
		return "PHONE".equals(DeviceUtils.getDeviceType(context)) ? "PHONE" : "PAD";
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// A failed lookup gives "" instead of throwing.
			return "";
		}
	}

	/** The apk type, so that the payment notice tells which app the order came from. */
	public static String getPayAttach(Context context) {
		// Gives "" when apk_type was never stored. The cast expects a String under that key.
		return (String) PrefsHelper.get(context, "apk_type", "");
	}
}
