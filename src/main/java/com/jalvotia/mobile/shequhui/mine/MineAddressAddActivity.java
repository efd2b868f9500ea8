/*
 * Collects a new delivery address and posts it to the server. The area field opens a picker
 * activity by intent action, and onActivityResult fills the address text and communityId from its
 * result. The finish button runs onClick, which validates the fields in order and shows the first
 * failing message. If all pass, it posts them with province and city from UtilTools. A JSON object
 * reply goes to success, which on status 1 may update the shared UserInfo, sets RESULT_OK and
 * closes. Other replies and failures show a toast.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.IsRegularNO;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.OnItemTypeClickListener;
import com.jalvotia.mobile.shequhui.utils.OnSwipeViewClickListener;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineAddressAddActivity extends Activity implements View.OnClickListener, OnItemTypeClickListener{
	
	private TextView tvAddress;
	/**
	 * Set only from the picker result, so it stays null until an area has been chosen.
	 */
	private String communityId;
	/**
	 * Request code passed to startActivityForResult for the area picker.
	 */
	private final int ADDRESS_SELECT = 1;
	private DataAdapter mAdapter;
	private List<JSONObject> mDatas = new ArrayList<JSONObject>();
	private LoadingProgress loading;
	private Button btnSelectArea;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_address_add);
		initView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(this);
	}

	private void initView() {

		View includeLayout = findViewById(R.id.mine_address_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);

			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
			}
			
			String str = this.getString(R.string.mine_address_add_title);
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText(str);
			}
		}
		
		View view = findViewById(R.id.mine_address_edit);
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Starts the picker through an implicit action string; the picked text and
				// community id come back through onActivityResult.
				Intent intent = new Intent("shequhui.mine.address.select");
				MineAddressAddActivity.this.startActivityForResult(intent, ADDRESS_SELECT);
			}
		});
		// The activity itself is the finish button's listener, so its clicks run onClick below.
		findViewById(R.id.mine_address_edit_finish).setOnClickListener(this);
		tvAddress = (TextView) findViewById(R.id.mine_address_edit_content);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply changes the form, reading the 'result' and 'communityId' extras.
        // A cancelled pick keeps the previous address and id.
        if(resultCode == Activity.RESULT_OK){
        	String result = data.getStringExtra("result");
        	tvAddress.setText(result);
        	communityId = data.getStringExtra("communityId");
        }
    }

	private ResponseHandlerInterface getResponseHandler()
	{
		ResponseHandlerInterface rsp = new JsonHttpResponseHandler()
		{
			@Override
		    public void onSuccess(int statusCode, Header[] headers, JSONObject response) 
		    {
				// Object replies carry the status, data and msg fields that success interprets.
				success(response);
		    }
			
			 @Override
			    public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
				 Toast.makeText(getApplicationContext(), "111111111111", Toast.LENGTH_LONG).show();
			    }
			 
			 // Each failure overload shows the error text in a toast. No retry happens, and the
			 // form stays filled in.
			 @Override
		    public void onFailure(int statusCode, Header[] headers, String responseString,
		            Throwable throwable) {
				 Toast.makeText(getApplicationContext(), responseString, Toast.LENGTH_LONG).show();
		        }
			 
		    @Override
		    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		    	Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
		    }
		    
		    @Override
		    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		    	Toast.makeText(getApplicationContext(), throwable.getMessage(), Toast.LENGTH_LONG).show();
		    }
		};
		return rsp;
	}


	@Override
	public void onClick(View v) {
		// Fields are read at click time, so what is sent is whatever is on screen when finish is
		// tapped.
		EditText etName = (EditText)this.findViewById(R.id.mine_address_edit_name);
		EditText etPhone = (EditText)this.findViewById(R.id.mine_address_edit_phone);
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		String address = tvAddress.getText().toString();
		// Checks stop at the first failure and show one toast; for example, a filled name with an
		// empty phone shows only the phone message. The phone is trimmed only for the
		// mobile-number check; the untrimmed text is what gets sent.
		if(name.isEmpty()){
			Toast.makeText(this, "亲，请填好您的姓名~", Toast.LENGTH_SHORT).show();
		}else if(phone.isEmpty()){
			Toast.makeText(this, "亲，请填好您的电话~", Toast.LENGTH_SHORT).show();
		}else if(!IsRegularNO.isMobileNO(phone.trim())){
			Toast.makeText(this, "亲，请填写正确的手机号码哦~", Toast.LENGTH_SHORT).show();
		}else if(address.isEmpty()){
			Toast.makeText(this, "亲，请填好您的收货地址~", Toast.LENGTH_SHORT).show();
		}else if(IsRegularNO.containsEmoji(name)){
			Toast.makeText(this, "亲，暂时不支持表情符号哦~", Toast.LENGTH_SHORT).show();
		}else{
			RequestParams params = new RequestParams();
			params.add("province", UtilTools.province);
			params.add("city", UtilTools.city);
			params.add("xid", communityId);
			params.add("phone", phone);
			params.add("lianxiren", name);
			params.add("address", address);
			// Common parameters go into the same RequestParams after the form fields.
			httpclientWrapper.addCommonParams(params, "");
			httpclientWrapper.getInstance().post("http://www.sqhzg.cn/index.php/AppInterface/UserAddress/addUserAddress", params, getResponseHandler());
		}
	}
	
	@Override
	public void onItemClick(String type) {
		if(btnSelectArea!=null){
			btnSelectArea.setText(type);
		}
	}
	
	private void success(JSONObject obj) {
		// The null check lets success run whether or not a loading dialog was ever created.
		if(loading != null){
			loading.dismiss();
		}
		try {
			int status = obj.getInt("status");
			// Status 1 means the address was saved. Any other value shows the server's msg and
			// keeps the screen open.
			if(status == 1){
				JSONObject data = obj.getJSONObject("data");
				// When the reply marks the new address as default ('is_default' equal to "1"), the
				// UserInfo singleton takes its aid, contact name, phone, address and community id.
				if(data.getString("is_default").equals("1")){
					UserInfo ui = UserInfo.shareUserInfo();
					ui.aid = data.getString("aid");
					ui.consigne = data.getString("lianxiren");
					ui.consigneMoblie = data.getString("phone");
					ui.address = data.getString("address");
					ui.cosigneId = data.getString("xid");
				}
				Intent intent = new Intent();
				// RESULT_OK tells the caller an address was added; no data intent is attached.
				setResult(Activity.RESULT_OK);
				finish();
			}else{
				String msg = obj.getString("msg");
				Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Binds each row view to a holder and routes the row's delete and default buttons to an
	 * OnSwipeViewClickListener, using the holder's current position.
	 */
	class DataAdapter extends BaseAdapter{
		
		private Context context;
		private List<JSONObject> datas;
		private OnSwipeViewClickListener mCallback;
		
		DataAdapter(Context context, List<JSONObject> datas, OnSwipeViewClickListener l){
			this.context = context;
			this.datas = datas;
			mCallback = l;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int positon) {
			return datas.get(positon);
		}

		@Override
		public long getItemId(int positon) {
			return positon;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			
			FrontViewHolder holder;
			View view = convertView;
			if (convertView == null) {
				view =  LayoutInflater.from(context).inflate(R.layout.mine_address_item, root, false);
				holder =  new FrontViewHolder();
				holder.phone = (TextView)view.findViewById(R.id.mine_address_item_phone);
				holder.detail = (TextView)view.findViewById(R.id.mine_address_item_detail);
				View delBtn = view.findViewById(R.id.mine_address_item_delete);
				View addBtn = view.findViewById(R.id.mine_address_item_default);
				BackViewClickListener listener = new BackViewClickListener(holder);
				delBtn.setOnClickListener(listener);
				addBtn.setOnClickListener(listener);
				view.setTag(holder);
			}
			else {
				holder = (FrontViewHolder) view.getTag();
			}
			// Rewritten on every bind so recycled rows report the position they now show.
			holder.position = position;
			holder.phone.setText("收货人： 王五");
			holder.detail.setText("收货地址 ：");
			return view;
		}
		
		private class BackViewClickListener implements View.OnClickListener {
			private FrontViewHolder holder;
			
			public BackViewClickListener(FrontViewHolder position) {
				this.holder = position;
			}

			@Override
			public void onClick(View v) {
				// Clicks on anything but the default button go to onDeleteAddress.
				if(v.getId() == R.id.mine_address_item_default){
					if(null != mCallback){
						mCallback.onSetDefaultAddress(holder.position);
					}
				}else{
					if(null != mCallback){
						mCallback.onDeleteAddress(holder.position);
					}
				}
			}
		}
		
	}
	
	final class FrontViewHolder {
		TextView phone;
		TextView detail;
		int position;
	}

	
	
}
