/*
 * String keys for values kept in shared preferences; the channel and apk type keys are read
 * through SharedPreferencesUtils by the ad and auth helpers.
 */
package com.mj.tv.appstore.utils;

public class ConfigUtils {
    //渠道类型
    public static final String CHANNEL_TYPE = "channel_type";

    public static final String APK_TYPE = "apk_type";

    //是否是免费，分成收入内容
    public static final String IS_FREE_TYPE = "isFree";

    public static final String PACKAGENAME = "packageName";

    public static final String DAYS = "days";
}
