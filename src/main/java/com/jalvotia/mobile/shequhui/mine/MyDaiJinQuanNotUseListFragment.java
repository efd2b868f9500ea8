/*
 * Lists the user's unused vouchers page by page in a pull-to-refresh list. onCreateView shows a
 * progress dialog and requests page 1. Pulling down resets pageIndex to 1 and pulling up
 * increments it; both go through GetDataTask, which waits one second and then calls
 * getListDataFromWeb. The response handler either replaces dataItems and builds a new adapter
 * (pull-down, or the first load of page 1) or appends to the existing list and notifies the
 * adapter (pull-up). When a pull-up fails, revertPullUpPage undoes the increment so the same page
 * is asked for again. Tapping a row opens MyDaiJinQuanDetailActivity with that voucher's id and
 * number.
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

/**
 * 未使用代金券
 */
public class MyDaiJinQuanNotUseListFragment extends Fragment implements
		View.OnClickListener {

	private Context mContext;
	private View view;

	private PullToRefreshListView mPullRefreshListView;
	private ListView daiJinQuanList;
	private DaiJinQuanArrayAdapter adapter;
	/**
	 * The adapter is built over this list; a pull-down swaps in a new list reference, while a
	 * pull-up appends in place.
	 */
	private List<DaiJinQuanEntity> dataItems = new ArrayList<DaiJinQuanEntity>();

	private LoadingProgress loadingProgress;

	/**
	 * The 1-based page number of the last request; it is sent as a string, e.g. "" + 1 gives "1".
	 */
	private int pageIndex = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_daijinquan_list, null);

		mContext = getActivity();
		loadingProgress = new LoadingProgress(mContext);
		loadingProgress.show();

		initView();

		// The first load is not a pull, so its response is applied through the pageIndex == 1
		// branch of the handler.
		getListDataFromWeb("" + pageIndex);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}

	@Override
	public void onDestroy() {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		// Pull-To-Refresh ListView
		mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.allList);

		// ListView
		daiJinQuanList = mPullRefreshListView.getRefreshableView();

		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		daiJinQuanList.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * 刷新监听
	 */
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// 刷新业务
			new GetDataTask(refreshView.getCurrentMode()).execute();
		}
	};

	/**
	 * 异步请求刷新
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<DaiJinQuanEntity>> {

		PullToRefreshBase.Mode pullState;

		public GetDataTask(PullToRefreshBase.Mode pullType) {
			this.pullState = pullType;
		}

		@Override
		protected List<DaiJinQuanEntity> doInBackground(Void... params) {
			try {

				// The background step only delays by one second; its null result is passed on to
				// onPostExecute unchanged.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DaiJinQuanEntity> result) {

			// For example, pulling up while pageIndex is 3 requests page 4, and pulling down from
			// any page requests page 1.
			if (pullState == PullToRefreshBase.Mode.PULL_FROM_START) {
				// 下拉刷新，拉取服务器端最新数据
				pageIndex = 1;
				getListDataFromWeb("" + pageIndex);
			}

			if (pullState == PullToRefreshBase.Mode.PULL_FROM_END) {
				// 上拉加载，加载下一页数据
				pageIndex = pageIndex + 1;
				getListDataFromWeb("" + pageIndex);
			}

			super.onPostExecute(result);
		}
	}


	/**
	 * item点击监听
	 */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startListViewActivity(position);
		}

		private void startListViewActivity(int position) {
			loadingProgress.show();

			Intent intent = new Intent(mContext,
					MyDaiJinQuanDetailActivity.class);
			// The row at list position p maps to dataItems[p - 1], so position 1 opens the first
			// voucher.
			intent.putExtra("id", dataItems.get(position - 1).getId());
			intent.putExtra("number", dataItems.get(position - 1).getV_number());
			startActivity(intent);

			loadingProgress.dismiss();
		}
	};

	// 从服务器获取列表数据
	private void getListDataFromWeb(String pageIndex) {
		// 创建所有参数的队列params
		RequestParams params = new RequestParams();
		// Without a token no request is sent; this branch runs the same cleanup as a failed
		// request, so the refresh spinner stops.
		if (!"".equals(Url.token)) {
			params.add("token", Url.token);
			params.add("mark", "2"); // 2 ：未使用
			params.add("page", pageIndex);

			httpclientWrapper.getInstance().post(mContext,
					"https://www.vouchers.example/index.php/AppInterface/Djq/Index", params, getResponseHandler());
		} else {
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
					.show();
			loadingProgress.dismiss();
			revertPullUpPage();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	// 上拉加载未成功时，恢复页码
	private void revertPullUpPage() {
		// Only a pull-up that is still refreshing is rolled back: a failed load of page 4 leaves
		// pageIndex at 3, and a failed first load or pull-down is left as it is.
		if (mPullRefreshListView.isRefreshing()
				&& mPullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
			pageIndex = pageIndex - 1;
		}
	}

	public ResponseHandlerInterface getResponseHandler() {
		ResponseHandlerInterface responseHandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				revertPullUpPage();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {

				try {
					// 将响应数据转化为String字符串
					String jsonString = new String(arg2);

					// This local list shadows the field; the field is reached through the
					// qualified MyDaiJinQuanNotUseListFragment.this.
					List<DaiJinQuanEntity> dataItems = new ArrayList<DaiJinQuanEntity>();
					// 使用fastjson库包读取json数据
					DaiJinQuanAllData allList = JSON.parseObject(jsonString, DaiJinQuanAllData.class);
					PullToRefreshBase.Mode mode = mPullRefreshListView.getCurrentMode();

					// parseInt throws on a non-numeric status, which lands in the catch block and
					// rolls back the page.
					if (Integer.parseInt(allList.getStatus()) == 1) {

						dataItems = allList.getData().getList();

						// isRefreshing is true only for a user pull, not for the initial load from
						// onCreateView.
						if (mPullRefreshListView.isRefreshing()) {

							if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
								// 下拉刷新，用新的数据源替换原有数据源，并更新adapter
								MyDaiJinQuanNotUseListFragment.this.dataItems = dataItems;
								adapter = new DaiJinQuanArrayAdapter(mContext,MyDaiJinQuanNotUseListFragment.this.dataItems,R.layout.cell_daijinquan);
								daiJinQuanList.setAdapter(adapter);

							} else {
								// 上拉加载，将新的数据源追加到原有数据源后，并更新adapter
								MyDaiJinQuanNotUseListFragment.this.dataItems.addAll(dataItems);
								adapter.notifyDataSetChanged();
							}

						} else {

							// A response that is not from a pull is applied only while pageIndex
							// is 1; otherwise it is dropped.
							if (MyDaiJinQuanNotUseListFragment.this.pageIndex == 1) {
								// 首次刷新，用新的数据源替换原有数据源，并更新adapter
								MyDaiJinQuanNotUseListFragment.this.dataItems = dataItems;
								adapter = new DaiJinQuanArrayAdapter(mContext,MyDaiJinQuanNotUseListFragment.this.dataItems,R.layout.cell_daijinquan);
								daiJinQuanList.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							}

						}

					} else {
						revertPullUpPage();
					}

				} catch (Exception e) {
					e.printStackTrace();
					revertPullUpPage();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",Toast.LENGTH_SHORT).show();
				}

				// Runs after every success-path outcome, so the dialog is dismissed and the pull
				// spinner stops even when the status is not 1.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}
		};
		return responseHandler;
	}

	@Override
	public void onClick(View v) {
		// No view is routed here yet, so every click falls to default and does nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}

}
