/*
 * Shows a full-screen bottom popup where the buyer picks up to two goods attribute values and a
 * quantity, then hands the choice back through callbacks. The caller fills in the attribute lists,
 * titles, price, stock, limit and mode through setters, then calls showAsDropDown, which binds the
 * header views and lets initView build one clickable option view per attribute value. Each option
 * gets a typeListener that stores the choice in rGoodsType1 or rGoodsType2. When from is 1, that
 * listener also hides values with no matching priceList entry and refreshes price and stock. The
 * OK button passes "price,quantity,value1,value2" to the OnItemTypeClickListener, and every close
 * ends in dissmiss, which notifies the OnItemClickListener.
 */
package com.jalvotia.mobile.shequhui.menu.grouppurchase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.entity.PriceEntity;
import com.jalvotia.mobile.shequhui.entity.ShuXingEntity;
import com.jalvotia.mobile.shequhui.entity.ShuXingPriceAllData;
import com.jalvotia.mobile.shequhui.entity.ShuXingPriceEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.FlowLayout;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * popwindow选择
 * 
 */
@SuppressLint("CommitPrefEdits")
public class GoodsPopWindow implements OnDismissListener,OnClickListener {

	private ShuXingEntity GoodsType = new ShuXingEntity();
	private ArrayList<String> GoodsType1 = new ArrayList<String>();
	private ArrayList<String> GoodsType2= new ArrayList<String>();
	private String price,id;
	private String typeTitle1 = "";
	private String typeTitle2 = "";
	/**
	 * Currently chosen value of each group; the empty string means nothing is chosen, which the OK
	 * check and setPriceNow both rely on.
	 */
	private String rGoodsType1 = "";
	private String rGoodsType2 ="";
	/**
	 * Overall stock shown on first display; when from is 0 it also caps the plus button.
	 */
	private String kucun = "";
	private TextView space;
	/**
	 * Maximum quantity as an integer string; the plus button parses it, so it must hold a number
	 * before that button is used.
	 */
	private String limit ="";
	/**
	 * When this is "1", the plus button refuses any increase.
	 */
	private String special;
	private OnItemClickListener listener;
	private ImageView pop_image;
	private String goodImg = "";
	/**
	 * Stock that caps the plus button: copied from kucun when from is 0, or set by setPriceNow
	 * from the matching priceList entry when from is 1; null or empty means no stock cap.
	 */
	private String kucun_s;
	/**
	 * Entries whose shuxing is "value1" or "value1,value2"; read by setPriceNow and appended to by
	 * the response handler.
	 */
	private List<PriceEntity> priceList;
	/**
	 * Only the shuxing strings of priceList, built in initView and used to test which value pairs
	 * exist.
	 */
	private List<String> shuxingList;
	private View view;
	private PopupWindow popupWindow;
	private Context context;
	private TextView pop_add;
	private TextView pop_reduce;
	private TextView pop_num;
	private TextView pop_ok;
	private ImageView pop_del;
	/**
	 * Mode switch: 1 enables per-combination filtering and pricing from priceList, while 0 uses
	 * the fixed kucun.
	 */
	private int from;
	private final int ADDRESS_SELECT = 1;
	private String str_color = "";
	private String str_type = "";
	private TextView price_now,kucun_now;
	private OnItemTypeClickListener myListListener = null;
	/**
	 * Last option view created for each group; being non-null after the first show tells initView
	 * not to add the options again.
	 */
	private TextView tvGoodsType1,tvGoodsType2;
	
	/**
	 * Click handler bound to one option view; index is its position in its group, and mType
	 * ("getGoodsType1" or "getGoodsType2") names the group. Option views are found by id: group 1
	 * uses 0..n1-1 and group 2 uses n1..n1+n2-1.
	 */
	public class typeListener implements OnClickListener{
		private int index = 0;
		private String mType = "";
		private TextView tGoodsType;
		
		public typeListener(int i,TextView tvGoodsType,String type){
			index = i;
			mType = type;
			tGoodsType = tvGoodsType;
		}
		
