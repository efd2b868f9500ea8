/*
 * Hosts a two-tab laundry screen whose tabs switch between a DianOrderFragment and a
 * DianOrderListFragment in the R.id.showAll container. The "fragid" extra picks the starting tab,
 * and initView builds it. Each tab click in onClick rebuilds that tab's fragment through the same
 * three steps: removeFragment, addFragment, then showFragment. After a switch, the other tab's
 * fragment stays added but hidden. Each fragment is tagged with its class name so that onCreate
 * can find the restored instances after the activity is recreated.
 */
package com.jalvotia.mobile.shequhui.menu.xiyi;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.umeng.analytics.MobclickAgent;

public class DianServiceActivity extends FragmentActivity implements View.OnClickListener{
	private Activity mContext;
	private DianOrderFragment dianOrderFragment;
	private DianOrderListFragment dianOrderListFragment;
	private View btnBack;
	private TextView btDianOrder,btDianOrderList;
	private View showDianOrder,showDianOrderList;
	/**
	 * Read from the launching intent: "2" opens the order-list tab, and any other value, including
	 * a missing extra (null), opens the order tab.
	 */
	private String fragid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dian_orders);
		mContext = this;
		fragid= this.getIntent().getStringExtra("fragid");
		// After recreation the fragment manager has already restored the fragments, so they are
		// looked up by the class-name tag that addFragment gave them; this lets initView remove
		// the stale copy and lets showFragment hide the other one.
		if (savedInstanceState != null) {
			dianOrderFragment = (DianOrderFragment) getSupportFragmentManager().findFragmentByTag(DianOrderFragment.class.getName());
			dianOrderListFragment = (DianOrderListFragment) getSupportFragmentManager().findFragmentByTag(DianOrderListFragment.class.getName());
		}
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
	private void initView(){
		btnBack = findViewById(R.id.brand_title).findViewById(R.id.title_logo_img);
		btnBack.setOnClickListener(this);
		((TextView)findViewById(R.id.title_name)).setText("洗衣服务");
		
		 btDianOrder=(TextView)findViewById(R.id.btDianOrder);
		 btDianOrderList=(TextView)findViewById(R.id.btDianOrderList);
		 showDianOrder=findViewById(R.id.showDianOrder);
		 showDianOrderList=findViewById(R.id.showDianOrderList);
		 // Default highlight for the order tab; both branches below set the colours again for the
		 // tab they actually open.
		 showDianOrder.setBackgroundColor(getResources().getColor(R.color.new_text));showDianOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
		 btDianOrder.setTextColor(getResources().getColor(R.color.new_text));btDianOrderList.setTextColor(getResources().getColor(R.color.text_gray));
		btDianOrder.setOnClickListener(this);
		btDianOrderList.setOnClickListener(this);
		
		// Calling equals on the literal keeps a null fragid from throwing and sends it to the
		// order tab.
		if("2".equals(fragid)){
			// The old instance is removed before a fresh one is added, so the container never
			// holds two fragments with the same tag.
			if (dianOrderListFragment != null) {
				removeFragment(dianOrderListFragment);
			}
			dianOrderListFragment = new DianOrderListFragment();
			addFragment(dianOrderListFragment);
			showFragment(dianOrderListFragment);
			
			showDianOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));showDianOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btDianOrder.setTextColor(getResources().getColor(R.color.text_gray));btDianOrderList.setTextColor(getResources().getColor(R.color.new_text));
		}else{
			if (dianOrderFragment != null) {
				removeFragment(dianOrderFragment);
			}
			dianOrderFragment = new DianOrderFragment();
			addFragment(dianOrderFragment);
			showFragment(dianOrderFragment);
			
			showDianOrder.setBackgroundColor(getResources().getColor(R.color.new_text));showDianOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btDianOrder.setTextColor(getResources().getColor(R.color.new_text));btDianOrderList.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}
	
	/**
	 * A tab click always replaces that tab's fragment with a new instance, so the tab's content is
	 * rebuilt on every click; the back button in the title bar closes the activity.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
			
		case R.id.btDianOrder:
			
			if (dianOrderFragment != null) {
				removeFragment(dianOrderFragment);
			}
			dianOrderFragment = new DianOrderFragment();
			addFragment(dianOrderFragment);
			showFragment(dianOrderFragment);
			
			showDianOrder.setBackgroundColor(getResources().getColor(R.color.new_text));showDianOrderList.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btDianOrder.setTextColor(getResources().getColor(R.color.new_text));btDianOrderList.setTextColor(getResources().getColor(R.color.text_gray));
			break;
			
		case R.id.btDianOrderList:
			
			if (dianOrderListFragment != null) {
				removeFragment(dianOrderListFragment);
			}
			dianOrderListFragment = new DianOrderListFragment();
			addFragment(dianOrderListFragment);
			showFragment(dianOrderListFragment);
			
			showDianOrderList.setBackgroundColor(getResources().getColor(R.color.new_text));showDianOrder.setBackgroundColor(getResources().getColor(R.color.bg_Gray));
			btDianOrder.setTextColor(getResources().getColor(R.color.text_gray));btDianOrderList.setTextColor(getResources().getColor(R.color.new_text));
			break;
		default:
			break;
		}

	}
	
	/**
	 * The tag is the class name, which is what onCreate searches for after recreation.
	 * commitAllowingStateLoss lets the commit go through even after state was saved, but such a
	 * change can then be lost on restore.
	 */
	public void addFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.showAll, fragment, fragment.getClass().getName());
		ft.commitAllowingStateLoss();
	}
	
	public void removeFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.remove(fragment);
		ft.commitAllowingStateLoss();
	}
	
	/**
	 * Both known fragments are hidden and the target is shown in one transaction; because the
	 * operations run in order, the target ends up visible even though it was just hidden. The
	 * caller must assign the field before calling so the hide step sees it.
	 */
	public void showFragment(Fragment fragment){
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if(dianOrderFragment != null){
			ft.hide(dianOrderFragment);
		}
		if(dianOrderListFragment != null){
			ft.hide(dianOrderListFragment);
		}
		ft.show(fragment);
		ft.commitAllowingStateLoss();
	}
}
