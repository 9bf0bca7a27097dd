package com.mj.tv.appstore.tvkit.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 网络辅助: a file name made from a url.
 */
public class HttpHelper {

	/** The MD5 of the url as 32 hex digits, so any url gives a plain file name. */
	public static String toEncryptedName(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			// Signum 1 keeps the number positive, and %032x pads leading zeros, so the name is
			// always 32 hex digits.
			return String.format("%032x", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
