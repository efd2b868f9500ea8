/*
 * Fragment activity that reads an integer extra from its launching intent on creation, with 0 as
 * the default.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ReplaceFragmentActivity extends FragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intent.getIntExtra("com.nostra13.example.universalimageloader.FRAGMENT_INDEX", 0);
	}
}
