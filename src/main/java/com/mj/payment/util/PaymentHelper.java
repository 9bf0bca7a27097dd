package com.mj.payment.util;

import android.content.Context;
import android.os.Build;

import com.mj.tv.appstore.util.DeviceUtils;
import com.mj.tv.appstore.utils.SystemUtils;

/**
 * Device facts the payment screens send or look at: its kind ("TV", "PAD" or "PHONE"), brand,
 * model and this build's version name.
 */
public class PaymentHelper {

	public static String getDeviceType(Context context) {
		return DeviceUtils.getDeviceType(context);
	}

	public static String getDeviceBrand() {
		return SystemUtils.getDeviceBrand();
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getAppVersionName(Context context) {
		return SystemUtils.getAppVersionName(context);
	}
}
