/*
 * Hosts two tabs in the showAll container: a booking fragment and an order-list fragment for one
 * order type. Subclasses change only titleText, newOrderFragment and orderType; the furniture
 * variant returns "3" where this class returns "2". The "fragid" extra picks the first tab: "2"
 * opens the order list, and any other value, including a missing extra, opens booking. Each tab
 * switch removes that tab's old fragment, adds a new one, then shows it while hiding both, so the
 * chosen tab always reloads from scratch.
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

/** Appliance cleaning: tabs for booking and for the type "2" orders; fragid "2" opens the orders. */
public class HomeMakeJiaDianQingJieActivity extends FragmentActivity implements OnClickListener {
	private Activity mContext;
	/**
	 * Overwritten in onCreate by the intent extra, which can be null; only the exact value "2"
	 * selects the list tab.
	 */
	private String fragid="";
	private Fragment orderFragment;
	private JiaZhengOrderListFragment jiaZhengOrderListFragment;
	private TextView btOrder, btOrderList;
	private View btnBack;
	private View showOrder, showOrderList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);
		this.setContentView(R.layout.layout_homemake_services);
		mContext = this;
		fragid=getIntent().getStringExtra("fragid");
		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Overridden by subclasses to set the title text.
	 */
	protected String titleText() {
		return "家电清洁";
	}

	protected Fragment newOrderFragment() {
		return new JiaDianOrderFragment();
	}

	/**
	 * Passed to JiaZhengOrderListFragment to choose which orders it lists.
	 */
	protected String orderType() {
		return "2";
	}

	private void initView(){
		btnBack = findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_name);
		title.setText(titleText());
		
		btOrder = (TextView) findViewById(R.id.btOrder);
		btOrderList = (TextView) findViewById(R.id.btOrderList);
		showOrder = findViewById(R.id.showOrder);
		showOrderList = findViewById(R.id.showOrderList);
		btOrder.setOnClickListener(this);
		btOrderList.setOnClickListener(this);
		// This branch matches the btOrderList case in onClick, and the else branch matches
		// btOrder; a change to a tab's setup belongs in both places.
		if ("2".equals(fragid)) {
			if (jiaZhengOrderListFragment != null)
				removeFragment(jiaZhengOrderListFragment);
			// A new instance on each selection, so the list is rebuilt rather than reused.
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment(orderType());
			addFragment(jiaZhengOrderListFragment);
			showFragment(jiaZhengOrderListFragment);
			// The selected tab gets the new_text colour for both its indicator and its label; the
			// other tab goes gray.
			showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.text_gray));
			btOrderList.setTextColor(getResources().getColor(R.color.new_text));
		} else {
			if (orderFragment != null)
				removeFragment(orderFragment);
			orderFragment = newOrderFragment();
			addFragment(orderFragment);
			showFragment(orderFragment);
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
		case R.id.btOrder:
			if (orderFragment != null)
				removeFragment(orderFragment);
			// The previous booking fragment is dropped, so anything typed into it is lost on a
			// re-tap.
			orderFragment = newOrderFragment();
			addFragment(orderFragment);
			showFragment(orderFragment);
			showOrder.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.new_text));
			btOrderList.setTextColor(getResources().getColor(R.color.text_gray));
			break;
		case R.id.btOrderList:
			if (jiaZhengOrderListFragment != null)
				removeFragment(jiaZhengOrderListFragment);
			jiaZhengOrderListFragment = new JiaZhengOrderListFragment(orderType());
			addFragment(jiaZhengOrderListFragment);
			showFragment(jiaZhengOrderListFragment);
			showOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));
			showOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btOrder.setTextColor(getResources().getColor(R.color.text_gray));
			btOrderList.setTextColor(getResources().getColor(R.color.new_text));
			break;
		}
	}

	/**
	 * Add, remove and show each use their own transaction. They are queued in call order, so the
	 * remove takes effect before the add and the show.
	 */
	public void addFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.showAll, fragment);
		// commitAllowingStateLoss lets the change go through after state has been saved, though it
		// will not survive a state restore.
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
		// Both tab fields are hidden first, then show makes only the given fragment visible; the
		// given fragment is already one of the two fields, and show runs last in the same
		// transaction.
		if (orderFragment != null)
			ft.hide(orderFragment);
		if (jiaZhengOrderListFragment != null)
			ft.hide(jiaZhengOrderListFragment);
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
}
