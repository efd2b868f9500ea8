/*
 * Lists red packets that have already been handed out; each row shows a name, a time and a value
 * written as a deduction. On view creation it requests the full list once with GET. success
 * filters the entries into mDatas and refreshes DataAdapter, which reads that list at draw time.
 * Pull-to-refresh is switched off, so the list is loaded only when the view is built.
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class RedpacketDecreaseFragment extends Fragment {

	private View rootView;
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView = null;
	/**
	 * Holds the JSON entries that success keeps; DataAdapter reads it directly, so any change must
	 * be followed by notifyDataSetChanged.
	 */
	private List<JSONObject> mDatas = new ArrayList<JSONObject>();
	private DataAdapter mAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.mine_record_theme, container, false);
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.mine_record_theme_list);
		// The adapter is attached before the request goes out, so success has an adapter to
		// refresh.
		initPullToFreshView();
		getAddressFromWeb();
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
	}
	
	private void initPullToFreshView() {
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new DataAdapter(R.layout.bonus_increase_item);
		mListView.setAdapter(mAdapter);
		// With the mode DISABLED the user cannot pull to reload; the list changes only through
		// getAddressFromWeb.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}
	
	class DataAdapter extends BaseAdapter {

		LayoutInflater inflater;
		private int layout;
		
		/**
		 * The row layout is passed in; this fragment uses bonus_increase_item, whose three text
		 * views getView looks up.
		 */
		public DataAdapter(int layout) {
			this.layout = layout;
			inflater = LayoutInflater.from(getActivity());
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

		final class ViewHolder {
			TextView name;
	    	TextView time;
	    	TextView num;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView  = inflater.inflate(layout, parent, false);
				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.bonus_increase_name);
	        	holder.time = (TextView) convertView.findViewById(R.id.bonus_increase_time);
	        	holder.num = (TextView) convertView.findViewById(R.id.bonus_increase_number);
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder) convertView.getTag();
			JSONObject obj = mDatas.get(position);
			holder.name.setText(obj.optString("hdname"));
			holder.time.setText(obj.optString("fa_time"));
			// The value is shown as a deduction in yuan: a jpvalue of "5" makes the row read
			// "-5元".
			holder.num.setText("-" + obj.optString("jpvalue") + "元");
			return convertView;
		}
		
	}
	
	/**
	 * A new handler is made for each request. Each failure variant shows a toast only while the
	 * fragment is still attached to an activity.
	 */
	private ResponseHandlerInterface getResponseHandler() {
		return new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				success(response);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), responseString,
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(),
						throwable.getMessage(), Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				if (getActivity() == null) return;
				Toast.makeText(getActivity(),
						throwable.getMessage(), Toast.LENGTH_LONG)
						.show();
			}

		};
	}
	
	private void getAddressFromWeb() {
		RequestParams params = new RequestParams();
		// The key is built from no values, so only the common parameters go with the request.
		String key = new StringBuilder().toString();
		httpclientWrapper.addCommonParams(params, key);
		httpclientWrapper.getInstance().get("http://www.server.example/index.php/AppInterface/UserJiang/getJianglist", params,
				getResponseHandler());

	}
	
	// 已发放（have_fafang 为 "1"）的红包即已使用的。
	private void success(JSONObject obj) {
		JSONArray data = obj.optJSONArray("data");
		// A reply whose status is not 1, or that has no data array, returns before clearing, so
		// the rows already shown stay.
		if (obj.optInt("status") != 1 || data == null) return;
		mDatas.clear();
		// Each call rebuilds mDatas from scratch; entries whose have_fafang is "1", "0" and "1"
		// yield two rows.
		for (int i = 0; i < data.length(); ++i) {
			if ("1".equals(data.optJSONObject(i).optString("have_fafang"))) mDatas.add(data.optJSONObject(i));
		}
		mAdapter.notifyDataSetChanged();
	}
	
}
