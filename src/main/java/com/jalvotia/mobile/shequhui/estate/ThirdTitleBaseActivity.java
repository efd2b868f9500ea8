/*
 * Base activity for screens with a shared title bar. Subclasses call initTitle after setting a
 * content view that contains R.id.brand_title. The logo then finishes the activity, the title text
 * is set, and an optional jump button opens a MenuPopWindow anchored to itself.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.MenuPopWindow;

public class ThirdTitleBaseActivity extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected void initTitle(String strTitle) {
		View title = findViewById(R.id.brand_title);
		
		View img = title.findViewById(R.id.title_logo_img);
		img.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}});
		
		TextView text = (TextView)title.findViewById(R.id.title_name);
		text.setText(strTitle);
		
		Button jumpImg = (Button)title.findViewById(R.id.title_jump_img);
		// The jump button may be absent from a layout; in that case no menu is wired.
		if (jumpImg != null) {
			jumpImg.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					showWindow(v);
				}});
		}
	}
	
	public void showWindow(View parent) {
		MenuPopWindow popWindow = new MenuPopWindow(null, this);
		popWindow.showWindow(parent);
	}
}
