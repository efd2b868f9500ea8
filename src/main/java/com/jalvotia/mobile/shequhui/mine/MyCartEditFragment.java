/*
 * Shows the user's shopping cart, loaded from the server each time the fragment starts, and lets
 * the user tick rows, watch a running total, delete rows and go to checkout. getCartDataFromWeb
 * posts the user's cid and an MD5 sign; its handler moves entries with passtype "1" to the end,
 * stores the list in the shared GoodsData.arrayListCart, marks every row chosen in is_choice and
 * calls initView to bind the adapter and listeners. The adapter calls back through getChoiceData
 * and getChangePrice, which keep GoodsData.Allprice_cart, is_choice and the select-all box in
 * step. onPause sends the current ids and quantities back to the server and updates the badge
 * count in GoodsNum.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.CartArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.CartAllData;
import com.jalvotia.mobile.shequhui.entity.CartGoodsEntity;
import com.jalvotia.mobile.shequhui.entity.GoodsNum;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodsData;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

@SuppressLint("ValidFragment")
public class MyCartEditFragment extends Fragment implements
		CartArrayAdapter.onCheckedChanged, View.OnClickListener {

	private ListView listView_cart;
	private TextView tv_cart_Allprice, tv_cart_buy,
			tv_cart_edit, tv_cart_edit_ok,cart_delete;
	private View btnBack;
	private CheckBox cb_cart_all;
	/**
	 * One flag per row of GoodsData.arrayListCart, true when that row is ticked; set all true on
	 * each load, shortened by deleteByIndex during a delete and rebuilt all false after it.
	 */
	private boolean is_choice[];
	private CartArrayAdapter adapter;
	/**
	 * Server total as text; initView parses it with Float.valueOf, so the "0" default keeps that
	 * parse valid before any load.
	 */
	private String totalpr="0";
	/**
	 * cartDataItems is the raw server list, passgoods collects entries with passtype "1" and
	 * tempList becomes the reordered list stored in GoodsData.arrayListCart.
	 */
	private List<CartGoodsEntity> cartDataItems,passgoods,tempList;
	private LinearLayout noGoods;
	private TextView tv_goShop;
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_cart_edit, null);
		View v = view.findViewById(R.id.brand_title);
		tv_cart_Allprice = (TextView) view.findViewById(R.id.tv_cart_Allprice);
		tv_cart_buy = (TextView) view.findViewById(R.id.tv_cart_buy);
		cart_delete=(TextView) view.findViewById(R.id.cart_delete);
		cart_delete.setVisibility(View.GONE);
		tv_cart_edit=(TextView) v.findViewById(R.id.tv_cart_edit);
		tv_cart_edit_ok=(TextView) v.findViewById(R.id.tv_cart_edit_ok);
		cb_cart_all = (CheckBox) view.findViewById(R.id.cb_cart_all);
		btnBack = v.findViewById(R.id.title_logo_img_cart);
		// Starts checked to match is_choice, which each load fills with true.
		cb_cart_all.setChecked(true);
		noGoods=(LinearLayout) view.findViewById(R.id.noGoods);

		listView_cart = (ListView) view.findViewById(R.id.listView_cart);

		tv_cart_edit.setOnClickListener(this);
		tv_cart_edit_ok.setVisibility(View.GONE);
		tv_cart_edit_ok.setOnClickListener(this);
		// Visitors get the empty-cart view and a zero badge count here; onStart still requests the
		// cart for them.
		if (UserInfo.shareUserInfo().bVisitor) {
			noGoods.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
			GoodsNum.setGoods_num("0");
			
		}

		return view;

	}

	@Override
	public void onStart() {
		// Reloads the cart every time the fragment becomes visible and puts the bottom bar back in
		// non-edit mode, with buy and total shown and delete and done hidden.
		getCartDataFromWeb();
		tv_cart_edit_ok.setVisibility(View.GONE);
		tv_cart_buy.setVisibility(View.VISIBLE);
		cart_delete.setVisibility(View.GONE);
		tv_cart_edit.setVisibility(View.VISIBLE);
		tv_cart_Allprice.setVisibility(View.VISIBLE);
		super.onStart();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyCartEditFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
	
		// List.toString gives "[a, b]", so stripping the first and last characters leaves a
		// comma-separated string, e.g. ids 12 and 7 give "[12, 7]" and then "12, 7".
		ArrayList<String> id = new ArrayList<String>();
		ArrayList<String> num = new ArrayList<String>();
		if(GoodsData.arrayListCart.size()!=0){	
			
			for (int i = 0; i <GoodsData.arrayListCart.size(); i++) {
				id.add(GoodsData.arrayListCart.get(i).getId());
			}
			String ids = id.toString().trim();       
			String goodsChangid = ids.substring(1, ids.length() - 1).trim();
			System.out.println(goodsChangid);

			for (int i = 0; i < GoodsData.arrayListCart.size(); i++) {
				num.add(GoodsData.arrayListCart.get(i).getNum());
			}
			String nums = num.toString().trim();
			String goodsChangnum = nums.substring(1, nums.length() - 1).trim();
			System.out.println(goodsChangnum);
			
				// Both strings walk arrayListCart in the same order, so the nth id pairs with the
				// nth quantity on the server side.
				changeCartgoodsData(goodsChangid, goodsChangnum);
				// Badge count is the sum of all quantities, e.g. 2 and 3 give "5"; a quantity that
				// is not an integer makes Integer.valueOf throw.
				int temp=0;
				for (int j = 0; j < GoodsData.arrayListCart.size(); j++) {   				
    				               temp=temp+Integer.valueOf(GoodsData.arrayListCart.get(j).getNum());
				                    }
    		    GoodsNum.setGoods_num(String.valueOf(temp));
				}else{
			GoodsNum.setGoods_num("0");
				}
		MobclickAgent.onPageEnd("MyCartEditFragment");
	}

	private void initView() {
		
		// Seeds the running total with the server's total; getChoiceData later adds or subtracts
		// single rows from this value.
		GoodsData.Allprice_cart = Float.valueOf(totalpr);
		tv_cart_Allprice.setText("合计:￥" + totalpr);
		if (GoodsData.arrayListCart != null && GoodsData.arrayListCart.size() != 0) {
			adapter = new CartArrayAdapter(getActivity(),GoodsData.arrayListCart);
			adapter.setOnCheckedChanged(this);
			listView_cart.setAdapter(adapter);
			int temp=0;
			for (int j = 0; j < GoodsData.arrayListCart.size(); j++) {   				
				               temp=temp+Integer.valueOf(GoodsData.arrayListCart.get(j).getNum());
			                    }
				// The badge is only updated when the summed quantity is nonzero.
				if (temp!=0) {
					GoodsNum.setGoods_num(String.valueOf(temp));
				}
			noGoods.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
		}else{
			noGoods.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
		}

		// Checking ticks every row through setChoice; unchecking clears rows only when every row
		// was ticked, so when getChoiceData unchecks this box because one row was cleared, the
		// other rows keep their ticks.
		cb_cart_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					for (int i = 0; i < GoodsData.arrayListCart.size(); i++) {
						setChoice(i, true);
					}
				} else {
					int flag = 0;
					for (int i = 0; i < GoodsData.arrayListCart.size(); i++) {
						if (is_choice[i]) {
							flag++;
						}
					}
					if (flag == GoodsData.arrayListCart.size()) {
						for (int i = 0; i < GoodsData.arrayListCart.size(); i++) {
							setChoice(i, false);
						}
					}
				}
			}
		});

		listView_cart.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});

		tv_cart_buy.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		cart_delete.setOnClickListener(this);

	}


	private void setChoice(int i, boolean checked) {
		// Converts the row index to a child index of the visible views, e.g. row 5 with first
		// visible row 3 is child 2.
		View child = listView_cart.getChildAt(i - listView_cart.getFirstVisiblePosition());
		if (child != null) {
			((CheckBox) child.findViewById(R.id.cb_choice)).setChecked(checked);
		} else if (is_choice[i] != checked) {
			adapter.setChecked(i, checked);
			getChoiceData(i, checked);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	

	@Override
	public void getChangePrice(int position, Float price) {
		// Rebuilds the total from scratch as the sum of getTprice over ticked rows; position and
		// price are not used.
		boolean checked[] = is_choice;
		GoodsData.Allprice_cart = 0;
		for (int i = 0; i < GoodsData.arrayListCart.size(); i++) {
			if (checked[i] == true) {
				GoodsData.Allprice_cart = GoodsData.Allprice_cart
						+ Float.valueOf(GoodsData.arrayListCart.get(i)
								.getTprice());
			}
		}
		String temp = String.valueOf(GoodsData.Allprice_cart);
		double bd1 = Double.valueOf(temp);
		// Rounds half-up to two places and prints via float, e.g. 10.5 plus 3.25 gives "13.75" and
		// 19.90 gives "19.9".
		String tempTotalPrice = String.valueOf(new BigDecimal(bd1)
				.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
		tv_cart_Allprice.setText("合计：￥" + tempTotalPrice);
		adapter.notifyDataSetChanged();

	}
	
    


	@Override
	public void getChoiceData(int position, boolean isChoice) {
		// Adjusts the total by the single row's tprice instead of re-summing; this relies on
		// Allprice_cart already matching the ticked rows.
		if (isChoice == true) {
			// 加上商品的总价
			if (GoodsData.arrayListCart.size() != 0) {
				GoodsData.Allprice_cart = GoodsData.Allprice_cart
						+ Float.valueOf(GoodsData.arrayListCart.get(position)
								.getTprice());
				System.out.println(GoodsData.Allprice_cart);
			}

		} else {
			// 减去商品的总价
			if (GoodsData.arrayListCart.size() != 0) {
				GoodsData.Allprice_cart = GoodsData.Allprice_cart
						- Float.valueOf(GoodsData.arrayListCart.get(position)
								.getTprice());
				System.out.println(GoodsData.Allprice_cart);
			}

		}
		// Visible rows refresh their flag from their CheckBox, the changed row is forced to
		// isChoice, and off-screen rows keep their stored flag; the count of ticked rows drives
		// the select-all box.
		int num_choice = 0;
		for (int i = 0; i < GoodsData.arrayListCart.size(); i++) {
			View child = listView_cart.getChildAt(i - listView_cart.getFirstVisiblePosition());
			if (child != null) {
				is_choice[i] = ((CheckBox) child.findViewById(R.id.cb_choice)).isChecked();
			}
			if (i == position) {
				is_choice[i] = isChoice;
			}
			if (is_choice[i]) {
				num_choice++;
			}

		}
		System.out.println(is_choice);
		if (num_choice == GoodsData.arrayListCart.size()) {
			
			// The select-all box mirrors whether every row is ticked.
			cb_cart_all.setChecked(true);
		} else {
			cb_cart_all.setChecked(false);
		}
		String temp = String.valueOf(GoodsData.Allprice_cart);
		double bd1 = Double.valueOf(temp);
		String tempTotalPrice = String.valueOf(new BigDecimal(bd1)
				.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
		tv_cart_Allprice.setText("合计：￥" + tempTotalPrice);
		System.out.println("选择的位置--->" + position);

	}

	@Override
	public void onClick(View v) {

		// checked refers to the same array as is_choice until the delete branch swaps in shortened
		// copies.
		boolean checked[] = is_choice;
		switch (v.getId()) {
		case R.id.tv_cart_buy:
			ArrayList<CartGoodsEntity> item = new ArrayList<CartGoodsEntity>();
			float totalPrice = 0;
			  if(GoodsData.arrayListCart.size()!=0){
				 
				  // Walks ticked rows from last to first, so the chosen list reaches checkout in
				  // reverse row order.
				  for (int i = checked.length-1; i>=0; i--) {
					if(checked[i]==true){
						item.add(GoodsData.arrayListCart.get(i));
						totalPrice = totalPrice
								+ Float.valueOf(GoodsData.arrayListCart
										.get(i).getTprice());
					}
				}
			System.out.println(totalPrice);

			  
			  //判断物品有没有过期，有没有选择商品
			  float unexpiredTotal=0;
				// Sums the prices of chosen rows whose passtype is not "1"; it differs from
				// totalPrice whenever a chosen passtype "1" row has a nonzero price.
				for (int i = 0; i < item.size(); i++) {
					if (item.get(i).getPasstype()!=null&&item.get(i).getPasstype().equals("1")) {
					  unexpiredTotal=unexpiredTotal+0;
					}else{
					   unexpiredTotal=unexpiredTotal+Float.valueOf(item.get(i).getTprice());
					}
				}
				adapter.notifyDataSetChanged();  
			   // A zero total means nothing priced was chosen; a mismatch with unexpiredTotal
			   // blocks checkout until passtype "1" rows are removed.
			   if (totalPrice!=0) {
				   if (unexpiredTotal==totalPrice) {
					   // Checkout receives the origin tag, the total as text and the chosen
					   // entities.
					   Intent intent = new Intent(getActivity(),BuyNowActivity.class);
			            intent.putExtra("fromWhichFrament","CartEditFragment");
			            intent.putExtra("total", String.valueOf(totalPrice));
			            intent.putExtra("goodsEntity", item);
			            startActivity(intent);
				}else{
					Toast.makeText(getActivity(), "亲，请删除过期的商品~", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getActivity(), "亲，请选择一件商品~", Toast.LENGTH_SHORT).show();
			}
			}
			
			break;

		case R.id.tv_cart_edit: //编辑      
			// Edit mode swaps the buy button and total for the delete button and done.
			tv_cart_edit.setVisibility(View.GONE);
			tv_cart_buy.setVisibility(View.GONE);
			cart_delete.setVisibility(View.VISIBLE);
			tv_cart_edit_ok.setVisibility(View.VISIBLE);
			tv_cart_Allprice.setVisibility(View.GONE);
			break;

		case R.id.tv_cart_edit_ok: //完成
			// Leaving edit mode restores the bar shown by onStart.
			tv_cart_edit_ok.setVisibility(View.GONE);
			tv_cart_buy.setVisibility(View.VISIBLE);
			cart_delete.setVisibility(View.GONE);
			tv_cart_edit.setVisibility(View.VISIBLE);
			tv_cart_Allprice.setVisibility(View.VISIBLE);
			 break;
			  
		case R.id.title_logo_img_cart: //返回
			 getActivity().finish();
			 break;
		case R.id.cart_delete:  //删除商品
			    if(GoodsData.arrayListCart.size()!=0){
    				// Walks backwards so removing row i does not shift rows still to be visited;
    				// setChoice runs first so the row's price leaves the total while the row still
    				// exists.
    				for (int i = checked.length-1; i>=0; i--) {
    					
    					if(checked[i]==true){	
    						setChoice(i, false);
    						String cartId=GoodsData.arrayListCart.get(i).getId();
    						GoodsData.arrayListCart.remove(i);
    						checked=deleteByIndex(is_choice, i);
    						// Each deleted row gets its own server request, so deleting three rows
    						// posts three times.
    						delCartData(cartId);
    					}
    				}  				
    			}
			   if (GoodsData.arrayListCart.size()==0) {
					noGoods.setVisibility(View.VISIBLE);
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// After deleting, all flags reset to false with a length matching the shortened
				// list.
				is_choice = new boolean[GoodsData.arrayListCart.size()];
				System.out.println("此时的长度---->"+is_choice.length);
			  break;
		default:
			break;
		}

	}


    
    
	/**
	 * Posts one cart id for deletion, signed with MD5 of cid followed by skey like the other
	 * requests.
	 */
	private void delCartData(String cartId){
		 RequestParams params = new RequestParams();
	        params.add("token", Url.token);
	        String cid = UserInfo.shareUserInfo().cid;
	        String skey = UserInfo.shareUserInfo().skey;
	        params.add("ids", cartId);
	        params.add("cid", cid);
	        String sign = MD5Util.string2MD5(cid + skey);
	        params.add("sign", sign);
	        String url = "http://www.shop.example/index.php/AppInterface/CartInterface/delInterface";
	        httpclientWrapper.getInstance().post(getActivity(), url, params,
	                getCartsgoodResponseHandler());
		
	}
	/**
	 * Handler for delete requests; it only logs the response body and never changes the list.
	 */
	public ResponseHandlerInterface getCartsgoodResponseHandler() {
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String jsonstr = new String(arg2);
					System.out.print(jsonstr);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				// the body is null when no response arrived
				if (arg2 != null) {
					String jsonstr = new String(arg2);
					System.out.print(jsonstr);
				}
			}

		};

		return asyncHttpResponseHandler;
	}

    /**
     * Copies every element except the one at index, shifting later elements left, e.g. [true,
     * false, true] with index 1 gives [true, true]; index must be within 0 and length minus 1.
     */
    public static boolean[] deleteByIndex(boolean[] array, int index){
        boolean[] newArray = new boolean[array.length - 1];
        for (int i=0; i<newArray.length; i++){
            if (i < index) {
                newArray[i] = array[i];
            } else {
                newArray[i] = array[i+1];
            }
        }

        return newArray;
    }
	
	/**
	 * Requests the whole cart for this user; source marks the client as Android.
	 */
	private void getCartDataFromWeb() {
		RequestParams params = new RequestParams();
		params.add("token", Url.token);
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		params.add("cid", cid);
		params.add("source", "android");
		String sign = MD5Util.string2MD5(cid+skey);
		params.add("sign", sign);
		String url = "http://www.shop.example/index.php/AppInterface/CartInterface/listInterface";
		httpclientWrapper.getInstance().post(getActivity(), url, params,
				getCartgoodsResponseHandler());

	}
	
	
	public ResponseHandlerInterface getCartgoodsResponseHandler() {
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				try {
					String jsonstr = new String(arg2);
					
					// Compares the five characters at offsets 36 to 40 with "false"; a body
					// shorter than 41 characters throws here and lands in the catch below.
					String temp=jsonstr.substring(36, 41);
					System.out.println(temp);
					if (temp.equals("false")) {
						System.out.println("list wei kong");
						GoodsData.arrayListCart.clear();
						
						if(GoodsData.arrayListCart.size()==0){
		    			noGoods.setVisibility(View.VISIBLE);
		    				}
					}else{ 
					
					CartAllData cartAllList = JSON.parseObject(jsonstr,
							CartAllData.class);
					System.out.println(cartAllList.toString().trim());
					// Only status 1 replaces the list; any other status keeps the previous list
					// and flags.
					if (Integer.parseInt(cartAllList.getStatus()) ==1 ) {
                         cartDataItems = cartAllList.getData().getList();
		  				 passgoods = new ArrayList<CartGoodsEntity>();
		  				tempList = new ArrayList<CartGoodsEntity>();
		  				  if (cartDataItems.size()!=0) {
								for (int i = 0; i < cartDataItems.size(); i++) {
										if (cartDataItems.get(i).getPasstype()!=null&&cartDataItems.get(i).getPasstype().equals("1")) {
											passgoods.add(cartDataItems.get(i));
										}else{
											tempList.add(cartDataItems.get(i));
										}
								}
								}
		  				  // passid is the row index where passtype "1" entries begin after they
		  				  // are appended, or -1 when there are none, e.g. 3 other rows and 2
		  				  // passtype "1" rows give 3.
		  				  if (passgoods.size()!=0) {
		  					GoodsNum.setPassid(tempList.size());
		  					for (int j = 0; j < passgoods.size(); j++) {
			  					tempList.add(passgoods.get(j));
			  				          } 
							} else {
							GoodsNum.setPassid(-1);
						}
		  				// Replaces the shared cart list that the adapter, onPause and the click
		  				// handlers read.
		  				GoodsData.arrayListCart = tempList;
		 			    totalpr = cartAllList.getData().getTotal_price();
		 			    is_choice = new boolean[GoodsData.arrayListCart.size()];
		 			    for (int i = 0; i < is_choice.length; i++) {
		 					is_choice[i]=true;
		 				}
					}
					}
					// Runs after both branches so the list view and total reflect an empty or
					// refreshed cart.
					initView();
				} catch (Exception e) {
					e.printStackTrace();
					// Skips the toast when detached, since getActivity would be null, and for
					// visitors.
					if (getActivity() != null && !UserInfo.shareUserInfo().bVisitor) {
						Toast.makeText(getActivity(), "亲，您的网络不太流畅哦~",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
			}

		};

		return asyncHttpResponseHandler;
	}
	
	/**
	 * Sends the joined id and quantity strings built in onPause for a single bulk update.
	 */
	public void changeCartgoodsData(String goodsid,String goodsnum) {
		   
			RequestParams params = new RequestParams();
	        params.add("token", Url.token);
	        String cid = UserInfo.shareUserInfo().cid;
	        String skey = UserInfo.shareUserInfo().skey;
	        params.add("cid", cid);
	        params.add("goods_change_id", goodsid);
	        params.add("goods_change_num", goodsnum);
	        String sign = MD5Util.string2MD5(cid + skey);
	        params.add("sign", sign);
	        String url = "http://www.shop.example/index.php/AppInterface/CartInterface/editInterface";
	        httpclientWrapper.getInstance().post(getActivity(), url, params,
	                getChangenumResponseHandler());

	    }
	/**
	 * Handler for quantity updates; like the delete handler it only logs the body.
	 */
	public ResponseHandlerInterface getChangenumResponseHandler() {
		AsyncHttpResponseHandler asyncHttpResponseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				try {
					String jsonstr = new String(arg2);

					System.out.print(jsonstr);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

				// the body is null when no response arrived
				if (arg2 != null) {
					String jsonstr = new String(arg2);
					System.out.print(jsonstr);
				}
			}

		};

		return asyncHttpResponseHandler;
	}
	

}
