/*
 * Lists the goods of an order, one row each, with name, price, quantity and image. getView caches
 * the row's views in a ViewCache tag and loads each image through the shared ImageLoader. It
 * passes a listener that fades an image in only the first time its URI finishes loading.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.OrderGoodsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OrderBabyAdapter extends BaseAdapter {
	private ArrayList<OrderGoodsEntity> orderList;
	private LayoutInflater inflater;
	private int layout;
	/**
	 * One listener instance per adapter, but the set of URIs it has seen is static, so all
	 * adapters share it.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private Context context;

	public OrderBabyAdapter(ArrayList<OrderGoodsEntity> list,
			Context context, int layout) {
		this.orderList = list;
		this.context = context;
		this.layout = layout;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;

		if (convertView == null) {
			// The row is inflated with no parent, and its views are looked up once, then reached
			// through the tag on later binds.
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView) convertView
					.findViewById(R.id.imageView);
			viewCache.title = (TextView) convertView.findViewById(R.id.title);
			viewCache.price1 = (TextView) convertView.findViewById(R.id.price1);
			viewCache.type = (TextView) convertView.findViewById(R.id.type);
			viewCache.num = (TextView) convertView.findViewById(R.id.num);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		if (orderList.size() != 0) {
			OrderGoodsEntity goods = orderList.get(position);
			viewCache.title.setText(goods.getName());
			// The price is shown with a "¥" prefix, so price "25" becomes "¥25".
			viewCache.price1.setText("¥" + goods.getPrice());

			// The quantity shows as "x3" only when num is non-empty. An empty num clears the
			// view's text.
			if (!"".equals(goods.getNum())) {
				viewCache.num.setText("x" + goods.getNum());
			} else {
				viewCache.num.setText("");
			}

			// The image path is appended to a fixed host prefix. No DisplayImageOptions are
			// passed, so the loader's defaults apply.
			ImageLoader.getInstance().displayImage(
					"http://www.shop.example" + goods.getImg(),
					viewCache.imageView, animateFirstListener);
		}
		return convertView;
	}

	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and synchronized: it lives for the whole process, and each contains or add call
		 * is guarded on its own.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A load that yields no bitmap is skipped and not recorded, so a later successful load
			// of that URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The first completed load of a URI runs a 500 ms fade and records the URI. Later
				// loads of that URI, in any row, show without animation.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Holds the row's views so findViewById runs only when a row is inflated.
	 */
	public final class ViewCache {
		public ImageView imageView;
		public TextView title;
		public TextView price1;
		public TextView type;
		public TextView num;
	}
}
