/*
 * Shows one category's goods as a pull-to-refresh list, fetched page by page from the shop server.
 * The category id and name come from the launching Intent, and onCreate requests page 1 at once.
 * Each pull starts a GetDataTask that waits a second, then sets pageIndex and requests that page.
 * The shared response handler either replaces allGoodsItems and rebuilds the adapter (pull from
 * start) or appends to it (pull from end), and a tap opens the tapped item's details. pageIndex is
 * shared between the task, which moves it forward, and the failure path, which moves it back.
 */
package com.jalvotia.mobile.shequhui.menu;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvotia.mobile.shequhui.R;
import com.jalvotia.mobile.shequhui.adapter.GoodsArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.GoodsAllData;
import com.jalvotia.mobile.shequhui.entity.GoodsEntity;
import com.jalvotia.mobile.shequhui.http.Url;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.menu.grouppurchase.GoodContentPagerActivity;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 分类商品列表
 */
public final class MallCategoryActivity extends Activity {
	private Activity mContext;
	private View btnBack;

	public final static String SER_KEY = "1";
	// pullToRefresh
	private PullToRefreshListView mPullRefreshListView;
	private ListView mListView;
	private List<GoodsEntity> goodItems = new ArrayList<GoodsEntity>();
	/**
	 * One-based number of the page last requested; reset to 1 on a pull from the start and raised
	 * by one on a pull from the end.
	 */
	private int pageIndex = 1;
	/**
	 * Backing list of every loaded item, indexed by the item click handler; replaced on a fresh
	 * load and appended to when paging.
	 */
	private List<GoodsEntity> allGoodsItems = new ArrayList<GoodsEntity>();

	private GoodsArrayAdapter mAdapter;

	/**
	 * Read from the Intent extra "id" and sent as category_id in every request; the extra "name"
	 * becomes the title text.
	 */
	private String categoryId;
	private String categoryName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_mall_category);
		initView();
		setClickListener();
		getDataFromWeb("" + pageIndex);
		businessMethod();
	}

	private void initView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pullrefresh);
		View youhuitongTitle = findViewById(R.id.brand_title);
		btnBack = youhuitongTitle.findViewById(R.id.title_logo_img);
		TextView titleText = (TextView) youhuitongTitle
				.findViewById(R.id.title_name);

		categoryId = getIntent().getStringExtra("id");
		categoryName = getIntent().getStringExtra("name");

		titleText.setText(categoryName);

	}

	private void setClickListener() {
		btnBack.setOnClickListener(onClickListener);
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
	}

	private void businessMethod() {
		mListView = mPullRefreshListView.getRefreshableView();

		if (mListView != null) {
			mListView.setOnItemClickListener(onItemClickListener);
		}

	}

	OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();

		}
	};
	OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startGoodViewActivity(position);
		}

		private void startGoodViewActivity(int position) {
			Intent intent = new Intent(mContext, GoodContentPagerActivity.class);
			intent.putExtra("from", "MallCategoryActivity");
			// The click position runs one ahead of the data, so one is subtracted: position 1 maps
			// to allGoodsItems index 0.
			intent.putExtra("goodsDetail", (Serializable) allGoodsItems.get(position -1));
			startActivity(intent);
		}
	};

	OnRefreshListener<ListView> mOnrefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The mode is captured when the pull starts, and onPostExecute uses it to decide
			// whether to restart at page 1 or fetch the next page.
			GetDataTask getDataTask = new GetDataTask(
					refreshView.getCurrentMode());
			getDataTask.execute();

		}
	};

	private void getDataFromWeb(String page) {
		RequestParams params = new RequestParams();
		String xid = UserInfo.shareUserInfo().xid;
		params.add("xid", xid);
		params.add("category_id", categoryId);
		params.add("page", page);
		// Every request carries the user's xid, the category id, the page number as a string and
		// the shared token; replies go to the handler from getResponseHandler.
		params.add("token", Url.token);
		httpclientWrapper.getInstance().get(mContext,
				"http://www.shop.example/index.php/AppInterface/ShangpinListMore/index",
				params, getResponseHandler());
	}

	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				// Undoes the increment GetDataTask made for a pull from the end, so the same page
				// is asked for again: a failed page 3 leaves pageIndex at 2, and the next pull
				// requests 3 again. Page 1 is never lowered.
				if (mPullRefreshListView.getCurrentMode() == Mode.PULL_FROM_END
						&& pageIndex > 1) {
					--pageIndex;
				}
				// Stops the refresh indicator on failure as well, so the list can be pulled again.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				String responseString = new String(responseBody);
				List<GoodsEntity> goodItems = new ArrayList<GoodsEntity>();
				GoodsAllData goodsList = JSON.parseObject(responseString,
						GoodsAllData.class);

				Mode mode = mPullRefreshListView.getCurrentMode();
				// Only status 1 takes the list; any other status leaves goodItems empty, so a
				// fresh load then shows no rows and a page load adds none.
				if (Integer.parseInt(goodsList.getStatus()) == 1) {
					goodItems = goodsList.getData().getList();
				}
				// During a pull, the mode picks replace or append; the first load from onCreate is
				// not a refresh and goes through the else branch.
				if (mPullRefreshListView.isRefreshing()) {
					if (mode == Mode.PULL_FROM_START) {

						// The fresh page becomes the backing list and a new adapter is set around
						// it, dropping every earlier page.
						allGoodsItems = goodItems;

						mAdapter = new GoodsArrayAdapter(allGoodsItems,
								mContext, R.layout.cells_purchase);

						mListView.setAdapter(mAdapter);

					} else if (mode == Mode.PULL_FROM_END) {

						allGoodsItems.addAll(goodItems);
						mAdapter.notifyDataSetChanged();
					}

				} else {
					if (mode == Mode.PULL_FROM_START) {

						allGoodsItems = goodItems;
						mAdapter = new GoodsArrayAdapter(allGoodsItems,
								mContext, R.layout.cells_purchase);
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					} else {
						// Outside a refresh, any mode other than PULL_FROM_START appends to the
						// current list.
						allGoodsItems.addAll(goodItems);
						mAdapter.notifyDataSetChanged();
					}

				}
				mPullRefreshListView.onRefreshComplete();

			}

		};
	}

	private class GetDataTask extends AsyncTask<Void, Void, List<GoodsEntity>> {
		Mode pullState;

		public GetDataTask(Mode pullType) {
			pullState = pullType;
		}

		@Override
		protected List<GoodsEntity> doInBackground(Void... params) {
			// Simulates a background job.
			try {
				// Waits one second on a background thread; the real request is then started from
				// onPostExecute on the UI thread, and an interrupt just ends the wait early.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return allGoodsItems;
		}

		@Override
		protected void onPostExecute(List<GoodsEntity> result) {
			if (pullState == Mode.PULL_FROM_START) {

				pageIndex = 1;
				getDataFromWeb("" + pageIndex);

			}

			if (pullState == Mode.PULL_FROM_END) {
				++pageIndex;
				getDataFromWeb("" + pageIndex);

			}

			super.onPostExecute(result);
		}

	}

}
