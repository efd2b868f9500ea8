/*
 * Fragment activity opened by ShuCaiActivity; it implements the view click listener interface.
 */
package com.jalvotia.mobile.shequhui.menu;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ShuCaiGourpActivity extends FragmentActivity implements
		android.view.View.OnClickListener {

	@Override
	public void onClick(View v) {

	}

}
