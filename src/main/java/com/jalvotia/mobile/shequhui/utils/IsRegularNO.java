package com.jalvotia.mobile.shequhui.utils;

import java.util.regex.Pattern;

public class IsRegularNO {

	/**
	 * Eleven digits starting with 1.
	 */
	public static boolean isMobileNO(String mobiles) {
		return Pattern.matches("^1\\d{10}$", mobiles);
	}

	/**
	 * A positive number with at most two decimals, such as a rate "4.9" or an amount "20".
	 */
	public static boolean isLilvNO(String str) {
		return Pattern.matches("^\\d+(\\.\\d{1,2})?$", str);
	}

	/**
	 * True when the text holds a character outside the Basic Multilingual Plane or in the
	 * symbol blocks emoji use.
	 */
	public static boolean containsEmoji(String source) {
		for (int i = 0; i < source.length(); i++) {
			char c = source.charAt(i);
			if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
				return true;
			}
		}
		return false;
	}
}
