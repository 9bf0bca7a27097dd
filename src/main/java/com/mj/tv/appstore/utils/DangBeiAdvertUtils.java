/*
 * Starts the ad SDK with the given key pair and the channel stored in preferences, then opens a
 * splash ad on the given activity. The caller's Handler gets message 2 when the ad fails to load
 * and when it is closed, so the caller can leave the splash screen in either case.
 */
package com.mj.tv.appstore.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import com.db.android.api.AdSystem;
import com.db.android.api.listener.AdListener;
import com.db.android.api.type.SplashAd;
import com.mj.tv.appstore.manager.sharePer.SharedPreferencesUtils;

public class DangBeiAdvertUtils {

    /**
     *
     * @param handler            控制页面逻辑跳转
     * @param mApplication       应用上下文，用于初始化广告环境
     * @param mActivity          启动界面
     * @param dangbei_ad_appkey  分配的appkey
     * @param dangbei_ad_appsecret 分配的appsecret
     */
    public static void init(final Handler handler, Application mApplication, Activity mActivity,
                            String dangbei_ad_appkey, String dangbei_ad_appsecret) {


        // An unset channel reaches the SDK as an empty string.
        String channel = (String) SharedPreferencesUtils.getParam(mApplication, ConfigUtils.CHANNEL_TYPE, "");

        //（必要环节）初始化广告环境
        AdSystem.getInstance(mApplication).init(dangbei_ad_appkey, dangbei_ad_appsecret, channel);
        // 广告log
        AdSystem.setLogState(false);
        //（必要环节） 开屏广告
        SplashAd splashAd = new SplashAd(mActivity);

        splashAd.setmListener(new AdListener() {
            public void onAdOpened(boolean state) {
                //广告加载失败state为false
                if (!state) {
                    // Only a failed load signals here; a successful load waits for onAdCloseed.
                    handler.obtainMessage(2).sendToTarget();
                }
            }

            public void onAdCloseed() {
                handler.obtainMessage(2).sendToTarget();
            }
        });
        // Opened after the listener is set, so no callback can arrive before the listener exists.
        splashAd.open();
    }
}
