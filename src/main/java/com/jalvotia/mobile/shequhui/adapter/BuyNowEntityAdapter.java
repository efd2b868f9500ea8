/*
 * Lists CartGoodsEntity items for immediate purchase, each row showing an image, title, price and
 * quantity. getView inflates the layout only for new rows and caches the views in a ViewCache tag.
 * It then binds the entity's text and hands the image URL to the shared Universal Image Loader
 * instance, which must be initialized before the first bind. AnimateFirstDisplayListener fades in
 * an image the first time its URI finishes loading. It remembers URIs in a static list shared by
 * every adapter instance.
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
import com.jalvotia.mobile.shequhui.entity.CartGoodsEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class BuyNowEntityAdapter extends BaseAdapter {
	private Context context;

	private List<CartGoodsEntity> goodsList;

	private LayoutInflater inflater;
	private int layout;
	/**
	 * One listener serves all rows, so the fade-in history is kept per URI, not per row.
	 */
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	@SuppressWarnings("deprecation")
	public BuyNowEntityAdapter(ArrayList<CartGoodsEntity> arrayList, Context context, int layout) {
		this.goodsList = arrayList;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// 如果缓存convertView为空，则需要创建View
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewCache.title = (TextView) convertView.findViewById(R.id.title);
			viewCache.price1 = (TextView) convertView.findViewById(R.id.price1);
			viewCache.type = (TextView) convertView.findViewById(R.id.type);
			viewCache.num = (TextView) convertView.findViewById(R.id.num);
			viewCache.peisongtime = (TextView) convertView.findViewById(R.id.peisongTime);
			// Setting even an empty listener makes the delivery-time view clickable, so taps on it
			// are consumed and do nothing.
			viewCache.peisongtime.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v)
				{
				}
			});
			

			/* 给convertView设置tag */
			convertView.setTag(viewCache);
		}else{
			viewCache = (ViewCache) convertView.getTag();
		}
	

		/* 每一个item */
		if (goodsList.size() != 0)
		{
			
			// With a non-empty list, position lies within the range getCount reports.
			final CartGoodsEntity goodsEntity = goodsList.get(position);

			viewCache.title.setText(goodsEntity.getTitle());
			// The price gets a currency-sign prefix, e.g. 12.5 shows as "¥12.5".
			viewCache.price1.setText("¥" + goodsEntity.getPrice());

			// An empty quantity clears the field.
			// Otherwise it reads like "x3".
			if (!"".equals(goodsEntity.getNum())){
				viewCache.num.setText("x" + goodsEntity.getNum());//数量
			} else {
				viewCache.num.setText("");
			}

			// getImg is a path appended to a fixed host prefix to form the full image URL.
			String imageSrc = "http://www.shop.example" + goodsEntity.getImg();
			// Loading is asynchronous; animateFirstListener is called when the image completes.
			ImageLoader.getInstance().displayImage(imageSrc, viewCache.imageView, animateFirstListener);

		}
		return convertView;
	}

	public final class ViewCache {
		public ImageView imageView;
		public TextView title;
		public TextView price1;
		public TextView type;
		public TextView num;
		public TextView peisongtime;
	}

	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so all instances share it and concurrent calls do not corrupt
		 * it. It gains one entry per distinct URI and nothing here ever removes one.
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A failed or empty load yields a null bitmap and gets no animation.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI fades in, over 500 ms. Later binds of the
				// same URI, e.g. after scrolling back, appear at once.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
