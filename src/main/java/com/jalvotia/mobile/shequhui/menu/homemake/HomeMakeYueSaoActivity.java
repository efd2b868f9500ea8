/*
 * Hosts the 月嫂 screen as two tabs in the showAll container: a YueSaoOrderFragment form and a
 * JiaZhengOrderListFragment list built with "4". The fragid intent extra picks the starting tab,
 * "2" for the list and anything else, null included, for the form. initView and onClick both
 * remove the tab's old fragment, add a new one, and show it while hiding the other. They then
 * recolor the tab strip to mark the selected side.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class HomeMakeYueSaoActivity extends FragmentActivity implements OnClickListener {
	private Activity mContext;
	private String fragid="";
	/**
	 * Holds the YueSaoOrderFragment form tab despite its name; showFragment hides it whenever the
	 * list is shown.
	 */
	private YueSaoOrderFragment jiaZhengOrderFragment;
	private JiaZhengOrderListFragment jiaZhengOrderListFragment;
	private TextView btOrder, btOrderList;
	private View btnBack;
	private View showOrder, showOrderList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved bundle keeps the fragment manager from restoring
		// fragments of an earlier instance. Both fields therefore start null, and initView builds
		// its tab from scratch with no stale copies underneath.
		super.onCreate(null);
		this.setContentView(R.layout.layout_homemake_services);
		mContext = this;
		fragid=getIntent().getStringExtra("fragid");
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		btnBack = findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText("月嫂");
		
		btOrder = (TextView) findViewById(R.id.btOrder);
		btOrderList = (TextView) findViewById(R.id.btOrderList);
		showOrder = findViewById(R.id.showOrder);
		showOrderList = findViewById(R.id.showOrderList);
		btOrder.setOnClickListener(this);
		btOrderList.setOnClickListener(this);
		// The list fragment gets "4" here, where the cleaning screen passes "1"; the selected tab
		// takes the new_text colors and the other tab the gray ones.
		if ("2".equals(fragid)) {
			if (jiaZhengOrderListFragment != null)
				removeFragment(jiaZhengOrderListFragment);
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment("4");
			addFragment(jiaZhengOrderListFragment);
			showFragment(jiaZhengOrderListFragment);
			showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.text_gray));
			btOrderList.setTextColor(getResources().getColor(R.color.new_text));
		} else {
			if (jiaZhengOrderFragment != null)
				removeFragment(jiaZhengOrderFragment);
			jiaZhengOrderFragment = new YueSaoOrderFragment();
			addFragment(jiaZhengOrderFragment);
			showFragment(jiaZhengOrderFragment);
			showOrder.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.new_text));
			btOrderList.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		// Each tap, even on the tab already shown, discards that tab's fragment and adds a new
		// one, resetting its content.
		case R.id.btOrder:
			if (jiaZhengOrderFragment != null)
				removeFragment(jiaZhengOrderFragment);
			jiaZhengOrderFragment = new YueSaoOrderFragment();
			addFragment(jiaZhengOrderFragment);
			showFragment(jiaZhengOrderFragment);
			showOrder.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.new_text));
			btOrderList.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.btOrderList:
			if (jiaZhengOrderListFragment != null)
				removeFragment(jiaZhengOrderListFragment);
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment("4");
			addFragment(jiaZhengOrderListFragment);
			showFragment(jiaZhengOrderListFragment);
			showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.text_gray));
			btOrderList.setTextColor(getResources().getColor(R.color.new_text));
			break;
		}
	}

	public void addFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// No tag is given, since this screen never looks fragments up by tag. The commit goes
		// through even after state was saved and may then be lost.
		ft.add(R.id.showAll, fragment);
		ft.commitAllowingStateLoss();
	}

	public void removeFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.remove(fragment);
		ft.commitAllowingStateLoss();
	}

	public void showFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The target is one of the two fields, so hiding both and then showing it in one
		// transaction leaves it as the only visible tab.
		if (jiaZhengOrderFragment != null)
			ft.hide(jiaZhengOrderFragment);
		if (jiaZhengOrderListFragment != null)
			ft.hide(jiaZhengOrderListFragment);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
}
