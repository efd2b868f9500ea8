/*
 * Shows a pull-to-refresh list backed by mDatas and fills mDatas from a JSON GET request.
 * onCreateView builds the view tree once, attaches the adapter and refresh listener, then sends
 * the first request. Each pull-down sends the same request again with a new handler. The handler
 * replaces mDatas, notifies the adapter and ends the refresh spinner, and every failure overload
 * also ends the spinner. onResume and onPause report page start and end to the analytics agent
 * under the class's simple name.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the forum detail pager. Every successful first load and pull-to-refresh replaces
 * the contents of mDatas with the response.
 */
public class ForumCommentFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView = null;
	/**
	 * Written only inside the response callbacks, each write followed by notifyDataSetChanged, and
	 * read by DataAdapter's getCount and getItem.
	 */
	private ArrayList<JSONObject> mDatas = new ArrayList<JSONObject>();
	private DataAdapter mAdapter = null;

	/**
	 * Kept across onDestroyView so onCreateView can return the same tree; the null check there
	 * limits setup and the first request to once per fragment instance.
	 */
	private View rootView;

	private PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getAddressFromWeb();
		}

	};

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume, and both use the same name so the agent can match
		// start and end.
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mine_record_theme, container, false);
			mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mine_record_theme_list);

			// Must run before the request, because the response handler calls
			// mAdapter.notifyDataSetChanged, which fails while mAdapter is null.
			initPullToFreshView();
			getAddressFromWeb();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The cached rootView is still attached to its old container. Detaching it here lets the
		// next onCreateView hand it to a new parent, which Android refuses for a view that already
		// has one.
		if (rootView != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}
	}

	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();

		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);

		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);

	}

	class DataAdapter extends BaseAdapter {
		/**
		 * Built from the fragment's activity when initPullToFreshView creates the adapter inside
		 * onCreateView, while the fragment is attached.
		 */
		LayoutInflater inflater = LayoutInflater.from(ForumCommentFragment.this.getActivity());

		public DataAdapter() {
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ForumCommentHolder holder;
			View view = convertView;
			if (convertView == null) {
				view = inflater.inflate(R.layout.enroll_detail_item, parent, false);
				holder = new ForumCommentHolder();

				holder.name = (TextView) view.findViewById(R.id.enroll_item_name);
				// Head and time are hidden once, at inflation. Recycled rows keep GONE because
				// nothing here sets them visible again.
				view.findViewById(R.id.enroll_item_head).setVisibility(View.GONE);
				view.findViewById(R.id.enroll_item_time).setVisibility(View.GONE);

				view.setTag(holder);
			} else {
				holder = (ForumCommentHolder) view.getTag();
			}

			// Every row gets the same fixed text; only the number of rows follows mDatas.
			holder.name.setText("小明：以后能多组织这样的活动");

			return view;
		}

		final class ForumCommentHolder {
			TextView name;
		}
	}

	/**
	 * A new handler is built for each request. JsonHttpResponseHandler picks the JSONObject or
	 * JSONArray success overload by the type of the parsed body, and one of the onFailure
	 * overloads for errors or bodies it cannot parse as JSON.
	 */
	private ResponseHandlerInterface getResponseHandler() {

		ResponseHandlerInterface httpResponseHandler = null;

		httpResponseHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
				mDatas.clear();
				// An object body becomes a list of exactly one row, so getCount returns 1.
				mDatas.add(timeline);
				mAdapter.notifyDataSetChanged();
				// 更新完成后调用该方法结束刷新
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONArray timeline) {
				// Notify and completion run in finally for every element, even one that fails to
				// parse. With an empty array, completion runs after the loop.
				mDatas.clear();
				mAdapter.notifyDataSetChanged();
				for (int i = 0; i < timeline.length(); i++) {
					try {
						// getJSONObject throws when an element is not an object. That element is
						// skipped and later ones are still added: for [{...}, "x", {...}], mDatas
						// ends with two entries and the finally block runs three times.
						mDatas.add(timeline.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						mAdapter.notifyDataSetChanged();
						// 更新完成后调用该方法结束刷新
						if (mPullRefreshListView.isRefreshing()) {
							mPullRefreshListView.onRefreshComplete();
						}
					}

				}
				completeRefresh();

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				completeRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				completeRefresh();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				completeRefresh();
			}

		};

		return httpResponseHandler;
	}

	/**
	 * Shared by the array success path and all three failure overloads so the spinner stops after
	 * any response. Because of the isRefreshing check, repeated calls do nothing once the refresh
	 * has ended.
	 */
	private void completeRefresh() {
		if (mPullRefreshListView.isRefreshing()) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	private void getAddressFromWeb() {

		// The first load and every refresh send this same fixed request.
		String webAddress = "http://api.map.baidu.com/geocoder?address=%E6%B9%96%E5%8D%97%E5%95%86%E4%BC%9A%E5%A4%A7%E5%8E%A6&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E9%95%BF%E6%B2%99";

		httpclientWrapper.getInstance().get(getActivity(), webAddress, null, null, getResponseHandler());

	}

}
