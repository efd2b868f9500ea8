package com.jalvotia.mobile.shequhui.menu.homemake;

import android.support.v4.app.Fragment;

/** Furniture care: tabs for booking and for the type "3" orders; fragid "2" opens the orders. */
public class HomeMakeJiaJuBaoYangActivity extends HomeMakeJiaDianQingJieActivity {

	@Override
	protected String titleText() {
		return "家具保养";
	}

	@Override
	protected Fragment newOrderFragment() {
		return new JiaJuOrderFragment();
	}

	@Override
	protected String orderType() {
		return "3";
	}
}
