package com.mj.tv.appstore.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

import com.mj.tv.appstore.utils.ToolUtils;

/**
 * What kind of device this is ("TV", "PAD" or "PHONE"), its screen size and its id.
 */
public class DeviceUtils {

	public static String getDeviceType(Context context) {
		UiModeManager uiMode = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
		// TV mode is checked before screen size, so a large TV still reports TV rather than PAD.
		if (uiMode != null && uiMode.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
			return "TV";
		}
		// The mask keeps only the size class; both large and xlarge count as PAD.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "PAD" : "PHONE";
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** The id the device authenticates with. */
	public static String getDeviceId(Context context) {
		return ToolUtils.createUniqueID(context);
	}
}
