/*
 * Fills the pager inherited from MineBaseRecordActivity with a BonusIncreaseFragment page followed
 * by a BonusDecreaseFragment page, and opens on the first.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvotia.mobile.shequhui.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;

/**
 *类说明：我的--红包记录Activity
 */
public class MineRecordActivity extends MineBaseRecordActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		
		BonusIncreaseFragment fragment1 = new BonusIncreaseFragment();
		fragmentList.add(fragment1);
		
		BonusDecreaseFragment fragment2 = new BonusDecreaseFragment();
		fragmentList.add(fragment2);
		
		// List order sets page order, so setCurrentItem(0) opens the increase page.
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
	}
	
}
