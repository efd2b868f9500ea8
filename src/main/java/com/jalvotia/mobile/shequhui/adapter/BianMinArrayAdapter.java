/*
 * Binds a list of BianMinEntity items to list rows, one row per entity. getView inflates the given
 * layout only when no recycled row is offered. It keeps the row's TextViews in a ViewCache stored
 * as the view's tag, so reused rows skip findViewById. The adapter keeps the caller's list by
 * reference, so the caller's changes to it appear once the list widget is told to refresh.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.BianMinEntity;

import java.util.List;

public class BianMinArrayAdapter extends BaseAdapter {

	private Context context;
	private List<BianMinEntity> bianMinList;
	private int layout;
	private LayoutInflater inflater;

	public BianMinArrayAdapter(List<BianMinEntity> bianMinList, Context context, int layout) {
		this.bianMinList = bianMinList;
		this.context = context;
		this.layout = layout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return bianMinList.size();
	}

	@Override
	public Object getItem(int position) {
		return bianMinList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so an item's id shifts when items are inserted or removed
		// ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// A null convertView means there is no row to reuse; otherwise its tag already holds the
		// ViewCache built in this branch.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.name = (TextView) convertView.findViewById(R.id.name);
			viewCache.datetime = (TextView) convertView.findViewById(R.id.datetime);
			viewCache.distance = (TextView) convertView.findViewById(R.id.distance);
			viewCache.address = (TextView) convertView.findViewById(R.id.address);
			viewCache.tel = (TextView) convertView.findViewById(R.id.tel);

			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// Guards an empty list; otherwise position lies in 0..size-1, as getCount reports.
		if (bianMinList.size() > 0) {
			final BianMinEntity bianMinEntity = bianMinList.get(position);

			viewCache.name.setText(bianMinEntity.getDescription());
			viewCache.datetime.setText(bianMinEntity.getYingye());
			// The distance gets an "m" suffix, e.g. 150 shows as "150m".
			viewCache.distance.setText(bianMinEntity.getDistance() + "m");
			viewCache.address.setText(bianMinEntity.getDizhi());
			viewCache.tel.setText(bianMinEntity.getHaoma());
		}
		return convertView;
	}

	/**
	 * Holds a row's TextViews so each recycled row looks them up only once.
	 */
	public final class ViewCache {
		public TextView name;
		public TextView datetime;
		public TextView distance;
		public TextView address;
		public TextView phone;
		public TextView tel;
	}

}
