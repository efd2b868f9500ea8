/*
 * Binds each mall category to one list row that shows the category name, up to three of its goods
 * and a link to the whole category. getView inflates a row once and keeps its views in a ViewCache
 * set as the row's tag. It then refills every slot on each bind, filling it or clearing it, so a
 * recycled row never shows goods from its previous category. Tapping a filled goods image opens
 * GoodContentPagerActivity with that goods' gid, and tapping the more text opens
 * MallCategoryActivity for the category. Images load through the shared ImageLoader with the
 * options built once in the constructor.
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
import com.jalvotia.mobile.shequhui.entity.MallGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.MallGoodsListEntiy;
import com.jalvotia.mobile.shequhui.menu.MallCategoryActivity;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class MallArrayAdapter  extends BaseAdapter implements
		OnClickListener {
	/**
	 * Held by reference, not copied. The click handlers read it again when tapped, so they see the
	 * list as it is then, not as it was at bind time.
	 */
	private List<MallGoodsListEntiy> goodsList;
	private LayoutInflater inflater;
	/**
	 * Layout resource for one row. It must contain every id looked up in getView, or the casts and
	 * setText calls there fail.
	 */
	private int layout;
	private DisplayImageOptions options;
	private Context context;

	public MallArrayAdapter(List<MallGoodsListEntiy> list, Context context,
			int layout) {
		this.goodsList = list;
		this.context = context;
		this.layout = layout;
		// The default community icon shows while loading or for an empty URI, and the error icon
		// shows on failure. Corners are rounded with a 12-pixel radius. Neither memory nor disk
		// cache is used, so each bind loads the image again.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)
				.showImageForEmptyUri(R.drawable.ico_default_community)
				.showImageOnFail(R.drawable.ic_error).cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(12)).build();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// One row per category, not per goods item.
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
		// A row is inflated and its views looked up only when the list has no view to reuse. Later
		// binds take the cache from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.img_1 = (ImageView) convertView.findViewById(R.id.img_1);
			viewCache.title_1 = (TextView) convertView
					.findViewById(R.id.title_1);
			viewCache.price1_1 = (TextView) convertView
					.findViewById(R.id.price1_1);
			viewCache.price2_1 = (TextView) convertView
					.findViewById(R.id.price2_1);
			viewCache.img_2 = (ImageView) convertView.findViewById(R.id.img_2);
			viewCache.title_2 = (TextView) convertView
					.findViewById(R.id.title_2);
			viewCache.price1_2 = (TextView) convertView
					.findViewById(R.id.price1_2);
			viewCache.price2_2 = (TextView) convertView
					.findViewById(R.id.price2_2);
			viewCache.img_3 = (ImageView) convertView.findViewById(R.id.img_3);
			viewCache.title_3 = (TextView) convertView
					.findViewById(R.id.title_3);
			viewCache.price1_3 = (TextView) convertView
					.findViewById(R.id.price1_3);
			viewCache.price2_3 = (TextView) convertView
					.findViewById(R.id.price2_3);
			viewCache.more = (TextView) convertView.findViewById(R.id.more);
			viewCache.category = (TextView) convertView
					.findViewById(R.id.category);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		if (goodsList.size() != 0) {
			MallGoodsListEntiy goods = goodsList.get(position);
			viewCache.category.setText(goods.getCategory_name());
			// Slots 1 to 3 show goods 0 to 2 of the category, and each slot is filled only if that
			// many goods exist. For example, a category with two goods fills slots 1 and 2 and
			// clears slot 3.
			if (goods.getGoodslist().size() > 0) {
				// Slot 1 takes goods 0. Both prices get a "￥" prefix: jiage_sale fills price1 and
				// price fills price2, so jiage_sale "9.9" shows as "￥9.9".
				MallGoodsEntity goodsMap = goods.getGoodslist().get(0);
				viewCache.title_1.setText(goodsMap.getName());
				viewCache.price1_1.setText("￥" + goodsMap.getJiage_sale());
				viewCache.price2_1.setText("￥" + goodsMap.getPrice());

				// thumb_url is appended straight to a fixed host prefix with no separator added.
				ImageLoader.getInstance().displayImage(
						"http://www.shop.example"
								+ goodsMap.getThumb_url(), viewCache.img_1,
						options);
				// A new listener is set on each bind, replacing the one left from the row's
				// previous position. The final position it captures is resolved against goodsList
				// at click time.
				viewCache.img_1.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								GoodContentPagerActivity.class);
						intent.putExtra("from", "MallActivity");
						intent.putExtra("gid",
								goodsList.get(position).getGoodslist().get(0)
										.getGid());
						// FLAG_ACTIVITY_NEW_TASK lets startActivity succeed when the context is
						// not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});
			} else {
				// Clears text left over from a recycled row when the category has no goods for
				// this slot.
				viewCache.title_1.setText("");
				viewCache.price1_1.setText("");
				viewCache.price2_1.setText("");
				// A null URI makes the loader show the empty-URI image, which is the default
				// community icon.
				ImageLoader.getInstance().displayImage(null, viewCache.img_1,
						options);
				// Removes the old listener, so tapping an empty slot opens nothing.
				viewCache.img_1.setOnClickListener(null);
			}
			// Slot 2 works like slot 1 but uses goods 1, so it needs at least two goods.
			if (goods.getGoodslist().size() > 1) {
				MallGoodsEntity goodsMap = goods.getGoodslist().get(1);
				viewCache.title_2.setText(goodsMap.getName());
				viewCache.price1_2.setText("￥" + goodsMap.getJiage_sale());
				viewCache.price2_2.setText("￥" + goodsMap.getPrice());
				ImageLoader.getInstance().displayImage(
						"http://www.shop.example"
								+ goodsMap.getThumb_url(), viewCache.img_2,
						options);
				viewCache.img_2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								GoodContentPagerActivity.class);
						intent.putExtra("from", "MallActivity");
						intent.putExtra("gid",
								goodsList.get(position).getGoodslist().get(1)
										.getGid());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});
			} else {
				viewCache.title_2.setText("");
				viewCache.price1_2.setText("");
				viewCache.price2_2.setText("");
				ImageLoader.getInstance().displayImage(null, viewCache.img_2,
						options);
				viewCache.img_2.setOnClickListener(null);
			}
			// Slot 3 uses goods 2 and needs at least three goods.
			if (goods.getGoodslist().size() > 2) {
				MallGoodsEntity goodsMap = goods.getGoodslist().get(2);
				viewCache.title_3.setText(goodsMap.getName());
				viewCache.price1_3.setText("￥" + goodsMap.getJiage_sale());
				viewCache.price2_3.setText("￥" + goodsMap.getPrice());
				ImageLoader.getInstance().displayImage(
						"http://www.shop.example"
								+ goodsMap.getThumb_url(), viewCache.img_3,
						options);
				viewCache.img_3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								GoodContentPagerActivity.class);
						intent.putExtra("from", "MallActivity");
						intent.putExtra("gid",
								goodsList.get(position).getGoodslist().get(2)
										.getGid());
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}
				});
			} else {
				viewCache.title_3.setText("");
				viewCache.price1_3.setText("");
				viewCache.price2_3.setText("");
				ImageLoader.getInstance().displayImage(null, viewCache.img_3,
						options);
				viewCache.img_3.setOnClickListener(null);
			}

			// The more text is always bound. It passes the category's id and name as the "id" and
			// "name" extras.
			viewCache.more.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							MallCategoryActivity.class);
					intent.putExtra("id", goodsList.get(position)
							.getCategory_id());
					intent.putExtra("name", goodsList.get(position)
							.getCategory_name());
					context.startActivity(intent);

				}
			});
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Holds one row's views. The suffix _1, _2 or _3 names the slot that shows goods 0, 1 or 2.
	 */
	public final class ViewCache {
		public ImageView img_1;
		public TextView title_1;
		public TextView price1_1;
		public TextView price2_1;
		public ImageView img_2;
		public TextView title_2;
		public TextView price1_2;
		public TextView price2_2;
		public ImageView img_3;
		public TextView title_3;
		public TextView price1_3;
		public TextView price2_3;
		public TextView more;
		public TextView category;
	}
}
