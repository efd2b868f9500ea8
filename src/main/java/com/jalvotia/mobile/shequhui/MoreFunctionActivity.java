/*
 * Shows the more-functions screen. Its title bar reads the tab_home_more string, and its logo
 * image closes the activity when tapped. onResume and onPause report the page start and end and
 * the activity's resume and pause to the analytics agent, so each visit is recorded as a page
 * named "MoreFunctionActivity".
 */
package com.jalvotia.mobile.shequhui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

public class MoreFunctionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_functions);
		initView();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	    //友盟统计
	    MobclickAgent.onPageStart("MoreFunctionActivity");
	    MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause(){
		super.onPause();
		 //友盟统计
	    MobclickAgent.onPageEnd("MoreFunctionActivity");
	    MobclickAgent.onPause(this);
	}
	
	private void initTitle(){
    	// 设置标题
    	 String title = this.getString(R.string.tab_home_more);
    	 View v = findViewById(R.id.brand_title);
    	 // If the layout has no brand_title view, no title text or back handler is set.
    	 if(v != null){
    		 TextView tv = (TextView) v.findViewById(R.id.title_name);
    		 tv.setText(title);
    		 View back = v.findViewById(R.id.title_logo_img);
    		 back.setOnClickListener(new View.OnClickListener() {

    			 @Override
    			 public void onClick(View arg0) {
    				 finish();
    	         }
    		 });
    	 }
     }
	 
	 private void initView(){	
		 initTitle();
	 }
}
