/*
 * Hashes text with MD5 into 32 lower-case hex digits; Java requires MD5 and UTF-8 support, so the
 * checked exceptions are rethrown unchecked.
 */
package com.jalvotia.mobile.shequhui.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, as the server signs.
	 */
	public static String string2MD5(String inStr) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(inStr.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				// b & 0xff keeps negative bytes two digits: -1 prints "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
