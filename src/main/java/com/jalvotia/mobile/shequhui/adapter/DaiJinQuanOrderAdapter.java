/*
 * Binds a list of DaiJinQuanEntity items to rows that show the name, the parvalue with a fixed
 * suffix, and a check image that can be toggled. getView reuses recycled rows through a ViewCache
 * kept in the row's tag. Each check image gets a click listener that flips its selected state and
 * passes the item's position, id, name and parvalue to the getSelectDataListener set through
 * setOnClick. setOnClick has to be called before any check is tapped, because the click handler
 * calls the listener directly.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;

import java.util.List;

public class DaiJinQuanOrderAdapter extends BaseAdapter {

	private List<DaiJinQuanEntity> daiJinQuanList;
	private Context context;
	private int layout;
	private LayoutInflater inflater;
	/**
	 * Set only through setOnClick, and read only when a check image is clicked.
	 */
	private getSelectDataListener listener;

	public DaiJinQuanOrderAdapter(Context context,
			List<DaiJinQuanEntity> daiJinQuanList, int layout) {
		this.daiJinQuanList = daiJinQuanList;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return daiJinQuanList.size();
	}

	public Object getItem(int position) {
		return daiJinQuanList.get(position);
	}

	public long getItemId(int position) {
		// The row id is the position, so ids change whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("NewApi")
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.id = (TextView) convertView.findViewById(R.id.id);
			viewCache.price = (TextView) convertView.findViewById(R.id.price);
			viewCache.check = (ImageView) convertView.findViewById(R.id.check);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		final DaiJinQuanEntity daiJinQuanEntity = daiJinQuanList.get(position);

		viewCache.id.setText(daiJinQuanEntity.getName().trim());
		viewCache.price.setText(daiJinQuanEntity.getParvalue().trim() + "元");
		// Each bind resets the check to unselected, so a recycled row does not carry over the
		// selection of the item it showed before; any lasting selection has to be kept by the
		// listener.
		viewCache.check.setSelected(false);
		viewCache.check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The state is toggled before the callback, and the callback fires on both select
				// and deselect with the same four values, so the listener must track which case it
				// is in.
				arg0.setSelected(!arg0.isSelected());
					listener.setDaiJinQuanItem(position,daiJinQuanList.get(position).getId(),daiJinQuanList.get(position).getName(),daiJinQuanList.get(position).getParvalue());
			}
		});
		
		return convertView;
	}

	public final class ViewCache {
		public TextView id;
		public TextView price;
		public ImageView check;
	}

	public void setOnClick(getSelectDataListener onClick) {
		this.listener = onClick;
	}
	
	public interface getSelectDataListener{
		void setDaiJinQuanItem(int position,String id,String name,String price);
	}
}
