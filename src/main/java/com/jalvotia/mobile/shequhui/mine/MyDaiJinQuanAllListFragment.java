/*
 * Loads the full voucher list page by page into a pull-to-refresh list. Page 1 is requested when
 * the view is created. A pull gesture starts GetDataTask, which waits a second and then asks for
 * page 1 (pull from the start) or the next page (pull from the end). The response handler parses
 * the JSON into DaiJinQuanAllData. On status 1 it either replaces dataItems and the adapter or
 * appends to them, with pageIndex tracking the last page appended. Tapping a row opens the detail
 * screen for that voucher.
 */
package com.jalvotia.mobile.shequhui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.DaiJinQuanArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanAllData;
import com.jalvotia.mobile.shequhui.entity.DaiJinQuanEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class MyDaiJinQuanAllListFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Context mContext;
	private LoadingProgress loadingProgress;
	private PullToRefreshListView mPullRefreshListView;
	private ListView daiJinQuanList;
	private DaiJinQuanArrayAdapter adapter;
	private List<DaiJinQuanEntity> dataItems = new ArrayList<DaiJinQuanEntity>();
	/**
	 * One-based number of the last page shown; reset to 1 by a pull from the start.
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_daijinquan_list, null);
		mContext = getActivity();
		loadingProgress = new LoadingProgress(mContext);
		loadingProgress.show();
		initView();
		// The page number goes out as a string because it is sent as a form parameter.
		getListDataFromWeb(pageIndex + "");
		return view;
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}
	
	/**
	 * Dismisses the progress dialog so it does not outlive the fragment.
	 */
	@Override
	public void onDestroy() {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	private void initView() {
		// 代金券列表
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.allList);
		daiJinQuanList = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		daiJinQuanList.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 加载指定页的代金券列表
	 * 
	 * @param index 页码
	 */
	private void getListDataFromWeb(String index) {
		RequestParams params = new RequestParams();
		// No request is sent while Url.token is the empty string; the user gets the same toast as
		// a network failure and the spinner is closed.
		if (!"".equals(Url.token)) {
			params.add("token", Url.token);
			params.add("mark", "3");
			params.add("page", index);
			httpclientWrapper.getInstance().post(mContext, "https://www.server.example/index.php/AppInterface/Djq/Index", params,
					getResponseHandler());
		} else {
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
		}

	}

	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// new String(byte[]) decodes with the platform default charset.
					String jsonString = new String(responseBody);
					List<DaiJinQuanEntity> items = new ArrayList<DaiJinQuanEntity>();
					DaiJinQuanAllData allList = JSON.parseObject(jsonString, DaiJinQuanAllData.class);
					// 当前刷新模式 PULL_FROM_START-顶部刷新 PULL_FROM_END-底部刷新
					PullToRefreshBase.Mode pullToRefreshMode = mPullRefreshListView.getCurrentMode();
					// A status that is missing or not a number throws and lands in the catch
					// below; any status other than 1 leaves the list unchanged.
					if (Integer.parseInt(allList.getStatus()) == 1) {
						items = allList.getData().getList();
						// isRefreshing tells a pull-triggered load apart from the first load made
						// in onCreateView.
						if (mPullRefreshListView.isRefreshing()) {
							if (pullToRefreshMode == PullToRefreshBase.Mode.PULL_FROM_START) {
								// The adapter is rebuilt because it was created over the old list
								// object, which is replaced here.
								dataItems = items;
								adapter = new DaiJinQuanArrayAdapter(mContext, dataItems, R.layout.cell_daijinquan);
								daiJinQuanList.setAdapter(adapter);
							} else {
								// Appending uses the current adapter, made here if no page-1 load has set one.
								dataItems.addAll(items);
								if (adapter == null) {
									adapter = new DaiJinQuanArrayAdapter(mContext, dataItems, R.layout.cell_daijinquan);
									daiJinQuanList.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
								// pageIndex advances only after a page is appended, so a failed
								// request leaves it unchanged and the next pull asks for the same
								// page again; with pageIndex 2 the request is for page 3, and
								// pageIndex becomes 3 afterwards.
								pageIndex++;
							}
						} else {
							// Outside a refresh, only a page-1 result is applied, which is the
							// result of the initial load.
							if (pageIndex == 1) {
								dataItems = items;
								adapter = new DaiJinQuanArrayAdapter(mContext, dataItems, R.layout.cell_daijinquan);
								daiJinQuanList.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// Runs after both a handled response and a caught exception, so the spinner and
				// the refresh indicator are always cleared here.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}
		};
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		}

	}

	/**
	 * 刷新监听
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The pull direction is captured when the refresh starts, and it decides which page
			// onPostExecute requests.
			new GetDataTask(refreshView.getCurrentMode()).execute();
		}
	};

	private class GetDataTask extends AsyncTask<Void, Void, List<DaiJinQuanEntity>> {
		PullToRefreshBase.Mode pullState;

		public GetDataTask(PullToRefreshBase.Mode pullType) {
			pullState = pullType;
		}

		/**
		 * Only waits one second off the UI thread; the null it returns is passed on to super and
		 * nothing else.
		 */
		protected List<DaiJinQuanEntity> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DaiJinQuanEntity> result) {
			// pageIndex goes back to 1 before the request when pulling from the start. Pulling from
			// the end asks for the next page, and pageIndex moves up once that page is appended.
			// With pages 1 and 2 loaded, a pull from the end asks
			// for page 3.
			if (pullState == PullToRefreshBase.Mode.PULL_FROM_START) {
				pageIndex = 1;
				getListDataFromWeb(pageIndex + "");
			}
			if (pullState == PullToRefreshBase.Mode.PULL_FROM_END) {
				getListDataFromWeb((pageIndex + 1) + "");
			}
			// The request sent above completes later through getResponseHandler, which ends the
			// refresh.
			super.onPostExecute(result);
		}
	}

	/**
	 * 启动查看代金券详情的页面
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			startListViewActivity(position);
		}

		private void startListViewActivity(int position){
			// The spinner is shown and dismissed within this same call, around the startActivity
			// request.
			loadingProgress.show();
			Intent intent = new Intent(mContext, MyDaiJinQuanDetailActivity.class);
			// 列表带有下拉刷新头部，位置需减一
			intent.putExtra("id", dataItems.get(position-1).getId());
			intent.putExtra("number", dataItems.get(position-1).getV_number());
			startActivity(intent);
			loadingProgress.dismiss();
		}
	};

}
