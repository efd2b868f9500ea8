/*
 * Lists DaiJinQuanEntity items as rows showing a name, number, face value, validity and a
 * used/unused status. getView caches the row's views in a ViewCache tag and binds trimmed text
 * from the entity. It colours the status by the is_used code and picks a background drawable by
 * the type code.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;

import java.util.List;

public class DaiJinQuanArrayAdapter extends BaseAdapter {
	private Context context;
	private List<DaiJinQuanEntity> daiJinQuanList;
	private LayoutInflater inflater;
	private int layout;

	public DaiJinQuanArrayAdapter(Context context, List<DaiJinQuanEntity> daijinquanList, int layout) {
		this.daiJinQuanList = daijinquanList;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return daiJinQuanList.size();
	}

	@Override
	public Object getItem(int position) {
		return daiJinQuanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View.setBackground exists only from API level 16; the annotation silences the lint check for
	 * that call.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;

		if (convertView == null) {
			convertView = inflater.inflate(layout, null);

			viewCache = new ViewCache();
			viewCache.name = (TextView) convertView.findViewById(R.id.name);
			viewCache.id = (TextView) convertView.findViewById(R.id.id);
			viewCache.price = (TextView) convertView.findViewById(R.id.price);
			viewCache.status = (TextView) convertView.findViewById(R.id.status);
			viewCache.time = (TextView) convertView.findViewById(R.id.datetime);
			viewCache.bg = convertView.findViewById(R.id.daijinquan_bg);
			
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// position comes from the list widget and is below getCount, so the list must be non-empty
		// whenever a row is drawn.
		final DaiJinQuanEntity daiJinQuanEntity = daiJinQuanList.get(position);

		// name, v_number, parvalue and validity must be non-null because each is trimmed before
		// display. For example, a parvalue of " 50 " shows as "50元".
		viewCache.name.setText(daiJinQuanEntity.getName().trim());
		viewCache.id.setText(daiJinQuanEntity.getV_number().trim());
		viewCache.price.setText(daiJinQuanEntity.getParvalue().trim() + "元");
		viewCache.time.setText(daiJinQuanEntity.getValidity().trim());

		// "2" shows as unused in green and "1" as used. Any other value clears the status text.
		if (daiJinQuanEntity.getIs_used() != null && "2".equals(daiJinQuanEntity.getIs_used())) {
			// 2未使用
			viewCache.status.setText("未使用");
			viewCache.status.setTextColor(context.getResources().getColor(R.color.xiyi_green));
		} else if (daiJinQuanEntity.getIs_used() != null && "1".equals(daiJinQuanEntity.getIs_used())) {
			// 1已经使用
			viewCache.status.setText("已使用");
			viewCache.status.setTextColor(context.getResources().getColor(R.color.main_content));
		} else {
			viewCache.status.setText("");
		}

		// Type codes "1" to "6" each choose a background drawable. For any other code, null
		// included, the background is left untouched, so a recycled row keeps the previous item's
		// background.
		if (daiJinQuanEntity.getType() != null && "1".equals(daiJinQuanEntity.getType())) {
			/* 通用 */
			viewCache.bg.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_tongyong));
		} else if (daiJinQuanEntity.getType() != null && "2".equals(daiJinQuanEntity.getType())) {
			/* 洗衣 */
			viewCache.bg.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_xiyi));
		} else if (daiJinQuanEntity.getType() != null && "3".equals(daiJinQuanEntity.getType())) {
			/* 家政 */
			viewCache.bg.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_jiazhen));
		} else if (daiJinQuanEntity.getType() != null && "4".equals(daiJinQuanEntity.getType())) {
			/* 买菜 */
			viewCache.bg.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_shucai));
		} else if (daiJinQuanEntity.getType() != null && "5".equals(daiJinQuanEntity.getType())) {
			/* 快递 */
			viewCache.bg.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_kuaidi));
		} else if (daiJinQuanEntity.getType() != null && "6".equals(daiJinQuanEntity.getType())) {
			/* 团购 */
			viewCache.bg.setBackground(context.getResources().getDrawable(R.drawable.daijinquan_tuangou));
		}

		return convertView;
	}

	/**
	 * Row views are found once, when the row is inflated; bg is a plain View because only its
	 * background is set.
	 */
	public final class ViewCache {
		public TextView name;
		public TextView id;
		public TextView price;
		public TextView time;
		public TextView status;
		public View bg;
	}

}
