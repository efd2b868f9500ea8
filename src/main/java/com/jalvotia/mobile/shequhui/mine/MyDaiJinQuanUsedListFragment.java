/*
 * Shows a paged, pull-to-refresh list of DaiJinQuanEntity items fetched from the server, and opens
 * a detail screen when a row is tapped. onCreateView shows a progress dialog and requests page 1.
 * A pull gesture starts GetDataTask, which waits one second and then calls getListDataFromWeb for
 * page 1 (pull down) or the next page (pull up). The response handler replaces or extends
 * dataItems depending on the current pull mode. pageIndex is state shared by these paths: a pull
 * down resets it to 1, and only a successful pull-up append moves it forward.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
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

public class MyDaiJinQuanUsedListFragment extends Fragment implements View.OnClickListener{

	private View view;
	private Context mContext;
	private DaiJinQuanArrayAdapter adapter;
	private ListView daiJinQuanList;
	private LoadingProgress loadingProgress;
	/**
	 * Backing list for the adapter. A first-page load replaces the reference and a pull-up extends
	 * it in place, so a new adapter is built whenever the reference changes.
	 */
	private List<DaiJinQuanEntity> dataItems = new ArrayList<DaiJinQuanEntity>();
	/**
	 * Last page loaded into dataItems. A pull up requests pageIndex + 1, so after a failed load
	 * the same page is requested again.
	 */
	private int pageIndex=1;//上拉加载的初始页数
	private PullToRefreshListView mPullRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_daijinquan_list, null);
		mContext = getActivity();
		loadingProgress = new LoadingProgress(mContext);
		// The dialog stays up until the response handler or the empty-token branch dismisses it.
		loadingProgress.show();
		initView();
		getListDataFromWeb(pageIndex + "");
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getSimpleName());
		MobclickAgent.onResume(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getSimpleName());
		MobclickAgent.onPause(getActivity());
	}





	@Override
	public void onDestroy() {
		if (loadingProgress != null) {
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}


	private void initView() {
		mPullRefreshListView = (PullToRefreshListView)view.findViewById(R.id.allList);
		daiJinQuanList = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		daiJinQuanList.setOnItemClickListener(onItemClickListener);
	}

	/**
	 *	在线网络请求服务器
	 *
	 * */
	private void getListDataFromWeb(final String pageIndex) {
		RequestParams params = new RequestParams();
		// Without a token no request is sent; the toast is shown and both indicators are cleared
		// so the pull view does not stay stuck in its refreshing state.
		if(!"".equals(Url.token)){

		    params.add("token", Url.token);   

			params.add("mark","1");  

			params.add("page",pageIndex);

			httpclientWrapper.getInstance().post(mContext, "https://shop.example/index.php/AppInterface/Djq/Index", params, getResponseHandler());
		}else{
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			loadingProgress.dismiss();
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * A new handler is built for each request; its callbacks read the pull mode only when the
	 * response arrives.
	 */
	public ResponseHandlerInterface getResponseHandler() {
		return  new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String jsonStr = new String(responseBody);
					List<DaiJinQuanEntity> items = new ArrayList<DaiJinQuanEntity>();
					DaiJinQuanAllData allList = JSON.parseObject(jsonStr,DaiJinQuanAllData.class);
					// The mode follows the gesture that started this request, e.g. PULL_FROM_END
					// after a pull up, and selects replace or append below.
					Mode mode = mPullRefreshListView.getCurrentMode();//上拉刷新的模式
					// Only status 1 updates the list; any other status leaves dataItems as it was.
					// A non-numeric status or missing data throws, and the catch below shows the
					// toast.
					if(Integer.parseInt(allList.getStatus()) == 1) {
						items = allList.getData().getList();
						if(mPullRefreshListView.isRefreshing()){
							if(mode == Mode.PULL_FROM_START) {
								// On a pull down the new page replaces the list, and a new adapter
								// is set because dataItems now refers to a different object.
								dataItems = items;
								adapter = new DaiJinQuanArrayAdapter(mContext, dataItems,R.layout.cell_daijinquan);
								daiJinQuanList.setAdapter(adapter);
							} else {
								// On a pull up the page is appended and pageIndex advances, e.g.
								// from 1 to 2 once page 2 arrives.
								dataItems.addAll(items);
								pageIndex = pageIndex + 1;
								adapter.notifyDataSetChanged();//adapter要刷新才行
							}

						}else{
							//无下拉刷新，只有第一页的加载
							if(pageIndex == 1) {
								// This is the initial load from onCreateView, which is not a pull
								// gesture; pageIndex is still 1 then.
								dataItems = items;
								adapter = new DaiJinQuanArrayAdapter(mContext, dataItems,R.layout.cell_daijinquan);
								daiJinQuanList.setAdapter(adapter);
								adapter.notifyDataSetChanged();//adapter要刷新才行
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}
				// These two calls run after the success path and after a caught exception alike,
				// so the dialog and the pull animation end in both cases.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}
		};
	}

	OnRefreshListener<ListView> mOnrefreshListener = new OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The mode is captured now so that GetDataTask still knows which gesture started it
			// after its delay.
			new GetDataTask(refreshView.getCurrentMode()).execute();

		}
	};





	@Override
	public void onClick(View v) {
		v.getId();
}



	//listview的监听
	OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			startListViewActivity(position);
		}
		private void startListViewActivity(int position){
			loadingProgress.show();
				Intent intent = new Intent(mContext,MyDaiJinQuanDetailActivity.class);
				// The row position is reduced by one before indexing dataItems, so list row 1
				// opens dataItems[0].
				intent.putExtra("id",dataItems.get(position-1).getId());
				intent.putExtra("number",dataItems.get(position-1).getV_number());
				startActivity(intent);
			loadingProgress.dismiss();
		}
	};

	//上拉刷新异步线程
	private class GetDataTask extends AsyncTask<Void, Void, List<DaiJinQuanEntity>> {
		Mode pullState;
		public GetDataTask(Mode pullType) {
			pullState = pullType;
		}
		@Override
		protected List<DaiJinQuanEntity> doInBackground(Void... params) {
			//模拟一段时间
			try {
				// Blocks only the background thread; onPostExecute then starts the real request on
				// the UI thread, and the null result is ignored.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<DaiJinQuanEntity> result) {
			//下拉刷新
			if(pullState == Mode.PULL_FROM_START) {
				// A pull down restarts paging from page 1.
				pageIndex = 1;
				getListDataFromWeb(pageIndex+"" );
			}
			//上拉加载
			if(pullState == Mode.PULL_FROM_END){
				// Requests the page after the last loaded one without changing pageIndex; the
				// response handler increments it once the data has been appended.
				getListDataFromWeb((pageIndex + 1)+"" );
			}
			super.onPostExecute(result); 
		}
	}
}
