/*
 * Binds group-buy goods into list rows for a GroupPurchaseActivity and lets a row add its goods to
 * the cart. getView fills name, subtitle, prices, discount and delivery badges, sale status and
 * cover image from each TuanGoodsEntity, and wires the cart icon for in-stock items. A tap sends
 * the goods id to postCartData, which posts it with the user's cid and a signature. The handler
 * from getResponseHandler checks the reply, raises the shared GoodsNum count by one and passes the
 * new count to the activity's Setnum.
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
import com.jalvotia.mobile.shequhui.menu.GroupPurchaseActivity;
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

@SuppressLint("InflateParams") public class TuanGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TuanGoodsEntity> goodsList;
	/**
	 * Typed as GroupPurchaseActivity, not Context, because the success handler calls its Setnum to
	 * show the new cart count.
	 */
	private GroupPurchaseActivity context;
	private int layout;

	public TuanGoodsAdapter(List<TuanGoodsEntity> goodsList,GroupPurchaseActivity context, int layout) {
		this.goodsList = goodsList;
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

	@SuppressLint("InflateParams") @SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewCache viewCache;
		if (convertView == null) {
			convertView = inflater.inflate(layout, null);
			viewCache = new ViewCache();
			viewCache.imageView = (ImageView) convertView.findViewById(R.id.imageView);
			viewCache.title = (TextView) convertView.findViewById(R.id.title);
			viewCache.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
			viewCache.price1 = (TextView) convertView.findViewById(R.id.price1);
			viewCache.price2 = (TextView) convertView.findViewById(R.id.price2);
			viewCache.status = (TextView) convertView.findViewById(R.id.status);
			viewCache.tehui = (TextView) convertView.findViewById(R.id.is_tehui);
			viewCache.peisong = (TextView) convertView.findViewById(R.id.is_peisong);
			viewCache.addtoCart = (ImageView) convertView.findViewById(R.id.img_to_cart);
			
			viewCache.bg_status = (TextView) convertView.findViewById(R.id.bg_sale);
			// The alpha (150 of 255) is set once at inflation and stays on the view when it is
			// recycled.
			viewCache.bg_status.getBackground().setAlpha(150); // 设置为半透明
			
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}
		if (goodsList.size() != 0) {
			TuanGoodsEntity tuanGoodsEntity = this.goodsList.get(position);
			
			viewCache.title.setText(tuanGoodsEntity.getName());
			viewCache.subtitle.setText(tuanGoodsEntity.getTitle());
			// A recycled row may still show the overlay from an earlier item, so it is hidden
			// first. It is shown again only for status "1" with kucun "0".
			viewCache.bg_status.setVisibility(View.GONE);
			if("1".equals(tuanGoodsEntity.getStatus())){
				if("0".equals(tuanGoodsEntity.getKucun())){
					viewCache.bg_status.setVisibility(View.VISIBLE);
				}else{
					viewCache.bg_status.setVisibility(View.GONE);
				}
			}
			// The class check is exact, so a subclass of MallCategoryActivity takes the else
			// branch. The mall screen shows jiage_sale; other screens show jiage.
			if(context.getClass().equals(MallCategoryActivity.class)){
				viewCache.price1.setText("￥"+tuanGoodsEntity.getJiage_sale());
			}else{
				viewCache.price1.setText("￥"+tuanGoodsEntity.getJiage());
			}
			
			viewCache.price2.setText("￥"+tuanGoodsEntity.getPrice());
			// Badges, the discounted price and the sale status are set only off the mall screen.
			// On the mall screen this block is skipped and those views are not touched.
			if(!context.getClass().equals(MallCategoryActivity.class)){
				viewCache.tehui.setVisibility(View.GONE);
				if(tuanGoodsEntity.getIs_tehui()!=null){
					if("1".equals(tuanGoodsEntity.getIs_tehui())){
						// Discounted price = price × 0.01 × discount, rounded half-up to two
						// places. For example, price "80" and discount "85" give 80 × 0.85 = 68.0,
						// shown as "￥68.0". Both fields must parse as floats or Float.valueOf
						// throws. The result replaces the price1 text set above.
						float tempPrice = new BigDecimal(Float.valueOf(tuanGoodsEntity.getPrice())*0.01*Float.valueOf(tuanGoodsEntity.getDiscount())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
						viewCache.price1.setText("￥"+tempPrice);
						if(tuanGoodsEntity.getTehui_d_display()!=null){
							// The badge shows when the display string contains "2" anywhere, for
							// example "2" or "1,2".
							if(tuanGoodsEntity.getTehui_d_display().contains("2")){
								viewCache.tehui.setVisibility(View.VISIBLE);
							}
						}
					}
				}
				//判断是否有配送功能
				viewCache.peisong.setVisibility(View.GONE);
				// The delivery badge was hidden just before this, so a recycled row shows it only
				// when goodsiskd is "1".
				if(tuanGoodsEntity.getGoodsiskd()!=null){
					if("1".equals(tuanGoodsEntity.getGoodsiskd())){
						viewCache.peisong.setVisibility(View.VISIBLE);
					}
				}
				// Status "1" with kucun "0" shows the sold-out label and hides the cart icon; any
				// other kucun hides the label and shows the icon. Status "2" shows the
				// starting-soon label. Any other value, null included, shows the ended label. In
				// both of those cases the icon is hidden.
				if("1".equals(tuanGoodsEntity.getStatus())){
					if("0".equals(tuanGoodsEntity.getKucun())){
						viewCache.status.setText("已卖光");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
						viewCache.status.setVisibility(View.VISIBLE);
						viewCache.addtoCart.setVisibility(View.GONE);
					}else{
						viewCache.status.setVisibility(View.GONE);
						viewCache.status.setText("进行中");
						viewCache.status.setBackgroundResource(R.drawable.tuangou_openning);
						viewCache.addtoCart.setVisibility(View.VISIBLE);
						// This branch sets a new listener on each bind. It captures position and
						// rereads goodsList on tap, so the stock check sees the list's current
						// item at that index.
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
					}
				}else if("2".equals(tuanGoodsEntity.getStatus())){
					viewCache.status.setVisibility(View.VISIBLE);
					viewCache.addtoCart.setVisibility(View.GONE);
					viewCache.status.setText("即将开抢");
					viewCache.status.setBackgroundResource(R.drawable.tuangou_openning_soon);
				}else {
					viewCache.status.setVisibility(View.VISIBLE);
					viewCache.addtoCart.setVisibility(View.GONE);
					viewCache.status.setText("已结束");
					viewCache.status.setBackgroundResource(R.drawable.tuangou_close);
				}
			}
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
	 * Builds the cart-add form: goods_add "1", the goods id, an empty d_s_num, source, the global
	 * Url.token, cid, and sign, which is MD5Util's hash of cid followed by skey. The form is
	 * posted with the activity as context and a fresh handler.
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
		params.add("sign", MD5Util.string2MD5(cid + skey));
		httpclientWrapper.getInstance().post(context,"http://www.shop.example/index.php/AppInterface/CartInterface/addInterface",params, getResponseHandler());
	}
	
	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
			}
			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
				try {
					// The add succeeds only if the body parses as JSON with status "1". Any other
					// status shows the add-failed toast and leaves the count alone. A body that
					// fails to parse is handled by the catch below.
					if (!"1".equals(JSON.parseObject(new String(responseBody)).getString("status"))) {
						Toast.makeText(context, "添加到购物车失败", Toast.LENGTH_SHORT).show();
						return;
					}
					//更新购物车中的商品数量
					int tempnum = Integer.valueOf(GoodsNum.getGoods_num());
					// The count is stored in GoodsNum as a string, so "3" becomes "4" and is then
					// shown by the activity. If the stored count is not an integer,
					// Integer.valueOf throws and the catch shows the network toast, even though
					// the server already accepted the add.
					GoodsNum.setGoods_num(String.valueOf(tempnum+1));
					context.Setnum(GoodsNum.getGoods_num());
					Toast toast = Toast.makeText(context, "添加到购物车成功", Toast.LENGTH_SHORT); 
					toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0); 
					toast.show();
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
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
		public TextView status;
		public TextView tehui;
		public TextView peisong;
		
		public TextView bg_status;
	}
}
