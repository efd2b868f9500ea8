/*
 * Lists property notices in a pull-to-refresh list, shown only to users for whom isPartnerWy is
 * true. A pull, or a programmatic setRefreshing, calls getEstateNotifyList, whose mListHandler
 * passes the reply to success. success refills NotifyList, the list the adapter reads, and always
 * ends the refresh indicator. A local broadcast on UtilTools.notify_receiver switches between the
 * list and a not-a-partner hint and sets bRefresh, so the next onResume reloads the list. Tapping
 * a row marks it read in memory and opens EstateNotifyDetailActivity with the row's "t_sid".
 */
package com.jalvotia.mobile.shequhui.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.NotifyArrayAdapter;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EstateNotifyFragment extends Fragment{

	public static final int INDEX = 1;
	
	private PullToRefreshListView mPullRefreshListView;

	private ListView mListView = null;
	private NotifyArrayAdapter mAdapter;
	private Context mContext;
	/**
	 * The same list instance is given to the adapter, so success and the receiver change it in
	 * place and then call notifyDataSetChanged instead of replacing it.
	 */
	private List<JSONObject> NotifyList = new ArrayList<JSONObject>();
	
	private boolean bRefresh = false;   //是否刷新，初始为false
	private TextView tv;
	private BroadcastReceiver mRefreshReceiver;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_estate_nofity, container, false);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.estateNotifyListView);
		mContext = getActivity();
		tv = (TextView)rootView.findViewById(R.id.notify_notpartner);
		
		// If the view is created again, the earlier receiver is unregistered first, so only one
		// receiver per fragment stays registered.
		if (mRefreshReceiver != null) {
			LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mRefreshReceiver);
		}
		mRefreshReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				bRefresh = true;
				// The receiver updates visibility at once but leaves the data reload to onResume,
				// through bRefresh.
				if(UserInfo.shareUserInfo().isPartnerWy()){  
					tv.setVisibility(View.GONE);
					tv.setText("");
					mPullRefreshListView.setVisibility(View.VISIBLE);
				}else{
					tv.setVisibility(View.VISIBLE);
					tv.setText(getString(R.string.huigj_wy_notpartner));
					mPullRefreshListView.setVisibility(View.GONE);
					// A non-partner's old notices are cleared so they cannot show again if the
					// list becomes visible later.
					NotifyList.clear();
					mAdapter.notifyDataSetChanged();
				}
			}
		};
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(mRefreshReceiver, new IntentFilter(UtilTools.notify_receiver));
		
		initPullToFreshView();
		return rootView;
	}
	@Override
	public void onResume() {
		super.onResume();
		if (bRefresh) { //需要刷新
			if (mPullRefreshListView != null) {
				// setRefreshing shows the indicator and starts a load through mOnrefreshListener.
				mPullRefreshListView.setRefreshing();
			}
			bRefresh = false;
		}
		MobclickAgent.onPageStart("EstateNotifyFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EstateNotifyFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so the receiver does not outlive the
		// fragment.
		LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(mRefreshReceiver);
	}

	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new NotifyArrayAdapter(NotifyList, mContext, R.layout.cell_estate_notify);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		
		 //判断是否有业主权限,没有显示提示
		if(UserInfo.shareUserInfo().isPartnerWy()){  //业主
			mPullRefreshListView.setRefreshing();
		}else{
            // A non-partner gets no automatic load; the hint text takes the list's place.
            tv.setVisibility(View.VISIBLE);
            tv.setText(getString(R.string.huigj_wy_notpartner));
		}
	}
	
	private void getEstateNotifyList() {
		RequestParams params = new RequestParams();
		UserInfo ui = UserInfo.shareUserInfo();
		params.add("xid", ui.xid);
		// The same xid is sent both as a request parameter and as the key passed to
		// addCommonParams.
		httpclientWrapper.addCommonParams(params, ui.xid);
		httpclientWrapper.getInstance().get("http://www.community-service.example/index.php/AppInterface/UserWyTongzhi/getWyTongzhiList", params, mListHandler);
	}
	
	/**
	 * Every failure overload only ends the refresh indicator, so the previous rows stay on screen.
	 */
	private JsonHttpResponseHandler mListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}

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
	
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getEstateNotifyList();
		}
	};
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(mContext, EstateNotifyDetailActivity.class);
			// NEW_TASK is set because the activity is started from a Context kept in mContext
			// rather than through the fragment's own host.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			JSONObject obj = (JSONObject) ((Adapter)parent.getAdapter()).getItem(position);
			try {
				// The row is marked read in place, so the notifyDataSetChanged below redraws it as
				// read. If "t_sid" is missing, the exception is printed and the detail screen
				// still opens without the extra, where getDetail then makes no request.
				obj.put("is_read", "1");
				intent.putExtra("notify_detail_id", obj.getString("t_sid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			startActivity(intent);
			mAdapter.notifyDataSetChanged();
		}
	};
	
	/**
	 * With status 1 the list is replaced in full; any other status keeps the old rows. The finally
	 * block ends the refresh indicator on every path, including parse errors.
	 */
	private void success(JSONObject obj) {
		try {
			if (obj.getInt("status") == 1) {
				NotifyList.clear();
				JSONArray data = obj.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					NotifyList.add(item);
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			mPullRefreshListView.onRefreshComplete();
		}
		
	}
}
