/*
 * Inflates activity_my_acount as its content; initView and dispatchViewClicked have empty bodies,
 * so no listeners or view state are set up.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.jalvotia.mobile.shequhui.R;

public class MyAcountActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_acount);
		initView();
	}

	private void initView() {
		
	}

	private void dispatchViewClicked(View v) {
		switch(v.getId()){
		
		}
	}
	
}
