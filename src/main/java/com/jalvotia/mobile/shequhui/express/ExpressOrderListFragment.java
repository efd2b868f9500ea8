/*
 * Shows the list of sent express orders that the signed-in user has posted, and reloads it on
 * first view and on each pull-to-refresh. `getOrderList` posts the `status` and `orderno` filters
 * with the user's cid and a sign, then swaps the result into `orderList`. `orderList` is the list
 * the adapter reads, so it is changed in place and never replaced. Both the success path and
 * `failure()` end the pull-to-refresh spinner. Subclasses change the filters through the protected
 * fields and then call `getOrderList` again.
 */
package com.jalvotia.mobile.shequhui.express;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.ExpressOrderArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.ExpressOrderEntity;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 已寄快递列表（status 为空：全部；子类按状态或单号筛选）
 */
public class ExpressOrderListFragment extends Fragment {

	/**
	 * Filters sent as-is with every request; both start empty, and the subclass for searching by
	 * number sets `orderno` before reloading.
	 */
	protected String status = "";
	protected String orderno = "";
	/**
	 * Protected so that subclasses can reach their own views after `super.onCreateView` has
	 * inflated the layout.
	 */
	protected View rootView;
	private Context context;
	private PullToRefreshListView mPullRefreshListView;
	private ExpressOrderArrayAdapter adapter;
	/**
	 * Shared by reference with the adapter, so every update must clear and add to this instance
	 * and then notify the adapter.
	 */
	private List<ExpressOrderEntity> orderList = new ArrayList<ExpressOrderEntity>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.express_order_list, container, false);
		mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.express_order_list);
		ListView listView = mPullRefreshListView.getRefreshableView();
		adapter = new ExpressOrderArrayAdapter(orderList, context, R.layout.cells_express_order);
		listView.setAdapter(adapter);
		// Each pull runs the same full reload; there is no paging, so a pull replaces the whole
		// list.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderList();
			}
		});
		// The first load starts as soon as the view exists, before any pull.
		getOrderList();
		return rootView;
	}

	public void onResume() {
		super.onResume();
		// Uses the runtime class name, so a subclass is reported as its own page.
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	/**
	 * Asynchronous: it returns at once, and the handler callbacks later update `orderList` and
	 * stop the refresh indicator.
	 */
	protected void getOrderList() {
		UserInfo ui = UserInfo.shareUserInfo();
		RequestParams params = new RequestParams();
		params.add("cid", ui.cid);
		params.add("status", status);
		params.add("orderno", orderno);
		// The sign is the MD5 of `cid` joined directly to `skey`, with no separator; the filter
		// values are not part of it.
		params.add("sign", MD5Util.string2MD5(ui.cid + ui.skey));
		httpclientWrapper.getInstance().post(
				"http://www.community-service.example/index.php/AppInterface/Fuwu/korder",
				params, new JsonHttpResponseHandler() {
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						if (response.optInt("status") == 1) {
							// Cleared only when status is 1, so a refused request leaves the old
							// rows on screen.
							orderList.clear();
							List<ExpressOrderEntity> data = JSON.parseArray(response.optString("data"), ExpressOrderEntity.class);
							// `parseArray` can give null, for example when `data` is missing; the
							// list then stays empty, but the adapter is still notified.
							if (data != null) {
								orderList.addAll(data);
							}
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(context, response.optString("msg"), Toast.LENGTH_SHORT).show();
						}
						// Runs for both the status-1 branch and the message branch, so the spinner
						// stops whatever the server answered.
						mPullRefreshListView.onRefreshComplete();
					}

					// The library calls this overload or the one below depending on how it could
					// parse the failed body; both go to the same handling.
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						failure();
					}

					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						failure();
					}
				});
	}

	/**
	 * Shows a fixed network message instead of the server text, and stops the refresh spinner.
	 */
	private void failure() {
		Toast.makeText(context, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
		mPullRefreshListView.onRefreshComplete();
	}
}
