package com.jalvotia.mobile.shequhui.utils;

public class TimeClock {

	/**
	 * Seconds as "hh:mm:ss"; the hours may pass 24.
	 */
	public static String dealTime(long seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}

	/**
	 * An hour count such as "3" as two digits, "03".
	 */
	public static String timeStrFormat(String hours) {
		return hours.length() < 2 ? "0" + hours : hours;
	}
}
