package com.mj.tv.appstore.manager.prefs;

import android.content.Context;

import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

/**
 * Preferences under the names later screens use; the values live where SharedPreferencesUtils keeps them.
 * get returns the stored value by the type of the default; put stores by the type of the value.
 */
public class PrefsHelper {

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferencesUtils.setParam(context, key, value);
    }

    /**
     * The cast assumes the key was stored as a boolean; a value stored under another type makes
     * SharedPreferences throw ClassCastException.
     */
    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return (Boolean) SharedPreferencesUtils.getParam(context, key, defaultValue);
    }

    /**
     * Integer, Boolean, Float and Long keep their type; anything else is stored as its toString
     * text.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferencesUtils.setParam(context, key, value);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        return SharedPreferencesUtils.getParam(context, key, defaultValue);
    }

    public static void putValue(Context context, String key, String value) {
        put(context, key, value);
    }

    /**
     * Reads the value as a string, so the key must have been stored as text.
     */
    public static String getValue(Context context, String key, String defaultValue) {
        return (String) get(context, key, defaultValue);
    }

    public static void remove(Context context, String key) {
        SharedPreferencesUtils.remove(context, key);
    }

    /** Removes every stored value. */
    public static void clear(Context context) {
        SharedPreferencesUtils.clear(context);
    }

    /** Same as clear: the screens call it as the app ends. */
    public static void release(Context context) {
        clear(context);
    }

    /**
     * Like release, this wipes every stored value, not only those set during this run.
     */
    public static void onAppExit(Context context) {
        clear(context);
    }

    public static void clearOnExit(Context context) {
        clear(context);
    }
}
