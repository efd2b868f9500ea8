/*
 * Fragment that lists repair records in a pull-to-refresh list. onCreateView builds the list and
 * starts a refresh, which runs mOnrefreshListener; its GET request's reply is handled by success.
 * success refills the records list that the adapter shares, sorts it with ComparatorRepair and
 * notifies the adapter. Tapping a row opens RepairDetailActivity with that record's "wxid".
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.RepairRecordAdapter;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstateRepairFragment extends Fragment{
	private Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private RepairRecordAdapter mAdapter;
	private ListView mListView = null;
	/**
	 * Owned by this fragment and handed to the adapter as the same instance, so it is refilled in
	 * place rather than replaced.
	 */
	private List<JSONObject> records = new ArrayList<JSONObject>();
	private int FTYPE = 1;// sent as the "ftype" request parameter
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.layout_estate_nofity, container, false);
		mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.estateNotifyListView);
		mContext = getActivity();
		initPullToFreshView();
		return rootView;
	}
	
	/**
	 * The same page name is used here and in onResume, so the MobclickAgent start and end calls
	 * pair up.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstateRepairFragment");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EstateRepairFragment");
	}
	
	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new RepairRecordAdapter(getNotifyArray(),
				mContext, R.layout.repair_record_item);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		// Setting the refreshing state fires mOnrefreshListener, which loads the list on first
		// display without a pull.
		mPullRefreshListView.setRefreshing();
	}
	
	private List<JSONObject> getNotifyArray(){
		return records;
	}
	
	private JsonHttpResponseHandler mRepairHandler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			mPullRefreshListView.onRefreshComplete();
		}
		
		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			mPullRefreshListView.onRefreshComplete();
		}
		
	};
	
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			RequestParams params = new RequestParams();
			params.add("ftype", String.valueOf(FTYPE));
			params.add("xid",UserInfo.shareUserInfo().xid);
			
			// The second argument is ftype and xid concatenated; for example FTYPE 1 and xid "88"
			// give "188".
			httpclientWrapper.addCommonParams(params,String.valueOf(FTYPE)+UserInfo.shareUserInfo().xid);
			
			httpclientWrapper.getInstance().get("http://api.example/index.php/AppInterface/UserWyBaoxiu/getBxList", params, mRepairHandler);
		}
	};

	/**
	 * The list is cleared only when status is 1, so a failed or non-1 reply keeps the previous
	 * rows. The finally block always stops the refresh indicator.
	 */
	private void success(JSONObject obj){
		try {
			int status = obj.getInt("status");
			if(status == 1){
				JSONArray data = obj.getJSONArray("data");
				records.clear();
				for(int i=0;i<data.length();i++){
					JSONObject item = (JSONObject)data.get(i);
					records.add(item);
				}
				ComparatorRepair comparator = new ComparatorRepair();
				   Collections.sort(records, comparator); 
				   
				mAdapter.notifyDataSetChanged();
			}	
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			mPullRefreshListView.onRefreshComplete();
		}
		
	}
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(mContext, RepairDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Adapter adapter = (Adapter)parent.getAdapter();
			// Reading the row through parent.getAdapter() keeps position consistent with the
			// adapter the ListView actually uses.
			JSONObject obj = (JSONObject)adapter.getItem(position);
			try {
				// If "wxid" is missing, the exception is printed and the activity still starts,
				// without the extra.
				intent.putExtra(UtilTools.repair_detail_id, obj.getString("wxid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
		
	};
	
}
