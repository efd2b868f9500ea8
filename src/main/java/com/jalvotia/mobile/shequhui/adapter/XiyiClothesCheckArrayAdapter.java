/*
 * Feeds a list view with one row per clothes entry of a laundry order. The constructor keeps the
 * list and the row layout. getCount sizes the list. getView inflates a row only when the list view
 * offers none to reuse, caches the row's five text views in a ViewCache stored as the row's tag,
 * then refills them from the entity at that position.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.XiYiClothesEntity;

import java.util.List;

/**
 * Rows of a laundry order's clothes: number, name, colour, defect and price.
 */
public class XiyiClothesCheckArrayAdapter extends BaseAdapter {

	private List<XiYiClothesEntity> clothesList; // 衣物集合
	private LayoutInflater inflater; // 视图容器
	private int layout; // 自定义项视图源

	public XiyiClothesCheckArrayAdapter(List<XiYiClothesEntity> list, Activity context, int layout) {
		clothesList = list;
		this.layout = layout;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// A null list counts as zero rows, so the list view asks for no positions.
		return clothesList == null ? 0 : clothesList.size();
	}

	public Object getItem(int position) {
		return clothesList.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids follow list order and come from no field of the
		// entity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.id = (TextView) convertView.findViewById(R.id.id);
			viewCache.name = (TextView) convertView.findViewById(R.id.name);
			viewCache.color = (TextView) convertView.findViewById(R.id.color);
			viewCache.defect = (TextView) convertView.findViewById(R.id.defect);
			viewCache.price = (TextView) convertView.findViewById(R.id.price);
			// The tag carries the cached views, so a recycled row skips the five findViewById
			// lookups.
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		XiYiClothesEntity clothes = clothesList.get(position);
		// The number column is the 1-based position: the first row shows 1, the third shows 3.
		viewCache.id.setText(String.valueOf(position + 1));
		viewCache.name.setText(clothes.getCloth_name());
		viewCache.color.setText(clothes.getCloth_color());
		viewCache.defect.setText(clothes.getCloth_defect());
		// The price is the yuan sign followed by the amount text as stored, e.g. 25 becomes ￥25.
		viewCache.price.setText("￥" + clothes.getCloth_reallymoney());
		return convertView;
	}

	public final class ViewCache {
		public TextView id;
		public TextView name;
		public TextView color;
		public TextView defect;
		public TextView price;
	}
}
