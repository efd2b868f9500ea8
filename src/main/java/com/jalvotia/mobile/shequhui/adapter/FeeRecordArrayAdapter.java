/*
 * Shows payment records kept as raw JSONObjects. Each row shows the pay time, the amount followed
 * by a unit string read from resources, and a period from begins to ends. Every "-" in a date
 * value is replaced by "." before it is displayed. If a record lacks a key, the row is left partly
 * or fully blank instead of failing.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeeRecordArrayAdapter extends BaseAdapter {

	private List<JSONObject> records;
	private int layout;
	private LayoutInflater inflater;
	
	/**
	 * Loaded once in the constructor from R.string.huigj_fee_unit and appended to every amount.
	 */
	private String feeUnit = "";

	public FeeRecordArrayAdapter(List<JSONObject> records,Context context,int layout) {
		this.records = records;
		this.layout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.feeUnit = context.getString(R.string.huigj_fee_unit);
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewCache viewCache = null;
		if(convertView == null){
			convertView = inflater.inflate(layout,null);
			viewCache = new ViewCache();
			viewCache.title = (TextView) convertView.findViewById(R.id.estate_record_pay_type);						
			viewCache.welfare = (TextView) convertView.findViewById(R.id.estate_record_welware);
			viewCache.state = (TextView) convertView.findViewById(R.id.estate_record_pay_state);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		
		JSONObject obj = records.get(position);
		
		String time = "";
		// The fields are cleared first, so a missing key leaves them empty.
		viewCache.title.setText("");
		viewCache.welfare.setText("");
		viewCache.state.setText("");
		try {
			// getString throws JSONException on a missing key, which skips the rest of the try
			// block: fields set earlier keep their text, and later ones stay cleared. Example:
			// with no pay_amount the title shows the time, but the amount and period stay empty.
			time = obj.getString("pay_time");
			viewCache.title.setText(time.replace("-", "."));
			viewCache.welfare.setText(obj.getString("pay_amount")+this.feeUnit);
			// The period is begins, a hyphen, a line break, then ends, so it spans two lines.
			// Because begins and ends lose their own hyphens first, the one hyphen left marks the
			// range.
			viewCache.state.setText(obj.getString("begins").replace("-", ".") + "-" + "\n" + obj.getString("ends").replace("-", "."));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return convertView;
	}

	public final class ViewCache {
		public TextView title;
		public TextView state;
		public TextView welfare;
	}

	
}
