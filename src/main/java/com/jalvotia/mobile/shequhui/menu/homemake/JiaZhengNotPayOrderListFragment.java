/*
 * Shows the signed-in user's household-service orders in a pull-to-refresh list and lets the user
 * open or cancel them. Each load posts cid, type and an MD5 sign to the order endpoint, then keeps
 * only orders whose pay_status is "3" in orderDataItems, the list shared by the adapter, the click
 * handler and the refresh task. A pull from the top waits one second in GetDataTask and then
 * fetches again. The adapter calls cancelOrderItem back, which posts a delete request. The loading
 * dialog is shown before each request and dismissed by the matching response handler.
 */
package com.jalvotia.mobile.shequhui.menu.homemake;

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
import com.jalvotia.mobile.shequhui.adapter.JiaZhengOrderArrayAdapter;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderAllData;
import com.jalvotia.mobile.shequhui.entity.JiaZhengBaoJieOrderDetail;
import com.jalvotia.mobile.shequhui.entity.ResponseData;
import com.jalvotia.mobile.shequhui.http.httpclientWrapper;
import com.jalvotia.mobile.shequhui.utils.LoadingProgress;
import com.jalvotia.mobile.shequhui.utils.MD5Util;
import com.jalvotia.mobile.shequhui.utils.UserInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class JiaZhengNotPayOrderListFragment extends Fragment implements
		View.OnClickListener, JiaZhengOrderArrayAdapter.getOrderDataListener{

	private View view;
	private Context mContext;

	private PullToRefreshListView mPullRefreshListView;
	private ListView orderList;
	private LoadingProgress loadingProgress;
	private JiaZhengOrderArrayAdapter adapter;
	
	/**
	 * Backs the adapter and is indexed by the click handler, so it is cleared and refilled in
	 * place on each response rather than replaced.
	 */
	private List<JiaZhengBaoJieOrderDetail> orderDataItems = new ArrayList<JiaZhengBaoJieOrderDetail>();
	/**
	 * Sent as the "type" request parameter. It stays empty when the fragment is built without
	 * arguments.
	 */
	private String type="";

	
	public JiaZhengNotPayOrderListFragment(){
		
	}
	/**
	 * The type is also put into the arguments Bundle because Android recreates fragments with the
	 * no-arg constructor and restores their arguments, and onCreateView reads type back from
	 * there.
	 */
	public JiaZhengNotPayOrderListFragment(String type){
		this.type=type;		
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_order_notpay_list, null);
		mContext = getActivity();
		if (getArguments() != null)
			type = getArguments().getString("type");
		loadingProgress = new LoadingProgress(mContext);
		// Shown before the first request. getOrdersDataFromWeb dismisses it on its early return,
		// and the response handler dismisses it otherwise.
		loadingProgress.show();
		initView(view);
		getOrdersDataFromWeb();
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
		// Dismissing here keeps the dialog from outliving the fragment if a request is still
		// pending at destroy time.
		if(loadingProgress!=null)
			loadingProgress.dismiss();
		super.onDestroy();

	}

	private void initView(View view) {
		mPullRefreshListView=(PullToRefreshListView)view.findViewById(R.id.allOrderList);
		// The click listener goes on the inner ListView, whose positions include the
		// pull-to-refresh header, hence the position-1 offset below.
		orderList=mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		orderList.setOnItemClickListener(onItemClickListener);
	}
	

	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener=new PullToRefreshBase.OnRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			new GetDataTask(refreshView.getCurrentMode()).execute();
		}

	};
	
	AdapterView.OnItemClickListener onItemClickListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
			// position counts the pull-to-refresh header row
			if("1".equals(orderDataItems.get(position-1).getJz_type())){
				gotoSubActivity(JiaZhengOrderListDetailActivity.class, position-1);
			}else if("2".equals(orderDataItems.get(position-1).getJz_type())||
					"3".equals(orderDataItems.get(position-1).getJz_type())||
					"4".equals(orderDataItems.get(position-1).getJz_type())||"5".equals(orderDataItems.get(position-1).getJz_type())){
				gotoSubActivity(JiaDianOrderListDetailActivity.class, position-1);
			}
		}

		// The detail screen gets the order's id and jz_type as the "id" and "jzType" extras. The
		// dialog is shown and dismissed around startActivity, so it is visible only briefly.
		private void gotoSubActivity(Class<?> cls,int position) {
			loadingProgress.show();
			Intent intent = new Intent(mContext, cls);
			intent.putExtra("id", orderDataItems.get(position).getJz_id());
			intent.putExtra("jzType", orderDataItems.get(position).getJz_type());
			startActivity(intent);
			loadingProgress.dismiss();

		}
	};
	/**
	 * Returns orderDataItems unchanged after a one-second sleep. The real refetch happens on the
	 * UI thread in onPostExecute, and only when the pull started from the top.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<JiaZhengBaoJieOrderDetail>> {
		PullToRefreshBase.Mode pullState=null;
		public GetDataTask(PullToRefreshBase.Mode pullType){
			pullState=pullType;
		}
		@Override
		protected List<JiaZhengBaoJieOrderDetail> doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
			}
			return orderDataItems;
		}

		@Override
		protected void onPostExecute(List<JiaZhengBaoJieOrderDetail> result) {

			if(pullState==PullToRefreshBase.Mode.PULL_FROM_START){
				getOrdersDataFromWeb();
			}
			super.onPostExecute(result);
		}
	}
	private void getOrdersDataFromWeb() {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		// With no cid or skey no request is sent: a toast is shown and the dialog is closed. A
		// refresh started by a pull is not completed on this path.
		if ("".equals(cid) || "".equals(skey)) {
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT)
					.show();
			loadingProgress.dismiss();
			return;
		}

		params.add("cid", cid);
		params.add("type", type);
		// The sign is the MD5 of cid followed directly by skey. For example, cid "12" and skey
		// "ab" hash the string "12ab".
		params.add("sign", MD5Util.string2MD5(cid + skey));

		String url = "http://api.community.example/index.php/AppInterface/jiazheng/jzOrderInfo";
		httpclientWrapper.getInstance().post(mContext, url, params,
				getResponseHandler());
	}

	public ResponseHandlerInterface getResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				// Ends the pull-to-refresh animation so the list can be pulled again after a
				// failed request.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					String jsonString = new String(responseBody);
					JiaZhengBaoJieOrderAllData result = JSON.parseObject(jsonString,
							JiaZhengBaoJieOrderAllData.class);
					// The pull mode is read before the list is cleared, and it decides below
					// whether a refresh rebuilds the adapter.
					PullToRefreshBase.Mode pullState=mPullRefreshListView.getCurrentMode();
					// Clearing and notifying first leaves the list empty when the status is not 1
					// or parsing fails.
					orderDataItems.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
					// A status that is not a number, or null data, throws here and falls into the
					// catch below, which shows the toast. Status 0 leaves the list empty with no
					// message, and any other status shows the toast.
					if (Integer.parseInt(result.getStatus()) == 1) {
						List<JiaZhengBaoJieOrderDetail> items = result.getData();
						// Not refreshing means this is the first load from onCreateView, so the
						// adapter is created and attached here.
						if (!mPullRefreshListView.isRefreshing()) {// 第一次加载
							// Only items whose pay_status equals the string "3" are kept. For
							// example, for statuses "3", "1" and "3", two rows are shown.
							for (int i=0;i<items.size();i++){
								if("3".equals(items.get(i).getPay_status())){
									orderDataItems.add(items.get(i));
								}
							}
							adapter = new JiaZhengOrderArrayAdapter(orderDataItems,
									getActivity(),R.layout.cell_homemake_list);
							adapter.setOnClick(JiaZhengNotPayOrderListFragment.this);
							orderList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else if (pullState == PullToRefreshBase.Mode.PULL_FROM_START) {
							for (int i=0;i<items.size();i++){
								if("3".equals(items.get(i).getPay_status())){
									orderDataItems.add(items.get(i));
								}
							}
							adapter = new JiaZhengOrderArrayAdapter(orderDataItems,
									getActivity(),R.layout.cell_homemake_list);
							adapter.setOnClick(JiaZhengNotPayOrderListFragment.this);
							orderList.setAdapter(adapter);
						}
					} else if (Integer.parseInt(result.getStatus()) != 0) {
						Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
								Toast.LENGTH_SHORT).show();

					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				// Reached on every success path, including after a caught exception, so the dialog
				// and refresh state always end here.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}

		};

	}
	/**
	 * Sends cid, sign and the order id. jzType is passed in but is not added to the request.
	 */
	private void delOrdersDataFromWeb(String id,String jzType) {
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;

		params.add("cid", cid);
		params.add("sign", MD5Util.string2MD5(cid + skey));
		params.add("id", id);

		String url = "http://api.community.example/index.php/AppInterface/jiazheng/delOrderDate";
		httpclientWrapper.getInstance().post(mContext, url, params,
				getDelResponseHandler());
	}
	public ResponseHandlerInterface getDelResponseHandler() {
		return new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
								  byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
						Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
								  byte[] responseBody) {
				try {
					String jsonString = new String(responseBody);
					ResponseData result = JSON.parseObject(jsonString,
							ResponseData.class);

					// On status 1 the adapter is notified over the current orderDataItems and a
					// success toast is shown. Other statuses show nothing, and the dialog is
					// closed below in every case.
					if (Integer.parseInt(result.getStatus()) == 1) {
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "订单操作成功！",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~",
							Toast.LENGTH_SHORT).show();
				}
				loadingProgress.dismiss();
			}

		};

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		default:
			break;
		}
	}
	/**
	 * Called by JiaZhengOrderArrayAdapter through the listener set in onSuccess. The dialog it
	 * shows is dismissed by getDelResponseHandler.
	 */
	@Override
	public void cancelOrderItem(String id,String jzType) {
		loadingProgress.show();
		delOrdersDataFromWeb(id, jzType);
	}
}