		@Override
		public void onClick(View v) {
			// Group 1 click: store the value and reset every group-1 view to the unselected look,
			// then highlight the clicked one last so it keeps the selected look.
			if("getGoodsType1".equals(mType)){
				setrGoodsType1(getGoodsType1().get(index).toString());
				
				for(int i=0;i<getGoodsType1().size();i++){
					((TextView)view.findViewById(i)).setBackgroundResource(R.drawable.flag_02);  
					((TextView)view.findViewById(i)).setTextColor(context.getResources().getColor(R.color.text_black));
					
				}
				// Example: if priceList holds only "Red,L" and Red is chosen, M in group 2 is
				// hidden; if M was the current group-2 choice it is cleared, so OK cannot submit a
				// pair that has no price.
				if(getFrom()==1){
					for(int l=0;l<getGoodsType2().size();l++){
						if(shuxingList.contains(getrGoodsType1()+","+getGoodsType2().get(l))){
							((TextView)view.findViewById(getGoodsType1().size()+l)).setVisibility(View.VISIBLE);
						}else{
							((TextView)view.findViewById(getGoodsType1().size()+l)).setVisibility(View.GONE);
							if(getGoodsType2().get(l).equals(getrGoodsType2())){
								setrGoodsType2("");
							}
						}
					}
				}
				
				tGoodsType.setTextColor(context.getResources().getColor(R.color.new_text));
				tGoodsType.setBackgroundResource(R.drawable.flag_02_selected);
			}
			// A group 2 click first makes every group-2 view visible again, undoing any hiding
			// done by a group-1 click, and resets their look.
			if("getGoodsType2".equals(mType)){
				setrGoodsType2(getGoodsType2().get(index).toString());
				
				for(int j=0;j<getGoodsType2().size();j++){
					((TextView)view.findViewById(getGoodsType1().size()+j)).setVisibility(View.VISIBLE);
					((TextView)view.findViewById(getGoodsType1().size()+j)).setBackgroundResource(R.drawable.flag_02);  
					((TextView)view.findViewById(getGoodsType1().size()+j)).setTextColor(context.getResources().getColor(R.color.text_black));
					
				}
				
				// Group-1 values that have no pair with the chosen group-2 value are hidden;
				// unlike the group-1 branch, this one leaves the current group-1 choice in place.
				if(getFrom()==1){
					for(int k=0;k<getGoodsType1().size();k++){
						if(shuxingList.contains(getGoodsType1().get(k)+","+getrGoodsType2())){
							((TextView)view.findViewById(k)).setVisibility(View.VISIBLE);
						}else{
							((TextView)view.findViewById(k)).setVisibility(View.GONE);
						}
					}
				}
				
				tGoodsType.setTextColor(context.getResources().getColor(R.color.new_text));
				tGoodsType.setBackgroundResource(R.drawable.flag_02_selected);
				
			}
			if(getFrom()==1){
				setPriceNow();
			}
		}
		
		public int getIndex(){
			return index;
		}
		
		public void setIndex(int index){
			this.index = index;
		}
		
		/**
		 * Looks up the chosen key in priceList: "value1,value2" when both values are chosen,
		 * "value1" when only the first is. The loop doesn't stop early, so the last match wins.
		 * With no match, or with no first choice, the shown price and stock stay as they were.
		 */
		private void setPriceNow(){
			if(!"".equals(getrGoodsType1())&&!"".equals(getrGoodsType2())){
				for(int i =0;i<priceList.size();i++){
					if((getrGoodsType1()+","+getrGoodsType2()).equals(priceList.get(i).getShuxing())){
						price_now.setText("￥"+priceList.get(i).getPrice().toString());
						kucun_now.setText(priceList.get(i).getKucun().toString());
						kucun_s = priceList.get(i).getKucun().toString();
					}
					}
			}else if(!"".equals(getrGoodsType1())){
				for(int i =0;i<priceList.size();i++){
					if(getrGoodsType1().equals(priceList.get(i).getShuxing())){
						price_now.setText("￥"+priceList.get(i).getPrice().toString());
						kucun_now.setText(priceList.get(i).getKucun().toString());
						kucun_s = priceList.get(i).getKucun().toString();
					}
				}
			}
		}
	}
	
