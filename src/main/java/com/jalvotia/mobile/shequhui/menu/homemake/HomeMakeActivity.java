/*
 * Home-services menu: a title bar with a back button and six tiles, each opening one service
 * activity. Visitor status is read from UserInfo at click time, so visitors get the visitor dialog
 * instead of navigating, and a change of account state applies without reopening this screen.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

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

public class HomeMakeActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Kept so goToIntent can build intents.
	 */
	private Context context;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.layout_homemake);
		initView();
	}

	@Override
   	public void onResume() {
   		super.onResume();
   		// Paired with onPause so the analytics agent sees this activity's sessions.
   		MobclickAgent.onResume(this);
   	}

   	@Override
   	public void onPause() {
   		super.onPause();
   		MobclickAgent.onPause(this);
   	}
   	
    private void initView(){
    	View view = findViewById(R.id.brand_title);
    	// The back button and title live inside the brand_title include, so they are looked up
    	// within that view.
    	View btnBack = view.findViewById(R.id.title_logo_img);
    	TextView title = ((TextView) view.findViewById(R.id.title_name));
    	title.setText("家政服务");
    	
    	LinearLayout jiazheng_linear = (LinearLayout) findViewById(R.id.jiazheng_linear);
    	LinearLayout jiadianqingjie_linear = (LinearLayout) findViewById(R.id.jiadianqingjie_linear);
    	LinearLayout jiajubaoyang_linear = (LinearLayout) findViewById(R.id.jiajubaoyang_linear);
    	LinearLayout baomu_linear = (LinearLayout) findViewById(R.id.baomu_linear);
    	LinearLayout yuesao_linear = (LinearLayout) findViewById(R.id.yuesao_linear);
    	LinearLayout jiazhengtuangou_linear = (LinearLayout) findViewById(R.id.jiazhengtuangou_linear);
    	
    	btnBack.setOnClickListener(this);
    	jiazheng_linear.setOnClickListener(this);
    	jiadianqingjie_linear.setOnClickListener(this);
    	jiajubaoyang_linear.setOnClickListener(this);
    	baomu_linear.setOnClickListener(this);
    	yuesao_linear.setOnClickListener(this);
    	jiazhengtuangou_linear.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		// Every tile follows the same rule: visitors see the dialog, other users go to the tile's
		// activity.
		switch (v.getId()) {
		case R.id.title_logo_img:
			finish();
			break;
		case R.id.jiazheng_linear:
			if (UserInfo.shareUserInfo().bVisitor)
				UtilTools.showVisitorDialog(this);
			else
				goToIntent(HomeMakeJiaZhengBaojieActivity.class);
			break;
		case R.id.jiadianqingjie_linear:
			if (UserInfo.shareUserInfo().bVisitor)
				UtilTools.showVisitorDialog(this);
			else
				goToIntent(HomeMakeJiaDianQingJieActivity.class);
			break;
		case R.id.jiajubaoyang_linear:
			if (UserInfo.shareUserInfo().bVisitor)
				UtilTools.showVisitorDialog(this);
			else
				goToIntent(HomeMakeJiaJuBaoYangActivity.class);
			break;
		case R.id.baomu_linear:
			if (UserInfo.shareUserInfo().bVisitor)
				UtilTools.showVisitorDialog(this);
			else
				goToIntent(HomeMakeBaoMuActivity.class);
			break;
		case R.id.yuesao_linear:
			if (UserInfo.shareUserInfo().bVisitor)
				UtilTools.showVisitorDialog(this);
			else
				goToIntent(HomeMakeYueSaoActivity.class);
			break;
		case R.id.jiazhengtuangou_linear:
			if(UserInfo.shareUserInfo().bVisitor)
				UtilTools.showVisitorDialog(HomeMakeActivity.this);
			else
				goToIntent(HomeMakeGroupPurchaseActivity.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if the target already sits in the task, the activities
	 * above it are cleared instead of another copy being stacked on top.
	 */
	private void goToIntent(Class<?> classParam){
		Intent intent = new Intent(context,classParam);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
