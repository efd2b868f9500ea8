/*
 * Loads a list of communities from the server and lets the user pick one, either by tapping a list
 * row or by choosing an autocomplete suggestion. onCreate builds the views, registers a receiver
 * for Baidu SDK error broadcasts, starts a location client, and requests the list. The first
 * non-null location fix writes the city into a text view and stops the client. The response
 * replaces the shared mCommunity array, which the list adapter and the autocomplete handler both
 * read. _onItemClick routes the chosen community by the launching intent's extras: continue
 * registration, enter the main screen as a visitor, or return the choice to the caller.
 */
package com.jalvotia.mobile.shequhui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.FileList;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterLocationNewActivity extends RegisterBaseActivity {

	private SDKReceiver mReceiver;
	private TextView city;
	public final int RADIUS = 1000;
	/**
	 * Written by MyLocationListener from each non-null fix; nothing else in this class reads them.
	 */
	double latitude, longtitude;
	public LocationClient myClient = null;
	public BDLocationListener myLocationListener = new MyLocationListener();
	private ListView mList = null;
	private DataAdapter mAdapter;
	/**
	 * Handed to DataAdapter, but the rows come from mCommunity, not from this list.
	 */
	private ArrayList<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	/**
	 * Starts empty, so the list shows no rows until a response replaces it; list positions index
	 * straight into this array.
	 */
	private JSONArray mCommunity = new JSONArray();

	/**
	 * Community names offered as autocomplete suggestions, filled in success in the same order as
	 * mCommunity.
	 */
	private ArrayList<String> community = new ArrayList<String>();
	private ArrayAdapter<String> autoAdaper;
	private AutoCompleteTextView autoEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the Baidu SDK before the layout is inflated and before the location client
		// below is created.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.register_location_new);
		mPageName = "register_location";
		// Both view setups must run before getCommunityList, because success uses mAdapter and
		// autoEdit.
		initView();
		initList();
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
		iFilter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR);
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
		myClient = new LocationClient(getApplicationContext());
		myClient.registerLocationListener(myLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		// A 1000 ms span requests repeated fixes, but the listener stops the client after the
		// first non-null one.
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		myClient.setLocOption(option);
		myClient.start();
		getCommunityList();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the field keeps a second onDestroy from unregistering the same receiver twice.
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
			mReceiver = null;
		}
		if (myClient != null) {
			// stop may already have been called by the listener after its first fix; here it is
			// called again on teardown.
			myClient.unRegisterLocationListener(myLocationListener);
			myClient.stop();
		}
	}

	private void initView() {
		View includeLayout = findViewById(R.id.register_location_title);
		if (includeLayout != null) {
			View btn = includeLayout.findViewById(R.id.title_logo_img);
			if (btn != null) {
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});
			}
			TextView tv = (TextView) includeLayout.findViewById(R.id.title_name);
			if (tv != null) {
				tv.setText("选择小区");
			}
		}
		city = (TextView) findViewById(R.id.register_city);

		autoEdit = (AutoCompleteTextView) findViewById(R.id.register_community_auto);
		autoEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				TextView tv = (TextView) view;
				String src = tv.getText().toString();
				for (int index = 0; index < mCommunity.length(); ++index) {
					try {
						JSONObject item = mCommunity.getJSONObject(index);
						if (TextUtils.equals(src, item.getString("xqname"))) {
							_onItemClick(item);
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		});
	}

	private void initList() {
		mList = (ListView) findViewById(R.id.register_community_list);
		mAdapter = new DataAdapter(mData, LayoutInflater.from(this));
		mList.setAdapter(mAdapter);
		// Row positions map one-to-one onto mCommunity indexes, so position is used directly as
		// the array index.
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					JSONObject obj = (JSONObject) mCommunity.get(position);
					_onItemClick(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	private void _onItemClick(JSONObject obj) {
		// With location_extra present, its value selects the flow. A value equal to neither
		// constant leaves this screen open and does nothing.
		if (getIntent().hasExtra(UtilTools.location_extra)) {
			String type = getIntent().getStringExtra(UtilTools.location_extra);
			if (type.equals(UtilTools.location_register)) {
				try {
					// Registration flow: stores xid and is_wy_partner on the shared UserInfo, then
					// opens the register-complete screen with the name, id and partner as extras.
					// This activity is not finished here.
					UserInfo ui = UserInfo.shareUserInfo();
					ui.xid = obj.getString("xid");
					ui.partner = obj.getString("is_wy_partner");
					String community = obj.get("xqname").toString();
					Intent intent = new Intent("shequhui.register.complete");
					intent.putExtra("community", community);
					intent.putExtra("id", obj.getString("xid"));
					intent.putExtra("partner", ui.partner);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (type.equals(UtilTools.location_visitor)) {
				try {
					// Visitor flow: stores the same two values plus the community name on
					// UserInfo, then opens the main screen.
					UserInfo ui = UserInfo.shareUserInfo();
					ui.xid = obj.getString("xid");
					ui.partner = obj.getString("is_wy_partner");
					String community = obj.get("xqname").toString();
					ui.community = community;
					Intent intent = new Intent("com.jalvotia.mobile.shequhui.MAIN");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Only the presence of FROM_XIYI is checked, not its value. The caller receives the
			// name and xid as separate extras.
			if (getIntent().hasExtra("FROM_XIYI")) {
				Intent intent = new Intent();
				try {
					intent.putExtra("community", obj.get("xqname").toString());
					intent.putExtra("id", obj.getString("xid"));
					// -1 is the value of Activity.RESULT_OK.
					setResult(-1, intent);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				setLocationResult(obj);
			}
		}
	}

	/**
	 * Returns the whole community object as a JSON string under location_result. The caller has to
	 * parse it back.
	 */
	private void setLocationResult(JSONObject obj) {
		Intent intent = new Intent();
		intent.putExtra(UtilTools.location_result, obj.toString());
		setResult(-1, intent);
		finish();
	}

	private void getCommunityList() {
		RequestParams params = new RequestParams();
		// Adds the shared request parameters; the reply arrives asynchronously on
		// mJsonHttpRequestHandler.
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().get("http://www.community.example/index.php/AppInterface/AppInterface/getAllXqList", params, mJsonHttpRequestHandler);
	}

	private JsonHttpResponseHandler mJsonHttpRequestHandler = new JsonHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			// A status of 1 means success. Any other value shows a toast. A missing or non-numeric
			// status throws, and the parse-failure toast is shown instead.
			try {
				int status = response.getInt("status");
				if (status == 1) {
					success(response);
				} else {
					UtilTools.showToast(getApplicationContext(), "response failed");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				UtilTools.showToast(getApplicationContext(), "parse json failed");
			}
		}

		// The two failure overloads cover a plain-text error body and a JSON error body
		// respectively.
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			UtilTools.showToast(getApplicationContext(), responseString);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			UtilTools.showToast(getApplicationContext(), throwable.getMessage());
		}

	};

	private void success(JSONObject obj) {
		// Without a data key, nothing changes and the list stays as it was.
		boolean has = obj.has("data");
		try {
			if (has) {
				mCommunity = obj.getJSONArray("data");
				// The adapter reads mCommunity on each call, so swapping the array and notifying
				// is enough to redraw the list.
				mAdapter.notifyDataSetChanged();
				for (int index = 0; index < mCommunity.length(); ++index) {
					JSONObject item = mCommunity.getJSONObject(index);
					// An entry without xqname throws and ends the loop. The list still shows every
					// row, but later names are not offered as suggestions.
					community.add(item.getString("xqname"));
				}
				// The suggestion adapter is rebuilt from the names list each time a response
				// succeeds.
				autoAdaper = new ArrayAdapter<String>(this, R.layout.community_autocomplete_item, community);
				autoEdit.setAdapter(autoAdaper);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	class AutoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}

	}

	/**
	 * Backed by the enclosing activity's mCommunity, read on every call, not by the list passed to
	 * the constructor.
	 */
	class DataAdapter extends BaseAdapter {
		LayoutInflater inflater;

		public DataAdapter(ArrayList<Map<String, Object>> list, LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			return mCommunity.length();
		}

		@Override
		public Object getItem(int position) {
			Object o = null;
			try {
				o = mCommunity.get(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return o;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			// Inflates a row only when no recycled view is supplied, and keeps its two text views
			// in the tag so later calls skip findViewById.
			View view = convertView;
			RegisterViewHolder holder = null;
			if (convertView == null) {
				view = inflater.inflate(R.layout.register_community_item, root, false);
				holder = new RegisterViewHolder();
				holder.name = (TextView) view.findViewById(R.id.register_community_name);
				holder.address = (TextView) view.findViewById(R.id.register_community_address);
				view.setTag(holder);
			} else {
				holder = (RegisterViewHolder) view.getTag();
			}
			JSONObject obj = (JSONObject) getItem(position);
			// If xqname or location is missing, the texts stay as they were; on a recycled row,
			// that means the previous row's values.
			try {
				String name = obj.getString("xqname");
				String address = obj.getString("location");
				holder.name.setText(name);
				holder.address.setText(address);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return view;
		}

		final class RegisterViewHolder {
			TextView name;
			TextView address;
		}
	}

	class LoadJsonTask extends AsyncTask<Object, Integer, String> {
		@Override
		protected String doInBackground(Object... params) {
			// Reads the whole asset in one go, using available() as its size, and decodes it as
			// UTF-8. On IOException, null is passed on to onPostExecute.
			String json = null;
			try {
				InputStream is = getAssets().open(FileList.communityJson);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				json = new String(buffer, "UTF-8");
			} catch (IOException ex) {
				ex.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPostExecute(String json) {
			super.onPostExecute(json);
			try {
				// Expects a community object holding a list array. That array replaces mCommunity,
				// and the list is notified only when it is non-empty.
				JSONObject obj = new JSONObject(json);
				if (obj.has("community")) {
					JSONObject community = obj.getJSONObject("community");
					mCommunity = community.getJSONArray("list");
					if (mCommunity.length() > 0) {
						mAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two actions registered in onCreate reach here. A key-check error is logged
			// but silent; a network error shows a long toast.
			String s = intent.getAction();
			Log.d("SDKReceiver", "action: " + s);
			if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
				// key 验证出错时不做提示
			} else if (s.equals(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)) {
				Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_LONG).show();
			}
		}
	}

	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// For a null fix, a toast is shown and the client keeps running, so a later fix can
			// still fill in the city.
			if (location == null) {
				Toast.makeText(getApplicationContext(), "---------onReceiveLocation------location is NULL----", Toast.LENGTH_LONG).show();
			} else {
				latitude = location.getLatitude();
				longtitude = location.getLongitude();
				String strCity = location.getCity();
				// Both a null city and the literal text "null" become empty. For example, a fix
				// whose getCity returns "null" shows only the prefix string.
				if (strCity == null || TextUtils.equals(strCity, "null")) {
					strCity = "";
				}
				city.setText(getString(R.string.register_locatiion_text) + strCity);
				// Stopping after the first usable fix means the city text and coordinates reflect
				// that single reading.
				myClient.stop();
			}

		}
	}
}
