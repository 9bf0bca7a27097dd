/*
 * Static getters for device and app details: brand, model and OS release from Build, the app's
 * version name from PackageManager, and a pad-or-phone guess from the screen size class.
 */
package com.mj.tv.appstore.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

/**
 * 设备信息
 */
public class SystemUtils {

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string stands for a package that cannot be found.
            return "";
        }
    }

    /** "pad" for large screens (tablets and TVs), otherwise "phone". */
    public static String isPadOrPhone(Activity activity) {
        // LARGE and XLARGE pass the test; SMALL, NORMAL and UNDEFINED (0) all yield phone.
        int size = activity.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "pad" : "phone";
    }
}
