/*
 * Holds the shared log tag used by this kit's logging calls.
 */
package com.mj.tv.appstore.tvkit;

/**
 * 应用程序总配置类
 */
public class Config {

	public final static String APP_LOG_TAG = "iDesktopTVKit"; // 控制log输出
}
