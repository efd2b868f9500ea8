/*
 * Finishes the Activity given at construction on any broadcast it receives; it holds that Activity
 * strongly until it is unregistered.
 */
package com.jalvotia.mobile.shequhui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for the local broadcast com.jalvotia.mobile.shequhui.logout; closes its screen.
 */
public class logoutReceiver extends BroadcastReceiver {
	private Activity activity;

	public logoutReceiver(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
