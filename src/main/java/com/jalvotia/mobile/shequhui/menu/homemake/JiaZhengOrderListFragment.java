/*
 * Shows a pull-to-refresh list of orders filtered by a type value, fetched from a web endpoint,
 * and lets the user open or cancel an order. onCreateView shows the shared loading dialog and
 * posts a signed request; the handler from getResponseHandler parses the JSON reply and either
 * replaces the list with a new adapter or appends to it. A pull from the top runs GetDataTask,
 * which waits one second and then repeats the request. Tapping a row opens a detail activity
 * chosen by the order's jz_type, and the adapter's cancel callback posts a delete request whose
 * handler redraws the list. The loading dialog is shown before each request and dismissed by the
 * matching response handler.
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

public class JiaZhengOrderListFragment extends Fragment implements View.OnClickListener,JiaZhengOrderArrayAdapter.getOrderDataListener  {
	
	   private View view;
	   /**
	    * Backing list for the adapter: a full load replaces it with the parsed list, and a pull-up
	    * load appends to it; the item click listener and gotoSubActivity index into it.
	    */
	   private List<JiaZhengBaoJieOrderDetail> orderDataItems= new ArrayList<JiaZhengBaoJieOrderDetail>();
		private PullToRefreshListView mPullRefreshListView;
		private ListView orderList;
		private Context mContext;
		private LoadingProgress loadingProgress;
		private JiaZhengOrderArrayAdapter adapter;
	/**
	 * Sent as the "type" request parameter; stays empty when the fragment is built without
	 * arguments.
	 */
	private String type = "";
	
	public JiaZhengOrderListFragment (){
		type="";
	}
	
	/**
	 * Storing type in the arguments bundle lets onCreateView restore it after the system
	 * re-creates the fragment through the no-argument constructor.
	 */
	public JiaZhengOrderListFragment (String type){
		this.type=type;
		Bundle args = new Bundle();
		args.putString("type", type);
		setArguments(args);
	}
	
	PullToRefreshBase.OnRefreshListener<ListView> mOnrefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			// The current mode is captured at pull time so that GetDataTask.onPostExecute can
			// decide whether to refetch.
			new GetDataTask(refreshView.getCurrentMode()).execute();	// 开始执行异步任务
		}

	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_order_notpay_list, null);
		mContext = getActivity();
		// Arguments, when present, override the value set by either constructor.
		if (getArguments() != null)
			type = getArguments().getString("type");
		loadingProgress = new LoadingProgress(mContext); 
		loadingProgress.show();
		initView(view);

		getOrdersDataFromWeb();
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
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
		if(loadingProgress != null ){
			loadingProgress.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * position must already be an index into orderDataItems, not a ListView position; the order's
	 * jz_id and jz_type travel to the detail activity as extras.
	 */
	void gotoSubActivity (Class<?> cls,int position){
		loadingProgress.show();
		Intent intent = new Intent(mContext,cls);
		intent.putExtra("id", orderDataItems.get(position).getJz_id());
		intent.putExtra("jzType", orderDataItems.get(position).getJz_type());
		//启动下一个activity
		startActivity(intent);
		loadingProgress.dismiss();
	}
	
	
	 /**
     * PULLTOREFRESH列表项点击事件监听器
     */
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		//根据订单类型跳转到不同的详情页
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			//第一个可刷新headview为position1
			if("1".equals(orderDataItems.get(position-1).getJz_type())){
				// Example: tapping ListView position 3 reads orderDataItems index 2; type "1"
				// opens the JiaZheng detail, types "2" to "5" open the JiaDian detail, and any
				// other value does nothing.
				gotoSubActivity(JiaZhengOrderListDetailActivity.class,position-1);
			}else if("2".equals(orderDataItems.get(position-1).getJz_type())){
				gotoSubActivity(JiaDianOrderListDetailActivity.class,position-1);
			}else if("3".equals(orderDataItems.get(position-1).getJz_type())){
				gotoSubActivity(JiaDianOrderListDetailActivity.class,position-1);
			}else if("4".equals(orderDataItems.get(position-1).getJz_type())){
				gotoSubActivity(JiaDianOrderListDetailActivity.class,position-1);
			}else if("5".equals(orderDataItems.get(position-1).getJz_type())){
				gotoSubActivity(JiaDianOrderListDetailActivity.class,position-1);
			}
		}
	};
	private void initView(View v) {
		//ListView数据
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.allOrderList); 

		// The item click listener goes on the inner ListView, which is why its positions include
		// the header row.
		orderList = mPullRefreshListView.getRefreshableView();
		mPullRefreshListView.setOnRefreshListener(mOnrefreshListener);
		orderList.setOnItemClickListener(onItemClickListener);
	}
	
	
	
	private void getOrdersDataFromWeb(){
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;
		//用户没有登录
		if("".equals(cid) || "".equals(skey)){
			//提示信息
			Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
			// No request is sent on this path, so no response handler will dismiss the dialog; it
			// has to be dismissed here.
			loadingProgress.dismiss();
		}else{
			params.add("cid", cid);
			params.add("type", type);
			// The signature is the MD5 of cid followed by skey, with no separator.
			params.add("sign", MD5Util.string2MD5(cid+skey));
			httpclientWrapper.getInstance().post(mContext, "http://app-server.example/index.php/AppInterface/jiazheng/jzOrderInfo", 
				    params, getResponseHandler());
		}

	}
	
	
	public ResponseHandlerInterface  getResponseHandler(){
		AsyncHttpResponseHandler responsehandler = new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
				// Stops the pull indicator as well, so a failed refresh does not leave the list
				// stuck refreshing.
				mPullRefreshListView.onRefreshComplete();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				try {
					
					String jsonString = new String(responseBody);
					List<JiaZhengBaoJieOrderDetail> items = new ArrayList<JiaZhengBaoJieOrderDetail>();
					// A missing or non-numeric status makes Integer.parseInt throw; the catch
					// below turns that into the network toast.
					JiaZhengBaoJieOrderAllData orderAllList = JSON.parseObject(jsonString,JiaZhengBaoJieOrderAllData.class);
					//刷新的类型，下拉刷新或者上拉刷新
					PullToRefreshBase.Mode pullMode = mPullRefreshListView.getCurrentMode();			
					if(Integer.parseInt(orderAllList.getStatus()) == 1){
						
						items = orderAllList.getData();
						//判断是否是用了下拉刷新
						if(mPullRefreshListView.isRefreshing()){
							//判断是刷新，还是下拉刷新
							//下拉刷新
							if( pullMode == PullToRefreshBase.Mode.PULL_FROM_START){
								// A pull from the top replaces the whole list and builds a new
								// adapter; a pull from the bottom appends to the existing list.
								orderDataItems = items;
								adapter = new JiaZhengOrderArrayAdapter(orderDataItems,getActivity(), R.layout.cell_homemake_list);
								adapter.setOnClick(JiaZhengOrderListFragment.this);
								orderList.setAdapter(adapter);
							}else{
								//上拉更新,在数组后面追加
								orderDataItems.addAll(items);
								adapter.notifyDataSetChanged();
							}
						}else{
							// The first load, made while no pull is active, also replaces the list
							// and builds a new adapter.
							orderDataItems = items;
							adapter = new JiaZhengOrderArrayAdapter(orderDataItems,getActivity(), R.layout.cell_homemake_list);
							adapter.setOnClick(JiaZhengOrderListFragment.this);
							orderList.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					}
					else if(Integer.parseInt(orderAllList.getStatus()) == 0){
						
					}
					else{
						//提示信息
						Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}		
				// Runs after every outcome, including status 0 and parse errors, so the dialog and
				// the pull indicator always close.
				loadingProgress.dismiss();
				mPullRefreshListView.onRefreshComplete();
			}

		};
		return responsehandler;
	}
	
	
	/**
	 * status is accepted but not sent; only cid, sign and id reach the server.
	 */
	private void delOrdersDataFromWeb(String id,String status){
		RequestParams params = new RequestParams();
		String cid = UserInfo.shareUserInfo().cid;
		String skey = UserInfo.shareUserInfo().skey;

			params.add("cid", cid);
			params.add("sign", MD5Util.string2MD5(cid+skey));
			params.add("id", id);
			httpclientWrapper.getInstance().post(mContext, "http://app-server.example/index.php/AppInterface/jiazheng/delOrderDate", 
				    params, getDelResponseHandler());
	}
	
		
	public ResponseHandlerInterface  getDelResponseHandler(){
		AsyncHttpResponseHandler responsehandler = new AsyncHttpResponseHandler() {
	
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				loadingProgress.dismiss();
			}
	
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				
				try {
					String jsonString = new String(responseBody);
					ResponseData data = JSON.parseObject(jsonString,ResponseData.class);
					
					// On success the adapter is only notified; orderDataItems itself is not
					// changed here.
					if(Integer.parseInt(data.getStatus()) == 1){
						//状态改变，存放的listview的数据变化了adapter，通知有数据变化，来更新UI
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "订单操作成功！", Toast.LENGTH_SHORT).show();
					}
	
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(mContext, "亲，您的网络不太流畅哦~", Toast.LENGTH_SHORT).show();
				}		
				loadingProgress.dismiss();
			}
			
		};
		return responsehandler;
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case 1:
			break;
		}
		
	}

	/**
	 * Called by the adapter, which is registered through setOnClick; the dialog shown here is
	 * dismissed by the delete handler.
	 */
	@Override
	public void cancelOrderItem(String id,String status) {
		loadingProgress.show();
		delOrdersDataFromWeb(id,status);
	}
	
	
	
	/**
	 * 延时后重新请求订单数据的异步任务
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<JiaZhengBaoJieOrderDetail>> {

		PullToRefreshBase.Mode pullState;

		public GetDataTask(PullToRefreshBase.Mode pullType) {
			pullState = pullType;
		}

		
		/**
		 * 模拟后台任务，等待一秒
		 */
		@Override
		protected List<JiaZhengBaoJieOrderDetail> doInBackground(Void... params) {
			try {
				// Delays onPostExecute by one second; the returned list is passed only to
				// super.onPostExecute.
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
			}
			return orderDataItems;
		}

		/**
		 * 下拉刷新时重新请求订单数据
		 */
		@Override
		protected void onPostExecute(List<JiaZhengBaoJieOrderDetail> result) {

			// Only a pull from the top sends a new request; for other modes the task ends without
			// one.
			if (pullState == PullToRefreshBase.Mode.PULL_FROM_START) {
				getOrdersDataFromWeb();
			}
			
			super.onPostExecute(result);

		}

	}
	
}
