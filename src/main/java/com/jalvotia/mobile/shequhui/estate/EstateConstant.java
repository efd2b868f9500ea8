package com.jalvotia.mobile.shequhui.estate;

/**
 * The local broadcast sent when the current home or parking spot changes.
 */
public class EstateConstant {
	public static String communityChangeFilter = "com.jalvotia.mobile.shequhui.communitychange";
}
