/*
 * Shows the user's delivery addresses as a vertical list of inflated rows, built from the shared
 * UtilAddress cache or, when that cache is empty, from a server list request. Every row button and
 * the add button go through one onClick, which picks the action by comparing the clicked button's
 * label. List, delete and set-default requests share one JSON handler, and requestType records
 * which request was sent last so success() can route the reply. Replies update the rows, the cache
 * and the UserInfo consignee fields. When started with a "FROM" extra, tapping a row or setting a
 * default returns that address as the result and finishes.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.OnSwipeViewClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilAddress;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMineAddressActivity extends Activity implements View.OnClickListener {

	private LoadingProgress loading;
	/**
	 * Request codes that onActivityResult uses to tell an edit result from an add result.
	 */
	private final int EDIT_CODE = 1;
	private final int ADD_CODE = 2;
	
	private LinearLayout parent = null;
	private LayoutInflater inflater = null;
	
	/**
	 * Holds "list", "delete" or "default", set by each request method and read by success(); a
	 * reply is always interpreted by the value set for the most recent request.
	 */
	private String requestType = "";
	
	/**
	 * Maps each address aid to its row view; filled by addItem and read by onDelete, onDefault and
	 * edit results. A repeated aid replaces the earlier view.
	 */
	private Map<String, View> map = new HashMap<String, View>();
	
	/**
	 * 点击某个item，如果是交易则返回选择的地址
	 */
	private View.OnClickListener mItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only a launch that carries the "FROM" extra returns a choice; otherwise a row tap
			// does nothing. The tag is the address JSONObject set in addItem.
			if (getIntent().hasExtra("FROM")) {
				JSONObject object;
				object = (JSONObject) v.getTag();
				finishForPurchase(object);
			}
		}
	};
	
	private JsonHttpResponseHandler mJsonHttpRequestHandler = new JsonHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            try {
                // Only status 1 is applied; any other status leaves the rows as they are, and the
                // finally block closes the spinner even when "status" is missing.
                if (response.getInt("status") == 1) {
                    success(response);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                loading.dismiss();
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        	loading.dismiss();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
        {
        	loading.dismiss();
        }
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.mine_address_new);
		
		loading = new LoadingProgress(this);
		
		initView("");
		initAddreeList();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page-start and resume calls, paired with the end and pause calls in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName()); //统计页面
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}
	
	private void initView(String title) {
		
		View includeLayout = findViewById(R.id.mine_address_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
			
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(getString(R.string.mine_address));
			}
		}
		
		View btn = findViewById(R.id.mine_address_add);
		// The add button is recognised in onClick by its text matching mine_address_add_hint.
		btn.setOnClickListener(this);
	}
	
	private void initAddreeList() {
		parent = (LinearLayout) findViewById(R.id.mine_address_all);
		inflater = LayoutInflater.from(this);
		
		// A non-empty cache is rendered directly without a request; only an empty cache triggers
		// the server fetch.
		if (UtilAddress.getInstance().size() == 0) {
			getAddressFromWeb();
		}
		else {
			ArrayList<JSONObject> list = UtilAddress.getInstance();
			for (int i=0; i<list.size(); i++) {
				addItem(list.get(i));
			}
		}
	}
	
	private void addItem(JSONObject obj) {
		
		// Inflated without a parent, so the layout params are set explicitly below.
		View item = inflater.inflate(R.layout.mine_address_item, null);
		
		TextView tvPhone 	= (TextView) item.findViewById(R.id.mine_address_item_phone);
		TextView tvDetail 	= (TextView) item.findViewById(R.id.mine_address_item_detail);
		
		Button btnDefault 	= (Button) item.findViewById(R.id.mine_address_item_default);
		btnDefault.setOnClickListener(this);
		
		Button btn = (Button) item.findViewById(R.id.mine_address_item_modify);
		btn.setOnClickListener(this);
		
		btn = (Button) item.findViewById(R.id.mine_address_item_delete);
		btn.setOnClickListener(this);
		
		item.setOnClickListener(mItemClickListener);
		
		try {
			// A missing key throws JSONException and skips the remaining text setup, but the row
			// still gets its tag and is added to the list.
			String phone = getString(R.string.mine_address_prex) + obj.getString("lianxiren") + "，" + obj.getString("phone");
			tvPhone.setText(phone);
			
			String detail = getString(R.string.mine_address_prex_2) + obj.getString("address");
			tvDetail.setText(detail);
			
			// is_default is stored as the string "0" or "1" and indexes the button-text array: 0
			// shows defaultText[0], which onClick treats as "set default"; 1 shows defaultText[1].
			// Any other value does not fit this array index.
			int index = Integer.parseInt(obj.getString("is_default"));
			String[] defaultBtnTexts = getResources().getStringArray(R.array.mine_default_btn_text);
			btnDefault.setText(defaultBtnTexts[index]);
			btnDefault.setTextColor(index == 1? getResources().getColor(R.color.region_name) : getResources().getColor(R.color.text_black));
			
			// 将item添加到相应的map中
			String aid = obj.getString("aid");
			map.put(aid, item);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		item.setTag(obj);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Leaves a 40-pixel gap below each row.
		params.setMargins(0, 0, 0, 40);
		item.setLayoutParams(params);
		
		parent.addView(item);
	}
	
	/**
	 * 交易页面选择地址
	 */
	private void finishForPurchase(JSONObject tag) {
		Intent intent = new Intent();
		try {
			intent.putExtra("name", tag.getString("lianxiren"));
			intent.putExtra("tel", tag.getString("phone"));
			intent.putExtra("address", tag.getString("address"));
			// "id" carries xid, the same field onDefault copies into UserInfo.cosigneId.
			intent.putExtra("id", tag.getString("xid"));
			intent.putExtra("aid", tag.getString("aid"));
			
			// The result is set before finish so the caller receives RESULT_OK with these extras;
			// on a JSONException neither happens and the screen stays open.
			setResult(Activity.RESULT_OK, intent);
			finish();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 接口：从服务器获取地址
	 */
	private void getAddressFromWeb() {
		
		loading.show();
		
		RequestParams params = new RequestParams();
		httpclientWrapper.addCommonParams(params, "");

		httpclientWrapper.getInstance().get("http://app.example/index.php/AppInterface/UserAddress/getAddressList", params, mJsonHttpRequestHandler);
		// The response arrives later through mJsonHttpRequestHandler, which reads this value in
		// success().
		requestType = "list";
	}
	
	private void success(JSONObject obj) {
		if (requestType.equals("list")) {
			try {
				JSONArray data = obj.getJSONArray("data");
				onList(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		else if (requestType.equals("delete")) {
			onDelete(obj);
		}
		else if (requestType.equals("default")) {
			onDefault(obj);
		}
	}

	/**
	 * 处理接口：列出地址
	 */
	private void onList(JSONArray obj) {
		ArrayList<JSONObject> list = UtilAddress.getInstance();
		
		for (int i=0; i<obj.length(); i++) {
			try {
				JSONObject item = (JSONObject) obj.get(i);
				// Entries already in the cache are skipped, so a refetch only appends new rows.
				// Example: cache holds aids 3 and 5, server returns 3, 5, 7; only 7 is cached and
				// gets a row.
				if (!UtilAddress.containObject(item)) {
					list.add(item);
					addItem(item);
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 删除aid对应的item
	 */
	private void onDelete(JSONObject obj) {
		try {
			// The server returns the deleted address's aid in "data".
			String aid = obj.getString("data");
			
			// 从界面中移除相应的项
			View view = map.get(aid);
			// The row is removed from the screen before the cache is touched.
			parent.removeView(view);
			
			
			ArrayList<JSONObject> list = UtilAddress.getInstance();
			for (int i=0; i<list.size(); i++) {
				JSONObject item = list.get(i);
				
				if (TextUtils.equals(item.getString("aid"), aid)) {
					// When the deleted address was the default, the consignee fields in UserInfo
					// are cleared; the loop stops only in that case.
					if (TextUtils.equals(item.getString("is_default"), "1")) {
						// 更新联系人信息
						UserInfo ui = UserInfo.shareUserInfo();
						ui.consigne 		= "";
						ui.consigneMoblie 	= "";
						ui.address 			= "";
						ui.aid 				= "";
						break;
					}
				}
			}
			
			// The cache entry is removed after the scan, so the default check above still finds
			// it.
			UtilAddress.removeObject(aid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置默认
	 */
	private void onDefault(JSONObject obj) {
		try {
			String aid = obj.getString("data");
			
			String[] content = getResources().getStringArray(R.array.mine_default_btn_text);
			
			// Each row is relabelled: the chosen aid gets defaultText[1], every other row gets
			// defaultText[0], which makes only non-default rows respond to the set-default branch
			// of onClick.
			Iterator<Map.Entry<String, View>> it = map.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, View> entry = it.next();
				
				Button btn = (Button) entry.getValue().findViewById(R.id.mine_address_item_default);
				if (TextUtils.equals(entry.getKey(), aid)) {
					
					btn.setText(content[1]);
					btn.setTextColor(getResources().getColor(R.color.region_name));
				}
				else {
					btn.setText(content[0]);
					btn.setTextColor(getResources().getColor(R.color.text_black));
				}
			}
			JSONObject tag = null;
			// 更新列表中的内容和联系人信息
			ArrayList<JSONObject> list = UtilAddress.getInstance();
			for (int j=0; j<list.size(); j++) {
				JSONObject item = list.get(j);
				
				if (TextUtils.equals(item.getString("aid"), aid)) {
					
					// The cache follows the rows: the matching entry becomes "1" and all others
					// "0", using the string form that addItem parses.
					item.put("is_default", "1");
					
					UserInfo ui = UserInfo.shareUserInfo();
					ui.cosigneId 		= item.getString("xid");
					ui.consigne 		= item.getString("lianxiren");
					ui.consigneMoblie 	= item.getString("phone");
					ui.address 			= item.getString("address");
					ui.aid 				= aid;
					tag = item;
				}
				else {
					item.put("is_default", "0");
				}
			}
			// 要是从下单页面进入的才返回
			if (getIntent().hasExtra("FROM") && tag != null) {
				finishForPurchase(tag);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// The action is chosen by the button's current text, so changing any of these string
		// resources changes which branch runs.
		Button btn = (Button) v;
		String text = btn.getText().toString();
		
		String[] defaultText = getResources().getStringArray(R.array.mine_default_btn_text);
		
		if (text.equals(getString(R.string.mine_modify_btn_text))) {
			
			// The row view sits two levels above its buttons in mine_address_item, and its tag is
			// the address JSONObject.
			View view = (View) v.getParent().getParent();
			JSONObject obj = (JSONObject) view.getTag();
			
			Intent intent = new Intent("shequhui.mine.address.edit");
			intent.putExtra("title", "edit");
			// The whole address is passed to the edit screen as a JSON string.
			intent.putExtra("content", obj.toString());
			
			startActivityForResult(intent, EDIT_CODE);
		}
		else if (text.equals(getString(R.string.mine_address_add_hint))) {
			
			Intent intent = new Intent("shequhui.mine.address.add");
			intent.putExtra("title", "add");
			
			startActivityForResult(intent, ADD_CODE);
		}
		else if (text.equals(defaultText[0])) {
			// 设置为默认
			View view = (View) v.getParent().getParent();
			JSONObject obj = (JSONObject) view.getTag();
			
			setDefaultAddress(obj);
		}
		else if (text.equals(getString(R.string.mine_delete_btn_text))) {
			View view = (View) v.getParent().getParent();
			JSONObject obj = (JSONObject) view.getTag();
			
			deleteAddress(obj);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Cancelled or failed child screens are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case EDIT_CODE: {
					
					// The edit screen returns aid, name, phone and address; aid selects the row in
					// map.
					String aid = data.getStringExtra("aid");
					View item = map.get(aid);
					//更新item的内容
					TextView tvPhone = (TextView) item.findViewById(R.id.mine_address_item_phone);
					TextView tvDetail = (TextView) item.findViewById(R.id.mine_address_item_detail);
					
					String phone = getString(R.string.mine_address_prex) + data.getStringExtra("name") +"，"+ data.getStringExtra("phone");
					tvPhone.setText(phone);
					
					String detail = getString(R.string.mine_address_prex_2) + data.getStringExtra("address");
					tvDetail.setText(detail);
					
					ArrayList<JSONObject> list = UtilAddress.getInstance();
					for (int i=0; i<list.size(); i++) {
						JSONObject obj = list.get(i);
						
						try {
							if (TextUtils.equals(obj.getString("aid"), aid)) {	
								obj.put("lianxiren", data.getStringExtra("name"));
								obj.put("phone", data.getStringExtra("phone"));
								obj.put("address", data.getStringExtra("address"));
								
								// UserInfo is refreshed only for the default address; cosigneId
								// and aid are left as they were.
								if (TextUtils.equals(obj.getString("is_default"), "1")) {
									UserInfo ui = UserInfo.shareUserInfo();
									
									ui.consigne 		= data.getStringExtra("name");
									ui.consigneMoblie 	= data.getStringExtra("phone");
									ui.address 			= data.getStringExtra("address");

								}
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				}
				case ADD_CODE: {
					// After an add, the whole list is fetched again, and onList appends only aids
					// that are not cached yet.
					getAddressFromWeb();
					break;
				}
			}
		}
	}
	
	/**
	 * 删除一个地址
	 * @param obj
	 */
	private void deleteAddress(JSONObject obj) {
		try {
			RequestParams params = new RequestParams();
	        httpclientWrapper.addCommonParams(params, "");
			params.add("aid", obj.getString("aid"));
		
	        httpclientWrapper.getInstance().get("http://app.example/index.php/AppInterface/UserAddress/deleteUserAddress", params, mJsonHttpRequestHandler);
	        // Set after the request is issued so success() routes the reply to onDelete; the
	        // spinner stays up until the handler dismisses it.
	        requestType = "delete";
	        
	        loading.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置为默认地址
	 */
	private void setDefaultAddress(JSONObject obj) {
		try {
			RequestParams params = new RequestParams();
	        httpclientWrapper.addCommonParams(params, "");
			params.add("aid", obj.getString("aid"));
		
			httpclientWrapper.getInstance().get("http://app.example/index.php/AppInterface/UserAddress/setDefaultAddress", params, mJsonHttpRequestHandler);
	        // Routes the reply to onDefault, which relabels the rows and, for a "FROM" launch,
	        // returns the new default.
	        requestType = "default";
	        
	        loading.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A BaseAdapter over address JSONObjects that reuses row views through a FrontViewHolder, and
	 * reports delete and set-default taps by row position to an OnSwipeViewClickListener.
	 */
	class DataAdapter extends BaseAdapter {

		private Context 				context;
		private List<JSONObject> 	    datas;
		private OnSwipeViewClickListener mCallback;

		DataAdapter(Context context, List<JSONObject> datas, OnSwipeViewClickListener listener) {
			this.context = context;
			this.datas = datas;
			this.mCallback = listener;
		}

		@Override
		public int getCount() {
			return this.datas.size();
		}

		// 根据位置获取单个数据
		@Override
		public Object getItem(int positon) {
			return this.datas.get(positon);
		}

		// 获取itemId
		@Override
		public long getItemId(int positon) {
			return positon;
		}

		// 获取View
		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			View view = convertView;
			FrontViewHolder holder;

			// A new view gets its holder and one click listener; a recycled view reuses the holder
			// stored in its tag.
			if (convertView == null) {
				view = LayoutInflater.from(context).inflate(R.layout.mine_address_item, root, false);
				holder = new FrontViewHolder();

				holder.phone= (TextView) view.findViewById(R.id.mine_address_item_phone);
				holder.detail= (TextView) view.findViewById(R.id.mine_address_item_detail);

				View delBtn = view.findViewById(R.id.mine_address_item_delete);
				View addBtn = view.findViewById(R.id.mine_address_item_default);
				
				// The listener is bound to the holder, not to a position, so it reports whatever
				// position getView last wrote into the holder.
				BackViewClickListener listener = new BackViewClickListener(holder);
				
				delBtn.setOnClickListener(listener);
				addBtn.setOnClickListener(listener);

				view.setTag(holder);
			} else {
				holder = (FrontViewHolder) view.getTag();
			}
			
			// Refreshed on every bind so a recycled view reports its current row.
			holder.position = position;
			holder.phone.setText("收货人： 王小明");
			holder.detail.setText("收货地址 ：");

			return view;
		}
		
		private class BackViewClickListener implements View.OnClickListener {
			private FrontViewHolder holder;
			public BackViewClickListener(FrontViewHolder viewHolder) {
				holder = viewHolder;
			}
			
			@Override
			public void onClick(View v) {
				// Only the default and delete buttons are given this listener, so any view other
				// than the default button means delete.
				if (v.getId() == R.id.mine_address_item_default) {
					if (mCallback != null){
						mCallback.onSetDefaultAddress(holder.position);
					}
				}else{
					if (mCallback != null){
						mCallback.onDeleteAddress(holder.position);
					}
				}
			}
		}
	}
	
	/**
	 * 这就是UI的容器
	 *
	 */
	final class FrontViewHolder {
		TextView phone;
		TextView detail;
		int position;
	}
	
}
