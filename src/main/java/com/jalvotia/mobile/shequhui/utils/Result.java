/*
 * Splits the answer on ";" and keeps the text between "={" and the last "}" of each part; fields
 * stay null for null input or a missing key.
 */
package com.jalvotia.mobile.shequhui.utils;

/**
 * Reads the Alipay answer "resultStatus={9000};memo={...};result={...}".
 */
public class Result {
	public String resultStatus;
	public String memo;
	public String result;

	public Result(String rawResult) {
		if (rawResult == null) return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus")) resultStatus = value(part);
			else if (part.startsWith("memo")) memo = value(part);
			else if (part.startsWith("result")) result = value(part);
		}
	}

	private static String value(String part) {
		return part.substring(part.indexOf("={") + 2, part.lastIndexOf("}"));
	}
}
