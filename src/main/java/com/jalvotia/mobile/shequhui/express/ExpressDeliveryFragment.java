/*
 * Loads the current user's parcels from the server and shows those with kstatus 2, 3, 5 or 6 in a
 * pull-to-refresh list. Each load posts cid with an MD5 sign, and success() replaces mDatas, which
 * the adapter reads directly, then redraws. Every response path stops the refresh spinner. Tapping
 * a status-2 row opens ExpressDetailActivity for a result, and a RESULT_OK return reloads the
 * list. Tapping any other row toggles an inline HTML detail panel built by getDetailConent.
 */
package com.jalvotia.mobile.shequhui.express;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.jalvotia.mobile.shequhui.utils.UtilTools;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressDeliveryFragment extends Fragment implements AdapterView.OnItemClickListener {

	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView = null;
	private DataAdapter mAdapter;
	/**
	 * Shared by success() and the adapter. Each successful load swaps in a new array, so the
	 * adapter always reads the latest result. It starts empty, so getCount is 0 until the first
	 * response.
	 */
	private JSONArray mDatas = new JSONArray();
	/**
	 * Set to true once a request is posted and cleared in every completion path.
	 */
	private boolean loading = false;
	private Context context;
	public static final int INDEX = 3;
	private View rootView;
	/**
	 * Request code for the detail screen, matched in onActivityResult.
	 */
	private final int DETAIL_CODE = 1;

	public ExpressDeliveryFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before initGridView builds DataAdapter, whose field initializer calls
		// LayoutInflater.from(context).
		context = getActivity();
		rootView = inflater.inflate(R.layout.express_delivery_fragment,
				container, false);
		initView();
		return rootView;
	}

	public void onResume() {
		super.onResume();
		// Page tracking keyed by the class simple name, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	private void initView() {
		initGridView();
	}

	private void initGridView() {
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.express_delivery_list);
		mListView = mPullRefreshListView.getRefreshableView();
		mAdapter = new DataAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);

		// A pull simply re-requests the whole list; the handlers call onRefreshComplete to end the
		// gesture.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getExpressList();
			}
		});
		// First load happens as soon as the view is built, with no pull needed.
		getExpressList();
	}

	private void getExpressList() {
		UserInfo ui = UserInfo.shareUserInfo();
		RequestParams params = new RequestParams();
		params.add("cid", ui.cid);
		// The sign is the MD5 of cid followed by skey; for example cid "12" and skey "ab" hash
		// "12ab".
		params.add("sign", MD5Util.string2MD5(ui.cid + ui.skey));
		httpclientWrapper.getInstance().post(
				"http://www.community-service.example/index.php/AppInterface/Fuwu/klist",
				params, mJsonResponseHandler);
		loading = true;
	}

	private JsonHttpResponseHandler mJsonResponseHandler = new JsonHttpResponseHandler() {
		public void onSuccess(int statusCode, Header[] headers,
				JSONObject response) {
			success(response);
		}

		// A text failure body is shown to the user as it is, then the loading state and spinner
		// are reset.
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			UtilTools.showToast(context, responseString);
			loading = false;
			mPullRefreshListView.onRefreshComplete();
		}

		public void onFailure(int statusCode, Header[] headers,
				Throwable throwable, JSONObject errorResponse) {
			UtilTools.showToast(context, throwable.getMessage());
			loading = false;
			mPullRefreshListView.onRefreshComplete();
		}
	};

	private void success(JSONObject obj) {
		try {
			// A status other than 1 leaves the previous list on screen, but the finally block
			// still ends the refresh.
			int status = obj.getInt("status");
			if (status == 1) {
				// A fresh array means rows from an earlier load are dropped, not appended, so a
				// refresh never duplicates items.
				mDatas = new JSONArray();
				JSONArray data = obj.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					// Other statuses, such as 1 or 4, are filtered out. A missing kstatus throws,
					// which leaves only the items already kept and skips notifyDataSetChanged.
					int kstatus = item.getInt("kstatus");
					if (kstatus == 2 || kstatus == 5 || kstatus == 6
							|| kstatus == 3) {
						mDatas.put(item);
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Runs on malformed JSON too, so the pull indicator never stays stuck.
			loading = false;
			mPullRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The detail screen returns RESULT_OK only after a successful booking, so only then does
		// the list need reloading.
		if (resultCode == Activity.RESULT_OK && requestCode == DETAIL_CODE) {
			getExpressList();
		}
	}

	class DataAdapter extends BaseAdapter {
		LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return mDatas.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the position is out of range; getView then leaves the row's old
			// text in place.
			Object o = null;
			try {
				o = mDatas.get(position);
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
			View view = convertView;
			ExpressViewHolder holder;
			// Holder pattern: a new row caches its three TextViews in the tag, and a recycled row
			// reuses them instead of calling findViewById again.
			if (convertView == null) {
				view = inflater.inflate(R.layout.express_delivery_item, root,
						false);
				holder = new ExpressViewHolder();
				holder.title = (TextView) view
						.findViewById(R.id.express_item_title);
				holder.time = (TextView) view
						.findViewById(R.id.express_item_time);
				holder.detail = (TextView) view
						.findViewById(R.id.express_item_detail_content);
				view.setTag(holder);
			} else {
				holder = (ExpressViewHolder) view.getTag();
			}
			JSONObject obj = (JSONObject) getItem(position);
			if (obj != null) {
				try {
					String title = getTitleString(obj);
					holder.title.setText(title);
					holder.time.setText(obj.getString("shijian"));
					// The detail string holds font markup, so it goes through Html.fromHtml rather
					// than plain setText.
					holder.detail.setText(Html.fromHtml(getDetailConent(obj)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return view;
		}

		final class ExpressViewHolder {
			TextView title;
			TextView time;
			TextView detail;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View itemView,
			int position, long id) {
		Intent intent = new Intent(context, ExpressDetailActivity.class);
		try {
			// the pull-to-refresh list counts its header as the first row
			JSONObject obj = (JSONObject) mDatas.get(position - 1);
			String kstatus = obj.getString("kstatus");
			// kstatus 2 rows are bookable and open the detail screen with the kid. Every other
			// status only expands or collapses its text.
			if (Integer.parseInt(kstatus) == 2) {
				String kid = obj.getString("kid");
				intent.putExtra("kid", kid);
				startActivityForResult(intent, DETAIL_CODE);
			} else {
				View view = itemView.findViewById(R.id.express_item_detail);
				if (view.getVisibility() == View.GONE) {
					view.setVisibility(View.VISIBLE);
					TextView tv = (TextView) view
							.findViewById(R.id.express_item_detail_content);
					// The text is rebuilt each time the panel opens, so it matches the item at
					// this position.
					tv.setText(Html.fromHtml(getDetailConent(obj)));

				} else {
					view.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Maps kstatus to an entry of express_title_array: 2 gives content[0] formatted with cangdian,
	 * 5 gives content[1], 6 gives content[2] and 3 gives content[3]. Any other status, or a parse
	 * or JSON error, returns "".
	 */
	private String getTitleString(JSONObject item) {
		String title = "";
		try {
			int kstatus = Integer.parseInt(item.getString("kstatus"));
			String[] content = getResources().getStringArray(
					R.array.express_title_array);
			String candian = item.getString("cangdian");
			switch (kstatus) {
			case 2:
				title = String.format(content[0], candian);
				break;
			case 3:
				title = content[3];
				break;
			case 5:
				title = content[1];
				break;
			case 6:
				title = content[2];
				break;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return title;
	}

	/**
	 * Builds HTML: the company plus tracking number, and sometimes the station, are wrapped in
	 * font color tags inside a localized template. Status 2 and unknown statuses return "".
	 */
	private String getDetailConent(JSONObject item) {
		String title = "";
		try {
			int kstatus = Integer.parseInt(item.getString("kstatus"));
			String content = getString(R.string.express_detail_content_1);
			// The server values are HTML-escaped so that characters like < or & in them are shown
			// as text and not read as markup.
			String candian = TextUtils.htmlEncode(item.getString("cangdian"));
			String kd = TextUtils.htmlEncode(item.getString("gongsi") + item.getString("danhao"));
			switch (kstatus) {
			case 2:
				break;
			case 3:
				content = getString(R.string.express_detail_content_3);
				// Status 3, for example, formats content_3 with the coloured kd, appends the
				// coloured station, then the content_3_1 suffix.
				title = String.format(content,  "<font color=#e5005a>" + kd + "</font>");
				title += "<font color=#e5005a>" + candian + "</font>";
				title += getString(R.string.express_detail_content_3_1);
				break;
			case 5:
				// Status 5 keeps the default content_1 template and ends with the content_1_1
				// suffix.
				title = String.format(content, "<font color=#e5005a>" + kd + "</font>");
				title += "<font color=#e5005a>" + candian + "</font>";
				title += getString(R.string.express_detail_content_1_1);
				break;
			case 6:
				content = getString(R.string.express_detail_content_2);
				title = String.format(content, "<font color=#e5005a>" + kd + "</font>");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return title;
	}

}
