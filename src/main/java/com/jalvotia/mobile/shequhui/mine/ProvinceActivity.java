/*
 * Shows a dialog with no title that holds a list whose rows read "1" to "10", each drawn with the
 * province_list_item layout. onCreate sets the content view before initView looks up the list,
 * which lets that lookup find it.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends Dialog implements View.OnClickListener{

	private ArrayAdapter<String> adapter;
	private List<String> data;
	public Activity c;
	public ProvinceActivity(Activity activity) {
		super(activity);
		this.c = activity;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_province_list);
		initView();
	}
	private void initView(){
		data = new ArrayList<String>();
		if (data != null){
			// Each index i from 0 to 9 adds i+1 as text, so the rows run from "1" to "10".
			for (int i=0;i<10;i++){
				data.add((i+1)+"");
			}
			// The activity passed to the constructor, not the dialog, is the context for the
			// adapter.
			adapter = new ArrayAdapter<String>(this.c, R.layout.province_list_item,R.id.province_list_item_text,data);
			ListView lv = (ListView)findViewById(R.id.list_province);
			lv.setAdapter(adapter);
		}
	}
	@Override
	public void onClick(View arg0) {
		
	}

}
