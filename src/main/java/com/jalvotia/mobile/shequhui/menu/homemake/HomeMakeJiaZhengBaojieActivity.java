/*
 * Hosts two tabs on one screen, an order form and an order list, inside the showAll container, and
 * picks which one is visible. The fragid intent extra chooses the starting tab: "2" opens the
 * list, and anything else, including a missing extra, opens the form. initView and onClick repeat
 * the same steps for a tab. They remove that tab's old fragment if there is one, add a new one
 * tagged with its class name, hide both tab fields and show the new one, then recolor the tab
 * strip.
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

public class HomeMakeJiaZhengBaojieActivity extends FragmentActivity implements OnClickListener {
	private Activity mContext;
	private String fragid="";
	private JiaZhengOrderFragment jiaZhengOrderFragment;
	private JiaZhengOrderListFragment jiaZhengOrderListFragment;
	private TextView btOrder, btOrderList;
	private View btnBack;
	private View showOrder, showOrderList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.layout_homemake_services);
		mContext = this;
		// getStringExtra gives null when the extra is missing, which replaces the empty default;
		// initView uses "2".equals(fragid), so null falls through to the form tab.
		fragid=getIntent().getStringExtra("fragid");
		// After recreation the fragment manager has already re-added the old fragments. Finding
		// them by the class-name tag set in addFragment lets initView remove the old copy of the
		// starting tab and lets showFragment hide the other one, so no stale fragment stays
		// visible over the new one.
		if (savedInstanceState != null) {
			FragmentManager fm = getSupportFragmentManager();
			jiaZhengOrderFragment = (JiaZhengOrderFragment) fm.findFragmentByTag(JiaZhengOrderFragment.class.getName());
			jiaZhengOrderListFragment = (JiaZhengOrderListFragment) fm.findFragmentByTag(JiaZhengOrderListFragment.class.getName());
		}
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
		title.setText("家庭保洁");
		
		btOrder = (TextView) findViewById(R.id.btOrder);
		btOrderList = (TextView) findViewById(R.id.btOrderList);
		showOrder = findViewById(R.id.showOrder);
		showOrderList = findViewById(R.id.showOrderList);
		btOrder.setOnClickListener(this);
		btOrderList.setOnClickListener(this);
		// Fragid "2" selects the list tab; the selected side gets the new_text colors and the
		// other side the gray ones.
		if ("2".equals(fragid)) {
			if (jiaZhengOrderListFragment != null)
				removeFragment(jiaZhengOrderListFragment);
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment("1");
			addFragment(jiaZhengOrderListFragment);
			showFragment(jiaZhengOrderListFragment);
			showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.text_gray));
			btOrderList.setTextColor(getResources().getColor(R.color.new_text));
		} else {
			if (jiaZhengOrderFragment != null)
				removeFragment(jiaZhengOrderFragment);
			jiaZhengOrderFragment = new JiaZhengOrderFragment();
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
		// The title bar's logo image acts as a back button and closes the screen.
		case R.id.title_logo_img:
			finish();
			break;
		// Tapping a tab, even the one already shown, discards its current fragment and builds a
		// fresh one, so the form or list starts over on each tap.
		case R.id.btOrder:
			if (jiaZhengOrderFragment != null)
				removeFragment(jiaZhengOrderFragment);
			jiaZhengOrderFragment = new JiaZhengOrderFragment();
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
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment("1");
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
		// Tagging with the class name is what makes the findFragmentByTag lookups in onCreate
		// work. Each call is its own transaction, and commitAllowingStateLoss lets it run even
		// after state was saved, though the change may then be lost when the activity is restored.
		ft.add(R.id.showAll, fragment, fragment.getClass().getName());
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
		// Both tab fields are hidden first and the target, which is one of them, is shown in the
		// same transaction, so it ends up as the only visible tab fragment.
		if (jiaZhengOrderFragment != null)
			ft.hide(jiaZhengOrderFragment);
		if (jiaZhengOrderListFragment != null)
			ft.hide(jiaZhengOrderListFragment);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
}
