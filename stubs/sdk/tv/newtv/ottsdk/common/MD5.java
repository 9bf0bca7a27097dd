/* Stand-in for the NewTV OTT SDK's MD5 helper: lower-case hex MD5 of the UTF-8 bytes. */
package tv.newtv.ottsdk.common;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
	public static String encrypt(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, d));
	}
}
