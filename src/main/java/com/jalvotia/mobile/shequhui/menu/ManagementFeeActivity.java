/*
 * Shows a grid of eleven icon-and-label cells under a title bar whose back button closes the
 * screen. initView builds the grid first, then the title. Each cell is a map from "image" to a
 * drawable id and from "itemname" to a resolved string. SimpleAdapter binds those keys to the
 * image and text views of layout main_cell.
 */
package com.jalvotia.mobile.shequhui.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ManagementFeeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_brand_street);
		initView();
	}
	
	private void initView()
	{
		initGridView();
		initTitle();
	}
	
	private void initTitle()
	{
		View manageTitle = findViewById(R.id.brand_title);
		Button title_back = (Button)manageTitle.findViewById(R.id.title_logo_img);
		TextView  titleText = (TextView)manageTitle.findViewById(R.id.title_name);
		title_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleText.setText(R.string.brand_name);
	}
	
	private void initGridView()
	{
		// Parallel to brand_title: entry i of each array forms cell i, so both must keep the same
		// order. The loop is bounded by brand_icon.length, so brand_title must be at least as
		// long; both hold 11.
		int[] brand_icon = {R.drawable.ico_travel,R.drawable.ico_zhaoshen,R.drawable.ico_meiz,
				R.drawable.ico_muyin,R.drawable.ico_fitment,R.drawable.ico_jianc_super,
				R.drawable.ico_candess,R.drawable.ico_yiliao,R.drawable.ico_nicefood,
				R.drawable.ico_jiaju,R.drawable.ico_yanlao
				};
		int[] brand_title = {R.string.brand_travel,R.string.brand_zhaoshen,R.string.brand_meizhuan,
				R.string.brand_muyin,R.string.brand_zhuangxiu,R.string.brand_jiancai,R.string.brand_dangao
				,R.string.brand_yiliao,R.string.brand_baojian,R.string.brand_jiaju,R.string.brand_yanlao
		};
		 // Keys and view ids pair up by position: "image" fills acount_image and "itemname" fills
		 // acount_text.
		 String[] itemString = { "image", "itemname"};
		 int[] itemIds = {R.id.acount_image,R.id.acount_text};
		 List<Map<String,Object>> listItems = new ArrayList<Map<String,Object>>();
		 for (int i = 0; i < brand_icon.length; i++) {
	            Map<String, Object> listItem = new HashMap<String, Object>();
	            listItem.put("image", brand_icon[i]);
	            // Labels are resolved to strings here, while icons stay as drawable resource ids
	            // for SimpleAdapter to load.
	            listItem.put("itemname", getString(brand_title[i]));
	            listItems.add(listItem);
	        }
		 SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				 R.layout.main_cell, itemString, itemIds);
		 GridView grid = (GridView)findViewById(R.id.gridview_brand);
		 grid.setAdapter(simpleAdapter);
		 grid.setOnItemSelectedListener( new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
	        
		 grid.setOnItemClickListener(new OnItemClickListener(){
			 
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is the first cell, built from brand_icon[0] and brand_title[0].
				switch(position)
				{
				case 0:
					break;
				case 1:
					break;
				};
			}
				
			});
	        
	        
	         
	}
	/**
	 * Attaches a listener to the view with the given id that forwards each click to
	 * dispatchViewClicked. The id must name a LinearLayout in the current layout, or the lookup or
	 * cast fails.
	 */
	private void setLinearLayoutClickListner(int id)
	{
		LinearLayout linearLayout = (LinearLayout)findViewById(id);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dispatchViewClicked(v);
			}
		});
	}
	private void dispatchViewClicked(View v)
	{
		
	}
	

}
