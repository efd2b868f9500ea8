/*
 * Shows a list of notices held as JSON objects, one row each, with the "tags" field as the title
 * and the "dateline" field as the time. getView reuses the row's cached TextViews, clears them,
 * then fills them and picks the title colour from the "is_read" field.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NotifyArrayAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each notice is read by key in getView. A missing key only stops that row from being filled.
	 */
	private List<JSONObject> notices;
	private LayoutInflater inflater;
	private int layout;

	public NotifyArrayAdapter(List<JSONObject> list, Context context, int layout) {
		this.notices = list;
		this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		return notices.size();
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.title = (TextView) convertView
					.findViewById(R.id.estate_notify_title);
			viewCache.time = (TextView) convertView
					.findViewById(R.id.estate_notify_time);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		// The row is chosen by position directly, so the list must not shrink between getCount and
		// getView.
		JSONObject notice = notices.get(position);
		// getString throws JSONException when a key is missing. The trace is printed, and the row
		// is cleared first, so no earlier notice's text or colour remains.
		viewCache.title.setText("");
		viewCache.time.setText("");
		viewCache.title.setTextColor(context.getResources().getColor(
				R.color.text_gray));
		try {
			String title = notice.getString("tags");
			String time = notice.getString("dateline");
			viewCache.title.setText(title);
			viewCache.time.setText(time);
			// Only the exact string "0" gives a black title, and any other value gives gray. If
			// is_read is missing, getString throws after the title and time are already set, and
			// the title keeps the gray set before the try.
			if (TextUtils.equals(notice.getString("is_read"), "0"))
				viewCache.title.setTextColor(context.getResources().getColor(
						R.color.text_black));
			else
				viewCache.title.setTextColor(context.getResources().getColor(
						R.color.text_gray));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches the two TextViews so findViewById runs only when a row is inflated.
	 */
	public final class ViewCache {
		public TextView title;
		public TextView time;
	}
}
