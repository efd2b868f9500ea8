/*
 * Generic host activity that shows one fragment chosen by the "fragment_index" extra inside
 * base_container and puts the "title" extra in its title bar. Before creating a fragment it looks
 * one up under the class's simple name, which it then uses as the transaction tag. A logout
 * receiver is registered on the local broadcast manager in onCreate and removed in onDestroy, and
 * onResume and onPause are forwarded to the analytics agent.
 */
package com.jalvotia.mobile.shequhui.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.express.ExpressDeliveryFragment;
import com.jalvotia.mobile.shequhui.express.ExpressOrderFragment;
import com.jalvotia.mobile.shequhui.express.ExpressOrderListFragment;
import com.jalvotia.mobile.shequhui.express.ExpressSelectOrderFragment;
import com.jalvotia.mobile.shequhui.forum.ForumDetailFragment;
import com.jalvotia.mobile.shequhui.forum.ForumMoreUsersFragment;
import com.jalvotia.mobile.shequhui.login.logoutReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 各模块中具体的Fragment页
 */
public class FragmentBaseActivity extends FragmentActivity {

	private BroadcastReceiver mReceiver = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_forum_base);
		
		Intent intent = this.getIntent();
		//加载标题
		String title = intent.getStringExtra("title");
		initView(title);
		//根据intent传递的参数指定加载的Fragment
		int frIndex = intent.getIntExtra("fragment_index", -1);
		Fragment fr = null;
		String tag = null;
		switch(frIndex){
		case 1:
			tag = ForumDetailFragment.class.getSimpleName();
			// The tag is the fragment's simple class name, so index 3 looks up
			// "ExpressDeliveryFragment" and reuses it if it is already attached.
			fr = this.getSupportFragmentManager().findFragmentByTag(tag);
			if( fr == null ){
				fr = new ForumDetailFragment();
			}
			break;
		case 2:
			tag = ForumMoreUsersFragment.class.getSimpleName();
			fr = this.getSupportFragmentManager().findFragmentByTag(tag);
			if( fr == null ){
				fr = new ForumMoreUsersFragment();
			}
			break;
		case 3:
			tag = ExpressDeliveryFragment.class.getSimpleName();
			fr = this.getSupportFragmentManager().findFragmentByTag(tag);
			if( fr == null ){
				fr = new ExpressDeliveryFragment();
			}
			break;
		case 4:
			tag = ExpressOrderFragment.class.getSimpleName();
			fr = this.getSupportFragmentManager().findFragmentByTag(tag);
			if( fr == null ){
				fr = new ExpressOrderFragment();
			}
			break;
		case 5:
			tag = ExpressOrderListFragment.class.getSimpleName();
			fr = this.getSupportFragmentManager().findFragmentByTag(tag);
			if( fr == null ){
				fr = new ExpressOrderListFragment();
			}
			break;
		case 6:
			tag = ExpressSelectOrderFragment.class.getSimpleName();
			fr = this.getSupportFragmentManager().findFragmentByTag(tag);
			if( fr == null ){
				fr = new ExpressSelectOrderFragment();
			}
			break;
		}
		if( fr != null ){
			// Replacing with the same tag keeps later findFragmentByTag lookups matching.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.base_container, fr, tag)
					.commit();
		}

		// Registered through the application context's LocalBroadcastManager; onDestroy must
		// unregister through that same instance.
		mReceiver = new logoutReceiver(this);
		//注册注销广播过滤器
		LocalBroadcastManager.getInstance(getApplicationContext()).
							  registerReceiver(mReceiver, new IntentFilter("com.jalvotia.mobile.shequhui.logout"));	
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
	}


	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent expects every onResume to be paired with an onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Each view is null-checked, so a layout without a title bar, logo or name view is simply left
	 * alone; the logo closes the activity.
	 */
	private void initView(String title){
		View v = this.findViewById(R.id.base_title);
		if( v!= null ){
			View btn = v.findViewById(R.id.title_logo_img);
			if( btn != null ){
				btn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						FragmentBaseActivity.this.finish();
					}
				});
			}
			TextView tv = (TextView) v.findViewById(R.id.title_name);
			if( tv != null ){
				tv.setText(title);
			}
		}
	}
}
