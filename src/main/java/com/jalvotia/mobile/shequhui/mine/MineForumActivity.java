/*
 * Sets up the record pager with a single ForumReleaseFragment page, which opens
 * ForumReleaseDetailActivity, and shows that page first.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.jalvotia.mobile.shequhui.utils.MyFragmentPagerAdapter;

import java.util.ArrayList;

public class MineForumActivity extends MineBaseRecordActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
		fragmentList.add(new ForumReleaseFragment(ForumReleaseDetailActivity.class));
		mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
		mPager.setCurrentItem(0);
	}
}
