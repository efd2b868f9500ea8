/*
 * Lets the user choose how many months to pay for, from five choices, and returns the choice to
 * the caller as an activity result. The caller passes the preselected index as current and a start
 * time as start. Each row shows a month label and an end date computed from start. Tapping a row
 * only moves the single selection mark; the confirm button or the back key returns select as the
 * index and text as the month count.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PayTimeActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private ListView mList;
	private DataAdapter mAdapter;
	private ArrayList<String> mDatas = new ArrayList<String>();
	/**
	 * Index of the selected row, 0 to 4; the same index addresses zone, bSelected and mDatas.
	 */
	private int current = 0;
	/**
	 * Month counts for rows 0 to 4; row 3, for example, returns text "6".
	 */
	private int[] zone = {1,2,3,6,12};
	/**
	 * Selection flag per row. Exactly one entry is true, set first from the intent and then by
	 * onItemClick.
	 */
	private boolean[] bSelected = new boolean[5];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timezone_select_new);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PayTimeActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PayTimeActivity");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// goBack already sets the result and finishes the activity; the super call then runs the
		// default back handling.
		goBack();
		super.onBackPressed();
	}
	
	private void initView(){
		initListView();
		View btn = findViewById(R.id.timezone_btn);
		btn.setOnClickListener(this);
	}
	
	private void initListView(){
		Intent it = getIntent();
		// A current extra outside 0 to 4 throws here when bSelected is indexed.
		current = it.getIntExtra("current", 0);
		bSelected[current] = true;
		
		mList = (ListView)findViewById(R.id.timezone_list);
		mAdapter = new DataAdapter(LayoutInflater.from(this));
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		
		long start = it.getLongExtra("start", 0);
		String[] months = getResources().getStringArray(R.array.time_zone);
		// num[0] is a placeholder so that num[i] and months[i] line up. Because i runs from 1 to
		// 5, exactly five rows are built and time_zone needs at least six entries. For example,
		// i=4 pairs months[4] with the date computed for 6 months after start.
		int[] num = {0,1,2,3,6,12};
		for(int i=1; i<num.length; i++)
		{
			String endDay = UtilTools.getDate(start, String.valueOf(num[i]));
			// Row text is HTML, rendered by Html.fromHtml in getView: the label, a line break,
			// then the end date in grey.
			String htmlStr= months[i]+"<br>"+"<font color="+"#999999"+">" + endDay +"</font>";  
			mDatas.add(htmlStr);
		}
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Maps three estate entry ids to their screens; any other id does nothing.
	 */
	public void onClickButton(View v)
	{
		switch(v.getId()){
		case R.id.estate_item_2:
			gotoActivity(HuigjRepairActivity.class);
			break;
		case R.id.estate_item_3:
			gotoActivity(EstateFeeActivity.class);
			break;
		case R.id.estate_item_4:
			gotoActivity(ParkingFeeActivity.class);
			break;
		}
	}
	
	private void gotoActivity(Class<?> cls)
	{
		Intent intent = new Intent(this, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	private void goBack()
	{
		Intent it = new Intent();
		it.putExtra("select", this.current);
		// select carries the row index and text carries the month count as a string; for example,
		// index 2 gives "3".
		it.putExtra("text", String.valueOf(this.zone[current]));
		setResult(RESULT_OK, it);
		finish();
		// The slide-down exit animation is applied right after finish().
		overridePendingTransition(R.anim.no_change, R.anim.slide_down_new);
	}
	
	class DataAdapter extends BaseAdapter 
	{
		LayoutInflater inflater;
		public DataAdapter(LayoutInflater inflater)
		{
			this.inflater = inflater;
		}
		
		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			TimeZoneHolder holder;
			if (v == null) {
				v = inflater.inflate(R.layout.timezone_item, parent, false);
				holder = new TimeZoneHolder();
				holder.name = ((TextView) v.findViewById(R.id.timezone_item_text));
				holder.iv = ((ImageView)v.findViewById(R.id.timezone_item_img));
				v.setTag(holder);
				holder.iv = (ImageView) v.findViewById(R.id.timezone_item_img);
			}else{
				holder = (TimeZoneHolder) v.getTag();
			}
			
			// Rows are recycled through convertView, so the mark is cleared before it is set.
			// Otherwise a reused view would keep the previous row's selection.
			holder.iv.setSelected(false);
			holder.name.setText(Html.fromHtml((String)this.getItem(position)));
			if(bSelected[position]){
				holder.iv.setSelected(true);
			}
			return v;
		}
		
		final class TimeZoneHolder {
			TextView name;
			ImageView iv;
		}

	}

	@Override
	public void onClick(View v) {
		goBack();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Clears all five flags, marks the tapped row and redraws. The result is only returned
		// when the button or the back key is used.
		current = position;
		for(int i=0; i< 5; i++)
		{
			bSelected[i] = false;
		}
		bSelected[current]= true;;
		mAdapter.notifyDataSetChanged();
	}
}
