/*
 * Lists the user's notifications in a pull-to-refresh list and opens a detail screen for a tapped
 * row. onCreateView wires the adapter, the item-click listener and the refresh listener, then
 * enters the refreshing state, which fires the first GET through onRefresh. The response handler
 * refills NotifyList in place or just stops the spinner. A tap passes the row's t_sid to
 * UserNotifyDetailActivity as notify_detail_id, which that activity reads to load the detail.
 */
package com.jalvotia.mobile.shequhui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class UserNofityFragment extends Fragment {
	/**
	 * Case label that TabOthersActivityNew uses for the right-hand tab; it must stay distinct from
	 * the other tabs' INDEX values.
	 */
	public static final int INDEX = 3;

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView = null;
	private List<JSONObject> NotifyList = new ArrayList<JSONObject>();
	private NotifyArrayAdapter mAdapter;
	private Context mContext;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.layout_estate_nofity, container, false);

		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.estateNotifyListView);
		mContext = getActivity();
		initPullToFreshView();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserNofityFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserNofityFragment");
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new NotifyArrayAdapter(NotifyList, mContext, R.layout.cell_estate_notify);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(mItemClickListener);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		// Called last so the refresh listener is already registered when entering the refreshing
		// state triggers the load.
		mPullRefreshListView.setRefreshing();
	}
	
	/**
	 * The three failure overloads cover a JSON object, a JSON array and a plain-text error body;
	 * each only ends the refresh and keeps the previously loaded rows.
	 */
	private JsonHttpResponseHandler mListHandler = new JsonHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
			success(response);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
			mPullRefreshListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			mPullRefreshListView.onRefreshComplete();
		}
	};
	
	private void getEstateNotifyList() {
		RequestParams params = new RequestParams();
		
		// Parameters come from the shared addCommonParams helper instead of the manual token and
		// MD5 signing that SystemNotifyFragment does.
		httpclientWrapper.addCommonParams(params, "");
		httpclientWrapper.getInstance().get("http://www.service.example/index.php/AppInterface/UserWyTongzhi/getJfTongzhiList", params, mListHandler);
	}
	
	private void success(JSONObject obj) {
		try {
			// Visitors get the visitor dialog and no new rows; for other users only status 1
			// clears and refills the list, while any other status keeps what is shown.
			if(UserInfo.shareUserInfo().bVisitor) //是游客
			{
				UtilTools.showVisitorDialog(getActivity());
			}
			else
			{
				int statusCode = obj.getInt("status");
				if (statusCode == 1) {
					NotifyList.clear();
					JSONArray data = obj.getJSONArray("data");
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = data.getJSONObject(i);
						NotifyList.add(item);
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			mPullRefreshListView.onRefreshComplete();
		}
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getEstateNotifyList();
		}
	};
	
	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(mContext, UserNotifyDetailActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The row is read from the adapter the ListView actually holds, which may wrap
			// mAdapter when header views are present, so the position is counted the same way as
			// the click.
			JSONObject obj = (JSONObject) (parent.getAdapter()).getItem(position);
			try {
				// Marks the shared row object as read in place before opening the detail, so the
				// notifyDataSetChanged below redraws the row from the changed data without a
				// reload.
				obj.put("is_read", "1");
				intent.putExtra("notify_detail_id",obj.getString("t_sid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
			mAdapter.notifyDataSetChanged();
		}

	};

}
