/*
 * Fills notice rows with a title, a time and a content text taken from the JSONObject items under
 * the keys "title", "dateline" and "content". Each row view is inflated once and its three text
 * views are kept in a ViewCache tag, so later binds only set text. Items are read from the
 * caller's list at each call.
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

public class SystemNotifyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<JSONObject> notices;
	private Context context;
	private int layout;

	public SystemNotifyAdapter(List<JSONObject> notices, Context context, int layout) {
		this.notices = notices;
		this.layout = layout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		final ViewCache viewCache;
		// Inflate and look up views only when no recycled row is offered; recycled rows hand back
		// their cached holder through the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.title = (TextView) convertView.findViewById(R.id.estate_notify_title);
			viewCache.time = (TextView) convertView.findViewById(R.id.estate_notify_time);
			viewCache.content = (TextView) convertView.findViewById(R.id.system_notify_content);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		JSONObject obj = notices.get(position);
		try {
			String title = obj.getString("title");
			// getString turns a JSON null into the text "null", so that value is blanked to "". A
			// missing key throws instead and goes to the catch.
			if (title.equals("null")) title = "";
			String dateline = obj.getString("dateline");
			
			viewCache.title.setText(title);
			viewCache.time.setText(dateline);
			viewCache.title.setTextColor(context.getResources().getColor(R.color.text_gray));
			
			viewCache.content.setText(obj.getString("content"));
		} catch (JSONException e) {
			e.printStackTrace();
			viewCache.title.setText(obj.optString("title"));
			viewCache.time.setText(obj.optString("dateline"));
			viewCache.content.setText(obj.optString("content"));
		}
		return convertView;
	}

	public final class ViewCache {
		public TextView title;
		public TextView time;
		public TextView content;
	}
}
