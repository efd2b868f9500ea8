package com.jalvotia.mobile.shequhui.http;

/**
 * The user's token from the login answer; empty while no one is logged in.
 */
public class Url {
	public static String token = "";
}
