/*
 * Shows one of five fragments in mine_base_container, chosen by the "fragment_index" extra (0 to
 * 4), under a title taken from the "title" extra. Each fragment is tagged with its class's simple
 * name, so an instance the fragment manager already holds under that tag is reused before a new
 * one is created. Any other index, including the default -1, leaves the container empty. A
 * logoutReceiver listens for the local "com.jalvotia.mobile.shequhui.logout" broadcast from
 * onCreate until onDestroy.
 */
package com.jalvotia.mobile.shequhui.mine;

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
import com.jalvotia.mobile.shequhui.login.logoutReceiver;
import com.umeng.analytics.MobclickAgent;

/**
 * 按 fragment_index 显示对应 Fragment 的通用页面
 *
 */
public class MineBaseActivity extends FragmentActivity{


	/**
	 * Registered in onCreate and unregistered in onDestroy with the same application-context
	 * LocalBroadcastManager.
	 */
	private BroadcastReceiver mReceiver = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.mine_base);	

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		initView(title);

		// -1 is returned when the extra is missing, so the switch falls to default and no fragment
		// is added.
		int frIndex = intent.getIntExtra("fragment_index",-1);
		Fragment fr = null;
		String tag = null;
		switch(frIndex){

		case 0:  // 账号详情
			tag = AccountDetailFrament.class.getSimpleName();
			// After recreation the manager may already hold the fragment under this tag, and
			// reusing it avoids a second instance.
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if(fr == null){
				fr = new AccountDetailFrament();				
			}			
			break;
		case 1: // 小区详情
			tag = CommunityDetailFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if(fr == null){
				fr = new CommunityDetailFragment();
			}
			break;
		case 2: // 赚钱规则
			tag = BonusRuleFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if(fr == null){
				fr = new BonusRuleFragment();
			}
			break;
		case 3:
			tag = MineMessageFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if(fr == null){
				fr = new MineMessageFragment();
			}
			break;
		case 4:   // setting
			tag = settingFragment.class.getSimpleName();
			fr = getSupportFragmentManager().findFragmentByTag(tag);
			if(fr == null){
				fr = new settingFragment();
			}
			break;

		default:
			break;

		}
		if(fr != null){
			// Adds under the same tag that the lookups above search for, so later lookups can find
			// it.
			getSupportFragmentManager().beginTransaction().replace(R.id.mine_base_container, fr,tag).commit();
		}

        // Gets this activity as its constructor argument and listens for the logout action.
        mReceiver = new logoutReceiver(this);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mReceiver, new IntentFilter("com.jalvotia.mobile.shequhui.logout"));
	}



	@Override
	protected void onDestroy(){
		super.onDestroy();
        // Balances the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mReceiver);
	}

	@Override
	public void onResume(){
		super.onResume();		
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
	}



	private void initView(String title){


        View includeLayout = findViewById(R.id.mine_base_title);
        if(includeLayout != null){
            View btn = includeLayout.findViewById(R.id.title_logo_img);
            if(btn != null){
                btn.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }

            TextView tv = (TextView)includeLayout.findViewById(R.id.title_name);
            if(tv != null){
                tv.setText(title);
            }
        }
	}
}
