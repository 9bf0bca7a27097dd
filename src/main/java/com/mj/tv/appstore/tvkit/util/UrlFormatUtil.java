package com.mj.tv.appstore.tvkit.util;

/**
 * 地址格式: a local file as the image loader's url.
 */
public class UrlFormatUtil {

	/** "/data/a.png" becomes "file:///data/a.png"; a url that has a scheme stays as it is. */
	public static String formatUrlFile(String file) {
		// A null file throws; a relative path gets the prefix too.
		return file.contains("://") ? file : "file://" + file;
	}
}
