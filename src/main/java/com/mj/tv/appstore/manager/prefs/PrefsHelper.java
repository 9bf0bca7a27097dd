package com.mj.tv.appstore.manager.prefs;

import android.content.Context;

import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

/**
 * Preferences under the names later screens use; the values live where SharedPreferencesUtils keeps them.
 */
public class PrefsHelper {

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferencesUtils.setParam(context, key, value);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (Boolean) SharedPreferencesUtils.getParam(context, key, defaultValue);
    }
}
