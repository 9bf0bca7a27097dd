package com.mj.tv.appstore.tvkit.util;

/**
 * 字符串工具.
 */
public class StringUtil {

	/** True for a string with at least one character. */
	public static boolean isNotNull(String s) {
		// An empty string counts as null; a whitespace-only string does not.
		return s != null && s.length() > 0;
	}
}
