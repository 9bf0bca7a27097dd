/*
 * Configures and starts the Tencent MTA statistics service with the given app key, after logging a
 * custom onCreate event; a start failure is only logged.
 */
package com.mj.tv.appstore.utils;

import android.content.Context;
import android.util.Log;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

public class TencentStatUtils {

    public static void init(Context mActivity, String appkey) {
        /* 初始化并启动MTA */
        try {
            StatConfig.setAutoExceptionCaught(false);
            StatConfig.setDebugEnable(true);
            StatService.trackCustomEvent(mActivity, "onCreate", "");
            StatService.startStatService(mActivity, appkey, "2.3.0");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            Log.e("MtaSDK", "MTA start failed.");
        }
    }
}
