/*
 * Lists the user's repair records in a pull-to-refresh list. onCreateView inflates the layout, and
 * initPullToFreshView wires the adapter, row taps and the refresh listener, then starts refreshing
 * so the first load runs. Each refresh calls sendHttpRequest: a visitor gets no request, only a
 * queued message that ends the refresh. Everyone else sends a GET whose JSON reply success copies
 * into records, sorts with ComparatorRepair and shows. Tapping a row opens RepairDetailActivity
 * with that record's "wxid".
 */
package com.jalvotia.mobile.shequhui.estate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class UserRepairFragment extends Fragment {

	private Context mContext;
	private PullToRefreshListView mPullRefreshListView;
	private RepairRecordAdapter  mAdapter;
	/**
	 * Sent as "ftype"; it is also the first part of the sign string.
	 */
	private int FTYPE = 2;
	private String WTYPE = "1";
	private ListView mListView = null;
	/**
	 * The same list instance is handed to RepairRecordAdapter, so success refills it in place
	 * instead of replacing it.
	 */
	private List<JSONObject> records = new ArrayList<JSONObject>();
	
	/* 网络访问的handler */
	private JsonHttpResponseHandler mRepairHandler = new JsonHttpResponseHandler(){
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			// Both failure variants end the refresh, otherwise the pull indicator would keep
			// spinning.
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			mPullRefreshListView.onRefreshComplete();
		}
	};
	
	/* 上拉刷新监听器 */
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>(){
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			sendHttpRequest();
		}
	};
	
	/* 游客登录时结束刷新的消息Handler */
	private static final int EVENT_FREASH_FINISHED = 100;
	/**
	 * Ending a visitor's refresh through a queued message lets it run after the current onRefresh
	 * call has returned.
	 */
	private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_FREASH_FINISHED:
				mPullRefreshListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
		
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.layout_estate_nofity, container, false);

		// Kept for the adapter and the detail intent.
		mContext = getActivity();
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.estateNotifyListView);
		initPullToFreshView();

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserRepairFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserRepairFragment");
	}


	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new RepairRecordAdapter(records, mContext,  R.layout.repair_record_item);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		// Putting the list into the refreshing state runs the refresh listener, which performs the
		// first load.
		mPullRefreshListView.setRefreshing();
	}

	private void success(JSONObject obj) {
		try {
			int status = obj.getInt("status");
			if (status == 1) {
				JSONArray arrData = obj.getJSONArray("data");
				// Cleared only after "data" is read successfully, so a reply without it keeps the
				// old rows on screen.
				records.clear();
				for (int i = 0; i < arrData.length(); i++) {
					JSONObject estate = (JSONObject) arrData.get(i);
					records.add(estate);
				}
				ComparatorRepair comparator = new ComparatorRepair();
				// The display order is decided by ComparatorRepair, not by the server's order.
				Collections.sort(records, comparator);
				mAdapter.notifyDataSetChanged();
			}  
		} catch (JSONException e) {
			e.printStackTrace();
		}finally{
			// Runs for every outcome, including a status other than 1 and parse errors, so the
			// refresh always ends here.
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent mIntent = new Intent(mContext,
					RepairDetailActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The record is read through the parent's own adapter with the same position, so any
			// extra rows the pull-to-refresh list adds are counted the same way in both.
			Adapter adapter = ((Adapter) parent.getAdapter());    
			JSONObject estate = (JSONObject) adapter.getItem(position);
			try {
				// If "wxid" is missing, the error is printed and the detail screen still starts,
				// without an id.
				mIntent.putExtra(UtilTools.repair_detail_id, estate.getString("wxid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(mIntent);
		}
	};
	
	private void sendHttpRequest(){
		UserInfo ui = UserInfo.shareUserInfo();
		if( ui.bVisitor) {
			Message msg = new Message();
			msg.what = EVENT_FREASH_FINISHED;
			mHandler.sendMessage(msg);
		} else {
			RequestParams params = new RequestParams();
			params.add("ftype", String.valueOf(FTYPE));
			params.add("xid", UserInfo.shareUserInfo().xid);
			params.add("wtype", WTYPE);
			params.add("loudong", ui.building);
			params.add("unit", ui.unit);
			params.add("wno", ui.room);
			
			// The sign is FTYPE followed by xid; for example, FTYPE 2 and xid "x9" give "2x9".
			String sign = String.valueOf(FTYPE)+UserInfo.shareUserInfo().xid;
			httpclientWrapper.addCommonParams(params, sign);
			httpclientWrapper.getInstance().get("https://www.service.example/index.php/AppInterface/UserWyBaoxiu/getBxList",params, mRepairHandler);
		}
	}
}
