/*
 * Binds a list of GoodsEntity items to list rows and reuses each row's views through a ViewCache
 * kept as the row's tag. getView fills the title, the subtitle, two prices and a status badge.
 * Which price is shown, and whether the badge appears at all, depends on whether the Context's
 * exact class is MallCategoryActivity. The cover thumbnail is loaded asynchronously through the
 * Universal Image Loader singleton, which must be initialised before getView runs. The adapter
 * holds the caller's list by reference and reads it on every call.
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
import com.jalvotia.mobile.shequhui.entity.GoodsEntity;
import com.jalvotia.mobile.shequhui.entity.ImageEntity;
import com.jalvotia.mobile.shequhui.menu.MallCategoryActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GoodsArrayAdapter extends BaseAdapter {
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private int layout;
	private Context context;
	private LayoutInflater inflater;
	private List<GoodsEntity> goodsList;
	
	/**
	 * Fades each image URI in over 500 ms the first time it finishes loading. The static
	 * synchronized list is shared by every instance of this adapter, so later loads of the same
	 * URI skip the animation.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// A null bitmap is neither animated nor recorded, so a later successful load of that
			// URI still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
	
	/**
	 * The list is kept by reference, not copied, so edits the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public GoodsArrayAdapter(List<GoodsEntity> goodsList, Context context, int layout) {
		this.goodsList = goodsList;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		// The row position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// A null convertView means no recycled row is available. The layout is inflated once and
		// its child views are cached in the tag, so reused rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView)convertView.findViewById(R.id.imageView);
			viewCache.title = (TextView)convertView.findViewById(R.id.title);
			viewCache.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			viewCache.price1 = (TextView)convertView.findViewById(R.id.price1);
			viewCache.price2 = (TextView)convertView.findViewById(R.id.price2);
			viewCache.status = (TextView)convertView.findViewById(R.id.status);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache)convertView.getTag();
		}
		
		// With items present, getCount bounds the position, so get(position) stays in range.
		if (goodsList.size() != 0) {
			//set goods data
			GoodsEntity goods = goodsList.get(position);
			viewCache.title.setText(goods.getName());
			viewCache.subtitle.setText(goods.getTitle());
			// The exact runtime class is compared, so a subclass of MallCategoryActivity takes the
			// else branch and shows getJiage rather than the sale price.
			if(context.getClass().equals(MallCategoryActivity.class)){
				viewCache.price1.setText("￥" + goods.getJiage_sale());
			}else{
				viewCache.price1.setText("￥" + goods.getJiage());
			}
			viewCache.price2.setText("￥" + goods.getPrice());
			
			//status
			if(context.getClass().equals(MallCategoryActivity.class)){
				viewCache.status.setVisibility(View.GONE);
			}else{
				viewCache.status.setVisibility(View.VISIBLE);
				// Any status other than "1" or "2", including null, falls through to the ended
				// badge. Under status "1", a stock value of exactly "0" replaces the in-progress
				// badge with the sold-out one.
				if("1".equals(goods.getStatus())){ // 状态：1-进行中 2-即将开抢 其他-已结束
					if("0".equals(goods.getKucun())){ // 是否卖光
						viewCache.status.setText("已卖光");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
					} else {
						viewCache.status.setText("进行中");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_openning);
					}
				}else{
					if("2".equals(goods.getStatus())){
						viewCache.status.setText("即将开抢");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_openning_soon);
					}else{
						viewCache.status.setText("已结束");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
					}
				}
			}
			
			//set image data
			List<ImageEntity> imgList = goods.getImg();
			// Any load still pending for this recycled ImageView is cancelled and the view
			// cleared, so the previous row's picture neither lingers nor arrives late. Only the
			// first image marked as cover is loaded; if none is marked, the view stays empty.
			ImageLoader.getInstance().cancelDisplayTask(viewCache.imageView);
			viewCache.imageView.setImageDrawable(null);
			if(imgList != null){
				for(int i = 0; i < imgList.size(); i++){
					if("1".equals(imgList.get(i).getIs_cover())){// 是否封面：1-是
						ImageLoader.getInstance().displayImage("http://www.mall.example" + imgList.get(i).getThumb_url(), viewCache.imageView);
						break;
					}
				}
			}
		}
		
		return convertView;
	}
	
	/**
	 * Row holder attached with setTag; getView fills only the fields it looks up.
	 */
	public final class ViewCache {
		public ImageView imageView;
		public TextView title;
		public TextView subtitle;
		public TextView price1;
		public TextView price2;
		public TextView status;
		public TextView num;
		public TextView type1;
		public TextView type2;
	}

}
