/*
 * Stand-in for the Tencent MTA statistics SDK's settings (not served by any registry; a statistics
 * service is not rebuilt): the settings are taken and change nothing.
 */
package com.tencent.stat;

public class StatConfig {

	public static void setAutoExceptionCaught(boolean caught) {
	}

	public static void setDebugEnable(boolean enable) {
	}
}
