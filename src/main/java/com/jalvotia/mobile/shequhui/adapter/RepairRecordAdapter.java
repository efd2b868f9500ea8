/*
 * Shows repair records held as raw JSONObjects, one row per object with its content, dateline and
 * status strings. Row views are cached in a ViewCache kept as the view's tag, and each bind reads
 * the record at that position; a record missing any of the three keys shows an empty row instead
 * of failing.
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

public class RepairRecordAdapter extends BaseAdapter {

	private List<JSONObject> records; // 信息集合
	private LayoutInflater inflater; // 视图容器
	private int layout; // 自定义项视图源

	/**
	 * Only the inflater is taken from the context; no context reference is kept.
	 */
	public RepairRecordAdapter(List<JSONObject> list, Context context, int layout) {
		this.records = list;
		this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return records.size();
	}

	public Object getItem(int position) {
		return records.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;

		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.title = (TextView) convertView
					.findViewById(R.id.repair_record_title);
			viewCache.time = (TextView) convertView
					.findViewById(R.id.repair_record_time);
			viewCache.state = (TextView) convertView
					.findViewById(R.id.repair_record_state);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		JSONObject record = records.get(position);

		// All three values are read before any setText. A missing key throws JSONException, which
		// is printed, and the row is then cleared so a recycled row does not keep the previous
		// record's text.
		try {
			String status = record.getString("status");
			String content = record.getString("content");
			String time = record.getString("dateline");
			// content fills the title view, dateline the time view and status the state view, each
			// shown unformatted.
			viewCache.title.setText(content);
			viewCache.time.setText(time);
			viewCache.state.setText(status);
		} catch (JSONException e) {
			e.printStackTrace();
			viewCache.title.setText("");
			viewCache.time.setText("");
			viewCache.state.setText("");
		}

		return convertView;

	}

	/**
	 * View holder kept as the row's tag so findViewById runs only once per inflated row.
	 */
	public final class ViewCache {
		public TextView title;
		public TextView time;
		public TextView state;

	}
}
