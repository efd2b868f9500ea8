/*
 * Lists the goods of one order, taken from the first entry of the given list. Each row shows name,
 * price, quantity and image, plus a comment button whose visibility follows the order's status and
 * delivery flag and the goods' comment flag. Tapping the button calls toCommentGoods, which opens
 * OrderCommentActivity with that goods entity.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.OrderEntity;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.jalvotia.mobile.shequhui.mine.OrderCommentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter {
	/**
	 * Only element 0 is read. The list must hold at least one order, or getCount throws
	 * IndexOutOfBoundsException.
	 */
	private ArrayList<OrderEntity> goodsList;

	private LayoutInflater inflater;
	private int layout;
	private Context context;
	private int index;

	public OrderGoodsAdapter(ArrayList<OrderEntity> list, Context context,
			int layout) {
		goodsList = list;
		this.context = context;
		this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The count is the number of child goods of the first order, not the number of orders.
		return goodsList.get(0).getChild().size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(0).getChild().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.title = (TextView) convertView.findViewById(R.id.title);
			viewCache.price1 = (TextView) convertView.findViewById(R.id.price1);
			viewCache.num = (TextView) convertView.findViewById(R.id.num);
			viewCache.comment = (TextView) convertView
					.findViewById(R.id.comment);
			viewCache.image = (ImageView) convertView
					.findViewById(R.id.imageView);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		if (goodsList.get(0).getChild().size() != 0) {

			OrderGoodsEntity goods = new OrderGoodsEntity();
			goods = goodsList.get(0).getChild().get(position);
			//如果订单状态为7，且有配送，且商品没有评论，则显示评论按钮
			if (goodsList.get(0).getStatus().equals("7")
					&& goodsList.get(0).getHave_peisong().equals("1")) {
				if (goods.getIs_pinglun().equals("0")) {
					viewCache.comment.setVisibility(View.VISIBLE);
				} else {
					viewCache.comment.setVisibility(View.GONE);
				}
			} else {
				viewCache.comment.setVisibility(View.GONE);
			}

			viewCache.title.setText(goods.getName());
			viewCache.price1.setText("￥" + goods.getPrice());

			// The quantity has a space after the x, so num "2" shows as "x 2", and there is no
			// check for an empty value.
			viewCache.num.setText("x " + goods.getNum());
			// The image path is appended to a fixed host prefix and loaded with the loader's
			// default options.
			ImageLoader.getInstance()
					.displayImage(
							"http://www.shop.example" + goods.getImg(),
							viewCache.image);
			// A new listener on each bind ties the button to this row's position rather than to
			// the row the view showed before.
			viewCache.comment.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					toCommentGoods(position);

				}
			});
		}

		return convertView;
	}

	public class ViewCache {
		public TextView title;
		public TextView price1;
		public TextView num;
		public TextView comment;// 评论
		public ImageView image;
	}
	//Go对应的商品的评论
	public void toCommentGoods(int position) {
		index = position;
		Intent intent = new Intent(context, OrderCommentActivity.class);
		// The cast requires OrderGoodsEntity to implement Serializable, or it throws
		// ClassCastException.
		intent.putExtra("orderDetail", (Serializable) goodsList.get(0).getChild().get(position));
		context.startActivity(intent);
	}

}
