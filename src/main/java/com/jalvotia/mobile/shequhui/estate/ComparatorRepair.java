package com.jalvotia.mobile.shequhui.estate;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * Orders repair rows newest first: by dateline, then by wxid when the datelines are equal.
 */
public class ComparatorRepair implements Comparator<JSONObject> {

	@Override
	public int compare(JSONObject lhs, JSONObject rhs) {
		int c = rhs.optString("dateline").compareTo(lhs.optString("dateline"));
		if (c != 0) {
			return c;
		}
		long l = lhs.optLong("wxid");
		long r = rhs.optLong("wxid");
		return r < l ? -1 : (r == l ? 0 : 1);
	}
}
