/*
 * Shows the parking fee payment history for the current user's parking space: a header filled from
 * UserInfo.parkname, parkpot and parkLogo, labels for the space size and price, and a
 * pull-to-refresh list of past payments. Creating the activity builds the views and sends the
 * first request, and each pull sends the same request again. The JSON reply fills the two labels
 * and replaces the contents of records, which backs the list adapter. Every reply, whether it
 * succeeds or fails, ends the refresh animation.
 */
package com.jalvotia.mobile.shequhui.estate;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.FeeRecordArrayAdapter;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParkingFeeRecordsActivity extends ThirdTitleBaseActivity{
	private ImageView ivLogo, ivCall;
	private TextView tvEstate, tvPhone;
	private TextView tvSize,tvPrice;
	private DisplayImageOptions options;
	private PullToRefreshListView mPullRefreshListView;
	/**
	 * Fee type code, sent as jtype and also used as the first part of the request key; this screen
	 * always asks for type "2".
	 */
	private final String FEETYPE = "2";
	private ListView mListView = null;
	/**
	 * One JSON object per payment record. The list is handed to the adapter once, and success()
	 * later clears and refills it in place.
	 */
	private List<JSONObject> records = new ArrayList<JSONObject>();
	private FeeRecordArrayAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.parking_fee_records);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ParkingFeeRecordsActivity");	
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ParkingFeeRecordsActivity");
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		initTitle();
		// initGridView already sends the first request; its reply is handled later through
		// mFeeListHandler.
		initGridView();
		
		View v = findViewById(R.id.estate_base_title);
		if(v!=null){
			tvEstate = (TextView)v.findViewById(R.id.estate_phone);
			tvPhone = (TextView)v.findViewById(R.id.estate_phone_num);
			ivLogo = (ImageView)v.findViewById(R.id.estate_head);
			ivCall = (ImageView)v.findViewById(R.id.estate_phone_call);
			// The header is an included layout. Its call icon is hidden here, so the phone field
			// only shows UserInfo.parkpot.
			ivCall.setVisibility(View.GONE);
		}
		UserInfo ui = UserInfo.shareUserInfo();
		tvEstate.setText(ui.parkname);
		tvPhone.setText(ui.parkpot);

		//设置加载logo
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ico_default_community)  
				.showImageForEmptyUri(R.drawable.ico_default_community)  
				.showImageOnFail(R.drawable.ico_default_community)  
				.cacheInMemory(true)  
				.cacheOnDisk(true)  
				.considerExifParams(true)  
				.build();
		// The default community icon is shown while loading, for an empty URI and on failure;
		// results are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(ui.parkLogo, ivLogo, options);
		
		tvSize = (TextView)findViewById(R.id.estate_fee_record_size);
		tvPrice = (TextView)findViewById(R.id.estate_fee_record_price);
	}
	

	private void initTitle(){
		initTitle(getString(R.string.huigj_estate_notify_record));
	}
	
	private void initGridView(){
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.estate_notify_record_listView);
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new FeeRecordArrayAdapter(records, this, R.layout.estate_record_item);
		mListView.setAdapter(mAdapter);
		// Pull-to-refresh and the initial load share sendHttpRequest, so a pull repeats exactly
		// the same query.
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);

		sendHttpRequest();
	}

	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			sendHttpRequest();
		}
	};
	
	private void sendHttpRequest(){
		UserInfo ui = UserInfo.shareUserInfo();
		RequestParams params = new RequestParams();
		params.add("jtype", FEETYPE);
		params.add("xid", ui.getParkingId());
		params.add("wno", ui.parkpot);
		// The key is the plain concatenation of the three parameter values. For example, jtype
		// "2", parking id "15" and space "A08" give "215A08". Changing any parameter means
		// building the key the same way.
		String key = FEETYPE+ui.getParkingId()+ui.parkpot;
		httpclientWrapper.addCommonParams(params,key);
		
		httpclientWrapper.getInstance().get("http://www.community-service.example/index.php/AppInterface/UserWyJf/getJfList", params, mFeeListHandler);
	}
	
	private JsonHttpResponseHandler mFeeListHandler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			try {
				int status = response.getInt("status");
				// Only status 1 reaches success(). Any other status leaves the list and labels as
				// they were, and so does a reply without an integer status.
				if(status==1){
					success(response);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}finally{
				// The finally block stops the refresh spinner whatever happened while parsing.
				mPullRefreshListView.onRefreshComplete();
			}
		}

		// Each failure overload (JSON object, JSON array or raw string body) only stops the
		// spinner. No message is shown and the old rows stay.
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONArray errorResponse) {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			mPullRefreshListView.onRefreshComplete();
		}
	};
	
	private void success(JSONObject obj){
		try {
			// If data, wyinfo, childType or fee is missing, the JSONException is printed and
			// nothing after it runs, so the previous rows remain.
			JSONObject data = obj.getJSONObject("data");
			JSONObject info = data.getJSONObject("wyinfo");
			tvSize.setText(getString(R.string.huigj_parkingfee_size)+info.getString("childType"));
			tvPrice.setText(getString(R.string.huigj_parkingfee_price)+info.getString("fee"));
			// records is cleared only after both labels are set, then rebuilt in server order. A
			// missing or null jflist leaves it empty, which shows an empty list after
			// notifyDataSetChanged.
			records.clear();
			if(!data.isNull("jflist"))
			{
				JSONArray list = data.getJSONArray("jflist");
				for(int i=0; i<list.length();i++)
				{
					JSONObject item = list.getJSONObject(i);
					records.add(item);
				}
			}
			mAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
