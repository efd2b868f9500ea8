/*
 * Binds HouseEntity listings to list rows and reuses each row's views through a ViewCache kept as
 * the row's tag. getView writes a title built from three fields, then the subtitle, price and
 * creation time. It then loads the listing's cover thumbnail with the Universal Image Loader
 * singleton. The caller's list is read by reference on every call.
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
import com.jalvotia.mobile.shequhui.entity.HouseEntity;
import com.jalvotia.mobile.shequhui.entity.ImageEntity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HouseArrayAdapter extends BaseAdapter {
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	
	private int layout;
	private Context context;
	private LayoutInflater inflater;
	private List<HouseEntity> houseList;
	
	/**
	 * Fades each URI in over 500 ms only on its first successful load. The static synchronized
	 * list of seen URIs is shared by all instances of this adapter.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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
	 * The inflater comes from the given Context, and the list is stored without copying.
	 */
	public HouseArrayAdapter(List<HouseEntity> houseList, Context context, int layout) {
		this.houseList = houseList;
		this.context = context;
		this.layout = layout;
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return houseList.size();
	}

	@Override
	public Object getItem(int position) {
		return houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// A new row is inflated only when nothing is recycled. Its five child views are looked up
		// once and cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView)convertView.findViewById(R.id.imageView);
			viewCache.title = (TextView)convertView.findViewById(R.id.title);
			viewCache.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			viewCache.price = (TextView)convertView.findViewById(R.id.price);
			viewCache.time = (TextView)convertView.findViewById(R.id.time);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache)convertView.getTag();
		}
		
		if (houseList.size() != 0) {
			//set house data
			HouseEntity house = houseList.get(position);
			// Name, huxing and zxqk are joined with single spaces; a null field prints as "null"
			// through string concatenation.
			viewCache.title.setText(house.getXname()+" "+house.getHuxing()+" "+house.getZxqk());
			viewCache.subtitle.setText(house.getTitle());
			// Price and creation time are shown as the raw strings from the entity, with no
			// currency sign or formatting.
			viewCache.price.setText(house.getPrice());
			viewCache.time.setText(house.getCreatetime());
			
			//set image data
			List<ImageEntity> imgList = house.getImg();
			// Cancelling the pending load and clearing the view stops a recycled row from showing
			// or later receiving another listing's picture. The first cover image found is loaded,
			// and with none the view stays blank.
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
	 * Holder kept in each row's tag so getView reuses the looked-up views.
	 */
	public final class ViewCache {
		public ImageView imageView;
		public TextView title;
		public TextView subtitle;
		public TextView price;
		public TextView time;
	}

}
