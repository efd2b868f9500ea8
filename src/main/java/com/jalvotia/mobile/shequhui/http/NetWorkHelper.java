/*
 * Tells whether the device is connected right now through Wi-Fi; it returns false when there is no
 * active network or the active one is not Wi-Fi.
 */
package com.jalvotia.mobile.shequhui.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkHelper {

	/**
	 * True when the active network is Wi-Fi.
	 */
	public static boolean isWifiDataEnable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// The null check covers having no active network at all.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