	/**
	 * Option views are created only on the first show, while tvGoodsType1/2 are still null; later
	 * shows only toggle the titles, so lists changed after that are not rendered. A group's title
	 * and divider are hidden when its list is empty.
	 */
	private void initView(){

		if(tvGoodsType1==null&&(getGoodsType1()!=null&&getGoodsType1().size()!=0)){
			((TextView) view.findViewById(R.id.title1)).setVisibility(View.VISIBLE);
			view.findViewById(R.id.title1_view).setVisibility(View.VISIBLE);
			for (int i = 0; i < getGoodsType1().size(); i++) {
				tvGoodsType1= new TextView(context);
				// Id i is what typeListener's findViewById lookups rely on.
				tvGoodsType1.setId(i);
				tvGoodsType1.setText(getGoodsType1().get(i).toString());
		
				tvGoodsType1.setBackgroundResource(R.drawable.flag_02); 
				tvGoodsType1.setTextColor(context.getResources().getColor(R.color.main_content));
		
				((FlowLayout)view.findViewById(R.id.goods_linear1)).addView(tvGoodsType1);
				// Spacer of 12 by 61 pixels between options; it gets no id, so the id lookups only
				// reach option views.
				space = new TextView(context);
				space.setWidth(12);
				space.setHeight(61);
				((FlowLayout)view.findViewById(R.id.goods_linear1)).addView(space);
				
				tvGoodsType1.setOnClickListener(new typeListener(i,tvGoodsType1,"getGoodsType1"));
	           
			}
		}else if(getGoodsType1()!=null&&getGoodsType1().size()!=0){
			((TextView) view.findViewById(R.id.title1)).setVisibility(View.VISIBLE);
			view.findViewById(R.id.title1_view).setVisibility(View.VISIBLE);
		}else{
			((TextView) view.findViewById(R.id.title1)).setVisibility(View.GONE);
			view.findViewById(R.id.title1_view).setVisibility(View.GONE);
		}
		if(tvGoodsType2==null&&(getGoodsType2()!=null&&getGoodsType2().size()!=0)){
			((TextView) view.findViewById(R.id.title2)).setVisibility(View.VISIBLE);
			view.findViewById(R.id.title2_view).setVisibility(View.VISIBLE);
			for (int i = 0; i < getGoodsType2().size(); i++) {
				// IDs of the second group continue after those of the first
				tvGoodsType2= new TextView(context);
				tvGoodsType2.setId(getGoodsType1().size()+i);
				tvGoodsType2.setText(getGoodsType2().get(i).toString());
		
				tvGoodsType2.setBackgroundResource(R.drawable.flag_02); 
				tvGoodsType2.setTextColor(context.getResources().getColor(R.color.main_content));
				((FlowLayout)view.findViewById(R.id.goods_linear2)).addView(tvGoodsType2);
				space = new TextView(context);
				space.setWidth(12);
				space.setHeight(61);
				((FlowLayout)view.findViewById(R.id.goods_linear2)).addView(space);
				tvGoodsType2.setOnClickListener(new typeListener(i,tvGoodsType2,"getGoodsType2"));
	           
			}
		}else if(getGoodsType2()!=null&&getGoodsType2().size()!=0){
			((TextView) view.findViewById(R.id.title2)).setVisibility(View.VISIBLE);
			view.findViewById(R.id.title2_view).setVisibility(View.VISIBLE);
		}else{
			((TextView) view.findViewById(R.id.title2)).setVisibility(View.GONE);
			view.findViewById(R.id.title2_view).setVisibility(View.GONE);
		}
		
		// shuxingList is rebuilt on each show from priceList, so priceList must be set before
		// showAsDropDown when from is 1.
		if(getFrom()==1&&priceList.size()>0){
			shuxingList = new ArrayList<String>();
			for(int l=0;l<priceList.size();l++){
				shuxingList.add(priceList.get(l).getShuxing());
				}
		}
		
		ImageLoader.getInstance().displayImage(getGoodImg(), pop_image);
	}

	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Inflates the layout once and wires the four buttons to this object; the window spans the
	 * whole screen over a translucent backdrop and animates in from the bottom.
	 */
	public GoodsPopWindow(Context context) {
		this.context = context;
		
		view = LayoutInflater.from(context).inflate(R.layout.layout_goods_pop,
				null);
		pop_add = (TextView) view.findViewById(R.id.pop_add);
		pop_reduce = (TextView) view.findViewById(R.id.pop_reduce);
		pop_num = (TextView) view.findViewById(R.id.pop_num);
		pop_ok = (TextView) view.findViewById(R.id.pop_ok);
		pop_del = (ImageView) view.findViewById(R.id.pop_del);
		pop_add.setOnClickListener(this);
		pop_reduce.setOnClickListener(this);
		pop_ok.setOnClickListener(this);
		pop_del.setOnClickListener(this);
		
		popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 动画效果 从底部弹起
		popupWindow.setAnimationStyle(R.style.popWindow_anim_style);

		ColorDrawable dw = new ColorDrawable(0x55000000);
		popupWindow.setBackgroundDrawable(dw);
		
		// Registering this as the dismiss listener sends outside touches and back presses through
		// dissmiss as well.
		popupWindow.setOnDismissListener(this);

	}
	
