/*
 * Binds TuanGoodsEntity items to list rows inside HalfPriceActivity and lets each row add its item
 * to the shopping cart. getView works out the shown price from either the discount rule or the
 * half-price rule. It also sets the status badge and the cart button's visibility by comparing
 * server-supplied begin, end and current times, and wires the button to postCartData. postCartData
 * sends a signed POST through the shared HTTP client. The handler from getResponseHandler then
 * raises the global cart count in GoodsNum and passes it to the activity through Setnum.
 */
package com.jalvotia.mobile.shequhui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.jalvotia.mobile.shequhui.menu.HalfPriceActivity;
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

public class HalfPriceAdapter extends BaseAdapter {
	
	private int layout;
	/**
	 * Typed as HalfPriceActivity rather than Context because the response handler calls its Setnum
	 * with the new cart count.
	 */
	private HalfPriceActivity context;
	private LayoutInflater inflater;
	private List<TuanGoodsEntity> goodsList;

	
	public HalfPriceAdapter(List<TuanGoodsEntity> goodsList, HalfPriceActivity context, int layout) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewCache viewCache = null;
		// With no recycled row, the layout is inflated and its views, including the cart button
		// and the two labels, are cached in the tag.
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView)convertView.findViewById(R.id.imageView);
			viewCache.title = (TextView)convertView.findViewById(R.id.title);
			viewCache.subtitle = (TextView)convertView.findViewById(R.id.subtitle);
			viewCache.price1 = (TextView)convertView.findViewById(R.id.price1);
			viewCache.price2 = (TextView)convertView.findViewById(R.id.price2);
			viewCache.status = (TextView)convertView.findViewById(R.id.status);
			viewCache.tehui = (TextView)convertView.findViewById(R.id.is_tehui);
			viewCache.peisong = (TextView)convertView.findViewById(R.id.is_peisong);
			viewCache.addtoCart = (ImageView)convertView.findViewById(R.id.img_to_cart);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache)convertView.getTag();
		}
		
		if (goodsList.size() != 0) {
			//set goods data
			TuanGoodsEntity goods = goodsList.get(position);
			viewCache.title.setText(goods.getName());
			viewCache.subtitle.setText(goods.getTitle());
			// A new listener replaces the previous one on every bind. It reads goodsList at click
			// time, so the item acted on is whatever sits at that index when the button is tapped.
			viewCache.addtoCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A stock value of "0" stops the request locally and shows a centred
					// out-of-stock toast. Any other value, including null, posts the item's gid.
					if("0".equals(goodsList.get(position).getKucun())){
						Toast toast;
						toast = Toast.makeText(context, "加入购物车失败，库存不足", Toast.LENGTH_SHORT);
						//显示位置在中央
						toast.setGravity(Gravity.CENTER, 0, 0);
		    			toast.show();
					}else{
						String temp = goodsList.get(position).getGid();
						postCartData(temp);
						

						
					}
					System.out.println("11111");
				}
			});
			// Exact class comparison: only an activity whose runtime class is exactly
			// MallCategoryActivity takes the sale-price branch.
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
				// The tehui label ends up hidden on every path through this block.
				viewCache.tehui.setVisibility(View.GONE);
				
				// When the offer flag is "1" and the end time is after the now time, the price
				// becomes price × 0.01 × discount. Otherwise getJiage is shown. Both times must
				// parse as longs whenever the flag is "1".
				if(goods.getIs_tehui() != null  && "1".equals(goods.getIs_tehui())){
					if(Long.parseLong(goods.getTehui_end_time()) - Long.parseLong(goods.getTehui_now_time()) > 0){ //处于活动期间时间内
						if(null != goods.getTehui_d_display() && goods.getTehui_d_display().contains("2")){
							viewCache.tehui.setVisibility(View.GONE);
						}
						// BigDecimal rounds half-up to two places, and floatValue drops the
						// trailing zeros. Example: price "20" and discount "85" give 20 × 0.01 ×
						// 85 = 17.00, shown as "￥17.0".
						float temp = new BigDecimal(Float.valueOf(goods.getPrice())*0.01*Float.valueOf(goods.getDiscount())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						viewCache.price1.setText("￥" + temp);
					}else{ //不处于活动期间时间内（此时恢复默认情况）
						viewCache.tehui.setVisibility(View.GONE);
						viewCache.price1.setText("￥" + goods.getJiage());
					}
				}else{
					//需要用商品价格作乘法后设置价格
					viewCache.tehui.setVisibility(View.GONE);
					
					// Without the offer flag, the price shown is half of getPrice: "25" gives
					// 12.50, displayed as "￥12.5".
					float temp = new BigDecimal(Float.valueOf(goods.getPrice())*0.5).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					viewCache.price1.setText("￥" + temp);
				}
				
				//活动开始
				if(null != goods.getTehui_begin_time() && !goods.getTehui_begin_time().equals("") && null != goods.getTehui_end_time() && !goods.getTehui_end_time().equals("")){
					long remain_time = Long.parseLong(goods.getTehui_begin_time()) - Long.parseLong(goods.getTehui_now_time());
					long end_remain_time = Long.parseLong(goods.getTehui_end_time()) - Long.parseLong(goods.getTehui_now_time());
					// Before the start, a coming-soon badge replaces the cart button. During the
					// sale the button shows unless stock is "0". After the end, or when times are
					// missing, the ended badge takes its place.
					if(remain_time > 0){
						viewCache.addtoCart.setVisibility(View.GONE);
						viewCache.status.setVisibility(View.VISIBLE);
						viewCache.status.setText("即将开抢");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_openning_soon);

						
					}else if(end_remain_time > 0){
						if("0".equals(goods.getKucun())){ // 是否卖光
							viewCache.addtoCart.setVisibility(View.GONE);
							viewCache.status.setVisibility(View.VISIBLE);
							viewCache.status.setText("已卖光");
							viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
						} else {
							viewCache.addtoCart.setVisibility(View.VISIBLE);
							viewCache.status.setVisibility(View.GONE);
						}
					}else{
						viewCache.addtoCart.setVisibility(View.GONE);
						viewCache.status.setVisibility(View.VISIBLE);
						viewCache.status.setText("已结束");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
					}

				} else {
					viewCache.addtoCart.setVisibility(View.GONE);
					viewCache.status.setVisibility(View.VISIBLE);
					viewCache.status.setText("已结束");
					viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
				}
				
				// The delivery label shows only when goodsiskd is "1".
				if(null != goods.getGoodsiskd() && ("1").equals(goods.getGoodsiskd())){
					viewCache.peisong.setVisibility(View.VISIBLE);
				}else{
					viewCache.peisong.setVisibility(View.GONE);
				}
			}
			
			// The default community icon goes in before loading, so a recycled row shows it rather
			// than the previous item's picture until the cover arrives. It stays if no image is
			// marked as cover.
			viewCache.imageView.setImageDrawable(  
                    context.getResources().getDrawable(  
                                            R.drawable.ico_default_community)); 
			//set image data
			List<ImageEntity> imgList = goods.getImg();			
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
	 * Builds the add-to-cart form: goods_add "1", the goods id, an empty d_s_num, the source and
	 * the shared Url.token. It also adds the user's cid and a sign equal to the MD5 of cid
	 * followed by skey, both taken from the UserInfo singleton.
	 */
	private void postCartData(String temp) {
		RequestParams params = new RequestParams();
		params.add("goods_add", "1");
		params.add("goods_id", temp);
		params.add("d_s_num", "");
		params.add("source", "android");
		params.add("token", Url.token);

		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;

		params.add("cid", cid);
		params.add("sign", MD5Util.string2MD5(cid + skey));

		// The activity is passed as the request context, and each post gets a fresh handler from
		// getResponseHandler.
		httpclientWrapper.getInstance().post(context, "http://www.mall.example/index.php/AppInterface/CartInterface/addInterface", params,
				getResponseHandler());
	}
	public ResponseHandlerInterface getResponseHandler() {
		// Callbacks toast on the activity given to the constructor.
		return new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

				try {
					String str = new String(responseBody);
					System.out.print(str);
					// Only a JSON status of "1" counts as success. Anything else, including a
					// missing field, shows the failure toast and leaves the count unchanged.
					if (!"1".equals(JSON.parseObject(str).getString("status"))) {
						Toast.makeText(context, "添加到购物车失败", Toast.LENGTH_SHORT).show();
						return;
					}
					// GoodsNum stores the cart count as a string, so "3" becomes "4" and is passed
					// to the activity via Setnum. A non-numeric count or an unparsable body throws
					// and lands in the catch below.
					int tempnum = Integer.valueOf(GoodsNum.getGoods_num());
					tempnum = tempnum+1;
					GoodsNum.setGoods_num(String.valueOf(tempnum));
					context.Setnum(GoodsNum.getGoods_num());
					Toast toast = Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT);
					//显示位置在中央
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// An HTTP error or a non-2xx response shows the network toast and leaves the cart
				// count untouched.
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			}
		};
	}
	/**
	 * Row holder for this adapter. getView fills the image, cart button and text fields it looks
	 * up and leaves the rest unset.
	 */
	public final class ViewCache {
		public ImageView imageView;
		public ImageView addtoCart;
		public TextView title;
		public TextView subtitle;
		public TextView price1;
		public TextView price2;
		public TextView status;
		public TextView num;
		public TextView type1;
		public TextView type2;
		public TextView tehui;
		public TextView peisong;
	}
}
