/*
 * Lists XiYiOrderDetail orders with the number, order code, creation time and a status description
 * whose text colour depends on the status code. Rows are recycled through a ViewCache kept as the
 * tag. Each bind sets all four texts and then picks the colour in one if-else chain over the
 * status string.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.XiYiOrderDetail;

import java.util.List;

public class ServiceArrayAdapter extends BaseAdapter {

	private Context context; // 运行上下文
	private List<XiYiOrderDetail> serviceList; // 信息集合
	private LayoutInflater inflater; // 视图容器
	private int layout; // 自定义项视图源

	public ServiceArrayAdapter(List<XiYiOrderDetail> list, Context context,
			int layout) {
		serviceList = list;
		this.context = context;
		this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public int getCount() {
		return serviceList.size();
	}

	public Object getItem(int position) {
		return serviceList.get(position);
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
			viewCache.num = (TextView) convertView.findViewById(R.id.num);
			viewCache.orderId = (TextView) convertView.findViewById(R.id.orderId);
			viewCache.status = (TextView) convertView.findViewById(R.id.status);
			viewCache.time = (TextView) convertView
					.findViewById(R.id.datatime);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		// position must be below serviceList.size(); there is no empty-list check before the
		// entity is read.
		XiYiOrderDetail orderEntity = serviceList.get(position);

		viewCache.num.setText(orderEntity.getNumber());
		viewCache.orderId.setText(orderEntity.getoCode());
		viewCache.time.setText(orderEntity.getCreatetime());
		viewCache.status.setText(orderEntity.getStatusDesc());
		// Statuses "1", "2", "4", "6" and "7" use xiyi_green; "3", "8", "9" and "12" use new_text;
		// "5" chooses by is_detail. Any unmatched code, such as "10", falls to text_gray.
		if ("1".equals(orderEntity.getStatus())
				|| "2".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.xiyi_green));
		} else if ("3".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.new_text));
		} else if ("4".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.xiyi_green));
		} else if ("5".equals(orderEntity.getStatus())) {
			// is_detail "1" gives new_text and "0" gives xiyi_green; any other value sets no
			// colour, so the view keeps the colour it already had, which on a recycled row comes
			// from an earlier order.
			if ("1".equals(orderEntity.getIs_detail())) {

				viewCache.status.setTextColor(context.getResources().getColor(
						R.color.new_text));
			} else if ("0".equals(orderEntity.getIs_detail())) {
				viewCache.status.setTextColor(context.getResources().getColor(
						R.color.xiyi_green));
			}
		} else if ("6".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.xiyi_green));
		}else if ("7".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.xiyi_green));

		} else if ("8".equals(orderEntity.getStatus())
				|| "9".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.new_text));
		} else if ("11".equals(orderEntity.getStatus())
				&& "2".equals(orderEntity.getPay_status())) {
			viewCache.status
					.setText("待送回，请确认");
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.new_text));
		}else if ("12".equals(orderEntity.getStatus())) {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.new_text));

		} else {
			viewCache.status.setTextColor(context.getResources().getColor(
					R.color.text_gray));
		}

		return convertView;

	}

	/**
	 * View holder kept as the row's tag so the four views are looked up only once per inflated
	 * row.
	 */
	public final class ViewCache {
		public TextView num;
		public TextView orderId;
		public TextView status;
		public TextView time;

	}
}
