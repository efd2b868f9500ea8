/*
 * Feeds a list view with service centre rows, each showing an entity's name and location in two
 * text views. The caller's list is held by reference and not copied, so count and rows are read
 * from whatever it holds at each call.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.ServiceCenterEntity;

import java.util.List;

public class ServiceCenterArrayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ServiceCenterEntity> centres;
	private Context context;
	private int layout;
	
	public ServiceCenterArrayAdapter(List<ServiceCenterEntity> centres,Context context, int layout){
		this.centres = centres;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return centres.size();
	}

	@Override
	public Object getItem(int position) {
		return centres.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list index doubles as the row id, so an item's id changes if the list is reordered.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		// A null convertView means no row can be reused: inflate one and keep its two text views
		// in the tag. Otherwise the cached views are reused, so findViewById runs once per row
		// view.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.name = (TextView) convertView.findViewById(R.id.name);
			viewCache.address = (TextView) convertView.findViewById(R.id.address);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		if(centres.size()>0){
			ServiceCenterEntity centre = this.centres.get(position);
			viewCache.name.setText(centre.getCname());
			viewCache.address.setText(centre.getLocation());
		}
		return convertView;
	}

	public final class ViewCache {
		public TextView name;
		public TextView address;
	}
}
