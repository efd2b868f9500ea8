/*
 * Shows a pull-to-refresh list of rows, each with a name and a rounded head image, backed by
 * mDatas and loaded from a JSON GET request. onCreateView builds the views and image options once,
 * attaches the adapter and refresh listener, then sends the first request. Each pull-down repeats
 * the request with a new handler. Success replaces mDatas and notifies the adapter. Every success
 * and failure path ends the refresh spinner, guarded by isRefreshing so it ends only when a pull
 * started it. Each construction is written to the debug log.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the forum detail pager. Every successful first load and pull-to-refresh replaces
 * the contents of mDatas with the response.
 */
public class ForumNiceFragment extends Fragment {

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView = null;
	private ArrayList<JSONObject> mDatas = new ArrayList<JSONObject>();
	private DataAdapter mAdapter = null;

	private View rootView;

	/**
	 * Built once in onCreateView and used for every row image: ic_empty while loading or for an
	 * empty URI, ic_error on failure, memory and disk caching, and rounded corners of radius 20.
	 */
	DisplayImageOptions options;

	private PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			getAddressFromWeb();
		}

	};

	/**
	 * Logs under the class-name tag each time an instance is created, including the one
	 * fillViewPager in the activity builds.
	 */
	public ForumNiceFragment() {
		Log.d("ForumNiceFragment", "construct");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call inflates the view, builds the options and loads; later calls return
		// the cached tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.mine_record_theme, container, false);
			mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.mine_record_theme_list);
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_empty)
					.showImageForEmptyUri(R.drawable.ic_empty).showImageOnFail(R.drawable.ic_error).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(20)).build();
			initPullToFreshView();
			// Must follow initPullToFreshView, because the handler notifies mAdapter.
			getAddressFromWeb();
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Detaches the cached view from its old container so it can be attached again on the next
		// onCreateView.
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
		LayoutInflater inflater = LayoutInflater.from(ForumNiceFragment.this.getActivity());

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
			ForumNiceHolder holder;
			View view = convertView;
			if (convertView == null) {
				// The holder binds only name and head image; the time view keeps whatever the
				// layout gives it.
				view = inflater.inflate(R.layout.enroll_detail_item, parent, false);
				holder = new ForumNiceHolder();

				holder.name = (TextView) view.findViewById(R.id.enroll_item_name);
				holder.iv = (ImageView) view.findViewById(R.id.enroll_item_head);

				view.setTag(holder);
			} else {
				holder = (ForumNiceHolder) view.getTag();
			}

			holder.name.setText("很多个赞");

			// Every row loads the same image with the shared options.
			ImageLoader.getInstance().displayImage("http://img0.bdstatic.com//img//image//2015fashionweek_1497x100.jpg", holder.iv, options);

			return view;
		}

		final class ForumNiceHolder {
			TextView name;
			ImageView iv;
		}
	}

	/**
	 * A new handler is built for each request. The parsed body type chooses among the success
	 * overloads, and errors or non-JSON bodies go to one of the onFailure overloads.
	 */
	private ResponseHandlerInterface getResponseHandler() {

		ResponseHandlerInterface httpResponseHandler = null;

		httpResponseHandler = new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {
				mDatas.clear();
				// An object body replaces the list with a single row.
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
						// A non-object element throws and is skipped, and later elements are still
						// added. For [{...}, "x", {...}], two rows remain and the finally block
						// runs three times.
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
				// When the loop has already closed the refresh, the isRefreshing check makes this
				// second close do nothing.
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				// All three failure overloads close the refresh the same way, whatever form the
				// error body took, so a failed pull does not leave the spinner running.
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				if (mPullRefreshListView.isRefreshing()) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

		};

		return httpResponseHandler;
	}

	private void getAddressFromWeb() {

		String webAddress = "http://api.map.baidu.com/geocoder?address=%E6%B9%96%E5%8D%97%E5%95%86%E4%BC%9A%E5%A4%A7%E5%8E%A6&output=json&key=YOUR_BAIDU_MAP_KEY&city=%E9%95%BF%E6%B2%99";

		// The first load and every refresh send this same fixed request.
		httpclientWrapper.getInstance().get(getActivity(), webAddress, null, null, getResponseHandler());

	}

}