	@Override
	public void onDismiss() {
		dissmiss();
	}

	/**
	 * 显示Popwindow
	 * 
	 * @param parent
	 */
	public void showAsDropDown(View parent) {
		// Despite its name, this shows the window at the bottom of parent's window. Header views
		// are bound here, so the setters for price, stock and titles must run first.
		price_now = (TextView) view.findViewById(R.id.price);
		kucun_now = (TextView) view.findViewById(R.id.kucun);
		pop_image = (ImageView) view.findViewById(R.id.pop_image);
		((TextView) view.findViewById(R.id.kucun)).setText(getKucun());

		((TextView) view.findViewById(R.id.title1)).setText(getTypeTitle1());
		((TextView) view.findViewById(R.id.title2)).setText(getTypeTitle2());
		price_now.setText("￥"+getPrice());
		kucun_now.setText(getKucun());
		initView();
		// popwindow显示的位置
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0); 
		// Focus and outside touch are set after showing, so update() is needed to apply them to
		// the open window.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		
	}

	/**
	 * Reached from the close and OK buttons and, through onDismiss, from any other dismissal; the
	 * OnItemClickListener must be set by then.
	 */
	public void dissmiss() {
		popupWindow.dismiss();
		listener.onClickOKPop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pop_ok:
			System.out.println(1111);
			boolean canSubmit = true;
			// Submission needs a choice in every non-empty group.
			if((getGoodsType1()!=null&&getGoodsType1().size()!=0)&&"".equals(getrGoodsType1())){
				canSubmit = false;
			}
			if((getGoodsType2()!=null&&getGoodsType2().size()!=0)&&"".equals(getrGoodsType2())){
				canSubmit = false;
			}
			if(canSubmit){
				// Payload example: "￥25,2,Red,L". The price_now text carries the currency sign,
				// and an unused group leaves an empty trailing field.
				myListListener.onItemClick(price_now.getText().toString()+","+pop_num.getText().toString().trim() + "," + getrGoodsType1() + "," + getrGoodsType2());
				
				dissmiss();
			}else{
				Toast toast1 = Toast.makeText(context, "亲,请选择完整的商品属性哦~", Toast.LENGTH_SHORT);
	        toast1.setGravity(Gravity.CENTER, 0, 0);
	        toast1.show();
			}
			
			break;
		case R.id.pop_reduce:
			// The quantity never goes below 1: 3 becomes 2, but at 1 a toast is shown instead.
			if (Integer.parseInt(pop_num.getText().toString()) != 1) {

				int num_reduce = Integer
						.valueOf(pop_num.getText().toString()) - 1;
				pop_num.setText(String.valueOf(num_reduce));
	
			}else {
				Toast.makeText(context, "亲，购买数量不能低于1件~",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.pop_add:
			
				// With from 0 the overall stock is the cap; with from 1, kucun_s comes from the
				// last setPriceNow lookup.
				if(getFrom()==0){
					kucun_s = getKucun();
				}
				if(!"1".equals(getSpecial())){
					// Increments only if the count has not reached limit and the stock is unknown
					// or larger; for example, limit 5 with stock "3" refuses at count 3.
					if (Integer.parseInt(pop_num.getText().toString()) != Integer
							.parseInt(getLimit())
							&& (kucun_s == null || "".equals(kucun_s) || Integer.parseInt(pop_num.getText().toString()) < Integer.parseInt(kucun_s))){
						int num_add = Integer.valueOf(pop_num.getText()
								.toString()) + 1;
						pop_num.setText(String.valueOf(num_add));
				
					}else {
						Toast.makeText(context, "亲，不能再购买了哦~", Toast.LENGTH_SHORT)
								.show();
					}
				}else{
					Toast.makeText(context, "亲，该商品只限购买一件哦~", Toast.LENGTH_SHORT)
					.show();
				}

			
			break;
		case R.id.pop_del:
			
			dissmiss();

			break;
		}
	}

	public String getGoodImg() {
		return goodImg;
	}

	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}

	
	public String getrGoodsType1() {
		return rGoodsType1;
	}

	public void setrGoodsType1(String rGoodsType1) {
		this.rGoodsType1 = rGoodsType1;
	}
	
	public String getrGoodsType2() {
		return rGoodsType2;
	}

	public void setrGoodsType2(String rGoodsType2) {
		this.rGoodsType2 = rGoodsType2;
	}
	
	/**
	 * Raw lists; elements are shown via toString and joined as strings to build the priceList
	 * keys.
	 */
	public ArrayList getGoodsType1() {
		return GoodsType1;
	}
	
	public void setGoodsType1(ArrayList goodsType1) {
		GoodsType1 = goodsType1;
	}
	
	public ArrayList getGoodsType2() {
		return GoodsType2;
	}
	
	public void setGoodsType2(ArrayList goodsType2) {
		GoodsType2 = goodsType2;
	}


	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public ShuXingEntity getGoodsType() {
		return GoodsType;
	}

	public void setGoodsType(ShuXingEntity goodsType) {
		GoodsType = goodsType;
	}

	public String getTypeTitle1() {
		return typeTitle1;
	}

	public void setTypeTitle1(String typeTitle1) {
		this.typeTitle1 = typeTitle1;

		
	}

	public String getTypeTitle2() {
		return typeTitle2;
	}

	public void setTypeTitle2(String typeTitle2) {
		this.typeTitle2 = typeTitle2;

		
	}

	public String getKucun() {
		return kucun;
	}

	public void setKucun(String kucun) {
		this.kucun = kucun;
	}

	public List<PriceEntity> getPriceList() {
		return priceList;
	}

	public void setPriceList(List<PriceEntity> priceList) {
		this.priceList = priceList;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	/**
	 * Notified on every close of the popup.
	 */
	public interface OnItemClickListener {
		void onClickOKPop();
	}
	
	public void setListItemClickListener(OnItemTypeClickListener listener) {
		myListListener = listener;		
	}

	/**
	 * Requests per-attribute prices for the goods id using the shared token; results arrive
	 * asynchronously in getResponseHandler and are appended to priceList.
	 */
	private void getPriceFromWeb() {
		RequestParams params = new RequestParams();
		params.add("gid", getId());
		params.add("token", Url.token);
		httpclientWrapper.getInstance().get(context,"https://www.shop.example/index.php/AppInterface/ShangpinListMore/GetJiageBygid", params, getResponseHandler());
	}

	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure only a toast is shown, and priceList stays unchanged.
				Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String responseText = new String(responseBody);

				ShuXingPriceAllData shuXingPriceList = JSON.parseObject(responseText, ShuXingPriceAllData.class);

				// Status "1" marks success; any other status leaves priceList untouched.
				if (Integer.parseInt(shuXingPriceList.getStatus()) == 1) {
					List<ShuXingPriceEntity> priceListData = shuXingPriceList.getData();
					// The attribute count is taken from the first entry, so the data list must be
					// non-empty and every entry is expected to have the same number of attributes.
					List<ShuXingEntity> shuXingList = priceListData.get(0).getShuxing();
					
					if (shuXingList.size() == 1) {
						// 只有一个属性

						for(int i=0;i<priceListData.size();i++){
							ShuXingEntity shuxing = new ShuXingEntity();
							PriceEntity price = new PriceEntity();
							ShuXingEntity shuXing1 = priceListData.get(i).getShuxing().get(0);
							
							// The key format matches shuxingList and setPriceNow: just "value1"
							// when there is one attribute.
							price.setShuxing(shuXing1.getSvalue());
							price.setPrice(priceListData.get(i).getJiage_sale());
							
							// Entries are appended, so priceList must already be set through
							// setPriceList, and repeated responses add duplicates.
							priceList.add(price);
							
						}
					

					} else if (shuXingList.size() == 2) {
						// 有两个属性
						for(int i=0;i<priceListData.size();i++){
							ShuXingEntity shuxing = new ShuXingEntity();
							ShuXingEntity shuxing2 = new ShuXingEntity();
							PriceEntity price = new PriceEntity();
							ShuXingEntity shuXing1 = priceListData.get(i).getShuxing().get(0);
							ShuXingEntity shuXing2 = priceListData.get(i).getShuxing().get(1);
							// Two attributes give the key "value1,value2", for example "Red,L".
							price.setShuxing(shuXing1.getSvalue()+","+shuXing2.getSvalue());
							price.setPrice(priceListData.get(i).getJiage_sale());
							priceList.add(price);
							
						}
					}
				}	
			}
		};
	}
}
