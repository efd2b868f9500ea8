/*
 * Sets type 2 and the rent title in its constructor, before SellHouseActivity.onCreate reads them.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import com.jalvotia.mobile.shequhui.R;

/**
 * 出租房源列表
 */
public class RentHouseActivity extends SellHouseActivity {

	public RentHouseActivity() {
		type = "2";
		titleRes = R.string.handhouse_rent_title;
	}
}
