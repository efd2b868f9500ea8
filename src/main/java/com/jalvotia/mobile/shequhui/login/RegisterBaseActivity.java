/*
 * Gives registration screens a shared lifecycle. A receiver is registered with the
 * application-scoped LocalBroadcastManager in onCreate and removed in onDestroy, so every live
 * registration screen closes on the same broadcast. Page start and end are reported around
 * onResume and onPause.
 */
package com.jalvotia.mobile.shequhui.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the registration screens: page statistics under mPageName, and closing once
 * MainActivity starts (it sends the local broadcast com.jalvotia.mobile.shequhui.kill).
 */
public class RegisterBaseActivity extends Activity {
	/**
	 * Subclasses overwrite this in their own onCreate. It is read only in onResume and onPause, so
	 * the change must happen before the first onResume.
	 */
	protected String mPageName = "register";

	private BroadcastReceiver mKillReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with the application context's manager; onDestroy must unregister this same
		// receiver, or the finished screen would stay referenced.
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mKillReceiver,
				new IntentFilter("com.jalvotia.mobile.shequhui.kill"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mKillReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
