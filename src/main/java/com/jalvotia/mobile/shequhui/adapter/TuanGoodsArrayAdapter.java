/*
 * Binds group-buy goods into list rows for any Context and lets a row's cart icon add its goods to
 * the cart. getView fills name, subtitle, prices, the discount badge, the sold-out overlay and the
 * cover image from each TuanGoodsEntity, and sets the cart listener on every bind. postCartData
 * posts the goods id with the user's cid and signature. The handler from getResponseHandler checks
 * the reply and raises the shared GoodsNum count by one without pushing it to any screen.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.entity.ImageEntity;
import com.jalvotia.mobile.shequhui.entity.TuanGoodsEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.MallCategoryActivity;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("InflateParams") public class TuanGoodsArrayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TuanGoodsEntity> goodsList;
	private Context context;
	private int layout;

	public TuanGoodsArrayAdapter(List<TuanGoodsEntity> goodslist,Context shequhuiActivity, int layout) {
		this.goodsList = goodslist;
		this.context = shequhuiActivity;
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

	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		final ViewCache viewCache;
		// Views are looked up only when a row is first inflated; later binds reuse the holder
		// stored in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewCache.title = (TextView) convertView.findViewById(R.id.title);
			viewCache.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			viewCache.price1 = (TextView) convertView.findViewById(R.id.price1);
			viewCache.price2 = (TextView) convertView.findViewById(R.id.price2);
			viewCache.tehui = (TextView) convertView.findViewById(R.id.is_tehui);
			viewCache.addtoCart = (ImageView) convertView.findViewById(R.id.img_to_cart);
			
			viewCache.bg_status = (TextView) convertView.findViewById(R.id.bg_sale);
			viewCache.bg_status.getBackground().setAlpha(150); // 设置为半透明
			
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		if (goodsList.size() != 0) {
			final TuanGoodsEntity tuanGoodsEntity = this.goodsList.get(position);
			
			viewCache.title.setText(tuanGoodsEntity.getName());
			viewCache.subtitle.setText(tuanGoodsEntity.getTitle());
			// The overlay shows only for status "1" with kucun "0". Both else branches hide it, so
			// a recycled row never keeps an overlay from an earlier item.
			if("1".equals(tuanGoodsEntity.getStatus())){
				if("0".equals(tuanGoodsEntity.getKucun())){
					viewCache.bg_status.setVisibility(View.VISIBLE);
				}else{
					viewCache.bg_status.setVisibility(View.GONE);
				}
			}else{
				viewCache.bg_status.setVisibility(View.GONE);
			}
			
			// The listener is set on every bind whatever the status, and the icon's visibility is
			// never changed in this method. Position is captured and goodsList reread on tap, so
			// the stock check sees the list's current item at that index.
			viewCache.addtoCart.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					if("0".equals(goodsList.get(position).getKucun())){
						Toast toast = Toast.makeText(context, "加入购物车失败，库存不足", Toast.LENGTH_SHORT); 
						toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0); 
						toast.show();
					}else{
						String temp = goodsList.get(position).getGid();
						postCartData(temp);
					}
					System.out.println("11111");
				}
			});
			// The class check is exact: the mall screen shows jiage_sale; any other context,
			// including a subclass, shows jiage.
			if(this.context.getClass().equals(MallCategoryActivity.class)){
				viewCache.price1.setText("￥"+tuanGoodsEntity.getJiage_sale());
			}else{
				viewCache.price1.setText("￥"+tuanGoodsEntity.getJiage());
			}
			viewCache.price2.setText("￥"+tuanGoodsEntity.getPrice());
			if(!context.getClass().equals(MallCategoryActivity.class)){
				viewCache.tehui.setVisibility(View.GONE);
				if(tuanGoodsEntity.getIs_tehui()!=null){
					if("1".equals(tuanGoodsEntity.getIs_tehui())){
						// Discounted price = jiage × 0.01 × discount, rounded half-up to two
						// places. For example, jiage "50" and discount "90" give 45.0, shown as
						// "￥45.0". Both fields must parse as floats or Float.valueOf throws.
						float tempPrice = new BigDecimal(Float.valueOf(tuanGoodsEntity.getJiage())*0.01*Float.valueOf(tuanGoodsEntity.getDiscount())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						viewCache.price1.setText("￥"+tempPrice);
						if(tuanGoodsEntity.getTehui_d_display()!=null){
							if(tuanGoodsEntity.getTehui_d_display().contains("2")){
								viewCache.tehui.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				// 此列表不显示配送标记
				if(tuanGoodsEntity.getGoodsiskd()!=null){
					if("1".equals(tuanGoodsEntity.getGoodsiskd())){
					}
				}
			}
			// The placeholder goes in first so a recycled row never keeps an earlier item's image.
			// Only the first image with is_cover "1" then replaces it; if there is none, or the
			// list is null, the placeholder stays.
			viewCache.imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ico_default_community));
			
			List<ImageEntity> images = tuanGoodsEntity.getImg();
			if(images!=null){
				for(int i = 0;i<images.size();i++){
					if("1".equals(images.get(i).getIs_cover())){
						ImageLoader.getInstance().displayImage("http://www.shop.example"+images.get(i).getThumb_url(),viewCache.imageView);
						break;
					}
				}
			}
		}
		return convertView;
	}

	/**
	 * Same form as the group-purchase adapter: goods fields, source, Url.token, cid, and sign,
	 * which is MD5Util's hash of cid followed by skey.
	 */
	private void postCartData(String id){
		RequestParams params = new RequestParams();
		params.add("goods_add", "1");
		params.add("goods_id",id);
		params.add("d_s_num", "");
		params.add("source", "android");
		params.add("token", Url.token);
		final String cid = UserInfo.shareUserInfo().cid;		// 会员id
		String skey = UserInfo.shareUserInfo().skey;			// 会员key
		params.add("cid", cid);
		params.add("sign", MD5Util.string2MD5(cid+skey));
		httpclientWrapper.getInstance().post(context,"http://www.shop.example/index.php/AppInterface/CartInterface/addInterface",params, getResponseHandler());
	}
	
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~",Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				String response = new String(responseBody);
				System.out.print(response);
				try {
					// A status other than "1" shows the add-failed toast. A body that fails to
					// parse shows the network toast instead. Both return before the count changes.
					if (!"1".equals(JSON.parseObject(response).getString("status"))) {
						Toast.makeText(context, "添加到购物车失败", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Only the status check is inside the try. This increment, "3" to "4" in GoodsNum,
				// runs after it, so an exception from a non-integer count is not caught in this
				// method.
				int tempnum = Integer.valueOf(GoodsNum.getGoods_num());
				GoodsNum.setGoods_num(String.valueOf(tempnum+1));
				
				Toast toast = Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT); 
				toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0); 
				toast.show();
			}
		};
	}
	
	public final class ViewCache {
		public ImageView addtoCart;
		public ImageView imageView;
		public TextView title;
		public TextView subtitle;
		public TextView price1;
		public TextView price2;
		public TextView type1;
		public TextView type2;
		public TextView num;
		public TextView tehui;
		
		public TextView bg_status;
	}
}
