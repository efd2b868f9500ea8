/*
 * Shows the housing hub screen: a title bar whose logo button closes the activity, and four tiles
 * that each open another screen. Tile clicks go through onClick by view id to goToIntent. The
 * weituo tile first checks the visitor flag on the shared UserInfo and shows the visitor dialog
 * instead of navigating when that flag is set. onResume and onPause report the activity to Umeng
 * analytics.
 */
package com.jalvotia.mobile.shequhui.menu.handhouse;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.umeng.analytics.MobclickAgent;

public class HandHouseActivity extends Activity implements View.OnClickListener{

	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_handhouse);
		initView();
	}
	
	// 统计事件
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	// 统计事件
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		// The back button and the title text live inside the brand_title view, so they are looked
		// up through it rather than through the activity.
		View view = findViewById(R.id.brand_title);
		View btnBack = view.findViewById(R.id.title_logo_img);
		TextView titleText = (TextView) view.findViewById(R.id.title_name);
		titleText.setText(R.string.tab_home_handhouse);
		
		LinearLayout zufangLinear = (LinearLayout) findViewById(R.id.zufang_linear);
		LinearLayout ershoufangLinear = (LinearLayout) findViewById(R.id.ershoufang_linear);
		LinearLayout calculatorLinear = (LinearLayout) findViewById(R.id.jifangqi_linear);
		LinearLayout weituoLinear = (LinearLayout) findViewById(R.id.weituo_linear);
		
		btnBack.setOnClickListener(this);
		zufangLinear.setOnClickListener(this);
		ershoufangLinear.setOnClickListener(this);
		calculatorLinear.setOnClickListener(this);
		weituoLinear.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		
		
		switch (v.getId()) {
		case R.id.title_logo_img://返回
			finish();
			break;
		case R.id.ershoufang_linear:
			goToIntent(SellHouseActivity.class);
			break;
		case R.id.zufang_linear:
			goToIntent(RentHouseActivity.class);
			break;
		case R.id.weituo_linear:
			if (UserInfo.shareUserInfo().bVisitor) {
				UtilTools.showVisitorDialog(this);
			}
			else{
				goToIntent(WeiTuoActivity.class);
			}
			break;
		case R.id.jifangqi_linear:
			goToIntent(CalculatorActivity.class);
			break;
		default:
			break;
		}
	}
	
	private void goToIntent(@SuppressWarnings("rawtypes") Class tClass){
		Intent intent = new Intent(context,tClass);
		// setFlags replaces any existing flags with CLEAR_TOP alone; if the target activity is
		// already in the task, the activities above it are finished instead of another copy being
		// stacked on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
