/*
 * Shows each goods of an order as an editable review row with name, price, quantity, image, a text
 * box and three star ratings. Edits flow back into the goods entities: a TextWatcher copies the
 * text to setContent and three rating listeners copy each rating into its setter. The caller can
 * then read the finished review from the same list. On each bind the row's old listeners are
 * replaced before the stored values are set, so a recycled row never writes into the entity it
 * showed before.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OrderPingLunArrayAdapter extends BaseAdapter {
	/**
	 * Held by reference. The row listeners change these entities in place, and they are the only
	 * record of what the user typed or rated.
	 */
	private List<OrderGoodsEntity> goodsList;
	private LayoutInflater inflater;
	private int layout;
	private OrdersArrayAdapter.getOrderDataListener listener;
	private Context context;

	public OrderPingLunArrayAdapter(List<OrderGoodsEntity> list,
			Context context, int layout) {
		this.goodsList = list;
		this.context = context;
		this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return goodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return goodsList.get(position);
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
			viewCache.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			viewCache.title = (TextView) convertView.findViewById(R.id.title);
			viewCache.price1 = (TextView) convertView.findViewById(R.id.price1);
			viewCache.num = (TextView) convertView.findViewById(R.id.num);
			viewCache.content = (EditText) convertView
					.findViewById(R.id.content);
			viewCache.shangPingStar = (RatingBar) convertView
					.findViewById(R.id.stars1);
			viewCache.wuLiuStar = (RatingBar) convertView
					.findViewById(R.id.stars2);
			viewCache.fuWuStar = (RatingBar) convertView
					.findViewById(R.id.stars3);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		if (goodsList.size() != 0) {

			OrderGoodsEntity goods = goodsList.get(position);
			viewCache.title.setText(goods.getName());
			// The price is shown with a "¥" prefix, so price "25" becomes "¥25".
			viewCache.price1.setText("¥" + goods.getPrice());
			// The quantity shows as "x3" only when num is non-empty. An empty num clears the
			// text.
			if (!"".equals(goods.getNum())) {
				viewCache.num.setText("x" + goods.getNum());
			} else {
				viewCache.num.setText("");
			}

			// The image path is appended to a fixed host prefix and loaded with the loader's
			// default options.
			ImageLoader.getInstance().displayImage(
					"http://www.shop.example" + goods.getImg(),
					viewCache.imageView);
			// 获取评论的内容
			if (viewCache.contentWatcher != null) {
				// The old watcher must be removed before setText. Its captured position is the
				// row's previous one, so it would otherwise copy this goods' text into that other
				// entity.
				viewCache.content.removeTextChangedListener(viewCache.contentWatcher);
			}
			viewCache.content.setText(goods.getContent());
			// The new watcher captures the current position and is stored in the cache, so the
			// next bind can remove it.
			viewCache.contentWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Each edit stores the whole current text, so the entity always holds what the
					// box shows.
					goodsList.get(position).setContent(s.toString());
				}
			};
			viewCache.content.addTextChangedListener(viewCache.contentWatcher);
			// 获取商品的评分值
			viewCache.shangPingStar
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							goodsList.get(position).setShangPingStar(rating);
						}
					});
			// The delivery rating is wired like the goods rating but writes through setWuLiuStar.
			viewCache.wuLiuStar
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							goodsList.get(position).setWuLiuStar(rating);
						}
					});
			// The service rating writes through setFuWuStar.
			viewCache.fuWuStar
					.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {

						@Override
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							goodsList.get(position).setFuWuStar(rating);
						}
					});
			// The ratings are set only after the new listeners replace the old ones, so the change
			// callback writes the same value back to this position. For a row reused from position
			// 0 to show position 3 with 4.0 stars, entity 3 gets 4.0 and entity 0 is left alone.
			viewCache.shangPingStar.setRating(goods.getShangPingStar());
			viewCache.wuLiuStar.setRating(goods.getWuLiuStar());
			viewCache.fuWuStar.setRating(goods.getFuWuStar());
		}

		return convertView;
	}

	/**
	 * Holds the row's views and its current TextWatcher, so each bind can find and detach the
	 * watcher it added last time.
	 */
	public final class ViewCache {
		public ImageView imageView;
		public TextView title;
		public TextView price1;
		public TextView type;
		public TextView num;
		public EditText content;// 评论的内容
		/**
		 * Null until the row is first bound. After that it is the watcher attached to content.
		 */
		public TextWatcher contentWatcher;
		public RatingBar shangPingStar; // 整个商品的星级
		public RatingBar wuLiuStar; // 物流的星级
		public RatingBar fuWuStar;// 商家服务态度的星级

	}

}
