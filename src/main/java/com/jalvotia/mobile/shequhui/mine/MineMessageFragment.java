/*
 * Pull-to-refresh list whose rows come from mDatas through NotifyArrayAdapter. onCreateView wires
 * the list and fires the first request, and each pull fires the same request again. The handler
 * refills mDatas, notifies the adapter and closes the refresh indicator.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.NotifyArrayAdapter;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineMessageFragment extends Fragment {
	public static final int					INDEX	= 3;

	private View							rootView;
	private PullToRefreshListView			mPullRefreshListView;
	private ListView						mListView = null;
	/**
	 * The same list instance is handed to the adapter and is only cleared and refilled afterwards,
	 * never reassigned.
	 */
	private ArrayList<JSONObject>			mDatas = new ArrayList<JSONObject>();
	private NotifyArrayAdapter 				mAdapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_record_theme, container,
				false);
		mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.mine_record_theme_list);
		initPullToFreshView();
		getAddressFromWeb();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
	}

	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new NotifyArrayAdapter(mDatas,getActivity(),R.layout.cell_estate_notify);
		mListView.setAdapter(mAdapter);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
	}
	
	private PullToRefreshBase.OnRefreshListener<ListView>	mOnrefreshListener	= new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getAddressFromWeb();
		}
	};

	private ResponseHandlerInterface getResponseHandler(){
		return new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				// A JSON object response becomes a one-row list holding the whole response.
				mDatas.clear();
				mDatas.add(response);
				mAdapter.notifyDataSetChanged();
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONArray timeline) {
				// A JSON array response is copied element by element; an element that is not an
				// object is logged and skipped, and the rest are still added.
				mDatas.clear();
				for (int i = 0; i < timeline.length(); i++) {
					try {
						mDatas.add(timeline.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finally{
						mAdapter.notifyDataSetChanged();
						if (mPullRefreshListView.isRefreshing()) {
							mPullRefreshListView.onRefreshComplete();
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			// onFinish runs after either success or failure, so the pull indicator is also closed
			// when the request fails.
			@Override
			public void onFinish() {
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}
		};
	}
	/**
	 * GET with the activity as context and no headers or extra parameters; every call builds a
	 * fresh handler.
	 */
	private void getAddressFromWeb() {
		httpclientWrapper.getInstance().get(
				getActivity(),
				"http://api.map.baidu.com/geocoder?address=%E6%B9%96%E5%8D%97%E5%95%86%E4%BC%9A%E5%A4%A7%E5%8E%A6&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E9%95%BF%E6%B2%99",
				null, null, getResponseHandler());
	}
}
