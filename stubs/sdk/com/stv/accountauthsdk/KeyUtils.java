/* Stand-in for the Letv account-auth SDK's cache-key helper: the key of a QR image URL. */
package com.stv.accountauthsdk;

public class KeyUtils {
	public static String fromUrl(String url) {
		return url == null ? null : Integer.toHexString(url.hashCode());
	}
}
